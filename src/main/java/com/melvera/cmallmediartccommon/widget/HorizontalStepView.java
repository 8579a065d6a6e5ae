package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmediartccommon.bean.StepBean;

import java.util.List;

/**
 * A row of steps: a numbered circle and a name for each step, joined by lines; done and current
 * steps are highlighted.
 */
public class HorizontalStepView extends LinearLayout {

    private static final int COLOR_ACTIVE = Color.parseColor("#1E88E5");
    private static final int COLOR_TODO = Color.parseColor("#BBBBBB");

    public HorizontalStepView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        removeAllViews();
        if (steps == null) {
            return this;
        }
        for (int i = 0; i < steps.size(); i++) {
            StepBean step = steps.get(i);
            boolean active = step.getState() != StepBean.STEP_UNDO;
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(active ? COLOR_ACTIVE : COLOR_TODO);
                addView(line, new LayoutParams(0, dp(1), 1f));
            }
            addView(stepItem(i + 1, step, active));
        }
        return this;
    }

    private View stepItem(int number, StepBean step, boolean active) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView circle = new TextView(getContext());
        circle.setText(step.getState() == StepBean.STEP_COMPLETED ? "✓" : String.valueOf(number));
        circle.setGravity(Gravity.CENTER);
        circle.setTextColor(Color.WHITE);
        circle.setTypeface(Typeface.DEFAULT_BOLD);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        bg.setColor(active ? COLOR_ACTIVE : COLOR_TODO);
        circle.setBackground(bg);
        item.addView(circle, new LayoutParams(dp(22), dp(22)));
        TextView name = new TextView(getContext());
        name.setText(step.getName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(active ? COLOR_ACTIVE : COLOR_TODO);
        item.addView(name);
        return item;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
