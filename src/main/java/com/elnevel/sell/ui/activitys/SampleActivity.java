/*
 * Shrinks and hides the app logo and slides the content layout up when the soft keyboard opens,
 * and reverses both when it closes. The keyboard listener drives both callbacks, and they share
 * the mHideLogo runnable so a close can cancel a hide that an open left pending.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.elnevel.sell.databinding.ActivitySampleBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.EPSoftKeyBoardListener;

public class SampleActivity extends BaseFrameActivity {
    private ActivitySampleBinding mBinding;
    /**
     * Kept as one instance so keyBoardHide can pass the same object to removeCallbacks and cancel
     * a hide posted by keyBoardShow.
     */
    private final Runnable mHideLogo = () -> mBinding.appLogo.setVisibility(View.INVISIBLE);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySampleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        EPSoftKeyBoardListener.setListener(this, new EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleAnimation  = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(360);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setFillAfter(true);
                animationSet.setFillBefore(false);
                animationSet.setRepeatCount(0);
                // Starts the scale animation itself, shrinking the logo about its center from full
                // size to a tenth over 360 ms.
                mBinding.appLogo.startAnimation(scaleAnimation);

                // Hides the logo at 260 ms, before the 360 ms shrink ends, so it disappears while
                // still shrinking.
                mBinding.appLogo.postDelayed(mHideLogo, 260);

                // Slides the content up by 192 pixels over 450 ms; translationY is measured in
                // pixels, not dp.
                mBinding.viewLayout.animate().translationY(-192f).setDuration(450);
            }

            @Override
            public void keyBoardHide(int height) {
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleAnimation  = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                scaleAnimation.setDuration(380);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setFillAfter(true);
                animationSet.setFillBefore(false);
                mBinding.appLogo.startAnimation(scaleAnimation);
                // Cancels a pending hide first: if the keyboard closes within 260 ms of opening,
                // the queued runnable would otherwise make the logo invisible after it grew back.
                mBinding.appLogo.removeCallbacks(mHideLogo);
                mBinding.appLogo.setVisibility(View.VISIBLE);

                mBinding.viewLayout.animate().translationY(0f).setDuration(450);
            }
        });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
