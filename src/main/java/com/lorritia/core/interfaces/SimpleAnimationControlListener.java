package com.lorritia.core.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsAnimationControlListenerCompat;
import androidx.core.view.WindowInsetsAnimationControllerCompat;

/**
 * Window-insets animation listener that takes control and hands it back at once, leaving the
 * bars as they are; the caller shows or hides them itself.
 */
public class SimpleAnimationControlListener implements WindowInsetsAnimationControlListenerCompat {

    @Override
    public void onReady(@NonNull WindowInsetsAnimationControllerCompat controller, int types) {
        controller.finish(controller.getCurrentInsets().equals(controller.getShownStateInsets()));
    }

    @Override
    public void onFinished(@NonNull WindowInsetsAnimationControllerCompat controller) {
    }

    @Override
    public void onCancelled(@Nullable WindowInsetsAnimationControllerCompat controller) {
    }
}
