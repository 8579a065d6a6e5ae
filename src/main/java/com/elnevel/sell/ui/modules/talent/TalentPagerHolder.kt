/*
 * Drives one page of a vertical video feed. bind copies a VideoItem's author, description with
 * tappable mentions, and like, collect, forward, comment and follow state into the item views. The
 * click listeners set up in init either hand off to the forward and comment callbacks or send
 * like, collect and follow requests through the shared TalentViewModel. Every holder observes the
 * same result LiveData, so each request first sets a per-holder flag, and the observers ignore
 * results while their flag is clear; when a result is theirs they restore the button, update the
 * bound item and rebind. As a Playback.StateListener the holder also writes player states into a
 * status view, picks a resize mode from the video's shape, and on position events with reason 0
 * posts a watch-history record after a short delay.
 */
package com.elnevel.sell.ui.modules.talent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IntRange
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ItemTalentVideoBinding
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity
import com.elnevel.sell.ui.modules.talent.comment.MentionsClickableSpan
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.Result
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.model.User
import com.obmemex.model.VideoItem
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.color
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.hideSpace
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.isShow
import com.obmemex.shared.helper.ext.loadCircle
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.plus
import com.obmemex.shared.helper.ext.scrubListener
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showHide
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.size
import com.obmemex.shared.helper.ext.spannable
import com.obmemex.shared.helper.ext.toInt
import com.obmemex.shared.helper.ext.vibrateShot
import com.obmemex.shared.provider.player.core.Playback
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Holds one bound VideoItem at a time; bind can run again when the holder is recycled, and the
 * listeners and observers read whichever item is current through bindItem.
 */
@UnstableApi
class TalentPagerHolder constructor(
    private val context: Context,
    val itemBinding: ItemTalentVideoBinding,
    private val viewModel: TalentViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val forwardAction: ((postId: Int) -> Unit)? = null,
    private val commentAction: ((VideoItem, comments: Boolean, position: Int) -> Unit)? = null
) : RecyclerView.ViewHolder(itemBinding.root), Playback.StateListener {

    /**
     * The item currently shown, null until the first bind; the like, collect, comment and follow
     * listeners do nothing while it is null.
     */
    private var bindItem: VideoItem? = null
        @MainThread set

    /**
     * Records which toggle the pending likeOrCollect request came from: true for like, false for
     * collect. The shared result observer uses it to know which view to re-enable and update.
     */
    private var likesAction = false
    /**
     * Set just before a like or collect request and cleared by the first result that follows;
     * results arriving while it is false are ignored, whether they are replayed values or belong
     * to other holders.
     */
    private var likeOrCollectRequested = false
    /**
     * Same gate as likeOrCollectRequested, used for follow requests and followedResult.
     */
    private var followRequested = false
    /**
     * Main-thread handler used only to delay and debounce the watch-history upload in onPosition.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Prefix joined to user.profileImage to build the avatar URL in bindUser.
     */
    private val restPath = RestConstants.replaceModePath()
    private var playPauseButton: ImageView? = null
    var playerTimeBar: DefaultTimeBar? = null

    override fun onRendered(playback: Playback) {
        super.onRendered(playback)
    }

    init {
        // The status text is shown only when AppHelper.isDebuggable() is true; the Playback
        // callbacks below still write to it either way.
        itemBinding.status.showOrHide(AppHelper.isDebuggable())
        playPauseButton = itemBinding.videoFrame.findViewById(R.id.play_pause)
        playerTimeBar = itemBinding.videoFrame.findViewById(R.id.exo_progress)
        val durationGroup = itemBinding.videoFrame.findViewById<LinearLayout>(R.id.duration_group)
        // While the user drags the progress bar, the info overlay is hidden and the duration group
        // is shown; both revert when dragging ends.
        playerTimeBar?.scrubListener { scrubbing ->
            itemBinding.infoGroup.showOrHide(!scrubbing, true)
            durationGroup.showHide(scrubbing)
        }
        itemBinding.userProfile.setThrottleClickListener({
            // Opening the author's page is skipped when the author is the signed-in user; the two
            // ids are compared as strings.
            val uid = UserPrefs.storeMasterId()
            if (uid != bindItem?.userId.toString()) {
                val path =
                    H5Helper.parseWebUrl("/talentShowPersonalPage?personalId=${bindItem?.userId}&headerctrl=0")
                context.startActivity(Intent(context, CloudSubActivity::class.java).apply {
                    putExtra("web_url", path)
                })
            }
        })

        // Like request: type 1, with action 1 when the view is now checked and 2 when unchecked.
        // The view is disabled and its touch feedback turned off until likeOrCollectObserve
        // restores both, so a second request cannot start while one is pending.
        itemBinding.likeView.setListener { _, checked ->
            bindItem?.let {
                context.loading()
                likesAction = true
                likeOrCollectRequested = true
                itemBinding.likeView.pressOnTouch(false)
                itemBinding.likeView.isEnabled = false
                viewModel.likeOrCollect(it.postId, 1, if (checked) 1 else 2)
            }
        }
        // Collect request: same flow as like but with type 2; likesAction false tells the observer
        // to update the collect view instead.
        itemBinding.collectView.setListener { _, checked ->
            bindItem?.let {
                context.loading()
                likesAction = false
                likeOrCollectRequested = true
                itemBinding.collectView.pressOnTouch(false)
                itemBinding.collectView.isEnabled = false
                viewModel.likeOrCollect(it.postId, 2, if (checked) 1 else 2)
            }
        }
        itemBinding.forwardView.setThrottleClickListener({
            // Falls back to post id 0 when nothing is bound.
            forwardAction?.invoke(bindItem?.postId ?: 0)
        })
        // Both comment entries pass the item and its adapter position; the Boolean is true for
        // this entry and false for commentView.
        itemBinding.goComments.setThrottleClickListener({
            bindItem?.let {
                commentAction?.invoke(it, true, bindingAdapterPosition)
            }
        })
        itemBinding.commentView.setThrottleClickListener({
            bindItem?.let {
                commentAction?.invoke(it, false, bindingAdapterPosition)
            }
        })
        // Following sends action 1 at once, while unfollowing asks for confirmation first and then
        // sends 2. In both cases user.followed is flipped before the request, which is why the
        // failure branch of followedObserve flips it back.
        itemBinding.followedBtn.setThrottleClickListener({ view ->
            bindItem?.userData?.let { user ->
                if (user.followed) {
                    context.dialog("确认不再关注？", {
                        user.followed = false
                        view!!.isEnabled = false
                        context.loading()
                        followRequested = true
                        viewModel.followed(user.userId, if (user.followed) 1 else 2)
                    }, {})
                } else {
                    user.followed = true
                    view!!.isEnabled = false
                    context.loading()
                    followRequested = true
                    viewModel.followed(user.userId, if (user.followed) 1 else 2)
                }
            }
        }, 800)

        // Toggles the detail overlay, hiding it with hideSpace, and swaps the icon between the
        // exit and enter fullscreen images.
        itemBinding.fullscreenBtn.setThrottleClickListener({
            if (itemBinding.detailGroup.isShow) {
                itemBinding.detailGroup.hideSpace()
                itemBinding.fullscreenBtn.setImageResource(R.drawable.ic_fullscreen_exit_24)
            } else {
                itemBinding.detailGroup.show()
                itemBinding.fullscreenBtn.setImageResource(R.drawable.ic_fullscreen_24)
            }
        }, 100)

        // Both observers are registered once and follow the owner's lifecycle.
        followedObserve()
        likeOrCollectObserve()
    }

    /**
     * Only 1x and 2x are accepted; other values return unchanged. At 2x it vibrates briefly, shows
     * the shimmering speed badge, and hides the detail overlay and fullscreen button; 1x reverses
     * this. Nothing happens if no player is attached or the player does not offer the speed
     * command.
     */
    fun setPlaybackSpeed(speed: Float = 1f) {
        if (speed != 1f && speed != 2f) return
        itemBinding.videoFrame.player?.apply {
            if (isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
                playbackParameters = playbackParameters.withSpeed(speed)
                val doubleSpeed = speed == 2f
                val normalSpeed = !doubleSpeed
                if (!normalSpeed) context.vibrateShot(20)
                itemBinding.speedView.showOrHide(doubleSpeed)
                itemBinding.detailGroup.showOrHide(normalSpeed)
                itemBinding.fullscreenBtn.showOrHide(normalSpeed)

                if (normalSpeed) itemBinding.shimmerSpeed.stopShimmer()
                else itemBinding.shimmerSpeed.startShimmer()
            }
        }
    }

    /**
     * Must run before any click, since the listeners act on bindItem. Follow state is 2 when both
     * users follow each other, otherwise 1 when followed, otherwise 0; for example, followed=true
     * with bothFollowed=false gives 1.
     */
    fun bind(item: VideoItem, glide: RequestManager) {
        bindItem = item
        item.userData.apply {
            bindUser(this, glide)
        }
        bindDescription(item)
        bindLikesState(item.likes, item.likesCount)
        bindCollectsState(item.collect, item.collectCount)
        bindForwardState(item.forwardCount)
        bindCommentsCount(item.commentCount)
        bindFollowedState(if (item.userData.bothFollowed) 2 else if (item.userData.followed) 1 else 0,
            item.userData.userId)
    }

    private fun bindUser(user: User, glide: RequestManager) {
        itemBinding.userName.text = user.nickname
        itemBinding.userProfile.loadCircle(glide, restPath + user.profileImage, R.drawable.ic_default_avatar)
    }

    /**
     * The title plus a trailing space is joined to the mention spans, and the result is trimmed
     * before it goes to the expandable text view.
     */
    private fun bindDescription(item: VideoItem) {
        val text = SpannableString("${item.title} ") +
            mentions(item.replaceMentions, item.mentionText, item.callUsers)
        itemBinding.createAt.text = item.createAt
        itemBinding.descExpand.setOriginalText(text.trim())
    }

    /**
     * Hides the button on the user's own posts. Otherwise state 0 gets the follow background and
     * label, while states 1 and 2 share the other background and differ only in label.
     */
    private fun bindFollowedState(@IntRange(from = 0, to = 2) newState: Int,
        userId: Int
    ) {
        val uid = UserPrefs.storeMasterId()
        if (uid == userId.toString()) {
            itemBinding.followedBtn.hide()
        } else {
            itemBinding.followedBtn.setBackgroundResource(if (newState == 0) R.drawable.followed_btn_bg else R.drawable.unfollowed_btn_bg)
            val text = when (newState) {
                2 -> "互相关注"
                1 -> "已关注"
                else -> "关注"
            }
            itemBinding.followedBtn.text = text
            itemBinding.followedBtn.show()
        }
    }

    /**
     * Counts above zero are shown as numbers, and zero or negative falls back to the label text;
     * the collect, forward and comment binders below follow the same rule.
     */
    private fun bindLikesState(newState: Boolean, newCount: Int = 0) {
        itemBinding.likeView.isChecked = newState
        itemBinding.likeView.descriptionText = if (newCount > 0) "$newCount" else "点赞"
    }

    /**
     * Likes without ever unliking. It returns if the view is already checked and the bound item's
     * likes is true, or if nothing is bound; otherwise it clicks the view, which runs the like
     * listener from init.
     */
    fun performLike() {
        if (itemBinding.likeView.isChecked) {
            if (bindItem?.likes != false) return
        }
        itemBinding.likeView.performClick()
    }

    private fun bindCollectsState(newState: Boolean, newCount: Int = 0) {
        itemBinding.collectView.isChecked = newState
        itemBinding.collectView.descriptionText = if (newCount > 0) "$newCount" else "收藏"
    }

    private fun bindForwardState(newCount: Int = 0) {
        itemBinding.forwardView.text = if (newCount > 0) "$newCount" else "转发"
    }

    private fun bindCommentsCount(newCount: Int) {
        itemBinding.commentView.text = if (newCount > 0) "$newCount" else "评论"
    }

    // Turns each @name in the text into a clickable mention span
    private fun mentions(
        text: String,
        mention: List<String>,
        callUsers: String
    ): SpannableString {
        // callUsers holds user ids separated by #%#, in the same order as the names in mention.
        val userIds = callUsers.split("#%#")
        return spannable {
            size(14, color(Color.parseColor("#333333"), text)).apply {
                // An @ followed by word or punctuation characters; the span includes the @.
                // A tagged name is followed by the space replaceMentions adds, which ends the match.
                val pattern = Pattern.compile("@([\\w\\p{P}]+)")
                val matcher = pattern.matcher(text)
                while (matcher.find()) {
                    val name = matcher.group(1) ?: ""
                    // Each match gets a span from the @ to the end of the name, carrying the name
                    // and the id that fundUserId finds for it.
                    setSpan(
                        MentionsClickableSpan(name, fundUserId(name, mention, userIds)),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    // Get id
    private fun fundUserId(name: String, mention: List<String>, users: List<String>): String {
        // Looks the name up in mention and takes the id at the same index in users; for mention
        // [a, b] and callUsers 11#%#12, the name b gives 12. A missing name makes indexOf return
        // -1, so the index access throws and the catch returns an empty id, the same result as for
        // the signed-in user's own id.
        return try {
            val userId = users[mention.indexOf(name)]
            // Filter self
            if (UserPrefs.storeMasterId() != userId) userId else ""
        } catch (e: Exception) {
            Timber.e("fundUserId:${e.message}")
            ""
        }
    }

    /**
     * LiveData delivers its latest value to a newly added observer, so the followRequested gate
     * stops a holder from acting on a result it did not request.
     */
    fun followedObserve() {
        viewModel.followedResult.observe(lifecycleOwner) {
            if (!followRequested) return@observe
            followRequested = false
            when (it) {
                is Result.Success -> {
                    bindItem?.let { item ->
                        hideLoading()
                        itemBinding.followedBtn.isEnabled = true
                        // The server value picks the new state: 0 clears both flags, 1 sets
                        // followed, and any other value sets bothFollowed only if it equals 2. The
                        // same value then drives bindFollowedState.
                        if (it.data.toInt() == 0) {
                            item.userData.followed = false
                            item.userData.bothFollowed = false
                        } else if (it.data.toInt() == 1) {
                            item.userData.followed = true
                        } else {
                            item.userData.bothFollowed = it.data.toInt() == 2
                        }
                        bindFollowedState(it.data.toInt(), bindItem?.userData?.userId ?: 0)
                    }
                }
                is Result.Failure -> {
                    // On failure the button is re-enabled and the early flip of followed made by
                    // the click listener is undone.
                    hideLoading()
                    itemBinding.followedBtn.isEnabled = true
                    bindItem?.userData?.let { user -> user.followed = !user.followed }
                    Toaster.show(it.throwable.message)
                }
            }
        }
    }

    fun likeOrCollectObserve() {
        // Uses the same gating as followedObserve. On success the view's checked state becomes the
        // item's new state and its count moves by one, so liking a post with 9 likes stores 10. On
        // failure the view is rebound from the item, whose fields were not yet changed, which
        // reverts the toggle.
        viewModel.likeOrCollectResult.observe(lifecycleOwner) {
            if (!likeOrCollectRequested) return@observe
            likeOrCollectRequested = false
            when (it) {
                is Result.Success -> {
                    bindItem?.let { item ->
                        hideLoading()
                        if (likesAction) {
                            itemBinding.likeView.pressOnTouch(true)
                            itemBinding.likeView.isEnabled = true
                            item.likes = itemBinding.likeView.isChecked
                            item.likesCount =
                                if (itemBinding.likeView.isChecked) item.likesCount + 1 else item.likesCount - 1
                            bindLikesState(item.likes, item.likesCount)
                        } else {
                            itemBinding.collectView.pressOnTouch(true)
                            itemBinding.collectView.isEnabled = true
                            item.collect = itemBinding.collectView.isChecked
                            item.collectCount =
                                if (itemBinding.collectView.isChecked) item.collectCount + 1 else item.collectCount - 1
                            bindCollectsState(item.collect, item.collectCount)
                        }
                    } ?: Unit
                }
                is Result.Failure -> {
                    hideLoading()
                    if (likesAction) {
                        itemBinding.likeView.pressOnTouch(true)
                        itemBinding.likeView.isEnabled = true
                        bindItem?.let { item -> bindLikesState(item.likes, item.likesCount) }
                    } else {
                        itemBinding.collectView.pressOnTouch(true)
                        itemBinding.collectView.isEnabled = true
                        bindItem?.let { item -> bindCollectsState(item.collect, item.collectCount) }
                    }
                    Toaster.show(it.throwable.message)
                }
            }
        }
    }

    /**
     * Only reason 0 records history. The player duration in milliseconds is cut to whole seconds,
     * so 15800 ms gives 15. An unset or non-positive duration, an empty media URL or no bound item
     * stops here. Video, watch and cache lengths are all sent as the full duration.
     */
    override fun onPosition(oldPosition: Int, newPosition: Int, reason: Int) {
        super.onPosition(oldPosition, newPosition, reason)
        if (reason == 0) {
            val duration = TimeUnit.MILLISECONDS.toSeconds(itemBinding.videoFrame.player?.duration ?: 0).toInt()
            Timber.e("onRendered:$reason duration:$duration")
            val bindItem = bindItem?.takeIf { it.mediaUrl.isNotEmpty() && duration > 0 } ?: return
            val json = JsonObject().apply {
                addProperty("userId", UserPrefs.storeMasterId().toInt())
                addProperty("postId", bindItem.postId)
                addProperty("type", 1)
                addProperty("videoLength", duration)
                addProperty("videoWatchLength", duration)
                addProperty("videoCacheLength", duration)
            }
            // Dropping pending callbacks before posting means that when several events arrive
            // within 68 ms, only the last one is saved.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({
                viewModel.savePostHistory(json)
            }, 68L)
        }
    }

    override fun onBuffering(playback: Playback, playWhenReady: Boolean) {
        itemBinding.status.text =
            context.getString(R.string.player_buffering)
    }

    override fun onVideoSizeChanged(
        playback: Playback,
        width: Int,
        height: Int,
        unAppliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        Timber.d("SizeChanged:$width-$height")
        // A video wider than it is tall fills the width and a taller one fills the height; a
        // square video keeps the current mode.
        if (width > height) itemBinding.videoFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        if (width < height) itemBinding.videoFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
    }

    override fun onPlaying(playback: Playback) {
        itemBinding.status.text =
            context.getString(R.string.player_playing)
    }

    override fun onPaused(playback: Playback) {
        itemBinding.status.text =
            context.getString(R.string.player_paused)
    }

    override fun onError(playback: Playback, exception: Exception) {
        itemBinding.status.text =
            context.getString(R.string.player_error, exception.message)
        Toaster.show("视频播放失败")
        // After a playback error the play/pause button is shown again, alongside the toast.
        playPauseButton?.show()
    }

    override fun onEnded(playback: Playback) {
        itemBinding.status.text =
            context.getString(R.string.player_ended)
    }
}
