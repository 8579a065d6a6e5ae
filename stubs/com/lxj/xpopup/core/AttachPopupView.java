// Stand-in for the XPopup library (not served by any registry here): a popup placed next to the view given to Builder.atView (below it, or above when there is no room).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    protected FrameLayout attachPopupContainer;
    private int defaultOffsetX = 0;
    protected int defaultOffsetY = 0;
    private boolean isShowUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer = new SizedContainer(context, this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        addView(attachPopupContainer, params);
        if (popupInfo != null) {
            popupInfo.hasShadowBg = false;
        }
    }

    @Override
    protected ViewGroup getContentContainer() {
        return attachPopupContainer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        doAttach();
    }

    /** Places the content under (or over) the anchor view, kept inside the window. */
    private void doAttach() {
        View anchor = popupInfo != null ? popupInfo.atView : null;
        View content = getPopupContentView();
        if (anchor == null || content == null) {
            return;
        }
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int[] selfLoc = new int[2];
        getLocationOnScreen(selfLoc);
        float anchorX = anchorLoc[0] - selfLoc[0];
        float anchorY = anchorLoc[1] - selfLoc[1];
        int offsetX = popupInfo.offsetX != 0 ? popupInfo.offsetX : defaultOffsetX;
        int offsetY = popupInfo.offsetY != 0 ? popupInfo.offsetY : defaultOffsetY;
        float x;
        if (popupInfo.isCenterHorizontal) {
            x = anchorX + anchor.getWidth() / 2f - content.getWidth() / 2f;
        } else {
            x = anchorX;
        }
        x += offsetX;
        float y = anchorY + anchor.getHeight() + offsetY;
        isShowUp = y + content.getHeight() > getHeight() && anchorY - content.getHeight() - offsetY >= 0;
        if (isShowUp) {
            y = anchorY - content.getHeight() - offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - content.getWidth()));
        content.setTranslationX(x);
        content.setTranslationY(y);
    }
}
