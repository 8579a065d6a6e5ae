/*
 * Fills a statistics item for view type HomeItem.ITEM_DATAS using the item_top_data layout. The
 * four today values, dataTodayCard, dataTodayBroad, dataTodayActivity and dataTodayMainBusiness,
 * go straight into the day text views. The month text views receive either sums with the stored
 * month values or copies of the today values, depending on dataNeedMonthQuery.
 */
package com.elnevel.sell.ui.modules.handle.items;

import android.text.TextUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;

import timber.log.Timber;

public class DataItemProvider extends BaseItemProvider<HomeItem> {

    @Override
    public int getItemViewType() {
        return HomeItem.ITEM_DATAS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_top_data;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeItem data) {
        // Logs only dataMonthBroad, at error level, on every bind.
        Timber.e("--------------DataItemProvider name:   %s", data.dataMonthBroad);
        String dataTodayCard = data.dataTodayCard;
        String dataTodayBroad = data.dataTodayBroad;
        String dataTodayActivity = data.dataTodayActivity;
        String dataTodayMainBusiness = data.dataTodayMainBusiness;

        // The day views are always set from the today values as they are, with no digit check.
        helper.setText(R.id.day_card_txt, dataTodayCard);
        helper.setText(R.id.day_band_txt, dataTodayBroad);
        helper.setText(R.id.day_activity_txt, dataTodayActivity);
        helper.setText(R.id.day_tariff_txt, dataTodayMainBusiness);

        // With a month query, each month figure is today's value plus the stored month value. For
        // example, today "3" and month "40" show 43. A sum is shown only when both strings are
        // non-empty and pass isDigitsOnly; otherwise that month field is not set in this bind.
        if (data.dataNeedMonthQuery) {
            if (!TextUtils.isEmpty(dataTodayCard) && TextUtils.isDigitsOnly(dataTodayCard) && !TextUtils.isEmpty(data.dataMonthCard) && TextUtils.isDigitsOnly(data.dataMonthCard)) {
                // A digits-only string too large for an int makes parseInt throw
                // NumberFormatException, and a sum above Integer.MAX_VALUE wraps to a negative
                // number.
                String s = String.valueOf(Integer.parseInt(dataTodayCard) + Integer.parseInt(data.dataMonthCard));
                helper.setText(R.id.month_card_txt, s);
            }
            if (!TextUtils.isEmpty(dataTodayBroad) && TextUtils.isDigitsOnly(dataTodayBroad) && !TextUtils.isEmpty(data.dataMonthBroad) && TextUtils.isDigitsOnly(data.dataMonthBroad)) {
                String s = String.valueOf(Integer.parseInt(dataTodayBroad) + Integer.parseInt(data.dataMonthBroad));
                helper.setText(R.id.month_band_txt, s);
            }
            if (!TextUtils.isEmpty(dataTodayActivity) && TextUtils.isDigitsOnly(dataTodayActivity) && !TextUtils.isEmpty(data.dataMonthActivity) && TextUtils.isDigitsOnly(data.dataMonthActivity)) {
                String s = String.valueOf(Integer.parseInt(dataTodayActivity) + Integer.parseInt(data.dataMonthActivity));
                helper.setText(R.id.month_activity_txt, s);
            }
            if (!TextUtils.isEmpty(dataTodayMainBusiness) && TextUtils.isDigitsOnly(dataTodayMainBusiness) && !TextUtils.isEmpty(data.dataMonthMainBusiness) && TextUtils.isDigitsOnly(data.dataMonthMainBusiness)) {
                String s = String.valueOf(Integer.parseInt(dataTodayMainBusiness) + Integer.parseInt(data.dataMonthMainBusiness));
                helper.setText(R.id.month_tariff_txt, s);
            }
        } else {
            // Without a month query the month views repeat the today values unchanged, even when
            // those values are empty or not numeric.
            helper.setText(R.id.month_card_txt, dataTodayCard);
            helper.setText(R.id.month_band_txt, dataTodayBroad);
            helper.setText(R.id.month_activity_txt, dataTodayActivity);
            helper.setText(R.id.month_tariff_txt, dataTodayMainBusiness);
        }
    }
}
