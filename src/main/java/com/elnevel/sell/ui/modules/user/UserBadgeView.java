/*
 * Builds a vertical list of badge rows from two JSON arrays, with channel honours first and
 * personal honours second. One item layout is inflated per badge. Each row shows the name cut to
 * 12 characters, channel or person colours, and an image loaded from mBaseUrl plus the item's
 * badge_url. The base URL is read once in init and kept in saved state. setBadgeData can be called
 * more than once because it clears the old rows first.
 */
package com.elnevel.sell.ui.modules.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ItemUserBadgeBinding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.model.BadgeItem;
import com.obmemex.shared.helper.RestConstants;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeView extends LinearLayout {

    private LayoutInflater mLayoutInflater;
    /**
     * Prefix for badge image paths, set in init from RestConstants.replaceModePath(). The
     * generated state saver saves and restores it.
     */
    @State
    String mBaseUrl;

    public UserBadgeView(Context context) {
        this(context, null);
    }

    public UserBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        mBaseUrl = RestConstants.replaceModePath();
    }

    public void setBadgeData(boolean isMy, JsonArray listHonorChannel, JsonArray listHonorPerson) {

        List<BadgeItem> badgeItems = new ArrayList<>();
        // Old rows are removed before rebuilding, so a second call replaces the rows instead of
        // adding to them.
        removeAllViews();
        // Both arrays must be non-null and hold only JSON objects, since size() and
        // getAsJsonObject() are called on them directly.
        for (int i = 0; i < listHonorChannel.size(); i++) {
            JsonObject object = listHonorChannel.get(i).getAsJsonObject();
            BadgeItem item = new BadgeItem(
                    JsonHelper.getInt(object, "id"),
                    JsonHelper.getString(object, "name"),
                    JsonHelper.getString(object, "badge_url"),
                    true
            );
            badgeItems.add(item);
        }

        for (int i = 0; i < listHonorPerson.size(); i++) {
            JsonObject object = listHonorPerson.get(i).getAsJsonObject();
            BadgeItem item = new BadgeItem(
                    JsonHelper.getInt(object, "id"),
                    JsonHelper.getString(object, "name"),
                    JsonHelper.getString(object, "badge_url"),
                    false
            );
            badgeItems.add(item);
        }

        // With isMy true every badge is rendered; otherwise only the first two in combined order.
        // For example, 3 channel plus 2 person items shows only the first two channel badges.
        int limit = badgeItems.size();
        if (!isMy) {
            limit = Math.min(badgeItems.size(), 2);
        }

        for (int i = 0; i < limit; i++) {
            BadgeItem item = badgeItems.get(i);

            ItemUserBadgeBinding badgeBinding = ItemUserBadgeBinding.inflate(mLayoutInflater, this, false);

            String s = InputHelper.toEmpty(item.getName());
            // A 15-character name keeps only its first 12 characters; shorter names are unchanged.
            if (s.length() > 12){
                s = s.substring(0,12);
            }
            badgeBinding.badgeTitle.setText(s);
            badgeBinding.badgeTitle.setTextColor(Color.parseColor(item.getHonorChannel() ? "#683E00" : "#FFFFFF"));
            badgeBinding.badgeTitle.setBackgroundResource(item.getHonorChannel() ? R.drawable.user_badge_channel_bg : R.drawable.user_badge_person_bg);
            Glide.with(this)
                    .load(mBaseUrl + item.getImageUrl())
                    .override(120, 120)
                    .fitCenter()
                    .error(R.drawable.ic_glide_54)
                    .placeholder(R.drawable.ic_glide_54)
                    .fallback(R.drawable.ic_glide_54)
                    .into(badgeBinding.badgeImage);

            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // topMargin is a raw pixel value, not dp.
            params.topMargin = 12;
            addView(badgeBinding.getRoot(), params);
        }
    }

}
