/*
 * Callback for an ImageView button and its boolean state, on the event and at its animation's
 * start and end.
 */
package com.obmemex.shared.ui.spark;

import android.widget.ImageView;

public interface SparkEventListener {

    void onEvent(ImageView button, boolean buttonState);

    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);

}
