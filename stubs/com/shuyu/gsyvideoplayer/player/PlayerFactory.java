// Stand-in for GSYVideoPlayer (not served here): remembers the chosen playback engine; the stand-in player always plays with android.widget.VideoView.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }
}
