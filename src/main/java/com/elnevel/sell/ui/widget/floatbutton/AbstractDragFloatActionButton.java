package com.elnevel.sell.ui.widget.floatbutton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 可拖动悬浮按钮基类。The subclass gives the layout in {@link #getLayoutId()} and finds its views in
 * {@link #renderView(View)}. The button follows the finger inside its parent; on release it slides
 * to the nearer side edge. A touch that barely moves is a click.
 */
public abstract class AbstractDragFloatActionButton extends RelativeLayout {

    private int parentWidth;
    private int parentHeight;
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private boolean isDrag;
    private final int touchSlop;

    public AbstractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbstractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = lastRawX = rawX;
                downRawY = lastRawY = rawY;
                if (getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentWidth <= 0 || parentHeight <= 0) {
                    break;
                }
                if (!isDrag && Math.hypot(rawX - downRawX, rawY - downRawY) < touchSlop) {
                    break;
                }
                isDrag = true;
                float x = getX() + rawX - lastRawX;
                float y = getY() + rawY - lastRawY;
                x = Math.max(0, Math.min(x, parentWidth - getWidth()));
                y = Math.max(0, Math.min(y, parentHeight - getHeight()));
                setX(x);
                setY(y);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isDrag) {
                    float target = rawX >= parentWidth / 2f ? parentWidth - getWidth() : 0;
                    ObjectAnimator.ofFloat(this, "x", getX(), target).setDuration(300).start();
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
        // A drag consumes the events; a plain touch is handled here too so the click fires once.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
