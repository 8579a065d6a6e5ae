/*
 * Bridges an app-facing VoIP call and setup API to a call service and a setup service. Most public
 * methods forward to mCallService or mCallSetupService, catch any exception, log it and return a
 * fixed error value such as -1, -9, false, null or an empty string. Events come back through the
 * inner mServiceCallback, which the constructor registers with the call service; it hands events
 * to app listeners on the UI thread, matches asynchronous results to listeners saved in
 * CallBackMgr under a serial number, and routes video frames. Two maps keyed by account, mRenders
 * and mRenderViews, tie each remote or local stream to its render and its view, with the
 * RENDER_SELF key holding the local preview. View setters register views and then run
 * enableVideoView, which wires the capture controller and tells the setup service which rendering
 * path is in use; one shared instance comes from getInstance and is dropped by destroy.
 */
package com.melvera.rtcsdk.core.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.melvera.rtcsdk.CallStatisticsInfo;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECDeviceType;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.NetworkStatistic;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoIPCallUserInfo;
import com.melvera.rtcsdk.VoipMediaChangedInfo;
import com.melvera.rtcsdk.core.IVoipBridge;
import com.melvera.rtcsdk.core.InnerCallBytes;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.VideoCaptureController;
import com.melvera.rtcsdk.core.VoipUtils;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IVoIPService;
import com.melvera.rtcsdk.core.service.IVoIPServiceCallback;
import com.melvera.rtcsdk.core.service.IVoIPSetupService;
import com.melvera.rtcsdk.core.setup.AndroidDeviceIdFactory;
import com.melvera.rtcsdk.core.setup.CallEvents;
import com.melvera.rtcsdk.core.setup.InnerCallBackEntity;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.video.IRender;
import com.melvera.rtcsdk.core.video.OnCameraPreviewFrameCallback;
import com.melvera.rtcsdk.core.video.OnSurfaceHolderChangedCallback;
import com.melvera.rtcsdk.core.video.SurfaceRenderer;
import com.melvera.rtcsdk.core.voip.AudioDeviceAndroid;
import com.melvera.rtcsdk.pcloud.AudioDataProxy;
import com.melvera.rtcsdk.pcloud.ILZYun;
import com.melvera.rtcsdk.pcloud.VideoDataCB;
import com.melvera.rtcsdk.pcloud.VoiceDataCB;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;
import com.melvera.rtcsdk.voip.video.ECCaptureView;
import com.melvera.rtcsdk.voip.video.ECOpenGlRender;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;
import com.melvera.rtcsdk.voip.video.ICapture;

import java.util.HashMap;

public class CallController implements ECVoIPCallManager, ECVoIPSetupManager, SurfaceRenderer.OnViewHolderListener, OnCameraPreviewFrameCallback
{
    private static final String TAG = ECLogger.getLogger(CallController.class);
    /**
     * Map key for the local preview in both mRenders and mRenderViews; setPreviewView writes
     * entries under it, and onPreviewFrame and setPreviewFrameCallback read the render stored
     * there.
     */
    private static final String RENDER_SELF = "com.melvera.glRender_self";
    /**
     * Used only by the third-party member video request and cancel methods; while it is null those
     * methods return without doing anything and the listener is never called.
     */
    protected IVoipBridge bridge;
    /**
     * Receiver for onAudioDataCb and onVideoDataCb; while it is null both callbacks log and drop
     * the data. Either setCaptureDataCallbackEnabled overload replaces it.
     */
    private ECVoIPSetupManager.OnMediaDataCallBackListener callBackListener;

    /**
     * Source of audio for onProvideAudioData; while it is null that callback leaves the output
     * bytes of the passed object as they were.
     */
    public AudioDataProxy audioDataProxy;

    public void setBridge(IVoipBridge bridge)
    {
        ECLogger.d(TAG, "setbridge-----");
        this.bridge = bridge;
    }

    /**
     * mRemoteView is the view for the single remote party: makeCall binds it to the called
     * account, initSurfaceRender binds it to incoming accounts, and enableVideoView reports to the
     * setup service whether it is set. mRemoteShareView holds the view given for the shared
     * stream.
     */
    private SurfaceView mRemoteView, mRemoteShareView;
    /**
     * Alternative capture target to mCaptureSurface; initCaptureSurface passes both of them to the
     * capture controller together.
     */
    private TextureView mTextureView;


    //上层屏幕采集时使用变量
    private SurfaceView mCaptureSurface;
    /**
     * Capture controller supplied by setSurfaceCapture. Its presence alone is what isSupportVideo
     * checks, so every video method that tests isSupportVideo is a no-op until a controller has
     * been set.
     */
    private VideoCaptureController mViewCapture;
    private ECVoIPCallManager.OnVoIPListener mCallListener;
    private ECVoIPCallManager.OnCallProcessDataListener mCallProcessDataListener;
    /**
     * At most one of these two frame listeners is set at a time, because each setter clears the
     * other. When either is set it receives remote and local frames, and the GL renders are
     * skipped for those frames.
     */
    private ECVoIPCallManager.OnFrameChangeListener mOnFrameChangeListener;
    private ECVoIPCallManager.OnMultiFrameChangeListener mMultiFrameChangeListener;
    /**
     * Stored by pauseCall and resumeCall respectively.
     */
    private ECVoIPCallManager.OnPauseCallListener onPauseCallListener;
    private ECVoIPCallManager.OnResumeCallListener onResumeCallListener;

    //渲染器集合
    private HashMap<String, IRender> mRenders = new HashMap();

    //远端本地渲染器变量
    private HashMap<String, SurfaceView> mRenderViews = new HashMap();

    /**
     * Only the key "rotation" is written, by putValue, whatever key it is given.
     */
    private HashMap<String, Integer> map = new HashMap<String, Integer>();

    /**
     * True when the last holder reported to mCallback was non-null; onDrawBitmap drops bitmaps
     * while it is false.
     */
    private boolean mHolderReady = false;

    /**
     * Lowered by setGlDisplayWindow while it swaps views and raised again afterwards; onReDraw and
     * onPreviewFrame drop frames while it is false, so nothing is drawn into a render that is
     * being replaced.
     */
    private boolean isGlSurfaceReady = true;

    /**
     * App switches: isShowRemote gates remote frames in onReDraw and isShowSelf gates local
     * preview frames in onPreviewFrame. destroy sets both back to true.
     */
    private boolean isShowRemote = true;
    private boolean isShowSelf = true;

    /**
     * server 进程内callback实现
     */
    private final IVoIPServiceCallback mServiceCallback = new IVoIPServiceCallback()
    {
        // Reassembly buffer for segmented remote frames in onReDraw. It is reallocated whenever
        // the announced frame size changes and set to null when a call is released; length_rec is
        // the size it was allocated for and chunkIndex the position of the next segment.
        private byte[] buffer;
        private int length_rec = 0;
        private int chunkIndex = 0;


        /**
         *  接受来之于Server（服务）的Call事件回调
         */
        @Override
        public void onCallEvents(final CallEvents voipCall)
        {
            // The listener check comes first, so without a listener the event, including a
            // release, is dropped here and the buffer is left as it is.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }

            // A released call clears the frame buffer so the next call's first frame allocates a
            // fresh array of its own size.
            if (voipCall != null && voipCall.getCallState() == ECCallState.ECCALL_RELEASED)
            {
                buffer = null;
            }

            // Delivery is posted to the UI thread; the listener is checked again inside the
            // runnable because setOnVoIPCallListener or destroy may clear the field between
            // posting and running.
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onCallEvents(voipCall != null ? voipCall.event() : null);
                    ECLogger.d(TAG, "notify ui success");
                }
            });

        }

        @Override
        public void onPauseCall(String callid, int reason, int serialNum)
        {
        }

        @Override
        public void onResumeCall(String callid, int reason,  int serialNum)
        {
        }

        @Override
        public void onInitSurfaceView(String account)
        {
            // Creates a SurfaceRenderer for the account and logs how many renders exist
            // afterwards.
            int count = initSurfaceRender(account);
            ECLogger.d(TAG, "onInitSurfaceView capture account %s , size %d",
                    account, count);
        }

        /**
         * 初始化指定账号的SurfaceView渲染器
         * @param account
         * @return 渲染器数量
         */
        synchronized int initSurfaceRender(final String account)
        {
            // Incoming-call accounts are first bound to mRemoteView, so the renderer below
            // receives that view; for other accounts it receives whatever view was registered
            // earlier, or null. Any render already stored for the account is replaced, and the
            // result is the size of mRenders after the put. The method is synchronized on the
            // callback object, the same lock onDrawBitmap holds, so this put and that lookup do
            // not overlap.
            if (ECSDKUtils.isIncomingCall(account))
            {
                mRenderViews.put(account, mRemoteView);
            }
            SurfaceRenderer mSurfaceRenderer = new SurfaceRenderer(
                    account, CallController.this);
            mSurfaceRenderer.setSurfaceView(mRenderViews.get(account), mCallback);
            mRenders.put(account, mSurfaceRenderer);
            return mRenders.size();
        }

        @Override
        public void onStartRecordP2P(int serialNum, final String callid, final int reason, final String jsonContent)
        {
            // The serial number is the one startRecordP2P stored its listener under. The entry is
            // used only if its listener has the matching type; otherwise the result is logged and
            // dropped. The reason code is turned into an error object by ECSDKUtils.buildError and
            // delivered with the call id and JSON content on the UI thread.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnStartRecordP2PListener)
            {
                final ECVoIPCallManager.OnStartRecordP2PListener listener = (ECVoIPCallManager.OnStartRecordP2PListener) entity.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(reason), callid, jsonContent);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onStopRecordP2P(int serialNum, final String callid, final int reason, final String jsonContent)
        {
            // Same lookup and UI-thread delivery as onStartRecordP2P, matched to a listener stored
            // by stopRecordP2P.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnStopRecordP2PListener)
            {
                final ECVoIPCallManager.OnStopRecordP2PListener listener = (ECVoIPCallManager.OnStopRecordP2PListener) entity.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(reason), callid, jsonContent);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onRecordP2pSwitchMember(int serialNum, final String callid, final int reason, final String jsonContent)
        {
            // Same lookup and delivery pattern, for listeners stored by recordP2pSwitchMember.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnRecordP2pSwitchMemberListener)
            {
                final ECVoIPCallManager.OnRecordP2pSwitchMemberListener listener = (ECVoIPCallManager.OnRecordP2pSwitchMemberListener) entity.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(reason), callid, jsonContent);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onRecordP2pGetFileList(int serialNum, final String callid, final int reason, final String jsonContent)
        {
            // Same lookup and delivery pattern, for listeners stored by recordP2pGetFileList.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnRecordP2pGetFileListListener)
            {
                final ECVoIPCallManager.OnRecordP2pGetFileListListener listener = (ECVoIPCallManager.OnRecordP2pGetFileListListener) entity.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(reason), callid, jsonContent);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onRecordP2pDelete(int serialNum, final String callid, final int reason, final String jsonContent)
        {
            // Same lookup and delivery pattern, for listeners stored by recordP2pDelete.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnRecordP2pDeleteListener)
            {
                final ECVoIPCallManager.OnRecordP2pDeleteListener listener = (ECVoIPCallManager.OnRecordP2pDeleteListener) entity.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(reason), callid, jsonContent);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public synchronized void onDrawBitmap(final String account, final Bitmap bitmap,
                                   final Rect inRect)
        {
            // Only SurfaceRenderer entries draw bitmaps; GL renders and unknown accounts are
            // ignored without a log. mHolderReady is tested here on the calling thread, while the
            // drawing itself happens later on the UI thread with the same bitmap and rectangle.
            final IRender iRender = mRenders.get(account);
            if (iRender == null)
            {
                return;
            }
            if (iRender instanceof SurfaceRenderer)
            {
                final SurfaceRenderer mSurfaceRenderer = (SurfaceRenderer) iRender;
                if (!mHolderReady)
                {
                    return;
                }
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mSurfaceRenderer.onDrawBitmap(bitmap, inRect);
                    }
                });
            }

        }

        @Override
        public void SetCoordinates(String account, float x1, float y1,
                                   float x2, float y2)
        {
            // Passes the coordinates straight to the account's SurfaceRenderer on the calling
            // thread, not posted; an unknown account is logged, and a GL render ignores the call.
            IRender iRender = mRenders.get(account);
            if (iRender == null)
            {
                ECLogger.e(TAG, "on SetCoordinates error , iRender null by %s", account);
                return;
            }
            if (iRender instanceof SurfaceRenderer)
            {
                SurfaceRenderer mSurfaceRenderer = (SurfaceRenderer) iRender;
                mSurfaceRenderer.SetCoordinates(x1, y1, x2, y2);
            }
        }

        @Override
        public void deleteRender(String account)
        {
            // Removes the view first and then the render; only the render removal calls
            // IRender.delete, and each step logs on its own when the account has no entry.
            delCaptureView(account);
            delCaptureRender(account);
        }

        @Override
        public void deleteAllCaptureRender()
        {
            // Clears both maps without calling delete on the renders, then drops the remote view
            // and the capture surface and detaches both surfaces from the capture controller.
            delAllCaptureRender();
            delAllCaptureView();
            if (mRemoteView != null)
            {
                mRemoteView = null;
            }
            if (mCaptureSurface != null)
            {
                mCaptureSurface = null;
            }
            if (mViewCapture != null)
            {
                mViewCapture.setCaptureSurface(null, null);
            }
            if (mCaptureSurface != null)
            {
                mCaptureSurface = null;
            }
        }

        /**
         * 通知录音、回放语音数据
         **/
        @Override
        public void onProvideAudioData(InnerCallBytes innerCallBytes)
        {
            // The result is written into the passed object instead of being returned, so the
            // caller reads outBytes after this returns; with no proxy set, outBytes keeps whatever
            // value it had.
            if (innerCallBytes == null)
            {
                ECLogger.e(TAG, "onProvideAudioData error bytes is null");
                return;
            }
            if (CallController.this.audioDataProxy != null)
            {
                innerCallBytes.outBytes = CallController.this.audioDataProxy
                        .provideAudioData();
            }
        }

        /**
         * 通知VoIP数据回调的处理
         */
        @Override
        public void onCallProcessData(final boolean VideoOrAudio, InnerCallBytes callbytes)
        {
            // The flag false selects audio and true selects video. The listener's returned bytes
            // replace outBytes, so returning the input unchanged passes the data through. A
            // transDirection of 1 becomes true in the listener's boolean and any other value
            // false. Audio reaches any listener, while video reaches only a listener of the
            // OnCallProcessMultiDataListener subtype; for other listeners outBytes is left
            // untouched.
            if (callbytes == null)
            {
                ECLogger.e(TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
                return;
            }
            if (mCallProcessDataListener != null)
            {
                if (VideoOrAudio == false)
                {
                    //语音
                    byte[] audio = null;
                    audio = mCallProcessDataListener.onCallProcessData(callbytes.inBytes, callbytes.transDirection == 1);
                    callbytes.outBytes = audio;
                } else
                {
                    //视频
                    if (mCallProcessDataListener instanceof ECVoIPCallManager.OnCallProcessMultiDataListener)
                    {
                        byte[] video;
                        video = ((OnCallProcessMultiDataListener) mCallProcessDataListener).onCallProcessVideoData(callbytes.inBytes, callbytes.transDirection == 1);
                        callbytes.outBytes = video;
                    }
                }
            }
        }

        private void flush(byte[] buffers)
        {
            for (int i = 0, j = buffers.length; i < j; i++)
            {
                buffers[i] = 0;
            }
        }

        /**
         * 实际GL Render的视频绘制
         */
        @Override
        public void onReDraw(String account, int width, int height,
                             byte[] videoData, int dwSize, boolean mSegment)
        {
            // Gates for remote frames, in order: frames are dropped while GL views are being
            // swapped; the buffer is then sized to dwSize before the isShowRemote check, so hidden
            // frames can still cause a reallocation; finally frames are dropped while remote
            // display is switched off.
            if (!isGlSurfaceReady)
            {
                return;
            }
            // Reallocates only when the size differs from the one the buffer was made for, so a
            // stream of same-size frames keeps reusing one array.
            if(buffer == null || this.length_rec != dwSize){
                this.length_rec = dwSize;
                buffer = new byte[length_rec];
            }
            if (!isShowRemote)
            {
                return;
            }
            // At or above this size a frame arrives over several calls. Each call with mSegment
            // true copies its data at chunkIndex times the fixed chunk length and advances
            // chunkIndex; the call with mSegment false copies the last piece at the offset of the
            // whole chunks in dwSize, resets chunkIndex and delivers the assembled buffer. Smaller
            // frames skip this branch and deliver videoData directly, without copying.
            if (dwSize >= 2147483547)
            {
                // Number of whole chunks contained in dwSize, which fixes where the last piece
                // lands in the buffer.
                int len = dwSize/1073741773;
                if(mSegment) {
                    System.arraycopy(videoData, 0, buffer, chunkIndex * 1073741773, videoData.length);
                    chunkIndex ++;
                }else{
                    System.arraycopy(videoData, 0, buffer, len *  1073741773, videoData.length);
                    chunkIndex = 0;
                    // Same delivery order as for unsegmented frames below: the single-frame
                    // listener first, then the multi-frame listener, and the GL render only when
                    // neither is set.
                    if (mOnFrameChangeListener != null)
                    {
                        mOnFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), buffer, width, height, dwSize);
                        return;
                    }else if (mMultiFrameChangeListener != null) {
                        mMultiFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account),
                                getDeviceTypeByAccount(account), buffer, width, height, dwSize);
                        return;
                    }
                    IRender iRender = mRenders.get(account);
                    if (iRender == null) {
                        ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
                        return;
                    }
                    if (iRender instanceof ECOpenGlRender) {
                        ((ECOpenGlRender) iRender).renderFrame(buffer, width, height, dwSize);
                    }
                }

                return;
            }

            // A frame listener takes the frame instead of the render. Accounts of the form
            // name@type are split so the listener gets the name, and the multi-frame listener also
            // gets the device type decoded from the part after @.
            if (mOnFrameChangeListener != null)
            {
                mOnFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account), videoData, width, height, dwSize);

                return;
            }else if (mMultiFrameChangeListener != null) {
                mMultiFrameChangeListener.onRemoteVideoFrameEvent(parseAccount(account),  getDeviceTypeByAccount(account), videoData, width, height, dwSize);

                return;
            }

            // Without a listener only an ECOpenGlRender draws remote frames here; SurfaceRenderer
            // entries get their pictures through onDrawBitmap instead.
            IRender iRender = mRenders.get(account);
            if (iRender == null) {
                ECLogger.e(TAG, "onReDraw error , iRender null by %s", account);
                return;
            }
            if (iRender instanceof ECOpenGlRender) {
                ((ECOpenGlRender) iRender).renderFrame(videoData, width, height, dwSize);
            }

        }

        /**
         * 如果上层传进来的类型为ECOpenGlView类型，则表示走Native实时的Render渲染
         */
        @Override
        public boolean isUseOpenGL2(String account) {
            // True only when a view is registered for the account, ECOpenGlView.UseOpenGL2 accepts
            // that view, and the account's render is an ECOpenGlRender; each other case gives
            // false.
            boolean isGl = false;
            if (mRenderViews.containsKey(account) && ECOpenGlView.UseOpenGL2(mRenderViews.get(account))) {
                IRender iRender = mRenders.get(account);
                if (iRender == null) {
                    ECLogger.e(TAG, "isUseOpenGL2 error ----- , iRender null by %s", account);
                    return false;
                }
                isGl = iRender instanceof ECOpenGlRender;
            } else {
                ECLogger.e(TAG, "isUseOpenGL2 ----- , %b by %s", false, account);
            }
            Log.d(TAG, "isUseOpenGL2--" + isGl);
            return isGl;
        }


        /**
         * 发送命令结果回调
         */
        @Override
        public void onCmdSend(int ret, int serialNum)
        {
            // Matches the serial number stored by sendCmdToRest and delivers the result code,
            // turned into an error object by ECSDKUtils.buildError, on the UI thread; an entry
            // whose listener has another type is ignored.
            CallBackMgr.ServiceCallbackEntry entity = CallBackMgr.getServiceCallback(serialNum);
            if (entity != null && entity.listener instanceof ECVoIPCallManager.OnSendCmdListener)
            {
                final ECVoIPCallManager.OnSendCmdListener listener = (ECVoIPCallManager.OnSendCmdListener) entity.listener;

                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(ret));
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        /**
         * DTMF的回调
         */
        @Override
        public void onDtmfReceived(String callid, char cDtmf)
        {
            // Copies the arguments into final locals so the posted runnable can capture them;
            // delivery then follows the same two-stage null check as onCallEvents.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
            final String callid1 = callid;
            final char cDtmf1 = cDtmf;
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onDtmfReceived(callid1, cDtmf1);
                    ECLogger.d(TAG, "notify ui success");
                }
            });

        }

        /**
         * 三方接受Media改变接口
         */
        @Override
        public void onMediaChanged(final VoipMediaChangedInfo info)
        {
            // Forwards the info unchanged to onMediaDestinationChanged on the UI thread, with the
            // same two-stage null check.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onMediaDestinationChanged(info);
                    ECLogger.d(TAG, "notify ui success");
                }
            });
        }

        /**
         * 三方接入CallBack 接口
         */
        @Override
        public void onMakeCallback(int serialNum, int result)
        {
            // The entry's obj is the CallBackEntity saved by makeCallBack, so its caller and
            // called numbers are returned along with the result; a null entity gives null for
            // both.
            CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr.getServiceCallback(serialNum);
            if (serviceCallbackEntry != null
                    && serviceCallbackEntry.listener instanceof ECVoIPCallManager.OnMakeCallBackListener)
            {
                final ECVoIPCallManager.OnMakeCallBackListener listener = (ECVoIPCallManager.OnMakeCallBackListener) serviceCallbackEntry.listener;
                ECVoIPCallManager.CallBackEntity entity = (ECVoIPCallManager.CallBackEntity) serviceCallbackEntry.obj;
                String caller = entity != null ? entity.caller : null;
                String called = entity != null ? entity.called : null;
                final String thirdCaller = caller;
                final String thirdCalled = called;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onMakeCallback(ECSDKUtils.buildError(result), thirdCaller, thirdCalled);
                        ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onThirdIncomingCallReceived(String caller, int conferenceAction,
                                                String data)
        {
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
        }

        /**
         * 调用视频转换
         *
         * @param callId
         * @param callType
         */
        @Override
        public void onSwitchCallMediaTypeRequest(final String callId, final String callType)
        {
            // The call type arrives as a string and is converted with CallType.valueOf inside the
            // UI runnable, so it must equal a constant name exactly; a null string is passed on as
            // null.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onSwitchCallMediaTypeRequest(callId, callType != null ? CallType.valueOf(callType) : null);
                    ECLogger.d(TAG, "notify ui success");
                }
            });
        }

        /**
         * 音频数据回调
         */
        @Override
        public void onAudioDataCb(String callid, byte[] data) {
            // Drops the data when no callback listener is set or when the call id or the data is
            // missing; otherwise it looks up the call's voice descriptor by call id and hands both
            // to the listener on the calling thread, with no UI post.
            VoiceDataCB voiceData;
            if(callBackListener == null){
                ECLogger.e(TAG, "onAudioDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(callid) ||  data == null){
                ECLogger.e(TAG, "onAudioDataCb error data is null");
                return;
            }
            voiceData = VoipUtils.getVoiceData(callid);
            callBackListener.onAudioCallBack(data, voiceData);
        }

        /**
         * 视频数据回调
         */
        @Override
        public void onVideoDataCb(String callid, byte[] recordData) {
            // Same checks and same-thread delivery as onAudioDataCb, using the call's video
            // descriptor.
            VideoDataCB videoData;
            if(callBackListener == null){
                ECLogger.e(TAG, "onVideoDataCb error cb is null");
                return;
            }

            if(ECSDKUtils.isNullOrNil(callid) ||  recordData == null){
                ECLogger.e(TAG, "onVideoDataCb error data is null");
                return;
            }

            videoData = VoipUtils.getVideoData(callid);
            callBackListener.onVideoCallBack(recordData, videoData);
        }

        /**
         * 转换视频回调
         * @param callId
         * @param callType
         */
        @Override
        public void onSwitchCallMediaTypeResponse(final String callId, final String callType)
        {
            // Mirror of onSwitchCallMediaTypeRequest: the type string is converted by
            // CallType.valueOf on the UI thread before the listener gets it.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onSwitchCallMediaTypeResponse(callId, callType != null ? CallType.valueOf(callType) : null);
                    ECLogger.d(TAG, "notify ui success");
                }
            });
        }

        /**
         * 三方邀请结果回调
         */
        @Override
        public void onInviteResult(final int result, int serial)
        {
            // Matches the serial number stored by inviteJoinThreePartConf. That method also
            // reports its immediate return code to the same listener, so on success the listener
            // hears from both places.
            CallBackMgr.ServiceCallbackEntry serviceCallbackEntry = CallBackMgr.getServiceCallback(serial);
            if (serviceCallbackEntry != null
                    && serviceCallbackEntry.listener instanceof ECVoIPCallManager.OnThreeInviteListener)
            {
                final ECVoIPCallManager.OnThreeInviteListener listener = (ECVoIPCallManager.OnThreeInviteListener) serviceCallbackEntry.listener;

                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(ECSDKUtils.buildError(result));
                        ECLogger.d(TAG, "notify UI success serialNum %d", serial);
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify UI error callback null");
            }
        }

        /**
         * 接受到Floor状态的消息处理
         * @param callid
         * @param eventType
         */
        @Override
        public void onFloorStatusNotify(String callid, int eventType) {
            // Floor events are delivered only to listeners that extend DefaultOnVoipListener;
            // other listener types get nothing and the event is logged.
            if (mCallListener != null && mCallListener instanceof DefaultOnVoipListener)
            {
                final String callIdRefer = callid;
                final int iEventType = eventType;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean isNull = isCallbackNil(mCallListener);
                        if (isNull)
                        {
                            return;
                        }
                        ((DefaultOnVoipListener) mCallListener).onFloorStatusNotify(callIdRefer,
                                iEventType);
                        ECLogger.d(TAG, "notify ui success  onFloorStatusNotify");
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
            }
        }

        /**
         * 接受到Floor的消息处理
         * @param callid
         * @param eventType
         * @param statusCode
         */
        @Override
        public void onFloorEventNotify(String callid, int eventType, int statusCode) {
            // Same subtype check and UI-thread delivery as onFloorStatusNotify, with the status
            // code passed along.
            if (mCallListener != null && mCallListener instanceof ECVoIPCallManager.DefaultOnVoipListener) {
                final String callIdRefer = callid;
                final int iEventType = eventType;
                final int iStatusCode = statusCode;
                ECHandlerHelper.postRunnOnUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean isNull = isCallbackNil(mCallListener);
                        if (isNull)
                        {
                            return;
                        }
                        ((DefaultOnVoipListener) mCallListener).onFloorEventNotify(callIdRefer,
                                iEventType, iStatusCode);
                        ECLogger.d(TAG, "notify ui success  onFloorEventNotify");
                    }
                });
            } else
            {
                ECLogger.e(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
            }
        }

        /**
         * 视频分辨率变化回调
         */
        @Override
        public void onVideoRatioChanged(final VideoRatio sRatio) {
            // Posted to the UI thread with the usual two-stage null check.
            if (mCallListener == null)
            {
                ECLogger.e(TAG, "notify ui error ,callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isNull = isCallbackNil(mCallListener);
                    if (isNull)
                    {
                        return;
                    }
                    mCallListener.onVideoRatioChanged(sRatio);
                    ECLogger.d(TAG, "notify ui success");
                }
            });
        }

        @Override
        public void onThirdReceMessage(String callid, int type) {
            handleReceThirdMessage(callid, type);
        }
    };

    private void handleReceThirdMessage(String callid, int type)
    {
    }

    /**
     * Used by every posted runnable: returns true and logs when the listener has been cleared
     * between posting and running.
     */
    private boolean isCallbackNil(OnVoIPListener listener)
    {
        boolean isNull = listener == null ? true : false;
        if (isNull)
        {
            ECLogger.e(TAG, "notify ui fail , cb null");
        }
        return isNull;
    }

    /**
     * Passed to every SurfaceRenderer created or rebound here. Each holder change updates the
     * single mHolderReady flag, so the flag reflects the last renderer to report rather than each
     * account separately.
     */
    public final OnSurfaceHolderChangedCallback mCallback = new OnSurfaceHolderChangedCallback()
    {
        @Override
        public void onSurfaceHolderChanged(SurfaceHolder holder)
        {
            mHolderReady = holder != null;
        }
    };

    /** Server call service */
    private IVoIPService mCallService;
    private IVoIPSetupService mCallSetupService;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static CallController sInstance = null;
    
    /**
     * @param service
     */
    protected CallController(IVoIPService service, IVoIPSetupService setupService)
    {
        // A null service throws inside the try and is caught here, so the object is still built,
        // with both service fields null and no callback registered; later service calls then fail
        // inside their own try blocks and return their error values.
        try
        {
            mCallService = service;
            if(service == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            // Registering the callback is what routes all service events into mServiceCallback;
            // destroy unregisters it.
            mCallService.setCallback(mServiceCallback);
            mCallSetupService = setupService;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void destroy()
    {
        // Renders and views are dropped before the callback is unregistered. mCallService becomes
        // null only if unregisterCallback does not throw.
        delAllCaptureRender();
        delAllCaptureView();
        if (mCallService != null)
        {
            try
            {
                mCallService.unregisterCallback(mServiceCallback);
                mCallService = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // map becomes null here, so on a destroyed instance putValue is ignored.
        if (map != null)
        {
            map.clear();
            map = null;
        }
        isShowSelf = true;
        isShowRemote = true;
        mCallListener = null;
        mCallProcessDataListener = null;
        mCallSetupService = null;
        mRemoteView = null;
        // Dropping the shared instance makes the next getInstance call build a new controller with
        // the services it is then given.
        sInstance = null;
    }

    //上层实例化
    public static synchronized CallController getInstance(IVoIPService service, IVoIPSetupService setupService)
    {
        // The service arguments are used only when no instance exists; while one does, later
        // arguments are ignored and the existing controller is returned.
        if (sInstance == null)
        {
            sInstance = new CallController(service, setupService);
        }
        return sInstance;
    }

    /**
     * 替换全局实例
     * @param callController
     */
    public static void injectMockController(CallController callController) {
        // Replaces the shared instance outright; until destroy or another injection, getInstance
        // returns this object and ignores its arguments.
        sInstance = callController;
    }

    /**
     * 传入pendingIntent用来新来电通知
     * @param pendingIntent
     */
    public void setIncomingCallIntent(PendingIntent pendingIntent){
        try {
            mCallService.setIncomingCallIntent(pendingIntent);
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on rejectCall");
        }
    }

    /**
     * 映入capture类 GL渲染器
     * @param controller
     */
    public void setSurfaceCapture(VideoCaptureController controller)
    {
        // Setting a controller turns on video support for every method that checks isSupportVideo;
        // passing null turns it off again.
        mViewCapture = controller;
    }

    /**
     * 当VideoCaptureController赋值后表示支持视频外接交给使用者
     * @return
     */
    public boolean isSupportVideo() {
        boolean isSupport = mViewCapture != null;
        ECLogger.d(TAG," isSupport video %b ", isSupport);
        return isSupport;
    }

    /**
     * The ordinal is what reaches the service, so reordering the VideoType constants changes the
     * value sent for each type.
     */
    @Override
    public void setVideoType(ECVoIPCallManager.VideoType videoType){
        try {
            ECLogger.d(TAG, "setVideoType " + videoType);
            mCallService.setVideoType(videoType.ordinal());
        }catch (Exception e){
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setVideoType");
        }
    }

    @Override
    public int setReportEngineEnable(boolean enable) {
        try {
            return mCallSetupService.setReportEngineEnable(enable);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setReportEngineEnable");
            return -1;
        }
    }

    /**
     * Unlike most forwarders, these call-scoped setters return -1 on failure without logging the
     * exception.
     */
    @Override
    public int setLocalCamera(String callid, boolean on){
        try {
            return mCallService.setLocalCamera(callid, on);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int enableLoudSpeaker(boolean speakerIsOn){
        try {
            return mCallSetupService.enableLoudSpeaker(speakerIsOn);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on enableLoudSpeaker");
            return -1;
        }
    }

    @Override
    public int setSoftSpeak(String callid, boolean on){
        try {
            return mCallService.setSoftSpeak(callid, on);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns false on failure, which the caller cannot tell apart from a speaker that is off.
     */
    @Override
    public boolean getLoudSpeakerStatus() {
        try {
            return mCallSetupService.getLoudSpeakerStatus();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on getLoudSpeakerStatus");
            return false;
        }
    }

    @Override
    public int resetMicCapture(String callid, boolean on) {
        try {
            return mCallService.resetMicCapture(callid, on);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The service call returns nothing, so success is reported as 0 whenever it does not throw.
     */
    @Override
    public int resetVideoView(String callid, String account){
        try {
            mCallService.resetVideoView(callid, account);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int setLocalShareDevice(String callid, boolean on) {
        try {
            return mCallService.setLocalShareDevice(callid, on);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int setRequestKeyFrameMode(int mode) {
        try {
            return mCallService.setRequestKeyFrameMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int setMute(boolean bOn)
    {
        try
        {
            return mCallSetupService.setMute(bOn);
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setMute");
        }

        return -1;	
    }

    /**
     * Does nothing until setSurfaceCapture has supplied a controller.
     */
    @Override
    public void setCapture(boolean capture)
    {
        if (mViewCapture != null)
        {
            mViewCapture.setCapture(capture);
        }
    }

	/**
	 * Returns false on failure, the same value as not muted.
	 */
	@Override
	public boolean getMuteStatus() {
		try
        {
            return mCallSetupService.getMuteStatus();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on getMuteStatus");
        }

        return false;	
	}

    /**
     * Raw integer form; nothing is returned, so a failure is only logged.
     */
    @Override
    public void setSrtpEnable(int enable, int cryptType)
    {
        try
        {
            mCallSetupService.setSrtpEnable(enable, cryptType);
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setSrtpEnable");
        }
    }

    /**
     * The mode is sent by name; a null mode or a failing call both log the parameters and return
     * -1.
     */
    @Override
    public int setSrtpEnabled(boolean enabled,
                              com.melvera.rtcsdk.ECVoIPSetupManager.SrtpMode mode, int ctype, String key) {
        if (mode != null) {
            try {
                return mCallSetupService.setSrtpEnabled(enabled, mode.name(), ctype, key);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on setSrtpEnabled");
            }
        }
        ECLogger
                .e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d",
                        enabled, mode, ctype);
        return -1;
    }

    private int stopAudioRecord(String callid) {
        try {
            return mCallService.stopAudioRecord(callid);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on stopAudioRecord");
        }
        return 0;
    }

    @Override
    public String getCurrentCall()
    {
        try
        {
            return mCallSetupService.getCurrentCall();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on getCurrentCall");
        }
        return null;
    }

    /**
     * The service returns a type name. An empty name gives null, and a name that is not a CallType
     * constant makes valueOf throw, which the catch also turns into null.
     */
    @Override
    public CallType getCallType(String callID)
    {
        try
        {
            String type = mCallSetupService.getCallType(callID);
            return !ECSDKUtils.isNullOrNil(type) ? ECVoIPCallManager.CallType.valueOf(type) : null;
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on getCallType");
        }
        return null;
    }
    /**
     * When video is unsupported or the service call fails, an empty array is returned instead of
     * null.
     */
    @Override
    public CameraInfo[] getCameraInfos()
    {
        if (isSupportVideo())
        {
            try
            {
                return mCallSetupService.getCameraInfos();
            }
            catch (Exception e)
            {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getCameraInfos");
            }
        }
        return new CameraInfo[]{};
    }

    @Override
    public void setNeedCapture(boolean isCapture) {
        if (isSupportVideo()) {
            mViewCapture.setNeedCapture(isCapture);
        }
    }

    @Override
    public int openVideoPermissionInCall(String currentCallID){
        try {
            return mCallSetupService.openVideoPermissionInCall(currentCallID);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public String queryCall() {
        try {
            return mCallSetupService.queryCall();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int setEasyMagicSound(String currentCallID, boolean isEnable, int soundEffect){
        try {
            return mCallSetupService.setEasyMagicSound(currentCallID, isEnable, soundEffect);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Failure value here is -9 rather than -1; setCodecRed and setShieldMosaic use the same value.
     */
    @Override
    public int setMagicSound(String currentCallID, boolean isEnable, int soundEffect, int effectType){
        try {
            return mCallSetupService.setMagicSound(currentCallID, isEnable, soundEffect, effectType);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setMagicSound");
        }
        return -9;
    }

    @Override
    public void setVideoFilterEnable(final boolean filterEnable) {
        if (isSupportVideo()) {
            mViewCapture.setVideoFilterEnable(filterEnable);
        }
    }

    /**
     * Recording and gain calls in this part print the stack trace instead of using ECLogger and
     * return -1 on failure.
     */
    @Override
    public int startRecordPlayout(String fileName, String format) {
        try {
            return mCallSetupService.startRecordPlayout(fileName, format);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int stopRecordPlayout(String recordName){
        try {
            return mCallSetupService.stopRecordPlayout(recordName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns an empty string, not null, when the service call fails.
     */
    @Override
    public String getNativeCallId() {
        try {
            return mCallSetupService.getNativeCallId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int setAudioMicrophoneGain(String recordName, float gain){
        try {
            return mCallSetupService.setAudioMicrophoneGain(recordName, gain);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int setPlayoutGain(String recordName, float gain){
        try {
            return mCallSetupService.setPlayoutGain(recordName, gain);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int setAudiolevelStatus(boolean enable, boolean isRemote){
        try {
            return mCallSetupService.setAudiolevelStatus(enable, isRemote);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void stopIncomingMedia() {
        try {
            mCallSetupService.stopIncomingMedia();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on stopIncomingMedia");
        }
    }

    /**
     * Reads a named value from the call service. A failure becomes an empty string, which the
     * member video methods treat as a missing value.
     */
    private String getValue(String key){
        try {
            return mCallService.getValue(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The type is sent by name; a null callType throws inside the try and is only logged.
     */
    @Override
    public void requestSwitchCallMediaType(String callId, CallType callType)
    {
        try
        {
            mCallService.requestSwitchCallMediaType(callId, callType.name());
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    @Override
    public void responseSwitchCallMediaType(final String callId, final SwitchMediaTypeAction action)
    {
        try
        {
            mCallService.requestSwitchCallMediaType(callId, action.name());
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    /**
     * Replacing or clearing the listener also affects events already posted, because each posted
     * runnable reads this field when it runs.
     */
    @Override
    public void setOnVoIPCallListener(ECVoIPCallManager.OnVoIPListener listener)
    {
        mCallListener = listener;
    }

    /**
     * Stores the surface and runs enableVideoView at once, which hands it to the capture
     * controller and notifies the setup service.
     */
    @Override
    public void setCaptureView(SurfaceView surfaceView)
    {
        if (!isSupportVideo())
        {
            return;
        }
        mCaptureSurface = surfaceView;
        enableVideoView();
    }

    /**
     * TextureView variant; mCaptureSurface is kept, and initCaptureSurface passes both to the
     * controller.
     */
    @Override
    public void setCaptureView(TextureView textureView){
        if(!isSupportVideo()){
            return;
        }
        mTextureView = textureView;
        enableVideoView();
    }

    /**
     * Binds the view to the current remote user, if the service reports one, and then re-runs
     * enableVideoView.
     */
    @Override
    public void setRemoteView(SurfaceView view)
    {
        if (!isSupportVideo())
        {
            return;
        }
        setInnerRemoteView(view);
        enableVideoView();
    }
    /**
     * 设置远端视频展示窗口
     * 若只有视频，则直接显示远端视频。
     * 若是会议，则逐个显示远端视频
     * @param account  视频成员会议号码
     * @param view		展示视频窗口控件 
     */
    @Override
    public void setRemoteView(String account, ECOpenGlView view){
        // Unlike the single-view overload, this neither checks isSupportVideo nor calls
        // enableVideoView; it only registers the view and its GL render for the account.
        setDisplayViewConf(account, view);
    }

    @Override
    public void setConferenceView(String account, ECOpenGlView view){
    }

    /**
     * 插入Capture到libs层处理
     * @param src
     * @param dst
     */
    public void insertLocalView(String src, ECOpenGlView dst){
        // Registers only the render under the key src, not the view, so isUseOpenGL2 returns false
        // for that key unless a view is also registered for it.
        if(TextUtils.isEmpty(src) || dst == null){
            return;
        }
        if(ECOpenGlView.UseOpenGL2(dst)){
            ECOpenGlRender iRender = dst.getRenderer();
            if (iRender != null) {
                mRenders.put(src, iRender);
            }
        }
    }

    /**
     * Replaces any earlier view for the account. The render is replaced only when the new view is
     * an ECOpenGlView with a renderer, so a plain view leaves the old render entry in place. The
     * result is true in every case.
     */
    public boolean setDisplayViewConf(String account, ECOpenGlView view){
        ECLogger.e(TAG, "setDisplayViewConf");
        if (mRenderViews.containsKey(account)) {
            mRenderViews.remove(account);
        }
        if (ECOpenGlView.UseOpenGL2(view)) {
            ECOpenGlRender iRender = view.getRenderer();
            if (iRender != null) {
                mRenders.put(account, iRender);
                ECLogger.d(TAG, "setDisplayView init glRender %s , size %d ",
                        iRender, mRenders.size());
            }
        }
        mRenderViews.put(account, view);
        return true;
    }

    /**
     * 设置GL窗口期间暂停绘制，设置完成后恢复
     *
     * @param targetView 本地预览窗口
     * @param localView  远端窗口
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView targetView, ECOpenGlView localView){
        // Frames stay suppressed across the whole swap: preview view, then remote view, then
        // enableVideoView, and only after that is isGlSurfaceReady raised. When video is
        // unsupported the flag is not touched.
        ECLogger.d(TAG, "setGlDisplayWindow");
        if (!isSupportVideo())
        {
            return;
        }
        isGlSurfaceReady = false;
        setPreviewView(targetView);
        setInnerRemoteView(localView);
        enableVideoView();
        isGlSurfaceReady = true;
    }

    @Override
    public void setGlDisplayWindow(ECOpenGlView targetView, ECOpenGlView surface1, ECOpenGlView surface2, ECOpenGlView remoterShare) {
        // Four-view variant with the same suppression around the swap; it also binds the
        // shared-stream view under its fixed key.
        ECLogger.d(TAG, "setGlDisplayWindow2");
        if (!isSupportVideo())
        {
            return;
        }
        isGlSurfaceReady = false;
        setPreviewView(targetView);
        setInnerRemoteView(surface1);
        setRemoteShareView(remoterShare);
        enableVideoView();
        isGlSurfaceReady = true;
    }

    /**
     * The public overloads pass bPreviewVideo false, so the capture view parameters are set, and
     * this one passes a maximum zoom of 1.0.
     */
    @Override
    public void selectCamera(int id, int orient, int frameRate, Rotate rotate, boolean front){
        ECLogger.d(TAG,"VoIPSetupManager selectCamera1");
        selectCamera(id, orient, frameRate, rotate, front, false, 1.0F);
    }

    @Override
    public void selectCamera(int id, int orient, int frameRate, Rotate rotate, boolean front, float maxZoom) {
        ECLogger.d(TAG,"VoIPSetupManager selectCamera2");
        selectCamera(id, orient, frameRate, rotate, front, false, maxZoom);
    }

    @Override
    public void setScreenCaptureActivity(Activity activity) {
        if (mViewCapture != null) {
            ECLogger.d(TAG,"setScreenCaptureActivity");
            mViewCapture.setScreenCaptureActivity(activity);
        }
    }

    //just for custom screen capture
    @Override
    public void setScreenCaptureListener(OnCustomScreenShareListener listener) {
        if (mViewCapture != null) {
            mViewCapture.setScreenCaptureListener(listener);
        }
    }

    /**
     * 选择摄像头，bPreviewVideo为true时不设置采集View的参数
     */
    public void selectCamera(int id, int orient, int frameRate,
                             Rotate rotate,
                             boolean isFront, boolean bPreviewVideo, float maxZoom)
    {
        // Order of steps: capture view parameters first when bPreviewVideo is false and the
        // capture view is an ECCaptureView, then the controller is told its surface is ready, then
        // the setup service selects the camera with the rotation sent by name.
        if (!isSupportVideo())
        {
            ECLogger.e(TAG, "selectCamera fail, not support video");
            return;
        }
        // A null rotation becomes ROTATE_AUTO, so rotate.name() below always has a value.
        if(rotate == null){
            rotate = Rotate.ROTATE_AUTO;
        }
        try
        {
            if (!bPreviewVideo) {
                //ViewCaputre 渲染相关参数
                if (mCaptureSurface instanceof ECCaptureView)
                {
                    ECLogger.d(TAG,"selectCamera setCaptureParams fps "+frameRate);
                    ((ECCaptureView) mCaptureSurface).setCaptureParams(id, orient, frameRate, rotate);
                }
            }
            //渲染相关参数
            if (mViewCapture != null)
            {
                mViewCapture.setSurfaceReady();
            }
            ECLogger.d(TAG,"VoIPSetupManager selectCamera3");
            if (mCallSetupService != null) {
                mCallSetupService.selectCamera(id, orient, frameRate, rotate.name(), isFront, maxZoom);
            } else {
                ECLogger.w(TAG, "selectCamera mCallSetupService is null");
            }

        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on selectCamera");
        }
    }

    /**
     * @hide
     */
    private void setPreviewView(SurfaceView localView)
    {
        // A GL view becomes the local preview under RENDER_SELF in both maps and leaves
        // mCaptureSurface unchanged; any other view, including null, replaces mCaptureSurface and
        // leaves the RENDER_SELF entries as they were.
        if (localView != null && localView instanceof ECOpenGlView) {
            ECOpenGlRender iRender = ((ECOpenGlView) localView).getRenderer();
            if (iRender != null) {
                mRenders.put(RENDER_SELF, iRender);
            }
            mRenderViews.put(RENDER_SELF, localView);
        } else {
            mCaptureSurface = localView;
        }
    }

    /**
     * @hide
     * @param remoterView  远端渲染SurfaceView
     */
    private void setInnerRemoteView(SurfaceView remoterView)
    {
        // mRemoteView is set even when no remote user is known yet; makeCall and initSurfaceRender
        // bind it later to the called or incoming account.
        ECLogger.d(TAG, "setInnerRemoteView--");
        mRemoteView = remoterView;
        String user = getCallRemoter();
        ECLogger.d(TAG, "setInnerRemoteView user %s ", user);
		if (!ECSDKUtils.isNullOrNil(user)) {
			setDisplayView(user, remoterView);
		}
    }

    /**
     * The shared stream is bound under the fixed key "remoterShare", so onReDraw reaches this view
     * for frames reported with that account.
     */
    private void setRemoteShareView(SurfaceView remoterView)
    {
        ECLogger.d(TAG, "setRemoteShareView--");
        mRemoteShareView = remoterView;
        String remoterShare = "remoterShare";
        ECLogger.d(TAG, "setInnerRemoteView remoterShare %s ", remoterShare);
        if (!ECSDKUtils.isNullOrNil(remoterShare)) {
            setDisplayView(remoterShare, remoterView);
        }
    }

    /**
     * Null when the service call fails, which setInnerRemoteView treats as no remote user.
     */
    private String getCallRemoter(){
        try {
            return mCallService.getRemoteUser();
        } catch (Exception e) {
        	ECLogger.printErrStackTrace(TAG, 
                    e, "get RemoteException on getCallRemoter");
        }
		return null;
    }

    /**
     * 添加本地视频回调通知
     * @param onFrameChangeListener
     */
	@Override
    public void setOnFrameChangeListener(ECVoIPCallManager.OnFrameChangeListener onFrameChangeListener){
		// Clears the multi-frame listener so only this one receives frames, and registers this
		// controller for local preview frames when a capture controller exists.
		mOnFrameChangeListener = onFrameChangeListener;
        mMultiFrameChangeListener = null;
		ECLogger.d(TAG, "start up setOnFrameChangeListener");
		if(mViewCapture != null){
		    mViewCapture.setOnCameraPreviewFrameCallback(this);
        }
	}

	@Override
    public void setOnMultiFrameChangeListener(OnMultiFrameChangeListener onMultiFrameChangeListener) {
        // Counterpart that clears the single-frame listener; the multi-frame listener also
        // receives the device type decoded from each account.
        mMultiFrameChangeListener = onMultiFrameChangeListener;
        mOnFrameChangeListener = null;
        ECLogger.d(TAG, "start up setOnMultiFrameChangeListener");
        if(mViewCapture != null){
            mViewCapture.setOnCameraPreviewFrameCallback(this);
        }
	}

	@Override
	public int setBeautyFilter(boolean filterEnable) {
		try
        {
            return mCallService.setBeautyFilter(filterEnable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;	
	}

	@Override
	public int startRecordMicrophone(String recordName) {
		try
        {
            return mCallSetupService.startRecordMicrophone(recordName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;	
	}

    @Override
    public int startRecordSendVoice(String recordName){
        try
        {
            return mCallSetupService.startRecordSendVoice(recordName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }

	@Override
	public int stopRecordMicrophone() {
		try
        {
            return mCallSetupService.stopRecordMicrophone();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;	
	}

    @Override
    public int stopRecordSendVoice() {
        try
        {
            return mCallSetupService.stopRecordSendVoice();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int setVideoWatermark(String callid, String file, int imagePos,
                                 String text, int textColor, int fontSize,
                                 String timestamp, String format, int timecolor,
                                 int xpos, int ypos) {
        try {
            return mCallSetupService.setVideoWatermark(callid, file, imagePos, text,
                    textColor, fontSize, timestamp, format, timecolor,
                    xpos, ypos);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setAudioManagerMode");
        }
        return -1;
    }

	@Override
	public int getLocalVideoSnapshot(String recordName, String callid) {
		try
        {
            return mCallSetupService.getLocalVideoSnapshot(recordName, callid);
        }
        catch (Exception e)
        {
        	ECLogger.printErrStackTrace(TAG, 
                    e, "get RemoteException on getLocalVideoSnapshot");
        }
		return -1;
	}

	@Override
	public int getRemoteVideoSnapshot(String recordName, String callid) {
		try
        {
            return mCallSetupService.getRemoteVideoSnapshot(recordName, callid);
        }
        catch (Exception e)
        {
        	ECLogger.printErrStackTrace(TAG, 
                    e, "get RemoteException on getRemoteVideoSnapshot");
        }
		return -1;
	}

    /**
     * A missing entity or called number is reported to the listener at once with PARAMETER_EMPTY.
     * On success the entity and listener are stored under the returned serial number and the
     * result arrives later through onMakeCallback; on a failed return or an exception the listener
     * is called now with that code.
     */
    @Override
    public void makeCallBack(ECVoIPCallManager.CallBackEntity callBackEntity,
                             ECVoIPCallManager.OnMakeCallBackListener listener) {
        if (callBackEntity == null) {
            ECLogger.e(TAG, "make call back fail [callBackEntity null ]");
            if (listener != null) {
                listener.onMakeCallback(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null, null);
            }
            return;
        }
        if (ECSDKUtils.isNullOrNil(callBackEntity.called)) {
            ECLogger.e(TAG, "make call back fail [called %s ]",
                    callBackEntity.called);
            if (listener != null) {
                listener.onMakeCallback(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), callBackEntity.caller, callBackEntity.called);
            }
            return;
        }
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.makeCallBack(InnerCallBackEntity.init(callBackEntity)));
            if (valueSerialNumber.isRetTrue())
            {
                // The stored entity lets onMakeCallback echo the caller and called numbers with
                // the final result.
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry(callBackEntity, listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on makeCallBack");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            listener.onMakeCallback(ECSDKUtils.buildError(status), callBackEntity.caller, callBackEntity.called);
        }
    }

    /**
     * A null info is rejected and logged before the service is called.
     */
    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) {
        if (userInfo == null) {
            ECLogger.e(TAG, "set call user info fail user info null");
            return;
        }
        try {
            mCallSetupService.setVoIPCallUserInfo(userInfo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on setVoIPCallUserInfo");
        }

    }

    @Override
    public int setCodecRed(boolean bRed) {
        try {
            return mCallService.setCodecRed(bRed);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setCodecRed");
        }
        return -9;
    }

    /**
     * Each ringtone setter passes a fixed tag naming which tone the URL is for.
     */
    @Override
    public void setInComingRingUrl(boolean ring, String url) {
        try {
            mCallSetupService.setCallRingToneUri(ring, "InComing", url);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setInComingRingUrl");
        }

    }

    @Override
    public void setOutGoingRingUrl(boolean ring, String url) {
        try {
            mCallSetupService.setCallRingToneUri(ring, "OutGoing", url);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setHangUpRingUrl(boolean ring, String url) {
        try {
            mCallSetupService.setHangUpRingToneUri(ring, "HangUp", url);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setBusyRingTone(boolean isStart, String audioPath) {
        try {
            mCallSetupService.setCallRingToneUri(isStart, "Disconnect", audioPath);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setBusyRingTone");
        }
    }

    /**
     * Silence is set with ring false, the "Ring_silent" tag and an empty URL.
     */
    @Override
    public void setIncomingCallRingSilent() {
        try {
            mCallSetupService.setCallRingToneUri(false, "Ring_silent", "");
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    /**
     * Both enums are sent by name; a null type or mode returns -1 without calling the service.
     */
    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        if (type != null && mode != null) {
            try {
                return mCallSetupService.setAudioConfigEnabled(type.name(), enabled, mode.name());
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on setAudioConfigEnabled");
            }
        }
        ECLogger.e(TAG, "set audio config enable fail type %s enabled %b mode %s", type, enabled, mode);
        return -1;
    }

    @Override
    public boolean getAudioConfig(AudioType type) {
        if (type != null) {
            try {
                return mCallSetupService.getAudioConfig(type.name());
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getAudioConfig");
            }
        }
        ECLogger.e(TAG, "get audio config mode fail type %s ", type);
        return false;
    }

    /**
     * An empty name gives null; a name that is not an AudioMode constant throws in valueOf and is
     * caught, also giving null.
     */
    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        if (type != null) {
            try {
                String mode = mCallSetupService.getAudioConfigMode(type.name());
                return !ECSDKUtils.isNullOrNil(mode) ? AudioMode.valueOf(mode) : null;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getAudioConfigMode");
            }
        }
        ECLogger.e(TAG, "get audio config mode fail type %s ", type);
        return null;
    }

    /**
     * Returns right after a successful call, so the failure log below runs only for a null codec
     * or an exception.
     */
    @Override
    public void setCodecEnabled(Codec codec, boolean enabled) {
        if (codec != null) {
            try {
                mCallSetupService.setCodecEnabled(codec.name(), enabled);
                return;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getCodecEnabled");
            }
        }
        ECLogger.e(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
    }

    @Override
    public boolean getCodecEnabled(Codec codec) {
        if (codec != null) {
            try {
                return mCallSetupService.getCodecEnabled(codec.name());
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getCodecEnabled");
            }
        }
        ECLogger.e(TAG, "get codec enable fail codec %s ", codec);
        return false;
    }

    /**
     * Returns true only when a view was actually removed; an empty account or an empty map returns
     * false without logging.
     */
    private boolean delCaptureView(String account)
    {
        if (!ECSDKUtils.isNullOrNil(account) && mRenderViews != null
                && !mRenderViews.isEmpty())
        {
            SurfaceView view = mRenderViews.remove(account);
            if (view == null)
            {
                ECLogger.e(TAG , "del capture view error , view null by %s", account);
                return false;
            }
            ECLogger.d(TAG, "del capture view by %s", account);
            return true;
        }
        return false;
    }


    /**
     * 释放掉上层的render回调接口
     *
     */
    private void delAllCaptureRender()
    {
        // Drops every render without calling delete on it, unlike delCaptureRender.
        if (mRenders != null && !mRenders.isEmpty())
        {
            mRenders.clear();
            int size = mRenders.size();
            ECLogger.d(TAG , "delAllCaptureRender size %d ", size);
        }
    }

    /**
     * 删除指定的IRender接口
     */
    private boolean delCaptureRender(String account)
    {
        // Removes the account's render and then calls its delete, so the render is already out of
        // the map when delete runs.
        if (!ECSDKUtils.isNullOrNil(account) && mRenders != null
                && !mRenders.isEmpty())
        {
            IRender iRender = mRenders.remove(account);
            if (iRender == null)
            {
                ECLogger.e(TAG, "del capture render error , iRender null by %s", account);
                return false;
            }
            iRender.delete();
            ECLogger.d(TAG, "del capture render by %s", account);
            return true;
        }
        return false;
    }

    private void delAllCaptureView()
    {
        if (mRenderViews != null && !mRenderViews.isEmpty())
        {
            mRenderViews.clear();
        }
    }

    /**
     * Rebinds an existing SurfaceRenderer to whatever view mRenderViews now holds for the account,
     * again with mCallback; GL renders are put back unchanged. Returns the number of renders, or 0
     * when the map is null.
     */
    public int resetSurfaceRender(String account)
    {
        if (mRenders == null)
        {
            return 0;
        }
        if (mRenders.containsKey(account))
        {
            IRender iRender = mRenders.get(account);
            if (iRender instanceof SurfaceRenderer)
            {
                ((SurfaceRenderer) iRender).setSurfaceView(mRenderViews.get(account), mCallback);
            }
            mRenders.put(account, iRender);
        }
        return mRenders.size();
    }

    /**
     * Returns 0 when the service call fails.
     */
    @Override
    public int getStreamType()
    {
        try
        {
            return mCallSetupService.getStreamType();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on getStreamType");
        }
        return 0;
    }

    /**
     * An empty call id returns null without calling the service; a service failure also returns
     * null after logging.
     */
    @Override
    public CallStatisticsInfo getCallStatistics(String callID, boolean video)
    {
        if (!ECSDKUtils.isNullOrNil(callID))
        {
            try
            {
                return mCallSetupService.getCallStatistics(callID, video);
            }
            catch (Exception e)
            {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getCallStatistics");
            }
        }
        ECLogger.e(TAG, "get call statistics fail callid %s isVideo %b", callID,
                video);
        return null;
    }

    /**
     * Same empty-id rule and null result as getCallStatistics.
     */
    @Override
    public NetworkStatistic getNetworkStatistic(String callid) {
        if (!ECSDKUtils.isNullOrNil(callid))
        {
            try
            {
                return mCallSetupService.getNetworkStatistic(callid);
            }
            catch (Exception e)
            {
                ECLogger.printErrStackTrace(TAG,
                        e, "get RemoteException on getNetworkStatistic");
            }
        }
        ECLogger.e(TAG, "get network statistics fail callid %s ", callid);
        return null;
    }

    /**
     * Returns 0 when the serial-number result reports success and the service's value otherwise;
     * an empty call id reports PARAMETER_EMPTY to the listener and returns -1, and an exception
     * returns SDK_INTERFACE_ACCESS_ERROR.
     */
    @Override
    public int pauseCall(String callid, OnPauseCallListener listener) {
        if (ECSDKUtils.isNullOrNil(callid)) {
            if (listener != null) {
                listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return -1;
        }
        onPauseCallListener = listener;
        int status;
        try {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.pauseCall(callid));
            if (valueSerialNumber.isRetTrue()) {
                return 0;
            }
            status = valueSerialNumber.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on pauseCall");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        return status;
    }

    /**
     * Same checks and return convention as pauseCall.
     */
    @Override
    public int resumeCall(String callid, OnResumeCallListener listener) {
        if (ECSDKUtils.isNullOrNil(callid)) {
            if (listener != null) {
                listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return -1;
        }
        onResumeCallListener = listener;
        int status;
        try {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.resumeCall(callid));
            if (valueSerialNumber.isRetTrue()) {
                return 0;
            }
            status = valueSerialNumber.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on resumeCall");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        return status;
    }

    /**
     * Ignored entirely while no capture controller is set.
     */
    @Override
    public void setVideoBitRates(int bRate) {
        if(!isSupportVideo()){
            return;
        }
        try {
            mCallSetupService.setVideoBitRates(bRate);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on setVideoBitRates");
        }
    }

    /**
     * Forwarded to the setup service's setNetSize.
     */
    @Override
    public void setAudioCodecPacsizeScale(float size) {
        try {
            mCallSetupService.setNetSize(size);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on setAudioCodecPacsizeScale");
        }
    }

    /**
     * The call id and caller must be non-empty; the conference number is not checked. On a
     * successful return the listener is stored for onInviteResult, and in every case it is also
     * called here with the return value.
     */
    @Override
    public void inviteJoinThreePartConf(String callid, String caller,
                                        String conferenceNo, OnThreeInviteListener listener) {

        if (ECSDKUtils.isNullOrNil(callid)
                || ECSDKUtils.isNullOrNil(caller))
        {
            ECLogger.e(TAG, "inviteJoinThreePartConf fail [param null ]");

            if (listener != null)
            {
                listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int status = -1;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallSetupService.inviteJoinThreePartConf(callid, caller, conferenceNo));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on inviteJoinThreePartConf");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status));
        }
    }

    /**
     * Same flow as inviteJoinThreePartConf: on success the listener is stored for onCmdSend, and
     * it is also called here with the return value.
     */
    @Override
    public void sendCmdToRest(int cmd, String caller, String callerName,
                              OnSendCmdListener listener) {
        if (ECSDKUtils.isNullOrNil(caller))
        {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null)
            {
                listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }
        int status = -1;
        try
        {
            RetValueSerialNumber valuSerialNum = RetValueSerialNumber.from(mCallSetupService.sendCmdToRest(cmd, caller, callerName));
            if (valuSerialNum.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valuSerialNum,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
            }
            status = valuSerialNum.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on sendCmdToRest");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }

        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status));
        }
    }

    /**
     * No parameters are checked here. On success the listener waits for onStartRecordP2P under the
     * returned serial number; otherwise it is called now with the code and null call id and
     * content.
     */
    @Override
    public void startRecordP2P(String callid, String roomid, String recordUrl, String recordType,
                               String mediaType, String rate, String recordConfig, String directory,
                               String userData, OnStartRecordP2PListener listener) {
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.startRecordP2P(callid, roomid,
                    recordUrl, recordType, mediaType, rate, recordConfig, directory, userData));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on startRecordP2P");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status), null, null);
        }
    }

    /**
     * Same store-or-report flow as startRecordP2P, answered later by onStopRecordP2P.
     */
    @Override
    public void stopRecordP2P(String callid, String callkey, OnStopRecordP2PListener listener) {
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.stopRecordP2P(callid, callkey));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on stopRecordP2P");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status), null, null);
        }
    }

    /**
     * Same store-or-report flow, answered later by onRecordP2pSwitchMember.
     */
    @Override
    public void recordP2pSwitchMember(String callid, String cmd, String member, String memberKey,
                                      String memberName, OnRecordP2pSwitchMemberListener listener) {
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.recordP2pSwitchMember(callid, cmd,
                    member, memberKey, memberName));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on recordP2pSwitchMember");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status), null, null);
        }
    }

    /**
     * Same store-or-report flow, answered later by onRecordP2pGetFileList.
     */
    @Override
    public void recordP2pGetFileList(String callid, String date, OnRecordP2pGetFileListListener listener) {
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.recordP2pGetFileList(callid, date));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on recordP2pGetFileList");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status), null, null);
        }
    }

    /**
     * Same store-or-report flow, answered later by onRecordP2pDelete.
     */
    @Override
    public void recordP2pDelete(String callid, String recordId, String accessToken, String expiredTime,
                                OnRecordP2pDeleteListener listener) {
        int status;
        try
        {
            RetValueSerialNumber valueSerialNumber = RetValueSerialNumber.from(mCallService.recordP2pDelete(callid, recordId,
                    accessToken, expiredTime));
            if (valueSerialNumber.isRetTrue())
            {
                CallBackMgr.putServiceCallback(
                        valueSerialNumber,
                        new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            status = valueSerialNumber.getRetvalue();
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG,
                    e, "get RemoteException on recordP2pDelete");
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null)
        {
            listener.onResult(ECSDKUtils.buildError(status), null, null);
        }
    }

    @Override
    public void requestCurrentThreePartMemberVideo(SurfaceView view,
                                                   OnThirdMemberVideoListener listener) {
        // All inputs come from the call service's value store rather than from arguments, and each
        // missing value reads as an empty string; the source, room id, port and member must be
        // present, otherwise the listener gets PARAMETER_EMPTY.
        String callId = getValue("roomid");
        String sProxy = getValue("crypto");
        String sProxyKey = getValue("cryptokey");
        String sProxyPort = getValue("port");
        String caller = getValue("member");
        String source = getValue("videoSource");
        String prefix = getValue("receiverprefix");
        if (ECSDKUtils.isNullOrNil(source)
                || ECSDKUtils.isNullOrNil(callId)
                || ECSDKUtils.isNullOrNil(sProxyPort)
                || ECSDKUtils.isNullOrNil(caller))
        {
            ECLogger.e(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null)
            {
                listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }

        // The member is used as it is only when it starts with "8", is 14 or 16 characters long
        // and starts with the app prefix; otherwise it becomes receiverprefix, "$" and the member,
        // so member 1001 with prefix p becomes p$1001.
        if(!caller.startsWith("8") || (caller.length() != 14 && caller.length() != 16) || !caller.startsWith(UserAgent.getAppPrefix())) {
            caller = prefix + "$" + caller;
        }

        // Room ids of 22 characters or more are shortened by formatConferenceId, and the short key
        // is cached against the full id in ThirdPluginDataCache; shorter ids are used unchanged as
        // the key.
        String sourceKey = null;
        if (callId.length() >= 30) {
            sourceKey = formatConferenceId(callId);
            ThirdPluginDataCache.putValue(sourceKey, callId);
        } else if (callId.length() >= 22) {
            sourceKey = formatConferenceId(callId);
            ThirdPluginDataCache.putValue(sourceKey, callId);
        } else {
            sourceKey = callId;
        }

        // Without a bridge the request is dropped and the listener is not called.
        if (bridge != null) {
            int sProxyPortInt = ECSDKUtils.isNullOrNil(sProxyPort) ? 0 : Integer.parseInt(sProxyPort);
            bridge.requestCurrentThreePartMemberVideo(sourceKey, caller, source, sProxyPortInt, sProxy, sProxyKey, view, listener);
        }
    }

    @Override
    public void cancelCurrentThreePartMemberVideo(
            OnThirdMemberVideoListener listener) {
        // Reads the same stored values as the request but checks none of them for emptiness; an
        // empty room id gives an empty source key.
        String callId = getValue("roomid");
        String sProxyPort = getValue("port");
        String caller = getValue("member");
        String source = getValue("videoSource");
        String prefix = getValue("receiverprefix");
        // The test here uses the app prefix, as the request does. Changing one
        // without the other can give different callers for the same member.
        if(!caller.startsWith("8") || (caller.length() != 14 && caller.length() != 16) || !caller.startsWith(UserAgent.getAppPrefix())) {
            caller = prefix + "$" + caller;
        }
        String sourceKey = null;
        if (callId.length() >= 30) {
            sourceKey = formatConferenceId(callId);
            ThirdPluginDataCache.putValue(sourceKey, callId);
        } else if (callId.length() >= 22) {
            sourceKey = formatConferenceId(callId);
            ThirdPluginDataCache.putValue(sourceKey, callId);
        } else {
            sourceKey = callId;
        }

        // A missing port becomes 0 here.
        int sProxyPortInt = ECSDKUtils.isNullOrNil(sProxyPort) ? 0 : Integer.parseInt(sProxyPort);
        if (bridge != null) {
            bridge.cancelCurrentThreePartMemberVideo(sourceKey, caller, source, sProxyPortInt, listener);
        }
    }

    /**
     * 从较长的房间号中截取会议ID部分
     * @param conferenceId
     * @return
     */
    private String formatConferenceId(String conferenceId) {
        // Ids of at least 30 characters keep indexes 14 to 29 and ids of 22 to 29 characters keep
        // indexes 14 to 21; a 30-character id yields 16 characters and a 25-character id yields 8,
        // both starting at index 14. Shorter ids are returned whole.
        if (conferenceId.length() >= 30) {
            return conferenceId.substring(14, 30);
        } else if (conferenceId.length() >= 22) {
            return conferenceId.substring(14, 22);
        }
        return conferenceId;
    }

    @Override
    public String makeCall(CallType callType, String called)
    {
        // Uses an empty isDtSubs value.
        return makeCall(callType, called, "");
    }

    @Override
    public String makeCall(final CallType callType, String called, String isDtSubs)
    {
        // The failure event is prepared up front with PARAMETER_EMPTY and is replaced only for an
        // unsupported video call, so a service exception is also reported with PARAMETER_EMPTY.
        VoIPCall call = VoIPCall.createCall(callType, called, "",
                SdkErrorCode.PARAMETER_EMPTY);
        boolean bNull = ECSDKUtils.isNullOrNil(called);
        if ((callType != null) && (!bNull))
        {
            // Non-video calls always pass this check; video calls need a capture controller.
            if (callType != CallType.VIDEO || isSupportVideo())
            {
                try
                {
                    // The remote view is bound to the called account before dialling, so frames
                    // for that account find it.
                    if(mRemoteView != null){
                        setDisplayView(called, mRemoteView);
                    }
                    return mCallService.makeCall(callType.name(), called, isDtSubs);
                }
                catch (Exception e)
                {
                    ECLogger.printErrStackTrace(TAG,
                            e, "get RemoteException");
                }
            } else
            {
                call = VoIPCall.createCall(callType, called, "",
                        SdkErrorCode.NOT_SUPPORT_FUNC);
                ECLogger.e(TAG, "make call fail , not support %s", callType);
            }
        }
        ECLogger.e(TAG, "make call fail called %s callType %s ", called,
                callType);
        // The failure event goes to the listener synchronously on the caller's thread, unlike
        // service events, which are posted to the UI thread; the method then returns null.
        if (mCallListener != null)
        {
            mCallListener.onCallEvents(call);
        }
        return null;
    }

    /**
     * Call control forwarders return nothing, so a failure is only logged.
     */
    @Override
    public void releaseCall(String callId)
    {
        try
        {
            mCallService.releaseCall(callId);
        }
        catch (Exception e)
        {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on releaseCall");
        }
    }

    /**
     * 接受来自其它Caller的呼叫
     */
   @Override
    public void acceptCall(String callId) {
        try {
            mCallService.acceptCall(callId);
        } catch (Exception e) {
           ECLogger.printErrStackTrace(TAG, e,
                   "get RemoteException on acceptCall");
        }
    }

    @Override
    public void rejectCall(String callId, int reason) {
        try {
            mCallService.rejectCall(callId, reason);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on rejectCall");
        }
    }

    @Override
    public int acceptCallForResult(String callId) {
        return -1;
    }

    @Override
    public String getUserData(int type, String callid) {
    	// A null or empty call id returns null, while a service failure returns an empty string.
    	if (ECSDKUtils.isNullOrNil(callid)){
    		ECLogger.e(TAG, "found callId is null ,then return");
    		return null;
    	}
        try {
            return mCallService.getData(type, callid);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on getUserData");
        }
        return "";
    }

    /**
     * 从用户数据中解析servercallid
     */
    @Override
    public String getCallSid(String callid) {
        // Goes through the manager returned by ECDevice rather than this instance. With
        // semicolon-separated items, the last item beginning with servercallid that splits on =
        // into exactly two parts wins, so "a=1;servercallid=XYZ" gives XYZ; a value that itself
        // contains = is skipped. Null is returned when nothing matches.
        String callSid = null;
        if (ECDevice.getECVoIPCallManager() != null && !TextUtils.isEmpty(callid)) {
            String userData = ECDevice.getECVoIPCallManager().getUserData(3, callid);
            if (!TextUtils.isEmpty(userData)) {
                if (userData.contains(";")) {
                    String[] items = userData.split("\\;");
                    if (items != null) {
                        for (String item : items) {
                            if (!TextUtils.isEmpty(item) && item.startsWith("servercallid")) {
                                String[] pair = item.split("\\=");
                                if (pair != null && pair.length == 2) {
                                    callSid = pair[1];
                                }
                            }
                        }
                    }
                } else if (userData.startsWith("servercallid=")) {
                    String[] pair = userData.split("\\=");
                    if (pair != null && pair.length == 2) {
                        callSid = pair[1];
                    }
                }
            }
            return callSid;
        }
        ECLogger.e(TAG, "getCallSid error ,paras is null or sdk do not inited");
        return null;
    }

    @Override
    public void setSipCallTimeout(int second) {
        try {
            mCallSetupService.setSipCallTimeout(second);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on setSipCallTimeout");
        }

    }


    @Override
    public void sendDTMF(String callId, char cDtmf) {
        try {
            mCallService.sendDTMF(callId, cDtmf);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on sendDTMF");
        }
    }

    /**
     * 设置音频流的处理回调
     */
    @Override
    public void setProcessDataEnabled(String callid, boolean enable, boolean audioOrVideo,
                                      OnCallProcessDataListener listener) {
        // The listener is replaced before the service is told, so it is set even when the service
        // call fails; one field serves every call, whatever callid is passed.
        mCallProcessDataListener = listener;
        try {
            mCallService.setProcessDataEnabled(callid, enable, audioOrVideo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e,
                    "get RemoteException on setProcessDataEnabled");
        }

    }

    /**
     * With a GL capture view the controller gets only that view, plus this controller as its
     * preview frame callback. Otherwise the controller gets both the surface and the texture view,
     * and whichever of them implements ICapture, checked surface first, receives this controller
     * as its setup service. setPreviewFrameCallback runs at the end in both cases.
     */
    private void initCaptureSurface()
    {
        if (isSupportVideo())
        {
            if (mCaptureSurface instanceof ECOpenGlView)
            {
                mViewCapture.setCaptureSurface(mCaptureSurface, null);
                mViewCapture.setOnCameraPreviewFrameCallback(this);
            } else
            {
                if (mCaptureSurface instanceof ICapture) {
                    ((ICapture) mCaptureSurface).setCallSetupService(this);
                } else if (mTextureView instanceof ICapture) {
                    ((ICapture) mTextureView).setCallSetupService(this);
                }
                mViewCapture.setCaptureSurface(mCaptureSurface, mTextureView);
            }
        }
        setPreviewFrameCallback();
    }

    /**
     * Same as the two-view form with no remote view, so mRemoteView is cleared.
     */
    @Override
    public void setVideoView(SurfaceView capture)
    {
        if (!isSupportVideo())
        {
            return;
        }
        setVideoView(null, capture);
    }

    @Override
    public void setVideoView(SurfaceView remoterSelf, SurfaceView capture)
    {
        if (!isSupportVideo())
        {
            return;
        }
        // Preview first, remote second, then enableVideoView, which reads mCaptureSurface and
        // mRemoteView as these calls left them.
        setPreviewView(capture);
        setInnerRemoteView(remoterSelf);
        enableVideoView();
    }

    @Override
    public void setVideoView(SurfaceView remoterSelf, SurfaceView capture, SurfaceView remoterShare) {
        if (!isSupportVideo()) {
            return;
        }
        setPreviewView(capture);
        setInnerRemoteView(remoterSelf);
        setRemoteShareView(remoterShare);
        enableVideoView();

    }

    /**
     * Sets only the texture view for capture; any earlier mCaptureSurface stays and is passed to
     * the controller alongside it.
     */
    @Override
    public void setNewVideoView(SurfaceView remoterSelf, TextureView textureView){
        if(!isSupportVideo()){
            return;
        }
        mTextureView = textureView;
        setInnerRemoteView(remoterSelf);
        enableVideoView();
    }

    /**
     * 初始化采集并启用视频View
     * @return
     */
    private String enableVideoView(){
        // Tells the setup service whether a remote view exists and whether it is a GL view, and
        // returns the service's answer, or null on failure.
        initCaptureSurface();
        try {
            return mCallSetupService.enableVideoView(mRemoteView != null, ECOpenGlView.UseOpenGL2(mRemoteView));
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setVideoView");
        }
        return null;
    }

    /**
     * The view must be a SurfaceView, since it is cast before being stored. A non-GL view replaces
     * the view entry but leaves any previous render for the account in place.
     */
    public boolean setDisplayView(String account, View view) {
        if (mRenderViews.containsKey(account)) {
            mRenderViews.remove(account);
        }
        if (ECOpenGlView.UseOpenGL2(view)) {
            ECOpenGlRender iRender = ((ECOpenGlView) view).getRenderer();
            if (iRender != null) {
                mRenders.put(account, iRender);
                ECLogger.d(TAG, "setDisplayView init glRender %s , size %d ",
                        iRender, mRenders.size());
            }
        }
        mRenderViews.put(account, (SurfaceView) view);
        return true;
    }

    // 设置 uid对应的view
    public boolean setGLDisplayView(String account, ECOpenGlView view){
        // Same as setDisplayViewConf, without the log line.
        if (mRenderViews.containsKey(account)) {
            mRenderViews.remove(account);
        }
        if (ECOpenGlView.UseOpenGL2(view)) {
            ECOpenGlRender iRender = view.getRenderer();
            if (iRender != null) {
                mRenders.put(account, iRender);
            }
        }
        mRenderViews.put(account, view);
        return true;
    }

    /**
     * 去掉账号中“@”之后的设备类型部分
     * @param account
     * @return
     */
    private String parseAccount(String account) {
        // Keeps the part before the first @, so "1001@2" becomes "1001"; accounts without @, empty
        // ones and null are returned unchanged.
        if (!TextUtils.isEmpty(account) && account.contains("@")) {
            String[] accountSrc = account.split("@");
            if (accountSrc.length > 1) {
                account = accountSrc[0];
            }
        }
        return account;
    }

    /**
     * The part after @ must be a decimal integer; "1001@2" looks up device type 2 through
     * AndroidDeviceIdFactory. Accounts without a type part give null.
     */
    private ECDeviceType getDeviceTypeByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (account.contains("@")) {
            String[] accountSrc = account.split("@");
            if (accountSrc.length > 1) {
                return AndroidDeviceIdFactory.getDeviceType(Integer.parseInt(accountSrc[1]));
            }
        }
        return null;
    }

    @Override
    public void changeDestRect(String callId, Rect rect) {
        try {
            mCallService.changeDestRect(callId, rect);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeDestRect");
        }
    }

	/**
	 * 本地预览帧回调
	 */
	@Override
    public void onPreviewFrame(byte[] data, int width, int height, int dwSize){
    	// Local preview frames pass three gates: local display on, no GL view swap in progress,
    	// and non-null data. A frame listener then receives them with null account and device
    	// type; otherwise the GL render under RENDER_SELF draws them with renderCapture, which
    	// gets both the array length and dwSize.
    	if(!isShowSelf){
    		return ;
    	}
		if(!isGlSurfaceReady){
			return ;
		}
		if(data == null){
			ECLogger.e(TAG, "onPreviewFrame error , data null");
			return ;
		}

		if (mOnFrameChangeListener != null) {
			mOnFrameChangeListener.onRemoteVideoFrameEvent(null, data, width, height, dwSize);
			return;
		}else if(mMultiFrameChangeListener != null){
            mMultiFrameChangeListener.onRemoteVideoFrameEvent(null, null, data, width, height, dwSize);
            return;
        }
    	IRender iRender = mRenders.get(RENDER_SELF);
    	if(iRender == null){
    		return ;
    	}
    	if (iRender instanceof ECOpenGlRender) {
             ((ECOpenGlRender) iRender).renderCapture(data, width, height, data.length, dwSize);
		}
	}

    /**
     * The key argument is not used; every value is stored under "rotation".
     */
    @Override
    public void putValue(String key, Integer value) {
        if (map != null) {
            map.put("rotation", value);
        }
    }

    private Integer getRotation() {
        return map == null ? 0 : map.get("rotation");
    }

    /**
     * Registers this controller for preview frames only when the local preview render is a GL
     * render; initCaptureSurface calls it last.
     */
    void setPreviewFrameCallback() {
        IRender iRender = mRenders.get(RENDER_SELF);
        if (iRender == null) {
            ECLogger.d(TAG, "onPreviewFrame error , iRender null by %s", RENDER_SELF);
            return;
        }
        if (iRender instanceof ECOpenGlRender) {
            mViewCapture.setOnCameraPreviewFrameCallback(this);
        }
    }

    @Override
    public int initDeviceInApp() {
        try {
            return mCallSetupService.initDeviceInApp();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on initDeviceInApp");
        }
        return -1;
    }

    @Override
    public void appendUserData(String key, String value) {
        try {
            mCallSetupService.appendUserData(key, value);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on appendUserData");
        }
    }

    /**
     * Also sets the static AudioDeviceAndroid.isSetProxy flag to true; nothing in this class sets
     * it back, neither destroy nor passing a null proxy.
     */
    @Override
    public void setAudioDataProxy(AudioDataProxy proxy) {
        this.audioDataProxy = proxy;
        AudioDeviceAndroid.isSetProxy = true;
    }

    @Override
    public int setShieldMosaic(boolean enabled) {
        try {
            return mCallSetupService.setShieldMosaic(enabled);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setShieldMosaic");
        }
        return -9;
    }

    @Override
    public void setNatTraversal(boolean enable) {
        try {
            mCallSetupService.setNatTraversal(enable);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setNatTraversal");
        }
    }

    @Override
    public void setShowRemoteView(boolean showRemote){
        isShowRemote = showRemote;
    }

    /**
     * Sets isShowSelf, which gates local preview frames in onPreviewFrame, and passes the same
     * value to the controller's setTransRemote.
     */
    @Override
    public void controlRemoteVideoEnable(boolean showSelf) {
        isShowSelf = showSelf;
        if (isSupportVideo()) {
            if(mViewCapture != null){
                mViewCapture.setTransRemote(showSelf);
            }
        }
    }

    @Override
    public int setLevelIdc(int width, int height, float framerate, int startBitrate) {
        try {
            return mCallSetupService.setLevelIdc(width, height, framerate, startBitrate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setSDPProfile(int profile, int level) {
        try {
            return mCallSetupService.setSDPProfile(profile, level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int startRtpDump(String callid, int type, String path, int maxSize) {
        try {
            return mCallService.startRtpDump(callid, type, path, maxSize);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startRtpDump");
        }
        return -1;
    }

    @Override
    public int stopRtpDump(String callid, int type, int direction) {
        try {
            return mCallService.stopRtpDump(callid, type, direction);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopRtpDump");
        }
        return -1;
    }

    @Override
    public String getStatsReports() {
        try {
            return mCallSetupService.getStatsReports();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getStatsReports");
        }
        return null;
    }

    /**
     * The listener replaces callBackListener before the service is enabled; one listener serves
     * both audio and video data.
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean isAudio, boolean isVideo,
                                              OnMediaDataCallBackListener listener) {
        callBackListener = listener;
        try {
            mCallService.setCaptureDataCallbackEnabled(isAudio, isVideo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }

    /**
     * Wraps the other listener type in an adapter that forwards both callbacks unchanged; the
     * adapter calls the given listener directly, so it must not be null.
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean isAudio, boolean isVideo, ILZYun.OnMediaDataCallBackListener listener) {

        this.callBackListener = new OnMediaDataCallBackListener() {
            @Override
            public void onAudioCallBack(byte[] data, VoiceDataCB cb) {
                listener.onAudioCallBack(data, cb);
            }

            @Override
            public void onVideoCallBack(byte[] data, VideoDataCB cb) {
                listener.onVideoCallBack(data, cb);
            }
        };
        try {
            mCallService.setCaptureDataCallbackEnabled(isAudio, isVideo);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }

    @Override
    public int setRtpKeepaliveInterval(int udp, int rtp){
        try {
            return mCallSetupService.setRtpKeepaliveInterval(udp, rtp);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setRtpKeepaliveInterval");
        }
        return -1;
    }

    @Override
    public int setMTU(int mtu){
        try {
            return mCallSetupService.setMTU(mtu);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMTU");
        }
        return -1;
    }

    @Override
    public int setAudioManagerMode(int mode){
        try {
            return mCallSetupService.setAudioManagerMode(mode);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setAudioManagerMode");
        }
        return -1;
    }

    /**
     * Hands screen frames straight to the capture controller, so setSurfaceCapture must have been
     * called first.
     */
    @Override
    public void pushScreenFrame(byte[] data, int width, int height, int dwSize) {
        mViewCapture.pushScreenFrame(data, width, height, dwSize);
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public void setAudioTrackPlayStreamType(int streamType) {
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {
    }

    @Override
    public void setIncomingSoundEnabled(boolean enabled) {
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {
    }
}
