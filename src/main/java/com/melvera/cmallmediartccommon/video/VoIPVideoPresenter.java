/*
 * Passes the local and remote OpenGL render views and the camera preview view to VoIPManager for a
 * video call, and closes the activity when asked to minimize.
 */
package com.melvera.cmallmediartccommon.video;

import android.app.Activity;
import android.util.Log;

import com.melvera.cmallmediartccommon.voipbase.VoIPPresenter;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * description: 视频通话的Presenter
 * <p>
 */
public class VoIPVideoPresenter extends VoIPPresenter<VoIPVideoView> {


    /**
     * Minimizing only finishes the given activity; no smaller window is opened.
     */
    @Override
    public void startMini(Activity act) {
        act.finish();
    }

    public void setVideoView(VoIPOpenGlView localView, VoIPOpenGlView remoteView) {
        VoIPManager.setVideoView(localView, remoteView);
    }

    /**
     * The caller is not told when this fails and carries on after the log entry.
     */
    public void setCaptureView(VoIPCaptureView localPreviewView) {
        try {
            VoIPManager.setCaptureView(localPreviewView);
        } catch (Exception e) {
            // Failures while setting the capture view are logged
            Log.e("VoIPVideoPresenter", "setCaptureView failed", e);
        }

    }

    @Override
    public void onCallStateChange(ECVoIPCallManager.VoIPCall voipCall) {

    }
}
