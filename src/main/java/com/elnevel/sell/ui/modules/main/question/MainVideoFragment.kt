/*
 * Plays the video of one MainQuestionItem in the layout's player view using a Media3 ExoPlayer,
 * taking the item from the fragment arguments. newInstance stores the item under the same key that
 * onCreate reads back. onResume builds the player only when none exists, and onPause pauses it.
 * onDestroyView releases it, first saving its position and play flag into fields so that a later
 * initializePlayer on a new view resumes from that point. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.elnevel.sell.ui.modules.main.question

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.elnevel.sell.databinding.FragmentMainVideoBinding
import com.elnevel.sell.ui.base.Base2Fragment
import com.obmemex.shared.helper.RestConstants

import timber.log.Timber

class MainVideoFragment : Base2Fragment() {

    /**
     * Throws if read outside the view's lifetime, because onDestroyView sets _binding back to
     * null.
     */
    private val binding: FragmentMainVideoBinding get() = _binding!!
    private var _binding: FragmentMainVideoBinding? = null
    private var mQuestionItem: MainQuestionItem? = null

    private var mFileBaseUrl: String = RestConstants.replaceModePath()

    private var mExoPlayer: ExoPlayer? = null
    /**
     * Starts false, so the first player is prepared paused and does not begin playing by itself.
     */
    private var playWhenReady: Boolean = false
    private var playbackPosition: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the typed getParcelable overload, and older releases use the untyped one.
        // With no arguments the item stays null.
        arguments?.let { bundle ->
            mQuestionItem =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(
                    "extra",
                    MainQuestionItem::class.java
                )
                else bundle.getParcelable("extra")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Timber.e("onResume=${mExoPlayer}")
        // A player kept across a pause and resume is reused, so it keeps its position.
        if (mExoPlayer == null) initializePlayer()
    }

    override fun onPause() {
        super.onPause()
        Timber.e("onPause")
        mExoPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                it.playWhenReady = false
            }
        }
    }

    private fun initializePlayer() {
        mExoPlayer = ExoPlayer.Builder(mContext).build().apply {
            binding.playerView.player = this
            val mediaItem = MediaItem.Builder()
                .setUri(mFileBaseUrl + mQuestionItem?.url).build()
            // Starts at the position saved in releasePlayer, or at the start of the item.
            setMediaItem(mediaItem, playbackPosition)
            // The name is qualified because inside apply the bare name would refer to the player's
            // own property.
            playWhenReady = this@MainVideoFragment.playWhenReady
            repeatMode = Player.REPEAT_MODE_OFF
            prepare()
        }
    }

    private fun releasePlayer() {
        mExoPlayer?.let { player ->
            playbackPosition = player.currentPosition
            playWhenReady = player.playWhenReady
            player.release()
            mExoPlayer = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.e("onDestroyView")
        releasePlayer()
        _binding = null
    }

    companion object {

        @JvmStatic
        fun newInstance(extra: MainQuestionItem): MainVideoFragment {
            return MainVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra", extra)
                }
            }
        }

        /**
         * Creates the fragment without arguments, so mQuestionItem stays null.
         */
        fun newInstance(): MainVideoFragment {
            return MainVideoFragment()
        }
    }
}
