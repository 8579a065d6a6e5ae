/*
 * Plays a one-second card flip on a view: it turns edge-on about the Y axis while shrinking
 * slightly, then turns back in from the opposite side while returning to full height. All four
 * animators start together, and the two return animators wait 500 ms, so the two halves run one
 * after the other.
 */
package com.lorritia.core.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    public static void applyFlipAnim(View view, int flip) {
        // Any value other than 1 or -1 becomes 1, so the value only picks the turn direction; for
        // -1 the view turns 0 to -90, then -(-90)=90 back to 0.
        if (flip != 1 && flip != -1) {
            flip = 1;
        }
        //必须设置相机高度
        float scale = view.getResources().getDisplayMetrics().density;
        view.setCameraDistance(16000 * scale);
        AnimatorSet set = new AnimatorSet();
        //step1-旋转view
        ObjectAnimator rotateOut = new ObjectAnimator();
        rotateOut.setDuration(500).setPropertyName("rotationY");
        rotateOut.setFloatValues(0, flip * 90);
        //step1-恢复
        ObjectAnimator rotateIn = new ObjectAnimator();
        rotateIn.setDuration(500).setPropertyName("rotationY");
        rotateIn.setFloatValues(-1 * flip * 90, 0);
        rotateIn.setStartDelay(500);
        //step1-纵向缩放
        ObjectAnimator shrinkY = new ObjectAnimator();
        shrinkY.setDuration(500).setPropertyName("scaleY");
        shrinkY.setFloatValues(1f, 0.94f);
        //step1-纵向缩放-恢复
        ObjectAnimator restoreY = new ObjectAnimator();
        restoreY.setDuration(500).setPropertyName("scaleY");
        restoreY.setFloatValues(0.94f, 1f);
        restoreY.setStartDelay(500);


        set.setTarget(view);
        rotateOut.setTarget(view);
        rotateIn.setTarget(view);
        shrinkY.setTarget(view);
        restoreY.setTarget(view);
        set.playTogether(rotateOut, rotateIn, shrinkY, restoreY);
        set.start();
    }

}
