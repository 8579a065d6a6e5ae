package com.elnevel.sell.ui.widget.refresh2;

import android.view.View;

/**
 * A refresh header for {@link SwipeRefreshLayout2}.
 */
public interface IHeaderView {

    View getView();

    /** Pulled to {@code fraction} of the refresh threshold (may pass 1). */
    void onPullingDown(float fraction);

    /** Refreshing started. */
    void startAnim();

    /** Refreshing finished; the header is about to slide away. */
    void onFinish();

    /** Back to the idle look. */
    void reset();
}
