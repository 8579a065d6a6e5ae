package com.lorritia.core.provider.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.obmemex.shared.ui.webview.Web2Progress;

/**
 * Page-load bar of the core web screens (same bar as Web2Progress, for use in layouts).
 */
public class WebProgress extends Web2Progress {

    public WebProgress(Context context) {
        super(context);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
