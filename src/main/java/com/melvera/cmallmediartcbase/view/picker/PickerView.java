package com.melvera.cmallmediartcbase.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item is drawn large in the middle with its
 * neighbours smaller and fainter above and below. Dragging moves the wheel; on release it settles
 * on the nearest item and reports it.
 */
public class PickerView extends View {

    /** Told the text of the item the wheel settled on. */
    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final float MAX_TEXT_SCALE = 0.5f;
    private static final float MIN_TEXT_SCALE = 0.25f;

    private final List<String> mData = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    private float mMoveLen;
    private float mLastDownY;
    private onSelectListener mListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = mData.isEmpty() ? 0 : Math.min(mSelected, mData.size() - 1);
        mMoveLen = 0;
        invalidate();
    }

    /** Selects the item at index without telling the listener. */
    public void setSelected(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mMoveLen = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        return getHeight() / 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float center = getHeight() / 2f;
        for (int offset = -3; offset <= 3; offset++) {
            int index = mSelected + offset;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = center + offset * itemHeight() + mMoveLen;
            float distance = Math.abs(y - center) / (getHeight() / 2f);
            float scale = Math.max(MIN_TEXT_SCALE, MAX_TEXT_SCALE - (MAX_TEXT_SCALE - MIN_TEXT_SCALE) * distance);
            mPaint.setTextSize(itemHeight() * scale * 2);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float step = itemHeight();
                while (mMoveLen > step / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveLen -= step;
                }
                while (mMoveLen < -step / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveLen += step;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(mData.get(mSelected));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
