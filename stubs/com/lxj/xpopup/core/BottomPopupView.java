// Stand-in for the XPopup library (not served by any registry here): a popup whose content is a full-width sheet at the bottom of the window, sliding up.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    private FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        bottomPopupContainer = new SizedContainer(context, this, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(bottomPopupContainer, params);
    }

    @Override
    protected ViewGroup getContentContainer() {
        return bottomPopupContainer;
    }

    @Override
    protected int getImplGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected void doShowAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.setAlpha(1f);
        float from = content.getHeight() > 0 ? content.getHeight() : getResources().getDisplayMetrics().heightPixels / 2f;
        content.setTranslationY(from);
        content.animate().translationY(0).setDuration(getAnimationDuration()).start();
    }

    @Override
    protected void doDismissAnimation() {
        View content = getPopupContentView();
        if (content != null) {
            content.animate().translationY(content.getHeight()).setDuration(getAnimationDuration()).start();
        }
    }
}
