package com.lorritia.core.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    /**
     * Flips the view about its Y axis. A flip of 1 or -1 sets the direction, and any other value
     * is treated as 1.
     */
    public static void applyFlipAnim(View view, int flip) {
        if (flip != 1 && flip != -1) {
            flip = 1;
        }
        //必须设置相机高度
        float scale = view.getResources().getDisplayMetrics().density;
        // Camera distance is scaled by screen density, e.g. 16000 * 2.0 = 32000 on a 2x screen, so
        // the perspective looks the same across densities.
        view.setCameraDistance(16000 * scale);
        AnimatorSet set = new AnimatorSet();
        //step1-旋转view
        ObjectAnimator rotation1 = new ObjectAnimator();
        rotation1.setDuration(500).setPropertyName("rotationY");
        rotation1.setFloatValues(0, flip * 90);
        //step1-恢复
        ObjectAnimator rotation2 = new ObjectAnimator();
        rotation2.setDuration(500).setPropertyName("rotationY");
        // The second half starts from the opposite edge-on angle, so at 500 ms the view jumps from
        // flip*90 to -flip*90. It ends facing forward at 1000 ms.
        rotation2.setFloatValues(-1 * flip * 90, 0);
        rotation2.setStartDelay(500);
        //step1-纵向缩放
        ObjectAnimator position1 = new ObjectAnimator();
        position1.setDuration(500).setPropertyName("scaleY");
        position1.setFloatValues(1f, 0.94f);
        //step1-纵向缩放-恢复
        ObjectAnimator position2 = new ObjectAnimator();
        position2.setDuration(500).setPropertyName("scaleY");
        position2.setFloatValues(0.94f, 1f);
        position2.setStartDelay(500);


        set.setTarget(view);
        rotation1.setTarget(view);
        rotation2.setTarget(view);
        position1.setTarget(view);
        position2.setTarget(view);
        // The set plays everything together, and the 500 ms start delays make each second half
        // follow its first.
        set.playTogether(rotation1, rotation2, position1, position2);
        set.start();
    }

}
