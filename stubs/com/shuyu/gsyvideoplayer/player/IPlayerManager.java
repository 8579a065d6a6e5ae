// Stand-in for GSYVideoPlayer (not served here): marks a playback engine class.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
