/*
 * Binds item_top_data, a LinearLayout holding eight day and month text fields plus a data_more_btn
 * TextView, to final typed fields. inflate builds the tree and delegates to bind, which resolves
 * the nine child ids in order and throws a NullPointerException naming the first one that is
 * absent. statisticView is not found by id, and getRoot and statisticView return one object, so
 * changes made through either affect the same view.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemTopDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dataMoreBtn;

    /**
     * The day and month fields come in matching pairs (activity, band, card, tariff); bind
     * requires all eight, so removing one from the layout breaks every caller of bind.
     */
    @NonNull
    public final TextView dayActivityTxt;

    @NonNull
    public final TextView dayBandTxt;

    @NonNull
    public final TextView dayCardTxt;

    @NonNull
    public final TextView dayTariffTxt;

    @NonNull
    public final TextView monthActivityTxt;

    @NonNull
    public final TextView monthBandTxt;

    @NonNull
    public final TextView monthCardTxt;

    @NonNull
    public final TextView monthTariffTxt;

    /**
     * Holds the same LinearLayout as rootView rather than a child, so setting its visibility or
     * padding changes the whole item.
     */
    @NonNull
    public final LinearLayout statisticView;

    /**
     * Private; bind is the only caller and passes rootView twice, once as the root and once as
     * statisticView.
     */
    private ItemTopDataBinding(@NonNull LinearLayout rootView, @NonNull TextView dataMoreBtn,
                               @NonNull TextView dayActivityTxt, @NonNull TextView dayBandTxt, @NonNull TextView dayCardTxt,
                               @NonNull TextView dayTariffTxt, @NonNull TextView monthActivityTxt, @NonNull TextView monthBandTxt,
                               @NonNull TextView monthCardTxt, @NonNull TextView monthTariffTxt,
                               @NonNull LinearLayout statisticView) {
        this.rootView = rootView;
        this.dataMoreBtn = dataMoreBtn;
        this.dayActivityTxt = dayActivityTxt;
        this.dayBandTxt = dayBandTxt;
        this.dayCardTxt = dayCardTxt;
        this.dayTariffTxt = dayTariffTxt;
        this.monthActivityTxt = monthActivityTxt;
        this.monthBandTxt = monthBandTxt;
        this.monthCardTxt = monthCardTxt;
        this.monthTariffTxt = monthTariffTxt;
        this.statisticView = statisticView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTopDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so root layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTopDataBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root that bind must
        // cast; the parent only supplies layout params, and a true flag requires it to be
        // non-null.
        View root = inflater.inflate(R.layout.item_top_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopDataBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order; a break leaves id on the first missing view, and later
        // lookups are never tried.
        missingId: {
            id = R.id.data_more_btn;
            TextView dataMoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (dataMoreBtn == null) {
                break missingId;
            }

            id = R.id.day_activity_txt;
            TextView dayActivityTxt = ViewBindings.findChildViewById(rootView, id);
            if (dayActivityTxt == null) {
                break missingId;
            }

            id = R.id.day_band_txt;
            TextView dayBandTxt = ViewBindings.findChildViewById(rootView, id);
            if (dayBandTxt == null) {
                break missingId;
            }

            id = R.id.day_card_txt;
            TextView dayCardTxt = ViewBindings.findChildViewById(rootView, id);
            if (dayCardTxt == null) {
                break missingId;
            }

            id = R.id.day_tariff_txt;
            TextView dayTariffTxt = ViewBindings.findChildViewById(rootView, id);
            if (dayTariffTxt == null) {
                break missingId;
            }

            id = R.id.month_activity_txt;
            TextView monthActivityTxt = ViewBindings.findChildViewById(rootView, id);
            if (monthActivityTxt == null) {
                break missingId;
            }

            id = R.id.month_band_txt;
            TextView monthBandTxt = ViewBindings.findChildViewById(rootView, id);
            if (monthBandTxt == null) {
                break missingId;
            }

            id = R.id.month_card_txt;
            TextView monthCardTxt = ViewBindings.findChildViewById(rootView, id);
            if (monthCardTxt == null) {
                break missingId;
            }

            id = R.id.month_tariff_txt;
            TextView monthTariffTxt = ViewBindings.findChildViewById(rootView, id);
            if (monthTariffTxt == null) {
                break missingId;
            }

            // The root layout itself is the statistic view.
            LinearLayout statisticView = (LinearLayout) rootView;

            // By this point the root has already passed the LinearLayout cast for statisticView,
            // so this second cast cannot fail.
            return new ItemTopDataBinding((LinearLayout) rootView, dataMoreBtn, dayActivityTxt,
                    dayBandTxt, dayCardTxt, dayTariffTxt, monthActivityTxt, monthBandTxt, monthCardTxt,
                    monthTariffTxt, statisticView);
        }
        // For example, a layout lacking month_band_txt leaves id at R.id.month_band_txt, and
        // getResourceName turns it into the package:id/month_band_txt name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
