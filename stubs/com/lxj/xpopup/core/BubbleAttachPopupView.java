// Stand-in for the XPopup library (not served by any registry here): an attach popup drawn as a bubble (rounded box) next to its anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {

    protected int arrowWidth;
    protected int arrowHeight;
    protected int arrowRadius;
    protected int arrowOffset;
    protected int bubbleBgColor = Color.WHITE;
    protected int bubbleRadius;
    protected int bubbleShadowSize;
    protected int bubbleShadowColor;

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

    public BubbleAttachPopupView setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        return this;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        this.bubbleBgColor = color;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        this.bubbleRadius = radius;
        applyBubble();
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        this.bubbleShadowSize = size;
        attachPopupContainer.setElevation(size);
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        this.bubbleShadowColor = color;
        return this;
    }

    private void applyBubble() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bubbleBgColor);
        background.setCornerRadius(bubbleRadius);
        attachPopupContainer.setBackground(background);
    }
}
