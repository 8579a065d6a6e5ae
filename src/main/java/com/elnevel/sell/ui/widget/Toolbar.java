/*
 * Custom title bar that inflates a layout holding a title text with back, share and close buttons,
 * and exposes these views through getters. Every constructor runs init, so the four views exist
 * before any setTitle call. Each setTitle overload leads to the four-argument form, which sets the
 * text, installs the listeners and shows a button when its listener is given.
 */
package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;

/**
 * 自定义标题栏
 */
public class Toolbar extends RelativeLayout {

    /**
     * Package-private views, filled by init from R.layout.toolbar_widget.
     */
    ImageButton toolbarClose;
    ImageButton toolbarShare;
    ImageButton toolbarBack;
    TextView toolbarTitle;

    public Toolbar(Context context) {
        super(context);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the returned view is this Toolbar and the lookups
        // search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_widget, this, true);
        toolbarClose = view.findViewById(R.id.toolbar_close);
        toolbarShare = view.findViewById(R.id.toolbar_share);
        toolbarBack = view.findViewById(R.id.toolbar_back);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
    }

    public void setTitle(CharSequence content) {
        // The title-only form clears all three listeners and then hides the back button with
        // INVISIBLE, so the button still keeps its space in the layout.
        setTitle(InputHelper.isEmpty(content) ? getContext().getString(R.string.app_name) : content, null, null, null);
        toolbarBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the back icon but passes no listener, so the back button's visibility is left as it
     * was.
     */
    public void setTitle(CharSequence content, Drawable drawable) {
        setTitle(content, null, null, null);
        toolbarBack.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence content, View.OnClickListener backListener) {
        setTitle(content, backListener, null, null);
    }

    public void setTitle(CharSequence content, View.OnClickListener backListener, View.OnClickListener menuListener) {
        setTitle(content, backListener, menuListener, null);
    }

    public void setTitle(CharSequence content, View.OnClickListener backListener, View.OnClickListener menuListener, View.OnClickListener closeListener) {
        toolbarTitle.setText(InputHelper.isEmpty(content) ? getContext().getString(R.string.app_name) : content);
        toolbarBack.setOnClickListener(backListener);
        toolbarShare.setOnClickListener(menuListener);
        toolbarClose.setOnClickListener(closeListener);
        // Buttons are only ever made visible here; passing null later removes the listener but
        // leaves a button that is already shown visible.
        if (backListener != null) {
            toolbarBack.setVisibility(View.VISIBLE);
        }
        if (menuListener != null) {
            toolbarShare.setVisibility(View.VISIBLE);
        }
        if (closeListener != null) {
            this.toolbarClose.setVisibility(View.VISIBLE);
        }
    }

    public ImageButton getMenuView() {
        return toolbarShare;
    }

    public ImageButton getBackView() {
        return toolbarBack;
    }

    public ImageButton getCloseView() {
        return toolbarClose;
    }

    public String getTitle() {
        // Returns the title's text, or "" when InputHelper reports it empty.
        return InputHelper.isEmpty(InputHelper.toString(toolbarTitle)) ? "" : InputHelper.toString(toolbarTitle);
    }

    public TextView getTitleView() {
        return toolbarTitle;
    }
}
