/*
 * A TextureView whose detach from the window cannot throw, because any exception from the
 * superclass's detach is caught and logged.
 */
package com.melvera.rtcsdk.core.voip;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.SDKVersionUtils;

public class YuntxTextureView extends TextureView {
    private static final String TAG = ECLogger.getLogger(YuntxTextureView.class);

    public YuntxTextureView(Context context) {
        super(context);
    }

    public YuntxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuntxTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When SDKVersionUtils.isSmallerorEqual(16) holds, it logs the current API level and returns;
     * otherwise it does nothing.
     */
    public void detectTexture() {
        if (SDKVersionUtils.isSmallerorEqual(16)) {
            ECLogger.e(TAG, "current API Level %d, do not do sly", Build.VERSION.SDK_INT);
            return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "unkown error");
        }
    }
}
