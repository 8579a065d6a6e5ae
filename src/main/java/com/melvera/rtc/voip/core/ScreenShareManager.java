/*
 * Captures the device screen through MediaProjection and feeds the frames to the SDK's
 * screen-share path. Sharing takes two steps: startScreenShare launches the consent intent and
 * stores the activity and listener. setScreenShareResult then gets the projection, marks the
 * current native call as sharing, registers a frame provider and calls startRecord. startRecord
 * mirrors the screen into a 720×1280 RGBA ImageReader. Each frame is copied into one reused
 * buffer, pushed to the SDK and kept in mScreenShareData for the provider. Failures go through
 * mOnScreenShareListener, which frees the capture objects before telling the caller.
 * stopScreenShare turns off local sharing and frees the same objects.
 */
package com.melvera.rtc.voip.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.ScreenShareVO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ScreenShareManager {

    /**
     * Request code passed to startActivityForResult. setScreenShareResult acts only when it gets
     * this value back.
     */
    private static final int CODE_SHARE_SCREEN = 10003;
    private MediaProjectionManager mMediaProjectionManager;

    /**
     * Held weakly so the activity can be collected. When get() returns null, the flow stops with a
     * failure.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * The caller's listener. Internal code reports through the mOnScreenShareListener wrapper,
     * which forwards here.
     */
    private OnScreenShareListener onScreenShareListener;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    /**
     * One reused object, written by the image callback and returned by provideData, so the SDK
     * always reads the latest frame.
     */
    private ScreenShareVO mScreenShareData = new ScreenShareVO();
    /**
     * Allocated on the first frame and reused for every later frame. freeAll does not reset it.
     */
    private byte[] mRGBAImageData;
    /**
     * Becomes true only after the virtual display is created, and false only in stopScreenShare.
     */
    private boolean mIsScreenShared = false;
    private static final String TAG = "ScreenShareManager";

    /**
     * These early failures call the caller's listener directly, not the wrapper, so nothing is
     * freed. A second start while sharing leaves the running capture in place.
     */
    public void startScreenShare(Activity activity,OnScreenShareListener onScreenShareListener){
        if (mIsScreenShared){
            onScreenShareListener.onFailure("already in screen sharing");
            Log.i(TAG, "startScreenShare: 已经在共享了");
            return;
        }
        if (activity==null){
            Log.i(TAG, "startScreenShare: activity == null");
            onScreenShareListener.onFailure("activity null");
            return;
        }
        mMediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mMediaProjectionManager==null){
            Log.i(TAG, "startScreenShare: mMediaProjectionManager == null");
            onScreenShareListener.onFailure("mMediaProjectionManager null");
            return;
        }

        // The activity and listener are stored after the consent screen is launched; its result
        // arrives later through onActivityResult.
        activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), CODE_SHARE_SCREEN);
        mActivityWeakReference = new WeakReference<>(activity);
        this.onScreenShareListener = onScreenShareListener;
    }

    public void setScreenShareResult(int requestCode,int resultCode,Intent data){
        switch (requestCode) {
            case CODE_SHARE_SCREEN:
                if (mMediaProjectionManager==null){
                    Log.i(TAG, "startScreenShare: mMediaProjectionManager == null111");
                    mOnScreenShareListener.onFailure("mMediaProjectionManager=null");
                    return;
                }
                // MediaProjectionManager returns null when the consent result is not RESULT_OK, so
                // a denied request ends in the failure branch, which stops any projection.
                mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                if (mMediaProjection==null){
                    Log.i(TAG, "startScreenShare: mMediaProjection == null111");
                    mOnScreenShareListener.onFailure("mMediaProjection=null");
                    return;
                }
                Activity activity = mActivityWeakReference.get();
                if (activity==null){
                    Log.i(TAG, "startScreenShare: activity == null11111111");
                    mOnScreenShareListener.onFailure("activity=null");
                    return;
                }
                // The capture activity is set before the native call id is checked. Without an
                // active call id, the wrapper's failure path frees the projection.
                ECDevice.getECVoIPSetupManager().setScreenCaptureActivity(activity);

                String nativeCallId = ECDevice.getECVoIPSetupManager().getNativeCallId();
                if(TextUtils.isEmpty(nativeCallId)) {
                    Log.i(TAG, "startScreenShare: nativeCallId == null11111111");
                    mOnScreenShareListener.onFailure("nativeCallId=null");
                    return;
                }
                ECDevice.getECMeetingManager().setShare(nativeCallId);

                ECDevice.getECVoIPCallManager().setLocalShareDevice(nativeCallId, true);

                // The provider hands the SDK the same shared object each time, holding whatever
                // frame the image callback last stored.
                ECDevice.getECVoIPSetupManager().setScreenCaptureListener(new ECVoIPSetupManager.OnCustomScreenShareListener() {
                    @Override
                    public ScreenShareVO provideData() {
                        Log.e("ec_screenShareData", "width:" + mScreenShareData.getWidth() + ",height:" + mScreenShareData.getHeight());
                        return mScreenShareData;
                    }
                });
                startRecord();
                break;
            default:
                break;
        }

    }

    private ScreenShareManager(){

    }

    /**
     * Runs only from setScreenShareResult, after the projection exists. Reports success only when
     * the virtual display is created.
     */
    private void startRecord() {
        Activity activity = mActivityWeakReference.get();
        if (activity==null){
            Log.i(TAG, "startScreenShare: activity == null2222");
            mOnScreenShareListener.onFailure("activity==null");
            return;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int densityDpi = displayMetrics.densityDpi;
        // The capture size is fixed at 720×1280 whatever the screen size; only the density is
        // taken from the display.
        int width = 720;
        final int height = 1280;
        // With maxImages set to 1, each acquired image must be closed before the reader can
        // deliver the next frame.
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        Surface surface = mImageReader.getSurface();


        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();
                int imageHeight = image.getHeight();

                Image.Plane[] planes = image.getPlanes();
                int pixelStride = planes[0].getPixelStride();
                // Row stride is in bytes. With 4-byte pixels and no padding, a stride of 2880
                // gives 2880 / 4 = 720 pixels per row.
                int w = planes[0].getRowStride();


                if (mRGBAImageData == null) {
                    // Sized once as stride bytes times 1280 rows, e.g. 2880 × 1280 = 3,686,400.
                    // buffer.get fills as much of the array as the plane holds.
                    mRGBAImageData = new byte[w * height];
                }
                Image.Plane[] plane = image.getPlanes();
                ByteBuffer buffer = plane[0].getBuffer();

                // The copy length is the smaller of the plane's remaining bytes and the buffer
                // size, so a larger plane is cut off rather than overflowing the array.
                buffer.get(mRGBAImageData, 0, Math.min(buffer.remaining(), mRGBAImageData.length));
                // Closed before the SDK push, freeing the reader's single image slot for the next
                // frame.
                image.close();

                // the width pushed is the row stride in pixels, not the image width
                ECDevice.getECVoIPSetupManager().pushScreenFrame(mRGBAImageData, mRGBAImageData.length, w/pixelStride, imageHeight);
                mScreenShareData.setData(mRGBAImageData);
                mScreenShareData.setLength(mRGBAImageData.length);
                mScreenShareData.setWidth(w/pixelStride);
                mScreenShareData.setHeight(imageHeight);

            }
        }, null);
        // AUTO_MIRROR makes the virtual display mirror the default display into the reader's
        // surface.
        if (mMediaProjection!=null){
            Log.i(TAG, "startScreenShare: 成功");
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen",
                    width, height, densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
            mIsScreenShared=true;
            this.mOnScreenShareListener.onSuccess();
        }
    }

    /**
     * Set up when the singleton is constructed. onFailure calls freeAll before notifying the
     * caller, and a null caller listener is skipped.
     */
    private OnScreenShareListener mOnScreenShareListener = new OnScreenShareListener() {

        @Override
        public void onSuccess() {
            if (onScreenShareListener!=null){
                onScreenShareListener.onSuccess();
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            freeAll();
            if (onScreenShareListener!=null){
                onScreenShareListener.onFailure(errorMsg);
            }
        }
    };

    /**
     * Releases the virtual display first, then closes the reader, then stops the projection. It
     * also drops the manager and activity reference, so a new startScreenShare is needed before
     * another result can be handled.
     */
    private void freeAll(){
        if(mVirtualDisplay != null){
            mVirtualDisplay.release();
            mVirtualDisplay=null;
        }
        if(mImageReader != null){
            mImageReader.close();
            mImageReader=null;
        }
        if (mMediaProjection!=null){
            mMediaProjection.stop();
            mMediaProjection=null;
        }
        mMediaProjectionManager = null;
        mActivityWeakReference = null;
    }

    /**
     * Clears the flag first, so a repeated call returns at once. The SDK's local share flag is
     * turned off only when a native call id still exists.
     */
    public void stopScreenShare(){
        if(!mIsScreenShared) {
            return;
        }
        mIsScreenShared = false;
        String nativeCallId = ECDevice.getECVoIPSetupManager().getNativeCallId();
        if(!TextUtils.isEmpty(nativeCallId)) {
            ECDevice.getECVoIPCallManager().setLocalShareDevice(nativeCallId, false);
        }
        freeAll();
    }

    public interface OnScreenShareListener  {
        void onSuccess();
        void onFailure(String errorMsg);
    }


    /**
     * The holder class creates the single instance on the first getInstance call through JVM class
     * initialization.
     */
    public static ScreenShareManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ScreenShareManager INSTANCE = new ScreenShareManager();
    }
}
