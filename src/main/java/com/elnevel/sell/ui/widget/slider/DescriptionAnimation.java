package com.elnevel.sell.ui.widget.slider;

import android.view.View;

/**
 * Fades the incoming slide in once it has settled and hides the leaving one's fade state.
 */
public class DescriptionAnimation implements BaseAnimationInterface {

    private static final long DURATION = 400L;

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        if (current != null) {
            current.animate().cancel();
            current.setAlpha(1f);
        }
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        if (next != null) {
            next.setAlpha(0.6f);
        }
    }

    @Override
    public void onCurrentItemDisappear(View view) {
        if (view != null) {
            view.setAlpha(1f);
        }
    }

    @Override
    public void onNextItemAppear(View view) {
        if (view != null) {
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
    }
}
