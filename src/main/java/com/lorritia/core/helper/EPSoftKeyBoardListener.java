/*
 * Detects the soft keyboard opening and closing by checking the window's visible height on every
 * global layout of the activity's decor view. The first layout only records a baseline. Later
 * jumps of more than 200 pixels in either direction are reported to the listener and become the
 * new baseline.
 */
package com.lorritia.core.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class EPSoftKeyBoardListener {
    private final View rootView;
    /**
     * Zero means no baseline yet; if the first measured height is zero, the next layout is treated
     * as the first again.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public EPSoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();

        // The layout listener is never removed, so it and this instance live as long as the view
        // tree; each setListener call adds another one.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                //当前可视区域
                int rootViewVisibleHeight = rect.height();
                // 一开始赋值
                if (EPSoftKeyBoardListener.this.rootViewVisibleHeight == 0) {
                    EPSoftKeyBoardListener.this.rootViewVisibleHeight = rootViewVisibleHeight;
                    return;
                }
                // 可视区域未变化
                if (EPSoftKeyBoardListener.this.rootViewVisibleHeight == rootViewVisibleHeight) {
                    return;
                }
                // 可视区域变小，说明键盘弹起
                if (EPSoftKeyBoardListener.this.rootViewVisibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(EPSoftKeyBoardListener.this.rootViewVisibleHeight - rootViewVisibleHeight);
                    }
                    EPSoftKeyBoardListener.this.rootViewVisibleHeight = rootViewVisibleHeight;
                    return;
                }
                // 可视区域变大，说明键盘收起
                if (rootViewVisibleHeight - EPSoftKeyBoardListener.this.rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(rootViewVisibleHeight - EPSoftKeyBoardListener.this.rootViewVisibleHeight);
                    }
                    EPSoftKeyBoardListener.this.rootViewVisibleHeight = rootViewVisibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new EPSoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
