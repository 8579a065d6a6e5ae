// Stand-in for the DateTimePicker library (JitPack only, not served here): picks a date with android.app.DatePickerDialog, then the time with TimePickerDialog when hour/minute columns are asked for.
package com.loper7.date_time_picker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.loper7.date_time_picker.DateTimeConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CardDatePickerDialog {

    private final Builder builder;
    private DatePickerDialog dateDialog;

    private CardDatePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (builder.defaultMillisecond > 0) {
            calendar.setTimeInMillis(builder.defaultMillisecond);
        }
        if (builder.minTime > 0 && calendar.getTimeInMillis() < builder.minTime) {
            calendar.setTimeInMillis(builder.minTime);
        }
        if (builder.maxTime > 0 && calendar.getTimeInMillis() > builder.maxTime) {
            calendar.setTimeInMillis(builder.maxTime);
        }
        dateDialog = new DatePickerDialog(builder.context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.setTimeInMillis(calendar.getTimeInMillis());
            picked.set(Calendar.YEAR, year);
            picked.set(Calendar.MONTH, month);
            picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (!builder.hasType(DateTimeConfig.HOUR)) {
                picked.set(Calendar.HOUR_OF_DAY, 0);
            }
            if (!builder.hasType(DateTimeConfig.MIN)) {
                picked.set(Calendar.MINUTE, 0);
            }
            if (!builder.hasType(DateTimeConfig.SECOND)) {
                picked.set(Calendar.SECOND, 0);
            }
            picked.set(Calendar.MILLISECOND, 0);
            if (builder.hasType(DateTimeConfig.HOUR) || builder.hasType(DateTimeConfig.MIN)) {
                pickTime(picked);
            } else {
                choose(picked.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (builder.minTime > 0) {
            dateDialog.getDatePicker().setMinDate(builder.minTime);
        }
        if (builder.maxTime > 0) {
            dateDialog.getDatePicker().setMaxDate(builder.maxTime);
        }
        if (builder.title != null) {
            dateDialog.setTitle(builder.title);
        }
        dateDialog.setCanceledOnTouchOutside(builder.touchHideable);
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.chooseText, dateDialog);
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, (dialog, which) -> cancel());
        dateDialog.setOnCancelListener(dialog -> cancel());
        dateDialog.show();
        tint(dateDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        tint(dateDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    private void pickTime(Calendar picked) {
        TimePickerDialog timeDialog = new TimePickerDialog(builder.context, (view, hourOfDay, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
            picked.set(Calendar.MINUTE, minute);
            long millis = picked.getTimeInMillis();
            if (builder.minTime > 0 && millis < builder.minTime) {
                millis = builder.minTime;
            }
            if (builder.maxTime > 0 && millis > builder.maxTime) {
                millis = builder.maxTime;
            }
            choose(millis);
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true);
        if (builder.title != null) {
            timeDialog.setTitle(builder.title);
        }
        timeDialog.setCanceledOnTouchOutside(builder.touchHideable);
        timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.chooseText, timeDialog);
        timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, (dialog, which) -> cancel());
        timeDialog.setOnCancelListener(dialog -> cancel());
        timeDialog.show();
        tint(timeDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        tint(timeDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    private void choose(long millis) {
        if (builder.onChoose != null) {
            builder.onChoose.invoke(millis);
        }
    }

    private void cancel() {
        if (builder.onCancel != null) {
            Function0<Unit> onCancel = builder.onCancel;
            onCancel.invoke();
        }
    }

    private void tint(Button button) {
        if (button != null && builder.themeColor != 0) {
            button.setTextColor(builder.themeColor);
        }
    }

    public void dismiss() {
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private final List<Integer> displayTypes = new ArrayList<>();
        private long defaultMillisecond;
        private long minTime;
        private long maxTime;
        private int backGroundModel;
        private boolean backNow = true;
        private boolean touchHideable = true;
        private boolean wrapSelectorWheel = true;
        private int themeColor;
        private String chooseText = "确定";
        private String cancelText = "取消";
        private Function1<Long, Unit> onChoose;
        private Function0<Unit> onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        boolean hasType(int type) {
            // With no types given, the picker shows every column.
            return displayTypes.isEmpty() || displayTypes.contains(type);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDisplayType(int... types) {
            displayTypes.clear();
            for (int type : types) {
                displayTypes.add(type);
            }
            return this;
        }

        public Builder setDisplayType(List<Integer> types) {
            displayTypes.clear();
            if (types != null) {
                displayTypes.addAll(types);
            }
            return this;
        }

        /** 0 means now. */
        public Builder setDefaultTime(long millisecond) {
            this.defaultMillisecond = millisecond;
            return this;
        }

        /** 0 means no lower bound. */
        public Builder setMinTime(long millisecond) {
            this.minTime = millisecond;
            return this;
        }

        /** 0 means no upper bound. */
        public Builder setMaxTime(long millisecond) {
            this.maxTime = millisecond;
            return this;
        }

        public Builder setBackGroundModel(int model) {
            this.backGroundModel = model;
            return this;
        }

        public Builder showBackNow(boolean value) {
            this.backNow = value;
            return this;
        }

        public Builder setTouchHideable(boolean value) {
            this.touchHideable = value;
            return this;
        }

        public Builder setWrapSelectorWheel(boolean value) {
            this.wrapSelectorWheel = value;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setOnChoose(String text, Function1<Long, Unit> listener) {
            if (text != null) {
                this.chooseText = text;
            }
            this.onChoose = listener;
            return this;
        }

        public Builder setOnChoose(String text) {
            return setOnChoose(text, null);
        }

        public Builder setOnCancel(String text, Function0<Unit> listener) {
            if (text != null) {
                this.cancelText = text;
            }
            this.onCancel = listener;
            return this;
        }

        public Builder setOnCancel(String text) {
            return setOnCancel(text, null);
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }
}
