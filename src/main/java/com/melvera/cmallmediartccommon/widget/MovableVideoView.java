/*
 * A video view the user can drag around inside its parent, kept 10 pixels from an edge it crosses,
 * with a short tap treated as a click. onTouchEvent tracks raw screen coordinates between events
 * and calls the stored click listener itself when a press lasts under 300 ms.
 */
package com.melvera.cmallmediartccommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melvera.rtc.voip.view.VoIPOpenGlView;

public class MovableVideoView extends VoIPOpenGlView {
	public static final String TAG = "MovableVideoView";

	private int lastX;
	private int lastY;
	private int parentHeight = 0;
	private int parentWidth = 0;
	private boolean isDrag = false;

	public MovableVideoView(Context context) {
		this(context, null);
	}

	public MovableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private long mTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			mTime = System.currentTimeMillis();
			setPressed(true);
			isDrag = false;
			// Stops the parent from intercepting the moves, so the drag reaches this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = rawX;
			lastY = rawY;
			if (getParent() != null) {
				ViewGroup parent = (ViewGroup) getParent();
				parentHeight = parent.getHeight();
				parentWidth = parent.getWidth();

			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Dragging needs the parent size captured on ACTION_DOWN; without it, moves are
			// ignored.
			if (parentHeight > 0 && parentWidth != 0) {
				isDrag = true;
				int dx = rawX - lastX;
				int dy = rawY - lastY;
				int distance = (int) Math.sqrt(dx * dx + dy * dy);
				if (distance == 0) {
					isDrag = false;
					break;
				}

				float x = getX() + dx;
				float y = getY() + dy;
				// 检测是否到达边缘 左上右下
				x = x < 0 ? 10 : x > parentWidth - getWidth() ? parentWidth - getWidth() - 10 : x;
				y = y < 0 ? 10 : y + getHeight() > parentHeight ? parentHeight - getHeight() - 10
						: y;
				setX(x);
				setY(y);

				lastX = rawX;
				lastY = rawY;
			} else {
				isDrag = false;
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			if (!isNotDrag()) {
				setPressed(false);
			}
			long endTime = System.currentTimeMillis();
			// Only presses shorter than 300 ms count as clicks; the non-negative check rejects a
			// negative elapsed time.
			if (mTime != 0 && endTime - mTime < 300 && endTime - mTime >= 0 && mOnClickListener != null) {
				mOnClickListener.onClick(this);
			}
			break;
		}

		}
		return isNotDrag() ? super.onTouchEvent(event) : true;
	}

	private boolean isNotDrag() {
		return isDrag ? false : getX() == 0 || getX() == parentWidth - getWidth();
	}

	private View.OnClickListener mOnClickListener;

	/**
	 * The listener is kept here instead of being passed to the superclass, so the ACTION_UP timing
	 * decides clicks.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		mOnClickListener = l;
	}
}
