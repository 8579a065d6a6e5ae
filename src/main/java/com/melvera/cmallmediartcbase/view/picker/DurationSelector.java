/*
 * Shows a bottom-anchored, screen-wide dialog with an hour wheel and a minute wheel for picking a
 * duration, and passes the chosen hour and minute to a callback when the select text is tapped.
 * The constructor builds the dialog and wires its listeners once. Each show() refills the hour
 * wheel with 0 to maxHour and the minute wheel with 15/30/45 before displaying. Picking an hour
 * rebuilds the minute choices through changeMinute, and the wheel listeners store the current
 * picks in fields that the confirm handler reads.
 */
package com.melvera.cmallmediartcbase.view.picker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvera.cmallmediartcbase.R;

import java.util.ArrayList;
import java.util.List;

public class DurationSelector {

    private Context context;
    private Dialog selectorDialog;
    private PickerView hourPv, minutePv;
    private TextView cancelTv, selectTv, titleTv;
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private String title;
    private OnConfirmResultListener confirmResultListener;
    /**
     * selectHour and selectMinute hold the last values parsed from the wheels; maxHour sets the
     * top of the hour range and marks the hour whose only minute choice is 0.
     */
    private int selectHour = 0, selectMinute, maxHour;

    public DurationSelector(Context context, String title, int maxHour, OnConfirmResultListener confirmResultListener) {
        this.context = context;
        this.title = title;
        this.maxHour = maxHour;
        this.confirmResultListener = confirmResultListener;
        // initDialog has to run before initView, because the views are found inside the dialog's
        // content.
        initDialog();
        initView();
    }

    public void show() {
        // The lists are rebuilt on every show, so a reopened dialog starts again from the initial
        // hour and minute sets.
        initParameter();
        selectorDialog.show();
    }

    private void initDialog() {
        if (selectorDialog == null) {
            selectorDialog = new Dialog(context, R.style.time_dialog);
            selectorDialog.setCancelable(true);
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.setContentView(R.layout.plugin_duration_selector_dialog);
            Window dialogWindow = selectorDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width comes from the cached screen width, so the dialog spans the display, and
            // BOTTOM gravity places it along the bottom edge.
            lp.width = TimePickerUtil.getInstance(context).getScreenWidth();
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView() {
        cancelTv = (TextView) selectorDialog.findViewById(R.id.tv_cancel);
        selectTv = (TextView) selectorDialog.findViewById(R.id.tv_select);
        titleTv = (TextView) selectorDialog.findViewById(R.id.tv_title);
        hourPv = (PickerView) selectorDialog.findViewById(R.id.hourPv);
        minutePv = (PickerView) selectorDialog.findViewById(R.id.minutePv);
        hourPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Wheel text comes from hourList, which holds decimal integers, so parseInt
                // succeeds; the minute choices then follow from this hour.
                selectHour = Integer.parseInt(text);
                changeMinute();
            }
        });
        minutePv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectMinute = Integer.parseInt(text);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
            }
        });
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmResultListener != null) {
                    // Reports whatever selectHour and selectMinute hold at tap time, then closes
                    // the dialog whether or not a listener was given.
                    confirmResultListener.onConfirmResult(selectHour, selectMinute);
                }
                selectorDialog.dismiss();
            }
        });
        // A null or empty title leaves the layout's own title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    private void changeMinute() {
        minuteList.clear();
        // With maxHour 3: hour 0 offers 15, 30 and 45, so a zero duration can't be picked; hour 3
        // offers only 0, so the total stays at or below 3 hours; hours 1 and 2 offer all four
        // values. The zero check comes first, so when maxHour is 0, hour 0 still gets 15, 30 and
        // 45.
        if (selectHour == 0) {
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");
        } else if (selectHour == maxHour) {
            minuteList.add("0");
        } else {
            minuteList.add("0");
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");
        }
        minutePv.setData(minuteList);
        minutePv.setSelected(0);
        // Runs a brief pulse on the minute wheel so the user sees that its choices changed.
        excuteAnimator(200, minutePv);
    }

    private void initParameter() {
        hourList = new ArrayList<>();
        // The bound is inclusive: maxHour 3 gives "0" to "3", which is four entries.
        for (int i = 0; i <= maxHour; i++) {
            hourList.add("" + i);
        }
        minuteList.clear();
        minuteList.add("15");
        minuteList.add("30");
        minuteList.add("45");
        hourPv.setData(hourList);
        minutePv.setData(minuteList);
        hourPv.setSelected(0);
        minutePv.setSelected(1);
    }

    private void excuteAnimator(long time, View view) {
        // Over the given time, the view fades out and back in while scaling to 130% and back on
        // both axes, with all three changes running together.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, scaleXHolder, scaleYHolder).setDuration(time).start();
    }

    public interface OnConfirmResultListener {
        void onConfirmResult(int hour, int minute);
    }
}
