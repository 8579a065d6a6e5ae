package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player used to review a recorded certification video. Playback, pause, resume and reset come
 * from the GSY standard player.
 */
public class PlayerView extends StandardGSYVideoPlayer {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
