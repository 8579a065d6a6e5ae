// Stand-in for the XPopup library (not served by any registry here): a popup whose content fills the whole window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {

    protected View contentView;
    private FrameLayout fullPopupContainer;

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
        fullPopupContainer = new FrameLayout(context);
        addView(fullPopupContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ViewGroup getContentContainer() {
        return fullPopupContainer;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        contentView = super.createImplView(container);
        if (contentView != null && contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return contentView;
    }

    @Override
    protected int getImplGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void doShowAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.setAlpha(1f);
        content.setTranslationX(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        content.animate().translationX(0).setDuration(getAnimationDuration()).start();
    }

    @Override
    protected void doDismissAnimation() {
        View content = getPopupContentView();
        if (content != null) {
            content.animate().translationX(content.getWidth()).setDuration(getAnimationDuration()).start();
        }
    }
}
