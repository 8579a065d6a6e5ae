// Stand-in for the XPopup library (not served by any registry here): a centred loading box with a spinner and a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public enum Style {
        Spinner, ProgressBar
    }

    private final int bindLayoutId;
    private Style style = Style.Spinner;
    private CharSequence title;
    private TextView tvTitle;
    private View progressView;

    public LoadingPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        if (bindLayoutId != 0) {
            return super.createImplView(container);
        }
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackground(PopupViews.box(context, Color.parseColor("#CC000000"), 10));
        int p = PopupViews.dp(context, 20);
        box.setPadding(p, p, p, p);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = PopupViews.dp(context, 36);
        box.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTag("tv_title");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = PopupViews.dp(context, 12);
        box.addView(text, lp);
        tvTitle = text;
        progressView = progress;
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View impl = getPopupImplView();
        if (bindLayoutId != 0) {
            tvTitle = PopupViews.find(impl, "tv_title");
            progressView = PopupViews.find(impl, "loadProgress");
            if (progressView == null) {
                progressView = PopupViews.find(impl, "loadview");
            }
        }
        applyState();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyState();
        return this;
    }

    public LoadingPopupView setStyle(Style style) {
        this.style = style != null ? style : Style.Spinner;
        applyState();
        return this;
    }

    private void applyState() {
        if (tvTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
    }
}
