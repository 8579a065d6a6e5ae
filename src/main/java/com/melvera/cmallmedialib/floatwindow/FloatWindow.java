package com.melvera.cmallmedialib.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import timber.log.Timber;

/**
 * One floating window over the screen (the minimised call). Built with with(...)...build(),
 * then shown with show() and removed with destroy(). The window can be dragged; with move type
 * MOVE_SLIDE it slides to the nearer screen edge when released.
 */
public final class FloatWindow {

    public static final int MOVE_INACTIVE = 1;
    public static final int MOVE_ACTIVE = 2;
    public static final int MOVE_SLIDE = 3;

    private static FloatWindow sWindow;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final View mView;
    private final int mMoveType;
    private final int mSlideLeftMargin;
    private final int mSlideRightMargin;
    private boolean mShowing;

    private FloatWindow(Builder builder) {
        mContext = builder.context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = builder.view;
        mMoveType = builder.moveType;
        mSlideLeftMargin = builder.slideLeftMargin;
        mSlideRightMargin = builder.slideRightMargin;
        mParams = new WindowManager.LayoutParams();
        if (builder.desktopShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (builder.desktopShow) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.width = builder.width;
        mParams.height = builder.height;
        mParams.x = builder.x;
        mParams.y = builder.y;
        if (mMoveType != MOVE_INACTIVE) {
            mView.setOnTouchListener(new DragListener());
        }
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static void show() {
        FloatWindow window = sWindow;
        if (window == null || window.mShowing) {
            return;
        }
        try {
            window.mWindowManager.addView(window.mView, window.mParams);
            window.mShowing = true;
        } catch (RuntimeException e) {
            Timber.e(e, "float window cannot be shown (overlay permission?)");
        }
    }

    public static void destroy() {
        FloatWindow window = sWindow;
        sWindow = null;
        if (window != null && window.mShowing) {
            try {
                window.mWindowManager.removeViewImmediate(window.mView);
            } catch (RuntimeException e) {
                Timber.w(e, "float window already removed");
            }
            window.mShowing = false;
        }
    }

    private void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mView, mParams);
        }
    }

    private final class DragListener implements View.OnTouchListener {
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;
        private boolean mDragging;
        private final int mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (!mDragging && Math.hypot(dx, dy) < mTouchSlop) {
                        return false;
                    }
                    mDragging = true;
                    mParams.x = (int) (mStartX + dx);
                    mParams.y = (int) (mStartY + dy);
                    update();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!mDragging) {
                        return false;
                    }
                    if (mMoveType == MOVE_SLIDE) {
                        slideToEdge(v);
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void slideToEdge(View v) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int width = v.getWidth();
            int center = mParams.x + width / 2;
            int target = center < metrics.widthPixels / 2 ? mSlideLeftMargin
                    : metrics.widthPixels - width - mSlideRightMargin;
            ValueAnimator animator = ValueAnimator.ofInt(mParams.x, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    update();
                }
            });
            animator.start();
        }
    }

    /** Settings of the float window. */
    public static final class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private boolean desktopShow;
        private int moveType = MOVE_SLIDE;
        private int slideLeftMargin;
        private int slideRightMargin;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** Show over other apps (needs the overlay permission) instead of only over this app. */
        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        /** Creates the window (replacing an earlier one); show() puts it on screen. */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("FloatWindow needs a view");
            }
            destroy();
            sWindow = new FloatWindow(this);
        }
    }
}
