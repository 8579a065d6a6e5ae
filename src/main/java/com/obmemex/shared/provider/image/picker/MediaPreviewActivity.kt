/*
 * Shows a full-screen preview of one image or video, chosen by the "preview_video" and
 * "preview_uri" intent extras. Images are loaded once in onCreate through Glide. Videos use an
 * ExoPlayer that is created when the activity starts and released when it stops. On release the
 * player saves its media index, position and play-when-ready flag, and the next player seeks back
 * to those values.
 */
package com.obmemex.shared.provider.image.picker

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorritia.shared.R
import com.lorritia.shared.databinding.ActivityMediaPreviewBinding
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.ui.SharedActivity
import kotlin.properties.Delegates
import timber.log.Timber

class MediaPreviewActivity : SharedActivity(R.layout.activity_media_preview) {

    /**
     * Binds to the view with id container; requireViewById throws if the layout lacks it.
     */
    private val binding: ActivityMediaPreviewBinding by viewBinding {
        val photoViewContainer = ActivityCompat.requireViewById<View>(this, R.id.container)
        ActivityMediaPreviewBinding.bind(photoViewContainer)
    }
    /**
     * Set in onCreate; reading it before then throws.
     */
    private var videoMode by Delegates.notNull<Boolean>()
    private lateinit var previewUri: Uri

    // exoplayer
    private var currentItem = 0
    /**
     * These three fields carry playback state from releasePlayer to the next initializePlayer,
     * starting at item 0, position 0, auto-play.
     */
    private var playbackPosition = 0L
    private var player: ExoPlayer? = null
    private var playWhenReady = true

    /**
     * Logs every state change, and shows a long toast with the error code when playback fails.
     */
    private val playbackStateListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val stateString: String = when (playbackState) {
                ExoPlayer.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                ExoPlayer.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                ExoPlayer.STATE_READY -> "ExoPlayer.STATE_READY     -"
                ExoPlayer.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Timber.d("changed state to $stateString")
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            Toaster.showLong("播放失败！${error.errorCode}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).run {
            transparentBar()
            statusBarDarkFont(false)
            navigationBarDarkIcon(false)
            titleBar(binding.backBtn)
            init()
        }
        binding.backBtn.setOnClickListener {
            supportFinishAfterTransition()
        }
        // Missing extras fall back to image mode and an empty string passed to Uri.parse.
        videoMode = intent.extras?.getBoolean("preview_video", false) ?: false
        previewUri = Uri.parse(intent.extras?.getString("preview_uri", "") ?: "")
        // Only one of the two views is visible, matching the mode.
        binding.playerView.showOrHide(videoMode)
        binding.photoView.showOrHide(!videoMode)

        if (!videoMode) {
            Glide.with(this)
                .load(previewUri)
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_browse_images))
                        .error(ContextCompat.getDrawable(this, R.drawable.ic_browse_images))
                )
                .into(binding.photoView)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!videoMode) {
            return
        }
        initializePlayer()
        binding.playerView.onResume()
    }

    override fun onResume() {
        super.onResume()
        // Builds a player only when none exists, so the usual onStart then onResume sequence keeps
        // a single player.
        if (videoMode && player == null){
            initializePlayer()
            binding.playerView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (!videoMode) {
            return
        }
        // The view is paused before the player it shows is released.
        binding.playerView.onPause()
        releasePlayer()
    }

    private fun initializePlayer() {
        player = ExoPlayer.Builder(this)
            .build()
            .also { exoPlayer ->
                binding.playerView.player = exoPlayer
                val mediaItem = MediaItem.fromUri(previewUri)
                exoPlayer.setMediaItem(mediaItem)
                exoPlayer.addListener(playbackStateListener)
                exoPlayer.playWhenReady = playWhenReady
                // Restores the saved item and position, so a stop and restart continues where
                // playback left off.
                exoPlayer.seekTo(currentItem, playbackPosition)
                exoPlayer.prepare()
            }
    }

    private fun releasePlayer() {
        player?.run {
            // State is copied before release() because the player object is discarded afterwards.
            playbackPosition = this.currentPosition
            currentItem = this.currentMediaItemIndex
            // The qualifier is needed inside run, where a bare playWhenReady would name the
            // player's own property.
            this@MediaPreviewActivity.playWhenReady = this.playWhenReady
            removeListener(playbackStateListener)
            release()
        }
        // Clearing the reference lets the next onStart or onResume build a fresh player.
        player = null
    }

    public override fun handleBackPress(): Boolean {
        return true
    }
}
