package com.melvera.rtcsdk.core;

import android.view.SurfaceView;

import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * Both calls report through OnThirdMemberVideoListener. Cancel takes the same identifying fields
 * as request, without playUrl, videoId or surface.
 */
public interface IVoipBridge {

    /**
     * 请求当前第三方成员视频
     * @param session
     * @param confId
     * @param account
     * @param attchId
     * @param playUrl
     * @param videoId
     * @param surface
     */
    public void
    requestCurrentThreePartMemberVideo(String session,String confId ,String account,int attchId,String playUrl,String videoId,SurfaceView surface,
                            ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener);


    /**
     * 删除当前第三方成员视频
     * @param session
     * @param confId
     * @param account
     * @param attchId
     */
    public  void
    cancelCurrentThreePartMemberVideo( String session,String confId ,String account, int attchId,
                                       ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener);

}
