/*
 * Hosts a single call fragment, choosing voice or video from the intent's KEY_IS_VIDEO extra and
 * choosing a one-screen or stock-user variant from shared static settings. initData builds the
 * fragment, passes it every intent extra, adds it to R.id.container and clears the notification.
 * onStop starts VoIPTool's service. The presenter and view types add no behavior.
 */
package com.melvera.cmallmediartccommon.voip;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvera.cmallmediartcbase.base.BaseActivity;
import com.melvera.cmallmediartccommon.NotificationHelper;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.VoIPTool;
import com.melvera.cmallmediartccommon.video.VoIPImVideoFragment;
import com.melvera.cmallmediartccommon.video.VoIPVideoFragment;
import com.melvera.cmallmediartccommon.voice.VoIPImVoiceFragment;
import com.melvera.cmallmediartccommon.voice.VoIPStockVoiceFragment;
import com.melvera.cmallmediartccommon.voice.VoIPVoiceFragment;
import com.melvera.cmallmediartccommon.voipbase.IVoIPBaseFragment;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;

public class VoIPActivity extends BaseActivity<VoipActivityView, VoipActivityPresenter> implements VoipActivityView {

    private boolean mIsVideo;
    private IVoIPBaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the slide animations apply to this activity's entry.
        super.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_up_out);
    }


    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it; nothing here rebuilds the
        // fragment already shown.
        setIntent(intent);

    }

    @Override
    protected int getInflateId() {
        return R.layout.activity_voip;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the activity leaves the foreground, for example when the user switches to
        // another app.
        VoIPTool.getInstance().startService();
    }


    @Override
    protected void initData() {

        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        // A missing extra falls back to a voice call.
        mIsVideo = getIntent().getBooleanExtra("KEY_IS_VIDEO", false);

        mFragment = initFragment(mIsVideo);


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Arguments are set before the add, so the fragment can read them when it is created.
        mFragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.container, mFragment);
        transaction.show(mFragment);
        // Allowing state loss lets the commit go ahead even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();

        // Clears the notification after the fragment transaction is queued.
        NotificationHelper.getInstance().cancel();
    }

    /**
     * Voice checks the stock-user flag first, so a stock user always gets the stock voice
     * fragment, whatever the one-screen setting. For example, isVideo false with isStockUser true
     * returns VoIPStockVoiceFragment.
     */
    private IVoIPBaseFragment initFragment(boolean isVideo) {
        if (isVideo) {
            if (VoipVideoVoiceUtil.basicChannalInfo.isUseOneScreen()) {
                return new VoIPImVideoFragment();
            } else {
                return new VoIPVideoFragment();
            }
        } else {
            if (VoipUtils.isStockUser) {
                return new VoIPStockVoiceFragment();
            } else {
                if (VoipVideoVoiceUtil.basicChannalInfo.isUseOneScreen()) {
                    return new VoIPImVoiceFragment();
                } else {
                    return new VoIPVoiceFragment();
                }
            }
        }
    }

    @Override
    public VoipActivityPresenter createPresenter() {
        return new VoipActivityPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
