// Stand-in for GSYVideoPlayer (not served here): the stand-in player has no full-screen window, so there is never one to leave.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public final class GSYVideoManager {

    private GSYVideoManager() {
    }

    /** True when a full-screen player was closed; the stand-in never opens one. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
