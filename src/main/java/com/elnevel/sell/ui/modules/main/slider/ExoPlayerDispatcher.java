/*
 * Holds the values one playback needs: a task size, the PlayerView to render into and the
 * MediaItem to play. ExoPlayerFactory reads the view and item from here when start is called, and
 * the setters let one instance be reused for another item or view.
 */
package com.elnevel.sell.ui.modules.main.slider;

import androidx.media3.common.MediaItem;
import androidx.media3.ui.PlayerView;

public class ExoPlayerDispatcher {
    private int taskSize;
    private PlayerView playerView;
    private MediaItem mediaItem;

    public ExoPlayerDispatcher(int taskSize, PlayerView playerView, MediaItem mediaItem) {
        this.taskSize = taskSize;
        this.playerView = playerView;
        this.mediaItem = mediaItem;
    }

    public int getTaskSize() {
        return taskSize;
    }

    public void setTaskSize(int taskSize) {
        this.taskSize = taskSize;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaUri) {
        this.mediaItem = mediaUri;
    }
}
