/*
 * Texture view that acts as its own SurfaceTextureListener and passes the texture on to one
 * OnTextureChangeCallback once it becomes available, after calling the inherited detectTexture.
 * Every constructor registers the listener and caches the current texture in mSurfaceTexture.
 */
package com.melvera.rtcsdk.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.voip.YuntxTextureView;

/**
 * 视频渲染观察类<br/>
 */
public class ObservableTextureView extends YuntxTextureView implements TextureView.SurfaceTextureListener {
    protected OnTextureChangeCallback mCallback;
    public final static String TAG = ECLogger.getLogger(ObservableTextureView.class);
    public SurfaceTexture mSurfaceTexture;

    public ObservableTextureView(Context context) {
        super(context);
        initTextureView();
    }

    public ObservableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextureView();
    }

    public ObservableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextureView();
    }

    /**
     * Each constructor calls this so texture events always reach this object; the cached texture
     * is read once here and is not refreshed by the listener methods.
     */
    private void initTextureView() {
        setSurfaceTextureListener(this);
        mSurfaceTexture = getSurfaceTexture();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        ECLogger.d(TAG, "onSurfaceTextureAvailable");
        detectTexture();
        if (mCallback != null) {
            mCallback.onSurfaceTextureAvailable(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        ECLogger.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        ECLogger.d(TAG, "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to other code.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Only one callback is kept: a new one replaces the old, and null stops forwarding.
     */
    public void setTextureChangeCallback(OnTextureChangeCallback callback) {
        mCallback = callback;
    }

    public interface OnTextureChangeCallback {
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
    }
}
