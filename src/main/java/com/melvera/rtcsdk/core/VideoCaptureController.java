/*
 * Connects a call service to Android camera and screen capture. The constructor registers an inner
 * callback with the service, and the service then drives capture through it: allocate camera,
 * start, stop, rotate, release and grab a screen frame. The capture object exists only after a
 * successful allocateCamera, so the controller's setters store their values in fields and also
 * forward them when that object already exists. startCapture re-applies the stored surface,
 * preview callback and readiness. Screen frames go back to the service through transfData: from a
 * custom listener, from the activity's drawing cache converted to I420, or pushed directly by
 * pushScreenFrame.
 */
package com.melvera.rtcsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;

import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.ScreenShareVO;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.core.service.ICallServiceCallback;
import com.melvera.rtcsdk.core.video.OnCameraPreviewFrameCallback;
import com.melvera.rtcsdk.core.video.RPCVideoCaptureAndroid;
import com.melvera.rtcsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;
import com.melvera.rtcsdk.core.voip.AndroidVideoCaptureDevice;
import com.melvera.rtcsdk.voip.video.ECCaptureView;

import java.util.List;

public class VideoCaptureController {
    private static final String TAG = ECLogger.getLogger(VideoCaptureController.class);
    private RPCVideoCaptureAndroid mVideoCaptureAndroidImpl;
    private RPCVideoCaptureDeviceInfoAndroid mVideoCaptureDevice;
    private ICallService mCallService;
    /**
     * Defaults to true, and stopCapture resets it to true, so a false set through setNeedCapture
     * only lasts until the next stop.
     */
    private boolean mNeedCapture = true;
    private SurfaceView mCaptureSurfaceView;
    private TextureView mCaptureTextureView;
    private OnCameraPreviewFrameCallback mOnPreviewFrameCallback;
    /**
     * Snapshot taken by setSurfaceReady; startCapture uses it to mark a newly started capture as
     * ready.
     */
    private boolean isSurfaceReady = false;
    /**
     * Applied only in allocateCamera and in the texture-view branch of initCaptureSurface, so
     * changing it does not reconfigure a capture object that is already set up.
     */
    private boolean mUseFilterRender = false;
    private Activity activity;
    private ECVoIPSetupManager.OnCustomScreenShareListener captureListener;
    public VideoCaptureController(final ICallService callService) {
        this.mCallService = callService;

        try {
            // A failure here is only logged, and the controller is still constructed.
            mCallService.setCallback(mCallServiceCallback);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
        }
        ECLogger.d(TAG, "VideoCaptureController init");
    }

    protected final ICallServiceCallback mCallServiceCallback = new ICallServiceCallback() {

        @Override
        public boolean allocateCamera(int cameraId,long callid, String callService, final List<AndroidVideoCaptureDevice> tmpVideoDevices) {
            ECLogger.d(TAG, "allocateCamera use videofilter " + mUseFilterRender);
            // The device-info helper is created lazily and reused for later allocations.
            if (mVideoCaptureDevice == null) {
                mVideoCaptureDevice = new RPCVideoCaptureDeviceInfoAndroid();
            }

            // A null result means allocation failed; the filter flag is then skipped and false is
            // returned.
            mVideoCaptureAndroidImpl = mVideoCaptureDevice.AllocateCamera(cameraId,callid, callService, tmpVideoDevices, mCallService);
            if (mVideoCaptureAndroidImpl != null) {
                mVideoCaptureAndroidImpl.setUseFilterRender(mUseFilterRender);
            }

            boolean result = mVideoCaptureAndroidImpl != null;
            // Only an ECCaptureView surface is told about the failure; other surface types get no
            // notice.
            if(!result && mCaptureSurfaceView instanceof ECCaptureView) {
                ((ECCaptureView) mCaptureSurfaceView).onCameraFail();
            }
            return result;
        }

        @Override
        public int startCapture(int query_width, int query_height, int query_framerate) {
            ECLogger.d(TAG, "startCapture");
            if (mVideoCaptureAndroidImpl == null) {
                return -1;
            } else {
                // Applies the stored surface here because setCaptureSurface may have run before
                // the camera existed, when it could only log.
                initCaptureSurface();
                if (isSurfaceReady) {
                    mVideoCaptureAndroidImpl.markSurfaceReady();
                }
                // -1 above means no camera is allocated; otherwise the capture object's own result
                // is returned.
                return mVideoCaptureAndroidImpl.StartCapture(query_width, query_height, query_framerate, mNeedCapture);
            }
        }

        @Override
        public int stopCapture() {
            ECLogger.d(TAG, "stopCapture");
            if (mVideoCaptureAndroidImpl == null) {
                return -1;
            } else {
                // Restores the default, so the next startCapture captures unless setNeedCapture is
                // called again.
                mNeedCapture = true;
                return mVideoCaptureAndroidImpl.StopCapture();
            }
        }

        @Override
        public void setPreviewRotation(int rotation) {
            if (mVideoCaptureAndroidImpl != null) {
                mVideoCaptureAndroidImpl.SetPreviewRotation(rotation);
            }
        }

        @Override
        public void release() {
            ECLogger.d(TAG, "release VIDEO CAPTURE");
            if (mVideoCaptureAndroidImpl != null) {
                mVideoCaptureAndroidImpl.release();
                // Clearing the reference makes later start and stop calls return -1 until
                // allocateCamera runs again.
                mVideoCaptureAndroidImpl = null;
            }
        }

        @Override
        public void beginScreenCapture() {
            // An activity is required even when a custom listener supplies the frames.
            if(activity==null){
                ECLogger.e(TAG,"beginScreenCapture error");
                return ;
            }
            // A custom listener takes precedence over the drawing cache; a null result or empty
            // data sends nothing for this frame.
            if(captureListener!=null){
                ScreenShareVO resultVO=captureListener.provideData();
                if(resultVO==null){
                    return;
                }
                if(resultVO.getData()!=null&&resultVO.getData().length!=0){
                    mCallService.transfData(resultVO.getData(),resultVO.getData().length,resultVO.getWidth(),resultVO.getHeight());
                }
               return ;
            }

            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap longBmp = activity.getWindow().getDecorView().getDrawingCache();
            if (longBmp == null) {
                ECLogger.e(TAG, "beginScreenCapture drawing cache null");
                return;
            }
            int width=longBmp.getWidth();
            int height=longBmp.getHeight();
            // The I420 buffer holds 1.5 bytes per pixel, so a 720x1280 window yields 1,382,400
            // bytes.
            byte[] yuv=VoipUtils.getYUV420sp(width,height,longBmp);
            mCallService.transfData(yuv,yuv.length,width,height);
        }

    };

    public void setCaptureSurface(SurfaceView surfaceView, TextureView textureView) {
        this.mCaptureSurfaceView = surfaceView;
        this.mCaptureTextureView = textureView;

        // Takes effect at once if a camera is allocated; otherwise startCapture applies it later.
        initCaptureSurface();
    }

    public void setOnCameraPreviewFrameCallback(final OnCameraPreviewFrameCallback callback) {
        ECLogger.d(TAG, "setOnCameraPreviewFrameCallback --" + callback);
        mOnPreviewFrameCallback = callback;
    }

    public void setSurfaceReady() {
        // Reflects the capture object's state at call time, and is false when no camera is
        // allocated.
        isSurfaceReady = mVideoCaptureAndroidImpl != null ? mVideoCaptureAndroidImpl.isSurfaceReady() : false;
    }

    public void setNeedCapture(boolean need) {
        // Stored for the next startCapture and also forwarded now if a capture object exists.
        mNeedCapture = need;
        if (mVideoCaptureAndroidImpl != null) {
            mVideoCaptureAndroidImpl.setNeedCapture(need);
        }
    }

    public void setCapture(boolean isOpen) {
        if (mVideoCaptureAndroidImpl != null) {
            mVideoCaptureAndroidImpl.setCapture(isOpen);
        }
    }

    public void setTransRemote(boolean isTrans) {
        if (mVideoCaptureAndroidImpl != null) {
            mVideoCaptureAndroidImpl.setIsTransRemote(isTrans);
        }
    }

    /**
     * 是否开启视频滤镜，需要在讨论前设置，否则不会生效
     *
     * @param isOpen
     */
    public void setVideoFilterEnable(boolean isOpen) {
        ECLogger.d(TAG, "setVideoFilterEnable " + isOpen);
        mUseFilterRender = isOpen;
    }

    private void initCaptureSurface() {
        if (mVideoCaptureAndroidImpl == null) {
            ECLogger.d(TAG, "setCaptureSurface fail , Capture interface null.");
        } else {
            mVideoCaptureAndroidImpl.setOnCameraPreviewFrameCallback(mOnPreviewFrameCallback);
            // When both views are set, the texture view is used, and the filter flag is re-applied
            // only in this branch.
            if (mCaptureTextureView != null) {
                mVideoCaptureAndroidImpl.setUseFilterRender(mUseFilterRender);
                mVideoCaptureAndroidImpl.initCaptureSurface(mCaptureTextureView);
            } else if (mCaptureSurfaceView != null) {
                if (mVideoCaptureAndroidImpl != null)
                    mVideoCaptureAndroidImpl.initCaptureSurface(mCaptureSurfaceView);
            }
        }
    }
    public void pushScreenFrame(final byte[] datas, final int length, final int width, final int height) {
        try {
            // Exceptions are printed and swallowed, so a failed push drops only that frame.
            mCallService.transfData(datas,length,width,height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setScreenCaptureActivity(Activity activity){
        this.activity=activity;
        ECLogger.d(TAG,"setScreenCaptureActivity ="+this.activity);}

    public void setScreenCaptureListener(ECVoIPSetupManager.OnCustomScreenShareListener listener) {
        // A non-null listener makes beginScreenCapture take frames from it instead of the drawing
        // cache.
        this.captureListener=listener;
    }
}
