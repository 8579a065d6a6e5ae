package com.melvera.rtcsdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.debug.ECLogger;

/**
 * SurfaceView used as a camera preview target; it logs its surface life cycle. Subclasses
 * connect themselves to the call controller in setCallSetupService.
 */
public class ObservableSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = ECLogger.getLogger(ObservableSurfaceView.class);

    public ObservableSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    /** With needSetType the surface is marked as a push-buffer camera preview surface. */
    @SuppressWarnings("deprecation")
    public void setNeedSetType(boolean needSetType) {
        if (needSetType) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public void setCallSetupService(CallController callController) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ECLogger.d(TAG, "surfaceCreated %s", this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ECLogger.d(TAG, "surfaceChanged %dx%d", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ECLogger.d(TAG, "surfaceDestroyed %s", this);
    }

    @Override
    protected void finalize() throws Throwable {
        getHolder().removeCallback(this);
        super.finalize();
    }
}
