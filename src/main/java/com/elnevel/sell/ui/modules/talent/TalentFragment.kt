/*
 * Shows a vertically paged video feed and records how far each video was watched. The item passed
 * in the arguments is shown at once, or a shimmer placeholder is shown instead, and 200 ms later
 * refresh requests the first page. The talentVideo observer adds each page, queues pre-caching of
 * its media, sets the trailing load state and advances pageInfo. Page callbacks from
 * PagerLayoutManager update playPosition and the holder's UI, and they post delayed history saves.
 * A back press saves the current page's progress before passing the press on.
 */
package com.elnevel.sell.ui.modules.talent

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentTalentBinding
import com.elnevel.sell.ui.modules.talent.comment.CommentDialog
import com.elnevel.sell.ui.modules.talent.comment.CommentInputDialog
import com.elnevel.sell.ui.modules.talent.player.PreCachingService
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.Result
import com.google.gson.JsonObject
import com.obmemex.model.VideoItem
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideSpace
import com.obmemex.shared.helper.ext.navBarHeight
import com.obmemex.shared.helper.ext.px
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.statusBarHeight
import com.obmemex.shared.helper.ext.toInt
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.provider.player.KohiiProvider
import com.obmemex.shared.provider.player.core.MemoryMode
import com.obmemex.shared.ui.SharedFragment
import com.obmemex.shared.ui.dialog.SharedDialog
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.TimeUnit
import timber.log.Timber

class TalentFragment : SharedFragment(R.layout.fragment_talent), OnScrollListener {

    /**
     * The binding is valid only while the view exists, between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(FragmentTalentBinding::bind)
    private val viewModelFactory = TalentViewModelFactory()
    /**
     * Built on first access by calling the factory directly.
     */
    private val viewModel by lazy { viewModelFactory.create(TalentViewModel::class.java) }

    private lateinit var adapter: TalentPagerAdapter
    private lateinit var helper: QuickAdapterHelper
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * The page cursor: refresh resets it, each successful page advances it, and fetchItems sends
     * its page.
     */
    private val pageInfo = PageInfo()
    /**
     * Its postId is sent as currPostId on every fetch, or 0 when no item was passed.
     */
    private var videoItem: VideoItem? = null
    /**
     * Set by onPageSelected and read by the back press handler to find the page on screen.
     */
    private var playPosition = 0
    /**
     * The same tag is used to enqueue and to cancel pre-caching work, so both must use this field.
     */
    private val preCachingTag = "TalentPreCaching"

    /**
     * The cursor is reset before the fetch so that the first page is requested, and the trailing
     * state is cleared so loading can start again.
     */
    private fun refresh() {
        pageInfo.reset()
        helper.trailingLoadState = LoadState.None
        fetchItems()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback starts enabled and is registered with this fragment as its owner, so it
        // goes away with the fragment.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (binding.videos.findViewHolderForAdapterPosition(playPosition) as? TalentPagerHolder)?.let { pagerHolder ->
                    val player = pagerHolder.itemBinding.videoFrame.player
                    // The conversion truncates, so 59999 ms becomes 59 s; with no player both
                    // values are 0 and nothing is saved.
                    val duration = TimeUnit.MILLISECONDS.toSeconds(player?.duration ?: 0L).toInt()
                    val currentPosition = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0L).toInt()
                    // 有效的播放记录
                    if (duration < 0 || currentPosition < 0) {
                        // This only leaves the let block, so the back press below still goes
                        // through.
                        return@let
                    }
                    // Both values must be positive, so a video left at 0 s records no history.
                    adapter.getItem(playPosition)?.takeIf { duration > 0 && currentPosition > 0 }?.let {
                        saveHistory(it.postId, duration, currentPosition)
                    }
                }
                // If the callback stayed enabled, the onBackPressed call below would run this same
                // handler again.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close button is pushed below the status bar.
        binding.closeBtn.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = mContext.statusBarHeight
        }

        binding.closeBtn.setThrottleClickListener {
            mActivity.supportFinishAfterTransition()
        }

        // The bottom padding adds the navigation bar height to 16 dp, so the actions stay above
        // it.
        binding.actionGroup.setPadding(
            16.px,
            20.px,
            16.px,
            mContext.navBarHeight + 16.px
        )

        // API 33 and newer use the typed getParcelable; older versions use the deprecated call
        // with a cast.
        videoItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("extra", VideoItem::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable("extra") as? VideoItem
        }
        Timber.d("VideoItem2:${videoItem?.toJsonString()}")

        // Passing this makes the fragment the receiver of the onPage* callbacks below.
        val manager = PagerLayoutManager(mContext, RecyclerView.VERTICAL, this)
        binding.videos.layoutManager = manager
        // 列表高度和宽度固定
        binding.videos.setHasFixedSize(true)
        // Up to 10 offscreen holders are kept, so paging back rebinds less often.
        binding.videos.setItemViewCacheSize(10)
        // register buckets
        val engine = KohiiProvider.get(mContext)
        // The engine is tied to this fragment, and the RecyclerView is added as the bucket it
        // plays from.
        engine.register(this, MemoryMode.HIGH)
            // association playback
            .addBucket(binding.videos)

        adapter = TalentPagerAdapter(
            Glide.with(this),
            engine,
            viewModel,
            this,
            commentAction = { data, input, position ->
                data?.let {
                    commentAction(it, input, position)
                }
            },
        )

        // Both retry and load-more call fetchItems, which uses whatever page pageInfo holds at
        // that moment.
        helper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    fetchItems()
                }

                override fun onLoad() {
                    fetchItems()
                }
            }).build()
        // 提前加载下一页
        helper.trailingLoadStateAdapter?.preloadSize = 3
        // The helper's wrapped adapter is set, not the plain one, so the trailing load-state row
        // is shown.
        binding.videos.adapter = helper.adapter

        // 传入的视频先展示，否则显示加载占位
        videoItem?.let { adapter.add(it) } ?: showOrHideLoad(true)
        // The first request runs 200 ms after the view is set up.
        binding.videos.postDelayed({
            refresh()
        }, 200)
        viewModel.talentVideo.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val viewItems = result.data.items
                    // The list is replaced only when it is empty on the first page. With a passed
                    // item, itemCount is 1, so the page is appended after that item.
                    if (adapter.itemCount <= 0 && pageInfo.firstPage) {
                        adapter.submitList(viewItems) {
                            binding.videos.scrollToPosition(0)
                        }
                    } else {
                        adapter.addAll(viewItems)
                    }
                    // Pre-cache the video sources of this page
                    startPreCaching(viewItems)

                    // For example, page 3 with total 3 marks the end. nextPage still runs
                    // afterwards in both cases.
                    if (pageInfo.page >= result.data.total) {
                        helper.trailingLoadState = LoadState.NotLoading(true)
                        Timber.e("no more data")
                    } else {
                        helper.trailingLoadState = LoadState.NotLoading(false)
                    }
                    pageInfo.nextPage()
                    // The hide is posted without a token, so the per-item removal in
                    // onPageDetached leaves it alone.
                    uiHandler.postDelayed({
                        showOrHideLoad(false)
                    }, 548)
                }

                is Result.Failure -> {
                    showOrHideLoad(false)
                    // The Error state gives the trailing adapter a retry path, which calls
                    // onFailRetry.
                    helper.trailingLoadState = LoadState.Error(result.throwable)
                    dialog(result.throwable)
                }

                else -> {
                    showOrHideLoad(false)
                    Timber.e("videoItems-else")
                }
            }
        }
    }

    override fun onPageAttached(childView: View?) {
        Timber.d("onPageAttached:$childView")
    }

    override fun onPageDetached(nextPage: Boolean, position: Int) {
        Timber.d("onPageDetached:$position nextPage:$nextPage")
        (binding.videos.findViewHolderForAdapterPosition(position) as? TalentPagerHolder)?.let {
            // The same check as the back press handler, but applied to the page that just left the
            // screen.
            val player = it.itemBinding.videoFrame.player
            val duration = TimeUnit.MILLISECONDS.toSeconds(player?.duration ?: 0L).toInt()
            val currentPosition = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0L).toInt()
            // 有效的播放记录
            if (duration < 0 || currentPosition < 0) {
                // This returns from the whole callback, not just the let block.
                return
            }
            adapter.getItem(position)?.takeIf { duration > 0 && currentPosition > 0 }
                ?.let { item ->
                    Timber.e("saveHistory：$duration currentPosition:$currentPosition item:${item.title}")
                    // This clears only the pending save of this same item, so saves of other
                    // pages and a pending shimmer hide posted by the observer are kept.
                    uiHandler.removeCallbacksAndMessages(item)
                    // 延迟3秒保存
                    uiHandler.postAtTime({
                        // The item is the token, so a new detach of the same item within 3 s
                        // replaces its pending save.
                        saveHistory(item.postId, duration, currentPosition)
                    }, item, SystemClock.uptimeMillis() + 3000)
                }
        }

    }

    override fun onPageSelected(position: Int, endPage: Boolean) {
        // Kept so the back press handler saves the page now playing.
        playPosition = position
        Timber.d("onPageSelected:$position endPage:$endPage")
        ((binding.videos.findViewHolderForAdapterPosition(position) as? TalentPagerHolder))?.let { pagerHolder ->
            pagerHolder.playerTimeBar?.show()
            pagerHolder.itemBinding.infoGroup.show()
        }
    }

    /**
     * While dragging, the info group and time bar are hidden and an expanded description is
     * collapsed, so the next page starts collapsed.
     */
    override fun onPageDragging(position: Int) {
        ((binding.videos.findViewHolderForAdapterPosition(position) as? TalentPagerHolder))?.let { pagerHolder ->
            pagerHolder.itemBinding.infoGroup.hideSpace()
            pagerHolder.playerTimeBar?.hide()
            if (pagerHolder.itemBinding.descExpand.expanded) {
                pagerHolder.itemBinding.descExpand.toggle()
            }
        }
    }

    /**
     * With no comments, the input dialog opens directly. Otherwise the list dialog opens, and its
     * callback reports the new count.
     */
    private fun commentAction(item: VideoItem, input: Boolean, position: Int) {
        if (item.commentCount <= 0) {
            showInputDialog(item, position)
        } else {
            SharedDialog.showBottom(
                mContext,
                CommentDialog(
                    mContext,
                    input,
                    item.postId,
                    item.commentCount
                ) {
                    // The model is updated first, so an offscreen holder that rebinds later still
                    // shows the new count. Only a visible holder's text is changed here.
                    item.commentCount = it
                    (binding.videos.findViewHolderForAdapterPosition(position) as? TalentPagerHolder)?.let {
                        it.itemBinding.commentView.text =
                            if (item.commentCount > 0) item.commentCount.toString() else "评论"
                    }
                }
            )
        }
    }

    /**
     * A delayed save can run after the fragment is gone, so it is dropped when the fragment is not
     * added.
     */
    private fun saveHistory(postId: Int, duration: Int, currentPosition: Int) {
        if (!isAdded) {
            return
        }
        viewModel.savePostHistory(JsonObject().apply {
            // The stored id is converted with toInt before being sent.
            addProperty("userId", UserPrefs.storeMasterId().toInt())
            addProperty("postId", postId)
            addProperty("type", 1)
            addProperty("videoLength", duration)
            addProperty("videoWatchLength", currentPosition)
            // The cache length reuses the watched position.
            addProperty("videoCacheLength", currentPosition)
        })

    }

    /**
     * Uses the current cursor page, so it must not be called before pageInfo has been reset or
     * advanced as needed.
     */
    private fun fetchItems() {
        viewModel.fetchItems(
            page = pageInfo.page,
            currPostId = videoItem?.postId ?: 0
        )
    }

    private fun showInputDialog(data: VideoItem, position: Int) {
        val inputDialog = CommentInputDialog(
            ctx = mContext,
            postId = data.postId,
            parentId = 0,
            baseId = 0,
            defHint = "",
            defTxt = ""
        ) {
            // A successful post adds one to the count, and the visible holder shows the new
            // number.
            data.commentCount += 1
            (binding.videos.findViewHolderForAdapterPosition(position) as? TalentPagerHolder)?.let {
                it.itemBinding.commentView.text =
                    if (data.commentCount > 0) data.commentCount.toString() else "评论"
            }
        }
        // Touching outside does not close the dialog; the outside click is forwarded to the
        // dialog's own onClickOutside.
        SharedDialog.showBottomInput(mContext, inputDialog)
            ?.dismissOnTouchOutside(false)
            ?.setPopupCallback(object : SimpleCallback() {
                override fun onClickOutside(popupView: BasePopupView?) {
                    super.onClickOutside(popupView)
                    inputDialog.onClickOutside()
                }
            })
    }


    /**
     * Shows and starts the shimmer, or stops and hides it.
     */
    private fun showOrHideLoad(isShow: Boolean) {
        if (isShow) {
            binding.shimmerView.show()
            binding.shimmerView.startShimmer()
        } else {
            binding.shimmerView.stopShimmer()
            binding.shimmerView.hide()
        }
    }

    private fun startPreCaching(viewItems: List<VideoItem>) {
        // Each mediaUrl gets the replaceModePath prefix, and the list keeps the page's order.
        val data = viewItems.map { RestConstants.replaceModePath() + it.mediaUrl }.toTypedArray()
        val workData = Data.Builder()
            .putStringArray("KEY_TALENT_VIDEO_LIST_DATA", data)
            .build()

        // One request is made per loaded page, each with the shared tag.
        val request = OneTimeWorkRequest.Builder(PreCachingService::class.java)
            .setInputData(workData)
            .addTag(preCachingTag)
            .build()

        WorkManager.getInstance(mContext).enqueue(request)
    }

    override fun onDestroyView() {
        // Cancels only the unfinished pre-caching requests enqueued here.
        WorkManager.getInstance(mContext).cancelAllWorkByTag(preCachingTag)
        // The shimmer is stopped before super while the binding can still be reached.
        binding.shimmerView.stopShimmer()
        super.onDestroyView()
    }

}
