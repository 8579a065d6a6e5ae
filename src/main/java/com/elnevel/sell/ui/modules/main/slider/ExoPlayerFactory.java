/*
 * Manages one app-wide ExoPlayer through a lazily created singleton. Callers first set an
 * ExoPlayerDispatcher, then call start, which releases any earlier player and builds a new one
 * bound to the dispatcher's view and media item. After that, pause, resume, backPressed and
 * release work on that single player, and the listener given to start is removed when the player
 * is released.
 */
package com.elnevel.sell.ui.modules.main.slider;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import timber.log.Timber;

public class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * ExoPlayerHolder creates the instance when this is first called, and the JVM's class
     * initialization makes that creation happen only once.
     */
    public static synchronized ExoPlayerFactory getInstance() {
        return ExoPlayerHolder.instance;
    }

    private ExoPlayer exoPlayer;
    private ExoPlayerDispatcher playerDispatcher;

    private Player.Listener playerListener;

    /**
     * Does nothing and logs an error when no dispatcher is set. If the dispatcher has no view, a
     * player is still built but gets no media and is not prepared.
     */
    public void start(Context context, Player.Listener listener) {
        if (playerDispatcher == null) {
            Timber.e("ExoPlayerDispatcher is null!");
            return;
        }
        release();
        // The application context keeps the player from holding a reference to an activity.
        exoPlayer = new ExoPlayer.Builder(context.getApplicationContext())
                .build();

        if (listener != null) {
            playerListener = listener;
            exoPlayer.addListener(playerListener);
        }

        PlayerView playerView = playerDispatcher.getPlayerView();
        if (playerView != null) {
            playerView.setPlayer(exoPlayer);
            // Passing true resets playback to the start of the item.
            exoPlayer.setMediaItem(playerDispatcher.getMediaItem(), true);
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            exoPlayer.prepare();
        }
    }

    public void setPlayerDispatcher(ExoPlayerDispatcher playerDispatcher) {
        this.playerDispatcher = playerDispatcher;
    }

    public void removeListener() {
        if (playerListener != null && exoPlayer != null)
            exoPlayer.removeListener(playerListener);
    }

    public void setErrorMessage(CharSequence entry) {
        PlayerView playerView = playerDispatcher.getPlayerView();
        if (playerView == null) return;
        playerView.setCustomErrorMessage(entry);
    }

    public void resume() {
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.play();
        }
    }

    public void pause() {
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.pause();
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * removeListener runs before exoPlayer is set to null because it does nothing once exoPlayer
     * is null.
     */
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
            exoPlayer.release();
            removeListener();
            exoPlayer = null;
        }
    }

    /**
     * Returns true when the controller was not showing, releasing the player first if it was
     * playing. It returns false after hiding a visible controller, or when there is no dispatcher
     * or view.
     */
    public boolean backPressed() {
        if (playerDispatcher == null) return false;
        PlayerView playerView = playerDispatcher.getPlayerView();
        if (playerView == null) return false;
        if (playerView.isControllerFullyVisible()) {
            playerView.hideController();
        } else {
            if (exoPlayer != null && exoPlayer.isPlaying()) release();
            return true;
        }
        return false;
    }

    private static class ExoPlayerHolder {
        private static final ExoPlayerFactory instance = new ExoPlayerFactory();
    }
}
