package com.melvera.rtcsdk.voip.video;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Video view drawn with OpenGL ES 2.0 through an ECOpenGlRender; frames are drawn on demand.
 */
public class ECOpenGlView extends GLSurfaceView {

    /** Whether the view shows the local preview or a remote stream. */
    public enum RenderType {
        RENDER_PREVIEW,
        RENDER_REMOTE
    }

    /** CROP fills the view and cuts the overflow; FIT shows the whole frame with black bars. */
    public enum AspectMode {
        CROP,
        FIT
    }

    private ECOpenGlRender mRenderer;
    private RenderType mGlType = RenderType.RENDER_REMOTE;

    public ECOpenGlView(Context context) {
        super(context);
        init(context);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (!supportsGles2(context) || isInEditMode()) {
            return;
        }
        setEGLContextClientVersion(2);
        mRenderer = new ECOpenGlRender(this);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private static boolean supportsGles2(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** The renderer of this view; null when the device has no OpenGL ES 2.0. */
    public ECOpenGlRender getRenderer() {
        return mRenderer;
    }

    public void setGlType(RenderType type) {
        mGlType = type;
        // A local preview is shown above remote views placed in the same window.
        setZOrderMediaOverlay(type == RenderType.RENDER_PREVIEW);
    }

    public void setAspectMode(AspectMode mode) {
        if (mRenderer != null) {
            mRenderer.setAspectMode(mode);
            requestRender();
        }
    }

    /** True when the view is an ECOpenGlView drawing through OpenGL ES 2.0. */
    public static boolean UseOpenGL2(View view) {
        return view instanceof ECOpenGlView && ((ECOpenGlView) view).mRenderer != null;
    }
}
