package com.melvera.rtcsdk.core.video;

import android.view.SurfaceHolder;

/**
 * 渲染句柄变化接口<br/>
 */
public interface OnSurfaceHolderChangedCallback {
    /**
     * 句柄变化后<br>
     *
     * @param voipSurfaceView  句柄
     */
    void onSurfaceHolderChanged(SurfaceHolder voipSurfaceView);
}
