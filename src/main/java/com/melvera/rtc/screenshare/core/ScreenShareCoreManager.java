/*
 * Holds the state for two flows on one singleton. For viewing, init puts a fresh ECOpenGlView into
 * the container, setShareScreenInfo records whose screen to watch, requestFrame subscribes to that
 * member's screen source, renderFrame draws the incoming frames and stopRender unsubscribes. For
 * sharing, createEnvironment measures the display, startShare registers this device as the sharer
 * with the SDK and calls startRecord, which mirrors the screen into an ImageReader, pushes each
 * RGBA frame to the SDK and keeps it in mScreenShareData for provideData; stopScreenShare tears
 * this down. Both flows share mInfo and mMeetingNo, while mShareState and mIsScreenShared track
 * each flow separately.
 */
package com.melvera.rtc.screenshare.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melvera.rtc.screenshare.ScreenShareManager;
import com.melvera.rtc.screenshare.bean.ShareAccountInfo;
import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECConferenceVideoInfo;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECDeviceType;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.ScreenShareVO;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.voip.video.ECOpenGlRender;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ScreenShareCoreManager {

    // 标记是否开始共享屏幕
    private boolean mShareState = false;

    /**
     * buildConferenceVideoInfo reads both fields without a null check, so setShareScreenInfo or
     * resetFrame must set them before requestFrame or stopRender; startShare also overwrites
     * mMeetingNo.
     */
    private ShareAccountInfo mInfo;
    private String mMeetingNo;

    /**
     * requestFrame, renderFrame, resetFrame and stopRender call get() on these references
     * directly, so init must have run with a non-null container first; after the view is
     * collected, only its view work is skipped.
     */
    private WeakReference<Context> mContextRef;
    private WeakReference<ECOpenGlView> mOpenGlViewWeakReference;
    private WeakReference<ViewGroup> mContainerViewRef;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    /**
     * This single object is handed to the SDK by provideData, and the image callback overwrites
     * its fields on every frame.
     */
    private ScreenShareVO mScreenShareData = new ScreenShareVO();
    /**
     * Set by createEnvironment; startRecord reads mScreenDensity when it creates the virtual
     * display, so createEnvironment must run before startShare.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    private int mScreenDensity;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    /**
     * True from the creation of the virtual display in startRecord until stopScreenShare; it
     * guards both stopScreenShare and createEnvironment.
     */
    private boolean mIsScreenShared;
    private byte[] mRGBAImageData;

    private ScreenShareCoreManager() {
    }

    /**
     * Turns on the viewing flag; stopRender does nothing unless this ran since the last
     * stopRender.
     */
    public void setShareScreenInfo(ShareAccountInfo info,String meetingNo){
        this.mInfo = info;
        this.mMeetingNo = meetingNo;
        this.mShareState = true;
    }

    public ShareAccountInfo getShareScreenInfo(){
        return mInfo;
    }

    public static ScreenShareCoreManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call replaces the container's children with a newly created ECOpenGlView set to preview
     * rendering and crop aspect mode; a null container leaves the earlier references as they were.
     */
    public void init(Context context, ViewGroup viewContainer) {
        mContextRef = new WeakReference<>(context);
        if (viewContainer != null) {
            mContainerViewRef = new WeakReference<>(viewContainer);
            mOpenGlViewWeakReference = new WeakReference<>(new ECOpenGlView(mContextRef.get()));
            mOpenGlViewWeakReference.get().setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
            mOpenGlViewWeakReference.get().setAspectMode(ECOpenGlView.AspectMode.CROP);
            mContainerViewRef.get().removeAllViews();
            mContainerViewRef.get().addView(mOpenGlViewWeakReference.get());
        }
    }


    public void requestFrame() {
        if (mOpenGlViewWeakReference.get() != null) {
            mOpenGlViewWeakReference.get().setVisibility(View.VISIBLE);
        }

        if (mContainerViewRef.get() != null) {
            mContainerViewRef.get().setVisibility(View.VISIBLE);
        }

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        ECConferenceVideoInfo conferenceVideoInfo = buildConferenceVideoInfo(mOpenGlViewWeakReference.get());
        // Example: account u1 on the device type whose ordinal is 2 gives the tag u1screenShare@2.
        conferenceVideoInfo.setVideoTag(mInfo.accountId + ScreenShareManager.PC_SCREEN_SHARE_TAG + "@" + mInfo.deviceType.ordinal());
        int requestFrameCode = conferenceManager.requestMemberVideoSSRC(conferenceVideoInfo);

        Log.e("tagqi", "requestFrameCode  " + requestFrameCode);
        //如果重复订阅 转为resetFrame
        if (requestFrameCode == 171557) {
            // resetFrame gets the current mInfo and mMeetingNo, so it re-sends the subscription
            // for the same member and view.
            resetFrame(mInfo, mMeetingNo);
        }
    }

    public boolean isScreenSharing() {
        return mShareState;
    }

        /**
         * Frames from ANDROID_PHONE or IPHONE are drawn with rotation 0; every other device type
         * gets 270.
         */
        public void renderFrame(ECDeviceType deviceType,byte[] data, int width, int height, int length) {
        int ration = 270;
        if (deviceType == ECDeviceType.ANDROID_PHONE || deviceType == ECDeviceType.IPHONE) {
            ration = 0;
        }
        Log.e("tagqi", "width:" + width + ",height:" + height + ",length:" + length + ",ration:" + ration);
        renderFrame(data, width, height, length, ration);
    }

    /**
     * Drops the frame without notice when the view has been collected or its renderer does not
     * exist yet.
     */
    public void renderFrame(byte[] data, int width, int height, int length, int ration) {
        if (mOpenGlViewWeakReference.get() == null) {
            return;
        }
        ECOpenGlRender openGlRender = mOpenGlViewWeakReference.get().getRenderer();
        if (openGlRender == null) {
            return;
        }

        openGlRender.renderFrame(data, width, height, length, ration);
    }

    /**
     * Unlike setShareScreenInfo, this leaves mShareState alone, so isScreenSharing and stopRender
     * still depend on an earlier setShareScreenInfo call.
     */
    public void resetFrame(ShareAccountInfo shareAccountInfo, String confId) {
        this.mInfo = shareAccountInfo;
        this.mMeetingNo = confId;
        ECConferenceVideoInfo conferenceVideoInfo = buildConferenceVideoInfo(mOpenGlViewWeakReference.get());

        int code = ECDevice.getECConferenceManager().resetMemberVideoSSRC(conferenceVideoInfo);

        Log.e("tagqi", "resetFrame result " + code);
    }

    /**
     * The flag check makes repeated calls no-ops. The unsubscribe request is built before mInfo is
     * cleared, because buildConferenceVideoInfo reads its account id and device type.
     */
    public void stopRender() {

        if(!mShareState){
            return;
        }
        mShareState = false;

        if (mContainerViewRef.get() != null ) {
            mContainerViewRef.get().setVisibility(View.GONE);
        }
        if(mOpenGlViewWeakReference.get()!=null){
            mOpenGlViewWeakReference.get().setVisibility(View.GONE);
        }
        ECDevice.getECConferenceManager().stopRequestMemberVideoSSRC(buildConferenceVideoInfo(null));
        mInfo = null;
    }

    /**
     * The SDK sharer state and the data listener are set up before startRecord begins capturing;
     * the listener hears only the SDK's share result, not capture problems.
     */
    public void startShare(final Activity activity, final String meetingNo, MediaProjection mediaProjection, final ScreenShareManager.OnScreenShareStartListener listener) {

        WeakReference<MediaProjection> projectionWeakReference = new WeakReference<>(mediaProjection);
        mMeetingNo = meetingNo;

        // The field keeps the projection strongly, so the temporary weak reference does not let it
        // be collected.
        mMediaProjection = projectionWeakReference.get();

        //设置屏幕共享的Activity
        ECDevice.getECVoIPSetupManager().setScreenCaptureActivity(activity);
        //设置自己是共享端
        ECDevice.getECMeetingManager().setShare(ECDevice.getECVoIPSetupManager().getNativeCallId());
        //设置自己是共享端
        ECDevice.getECVoIPCallManager().setLocalShareDevice(ECDevice.getECVoIPSetupManager().getNativeCallId(), true);

        //告诉内核 我是共享端
        ECDevice.getECConferenceManager().shareScreenInConference(meetingNo, new ECConferenceManager.OnShareScreenInConferenceListener() {
            @Override
            public void onShareScreenInConference(ECError ecError) {
                Log.e("ec_screenShare", "error:" + ecError.errorCode);
                if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (listener != null) {
                        listener.onScreenShareSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onScreenShareFailed(ecError.errorCode);
                    }
                }
            }
        });

        //设置自定义数据
        ECDevice.getECVoIPSetupManager().setScreenCaptureListener(new ECVoIPSetupManager.OnCustomScreenShareListener() {
            // Always returns the same mScreenShareData instance, which holds the frame the image
            // callback copied most recently.
            @Override
            public ScreenShareVO provideData() {
                Log.e("ec_screenShareData", "width:" + mScreenShareData.getWidth() + ",height:" + mScreenShareData.getHeight());
                return mScreenShareData;
            }
        });
        startRecord();
    }

    /**
     * Captures at a fixed 720x1280 whatever window size createEnvironment measured, closing any
     * earlier reader first, including the one createEnvironment built.
     */
    private void startRecord() {
        // 视频的宽高
        int mVideoWidth = 720;
        int mVideoHeight = 1280;
        if (mImageReader != null) {
            mImageReader.close();
        }
        // maxImages is 1, so each image must be closed before the next one can be acquired.
        mImageReader = ImageReader.newInstance(mVideoWidth, mVideoHeight, PixelFormat.RGBA_8888, 1);
        Surface surface = mImageReader.getSurface();
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();
                int imgWidth = image.getWidth();
                int imgHeight = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer bb = planes[0].getBuffer();
                int mPixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // 缓冲区只在首次收到帧时按行跨度分配一次
                if (mRGBAImageData == null) {
                    // Example: 1280 rows at a row stride of 2880 bytes gives 3,686,400 bytes,
                    // enough for the whole padded plane.
                    mRGBAImageData = new byte[mVideoHeight * rowStride];
                }
                // Copying no more than the remaining bytes avoids a BufferUnderflowException when
                // the plane holds fewer bytes than rows times row stride.
                bb.get(mRGBAImageData, 0, Math.min(bb.remaining(), mRGBAImageData.length));
                // Closing right after the copy frees the reader's single slot for the next frame.
                image.close();
                // Width is row stride over pixel stride, so padding pixels count: a 2880-byte row
                // at 4 bytes per pixel reports 720.
                ECDevice.getECVoIPSetupManager().pushScreenFrame(mRGBAImageData, mRGBAImageData.length, rowStride / mPixelStride, imgHeight);


                // The same array is stored, so the next frame overwrites the data that provideData
                // hands out.
                mScreenShareData.setData(mRGBAImageData);
                mScreenShareData.setLength(mRGBAImageData.length);
                mScreenShareData.setWidth(rowStride / mPixelStride);
                mScreenShareData.setHeight(imgHeight);
            }
        }, null);


        // With a null projection no virtual display is created and mIsScreenShared stays false, so
        // a later stopScreenShare returns at once.
        if (mMediaProjection != null) {
            // AUTO_MIRROR copies the default display into the reader's surface, using the density
            // recorded by createEnvironment.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen", mVideoWidth, mVideoHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
            mIsScreenShared = true;
        }
    }

    /**
     * Resources are released at once, without waiting for the stop callback; the SDK stop request
     * and the listener are skipped when either manager is null.
     */
    public void stopScreenShare(final ScreenShareManager.OnScreenShareStopListener listener) {
        if (!mIsScreenShared) {
            return;
        }

        ECVoIPCallManager ecVoIPCallManager = ECDevice.getECVoIPCallManager();
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (ecVoIPCallManager != null && conferenceManager != null) {
            //取消屏幕共享后设置为false
            if (ECDevice.getECVoIPSetupManager().getNativeCallId() != null) {
                ecVoIPCallManager.setLocalShareDevice(ECDevice.getECVoIPSetupManager().getNativeCallId(), false);
            }
            conferenceManager.stopScreenInConference(mMeetingNo, new ECConferenceManager.OnStopShareScreenInConferenceListener() {
                @Override
                public void onStopShareScreenInConference(ECError ecError) {
                    Log.e("ec_stopScreen", "[onStopShareScreenInConference]" + ecError.errorCode);
                    if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        if (listener != null) {
                            listener.onScreenShareStopSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onScreenShareStopFailed(ecError.errorCode);
                        }
                    }
                }
            });
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        mIsScreenShared = false;
    }

    /**
     * Returns null while a capture is running; otherwise it records the window size and density
     * for startRecord and returns the system projection manager.
     */
    public MediaProjectionManager createEnvironment(Activity context) {
        if (mIsScreenShared) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = windowManager.getDefaultDisplay().getWidth();
        mWindowHeight = windowManager.getDefaultDisplay().getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        // startRecord closes this reader and replaces it.
        mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 2);
        mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mMediaProjectionManager;
    }


    /**
     * mInfo must already be set; the view may be null, as it is when stopRender passes it.
     */
    private ECConferenceVideoInfo buildConferenceVideoInfo(View view) {
        ECConferenceVideoInfo conferenceVideoInfo = new ECConferenceVideoInfo();
        conferenceVideoInfo.setConferenceId(mMeetingNo);
        conferenceVideoInfo.setView(view);
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(mInfo.accountId);
        info.setDeviceType(mInfo.deviceType);
        conferenceVideoInfo.setMember(info);
        conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        return conferenceVideoInfo;
    }

    /**
     * Class initialization creates the singleton once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ScreenShareCoreManager INSTANCE = new ScreenShareCoreManager();
    }
}
