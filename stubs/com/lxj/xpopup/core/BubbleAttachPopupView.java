// Stand-in for the XPopup library (not served by any registry here): an attach popup drawn as a bubble (rounded box) next to its anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {

    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;
    private int arrowOffset;
    private int bubbleBgColor = Color.WHITE;
    private int bubbleRadius;
    private int bubbleShadowSize;
    private int bubbleShadowColor;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        applyBubble();
    }

    public BubbleAttachPopupView setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        defaultOffsetY = arrowHeight;
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int arrowRadius) {
        this.arrowRadius = arrowRadius;
        return this;
    }

    private void applyBubble() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bubbleBgColor);
        background.setCornerRadius(bubbleRadius);
        attachPopupContainer.setBackground(background);
    }
}
