/*
 * Presenter for voice calls: minimizing finishes the activity, and call state changes trigger no
 * action.
 */
package com.melvera.cmallmediartccommon.voice;

import android.app.Activity;

import com.melvera.cmallmediartccommon.voipbase.VoIPPresenter;
import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * description: 语音通话的Presenter
 * <p>
 */

public class VoIPVoicePresenter extends VoIPPresenter<VoIPVoiceView> {

    @Override
    public void startMini(Activity act) {
        act.finish();
    }

    @Override
    public void onCallStateChange(ECVoIPCallManager.VoIPCall voipCall) {

    }
}
