// Stand-in for the XPopup library (not served by any registry here): the title + item list shared by the centre and bottom list popups.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.widget.CheckView;

final class ListContent {

    CharSequence title;
    String[] data = new String[0];
    int[] iconIds;
    int checkedPosition = -1;
    OnSelectListener selectListener;
    final int bindLayoutId;
    final int bindItemLayoutId;
    TextView tvTitle;
    RecyclerView recyclerView;

    ListContent(int bindLayoutId, int bindItemLayoutId) {
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    View build(Context context, ViewGroup container, int background, float radiusDp) {
        if (bindLayoutId != 0) {
            return LayoutInflater.from(context).inflate(bindLayoutId, container, false);
        }
        LinearLayout box = PopupViews.column(context, background, radiusDp);
        tvTitle = PopupViews.title(context);
        box.addView(tvTitle);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        box.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    void bind(BasePopupView popup, View impl) {
        if (bindLayoutId != 0) {
            tvTitle = PopupViews.find(impl, "tv_title");
            recyclerView = PopupViews.find(impl, "recyclerView");
        }
        PopupViews.setTextOrHide(tvTitle, title);
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(popup.getContext()));
        }
        recyclerView.setAdapter(new Adapter(popup));
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final BasePopupView popup;

        Adapter(BasePopupView popup) {
            this.popup = popup;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View item;
            if (bindItemLayoutId != 0) {
                item = LayoutInflater.from(context).inflate(bindItemLayoutId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setTextColor(Color.parseColor("#333333"));
                text.setGravity(Gravity.CENTER);
                text.setMinHeight(PopupViews.dp(context, 48));
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                item = text;
            }
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            TextView text = item instanceof TextView ? (TextView) item : PopupViews.find(item, "tv_text");
            ImageView image = PopupViews.find(item, "iv_image");
            View check = PopupViews.find(item, "check_view");
            String value = data[position];
            boolean checked = position == checkedPosition;
            if (text != null) {
                text.setText(value);
                if (checkedPosition != -1) {
                    text.setTextColor(checked ? XPopup.getPrimaryColor() : Color.parseColor("#333333"));
                }
            }
            if (image != null) {
                if (iconIds != null && position < iconIds.length) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(iconIds[position]);
                } else {
                    image.setVisibility(View.GONE);
                }
            }
            if (check != null) {
                check.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (check instanceof CheckView) {
                    ((CheckView) check).setColor(XPopup.getPrimaryColor());
                }
            }
            item.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectListener != null) {
                    selectListener.onSelect(adapterPosition, data[adapterPosition]);
                }
                if (checkedPosition != -1) {
                    checkedPosition = adapterPosition;
                    notifyDataSetChanged();
                }
                if (popup.popupInfo.autoDismiss) {
                    popup.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data != null ? data.length : 0;
        }
    }
}
