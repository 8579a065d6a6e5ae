package com.lorritia.core.provider.rtcim;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.lorritia.core.R;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;
import com.melvera.cmallmediartccommon.video.VoIPVideoFragment;
import com.melvera.cmallmediartccommon.voice.VoIPVoiceFragment;
import com.melvera.cmallmediartccommon.voipbase.IVoIPBaseFragment;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipCallState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens that can take part in the video customer-service session. Such a screen is
 * registered as the SDK's call screen (CMAVMediaHelper.setVoIPActivityClass), so it is opened with
 * the call's extras (KEY_CALL_ID, KEY_PHONE, KEY_IS_OUTGOING, KEY_IS_VIDEO, bundle): the SDK's call
 * fragment for that call goes into its customer_service_view. A screen that brings no layout of
 * its own gets activity_rtc_im: top bar, the call, the agent's instructions (mPushText,
 * mTipsText), a button to fetch the last instruction (mRefreshBtn) and the real-name check the
 * agent may start (mVerifiedView); it fills them in setupData().
 */
public abstract class RtcImActivity extends AppCompatActivity {

    /** The number the session is about (the subclass reads it from its extras). */
    protected String mRegNumber;
    protected TopBar mTopBar;
    protected TextView mPushText;
    protected TextView mTipsText;
    protected View mRefreshBtn;
    protected VerifiedView mVerifiedView;
    /** Registered at creation, as the launcher requires, for the screens this one starts. */
    protected StartActivityLauncher mStartLauncher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartLauncher = new StartActivityLauncher(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        boolean ownLayout = content != null && content.getChildCount() > 0;
        if (!ownLayout) {
            setContentView(R.layout.activity_rtc_im);
            mTopBar = findViewById(R.id.topbar);
            mPushText = findViewById(R.id.rtc_push_text);
            mTipsText = findViewById(R.id.rtc_tips_text);
            mRefreshBtn = findViewById(R.id.rtc_refresh_btn);
            mVerifiedView = findViewById(R.id.rtc_verified_view);
            mVerifiedView.addLifecycle(this);
        }
        // After a recreation the fragment manager brings the call fragment back by itself.
        if (savedInstanceState == null && getIntent().hasExtra("KEY_CALL_ID")
                && findViewById(R.id.customer_service_view) != null) {
            IVoIPBaseFragment call = getIntent().getBooleanExtra("KEY_IS_VIDEO", false)
                    ? new VoIPVideoFragment() : new VoIPVoiceFragment();
            call.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.customer_service_view, call)
                    .commitAllowingStateLoss();
        }
        if (!ownLayout) {
            setupData();
        }
    }

    /**
     * The call is over and the screen stays (a subclass on the event bus goes on after the call, e.g. to the real-name
     * read): the call's fragment leaves, so that its own closing of the screen (finishAll) finds no screen. Runs after
     * the subclass's own handling of the event (lower priority), which may have closed the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onCallReleased(VoIPStateHelperEvent event) {
        Fragment call = getSupportFragmentManager().findFragmentById(R.id.customer_service_view);
        if (event.voIPStateHelper != null && event.voIPStateHelper.getCallState() == VoipCallState.ALL_RELEASE
                && !isFinishing() && call != null) {
            getSupportFragmentManager().beginTransaction().remove(call).commitAllowingStateLoss();
        }
    }

    /** Fills the session layout once its views exist. */
    protected void setupData() {
    }

    /** Title with a back action. */
    protected void setTopBarTitle(CharSequence title, View.OnClickListener backListener) {
        if (mTopBar != null) {
            mTopBar.setTitle(title, backListener);
        }
    }
}
