// Stand-in for the XPopup library (not served by any registry here): a popup whose content sits centred in the window, at most 80% of the app width by default.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    private FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new SizedContainer(context, this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(centerPopupContainer, params);
    }

    @Override
    protected ViewGroup getContentContainer() {
        return centerPopupContainer;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        centerPopupContainer.setTranslationX(popupInfo.offsetX);
        centerPopupContainer.setTranslationY(popupInfo.offsetY);
    }

    @Override
    protected int getMaxWidth() {
        if (popupInfo != null && popupInfo.maxWidth != 0) {
            return popupInfo.maxWidth;
        }
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.8f);
    }
}
