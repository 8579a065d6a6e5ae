/*
 * Shows a vertically paged list of VideoItem entries, each with its own video playback attached
 * when the holder is bound. onBindViewHolder fills the holder's views and then calls bindPlayer,
 * which builds a player binding for the holder's video frame from restPath plus the item's
 * mediaUrl. The binding's controller adds a touch listener to the frame when the renderer is set
 * up and removes it at teardown. The holder is added as a playback state listener on bind and
 * removed when the playback is removed. TalentDiffCallback matches items by postId and, for
 * changed items, reports one payload naming the first field group that differs.
 */
package com.elnevel.sell.ui.modules.talent

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestManager
import com.chad.library.adapter4.BaseDifferAdapter
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ItemTalentVideoBinding
import com.obmemex.model.VideoItem
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.removeTouchListener
import com.obmemex.shared.helper.ext.setTouchListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.provider.player.PlayerView3Engine
import com.obmemex.shared.provider.player.core.Binder
import com.obmemex.shared.provider.player.core.Playback
import com.obmemex.shared.provider.player.core.media.MediaItem
import timber.log.Timber

class TalentPagerAdapter(
    private val glide: RequestManager,
    private val playerEngine: PlayerView3Engine,
    private val viewModel: TalentViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val forwardAction: ((Int) -> Unit)? = null,
    private val commentAction: ((VideoItem, Boolean, Int) -> Unit)? = null
) : BaseDifferAdapter<VideoItem, TalentPagerHolder>(TalentDiffCallback()), Player.Listener {

    /**
     * Computed once when the adapter is built and prefixed to every mediaUrl to form the playback
     * Uri.
     */
    private val restPath = RestConstants.replaceModePath()

    override fun onBindViewHolder(holder: TalentPagerHolder, position: Int, item: VideoItem?) {
        // A null item is skipped, so neither the views nor the player are bound for that position.
        if (item != null) {
            holder.bind(item, glide)
            // The tag and the touch handling use bindingAdapterPosition rather than the position
            // argument.
            bindPlayer(holder.bindingAdapterPosition, item, holder)
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): TalentPagerHolder = ItemTalentVideoBinding.inflate(LayoutInflater.from(context), parent, false)
        .run {
            TalentPagerHolder(context, this, viewModel, lifecycleOwner, forwardAction, commentAction)
        }

    private fun bindPlayer(pos: Int, item: VideoItem, holder: TalentPagerHolder) {
        val frameLayout = holder.itemBinding.videoFrame
        Timber.d("bindPlayer: ${restPath + item.mediaUrl}")
        Binder(
            playerEngine,
            MediaItem(Uri.parse(restPath + item.mediaUrl))
        ).apply {
            // The position is added to the hash code as an integer before the string is built, so
            // position 2 with a hash of 100 gives "video::102".
            options.tag = "video::${pos + item.mediaUrl.hashCode()}"
            options.preload = true
            options.delay = 420
            options.repeatMode = Player.REPEAT_MODE_ONE
            options.callbacks.add(object : Playback.Callback {
                // Undoes the addStateListener call made in bind below, so a removed playback stops
                // reporting to this holder.
                override fun onRemoved(playback: Playback) {
                    playback.removeStateListener(holder)
                }
            })
            options.controller = object : Playback.Controller {
                override fun kohiiCanStart(): Boolean = true

                override fun kohiiCanPause(): Boolean = true

                override fun setupRenderer(playback: Playback, renderer: Any?) {
                    val playable = playback.playable
                    // With no playable there is nothing to play or pause, so the default setup
                    // runs and no touch listener is added.
                    if (playable == null) {
                        super.setupRenderer(playback, renderer)
                        return
                    }
                    val playPause = frameLayout.findViewById<ImageView>(R.id.play_pause)
                    val zoomIn =
                        AnimationUtils.loadAnimation(context, R.anim.zoom_in_anim)
                    // 1 likes, 2 (long press) speeds up, 3 (single tap up) resets speed, others toggle playback
                    holder.itemBinding.videoFrame.setTouchListener {
                        when (it) {
                            1 -> {
                                holder.performLike()
                            }
                            3 -> {
                                Timber.e("SingleTapUp:$it")
                                holder.setPlaybackSpeed()
                            }
                            2 -> {
                                Timber.e("onLongPress:$it")
                                holder.setPlaybackSpeed(2F)
                            }
                            else -> {
                                // A pause shows the icon and plays the zoom animation; a resume
                                // starts the animation and hides the icon.
                                if (playable.isPlaying) {
                                    playback.manager.pause(playable)
                                    playPause.setImageResource(R.drawable.ic_pause)
                                    playPause.startAnimation(zoomIn)
                                    playPause.show()
                                } else {
                                    playback.manager.play(playable)
                                    playPause.setImageResource(R.drawable.ic_play_p)
                                    playPause.hide()
                                    playPause.startAnimation(zoomIn)
                                }
                            }
                        }
                    }
                }

                // Removes the touch listener added in setupRenderer, so taps on the frame no
                // longer control a playback that has been torn down.
                override fun teardownRenderer(playback: Playback, renderer: Any?) {
                    frameLayout.removeTouchListener()
                }

            }
            // The holder starts receiving playback state changes only once the frame is bound.
            bind(frameLayout) {
                it.addStateListener(holder)
            }
        }
    }

    /**
     * Only TalentDiffCallback.getChangePayload builds these types; each one carries just the new
     * values of the field group that changed.
     */
    private interface ChangePayload {
        data class Followed(val newState: Int) : ChangePayload
        data class Likes(val newCount: Int, val newState: Boolean) : ChangePayload
        data class Collects(val newCount: Int, val newState: Boolean) : ChangePayload
        data class Forward(val newCount: Int) : ChangePayload
        data class Comments(val newCount: Int) : ChangePayload
    }

    private class TalentDiffCallback : DiffUtil.ItemCallback<VideoItem>() {
        override fun areItemsTheSame(oldItem: VideoItem, newItem: VideoItem): Boolean {
            // Identity rests on postId alone, so a changed count or follow state counts as an
            // update to the same item, not a new one.
            return oldItem.postId == newItem.postId
        }

        override fun areContentsTheSame(oldItem: VideoItem, newItem: VideoItem): Boolean {
            // postId, userData and the like, collect, forward and comment fields are compared.
            // getChangePayload runs only for pairs that fail this check.
            return oldItem.postId == newItem.postId && oldItem.userData == newItem.userData &&
                oldItem.likesCount == newItem.likesCount && oldItem.likes == newItem.likes &&
                oldItem.collectCount == newItem.collectCount && oldItem.collect == newItem.collect &&
                oldItem.forwardCount == newItem.forwardCount && oldItem.commentCount == newItem.commentCount
        }

        /**
         * Only the first matching branch is used, so if likes and comments both change, only a
         * Likes payload is returned. A change to bothFollowed without a change to followed skips
         * the Followed branch. If no branch matches, the base implementation is called, and it
         * returns null.
         */
        override fun getChangePayload(oldItem: VideoItem, newItem: VideoItem): Any? {
            return when {
                oldItem.userData.followed != newItem.userData.followed ->
                    ChangePayload.Followed(
                        when {
                            // bothFollowed is checked first, so mutual follow gives 0b10 even when
                            // followed is also true; one-way follow gives 0b01 and no follow gives
                            // 0b00.
                            newItem.userData.bothFollowed -> 0b10
                            newItem.userData.followed -> 0b01
                            else -> 0b00
                        }
                    )
                // The count and the flag are checked together, and the payload carries both new
                // values, so a like toggle that also changes the count produces one payload.
                oldItem.likesCount != newItem.likesCount || oldItem.likes != newItem.likes ->
                    ChangePayload.Likes(newItem.likesCount, newItem.likes)
                oldItem.collectCount != newItem.collectCount || oldItem.collect != newItem.collect ->
                    ChangePayload.Collects(newItem.collectCount, newItem.collect)
                oldItem.forwardCount != newItem.forwardCount -> ChangePayload.Forward(newItem.forwardCount)
                oldItem.commentCount != newItem.commentCount -> ChangePayload.Comments(newItem.commentCount)
                else -> super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
