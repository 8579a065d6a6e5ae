/*
 * Declares call-control operations: fetching user data and pausing or resuming a call by sid,
 * inviting into a three-party conference, showing or cancelling a member's video, and sending
 * commands to a REST sub-path, with results delivered to ECVoIPCallManager listeners.
 */
package com.melvera.rtcsdk.pcloud;

import android.view.SurfaceView;

import com.melvera.rtcsdk.ECVoIPCallManager;

public interface IGuangDian {
    public String getUserData(int type,String sid);
    public int pauseCall(String sid, ECVoIPCallManager.OnPauseCallListener listener);
    public int resumeCall(String sid,ECVoIPCallManager.OnResumeCallListener listener);
    public void inviteJoinThreePartConf(String model,String type,String dest,ECVoIPCallManager.OnThreeInviteListener lsn);
    /**
     * The member video is drawn into the given SurfaceView.
     */
    public void requestCurrentThreePartMemberVideo(SurfaceView render,ECVoIPCallManager.OnThirdMemberVideoListener listener);
    public void cancelCurrentThreePartMemberVideo(ECVoIPCallManager.OnThirdMemberVideoListener listener);
    public void sendCmdToRest(int type, String subPath,String content,ECVoIPCallManager.OnSendCmdListener listener);
}
