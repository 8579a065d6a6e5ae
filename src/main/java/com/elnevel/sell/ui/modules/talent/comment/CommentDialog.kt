/*
 * Bottom popup that lists a post's comments as a two-level node tree and lets the user post,
 * reply, like, copy and delete. Top-level CommentNode items may hold ReplyNode children. A
 * ReplyNode with a non-empty header is a placeholder, which loadReplys replaces with the fetched
 * replies. New entries come back from CommentInputDialog through its callback. Each add or delete
 * updates commentsCount, the title text and countAction together. Network calls go through
 * RestProvider, are bound to the popup's lifecycle with autoDispose, and show a loading indicator
 * until they finish.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Context
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.elnevel.sell.R
import com.elnevel.sell.databinding.CustomCommentDialogBinding
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.ApiResponse
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.ResponseSingle
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.clearDrawables
import com.obmemex.shared.helper.ext.copyToClipboard
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.getAppHeight
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setDrawableStart
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.helper.ext.value
import com.obmemex.shared.ui.dialog.SharedDialog
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * commentsCount is a local running count seeded by the caller. It is never re-read from the server
 * and is reported back through countAction after each change. When input is true, the input dialog
 * opens as soon as the popup is shown.
 */
class CommentDialog @JvmOverloads constructor(
    ctx: Context,
    val input: Boolean = false,
    private val postId: Int = 0,
    private var commentsCount: Int = 0,
    private val countAction: ((commentsCount: Int) -> Unit)? = null
) : BottomPopupView(ctx) {

    private var _binding: CustomCommentDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * The adapter is created once per dialog, and its like clicks call likeAction with the comment
     * id and the op code.
     */
    private val adapter = CommentsAdapter(Glide.with(this)) { commentId, op -> likeAction(commentId, op) }

    override fun getMaxHeight(): Int = (context.getAppHeight() * 0.68).toInt()

    override fun onShow() {
        super.onShow()
        if (input) {
            // The input dialog opens 100 ms after onShow and receives any draft text already held
            // in showInput.
            binding.root.postDelayed({ showInputDialog(binding.showInput.text) }, 100L)
        }
    }

    override fun onCreate() {
        super.onCreate()
        _binding = CustomCommentDialogBinding.bind(popupImplView)
        binding.titleText.setCommentsCount(commentsCount)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.empty_view)
        adapter.addChildClickViewIds(R.id.reply_header)
        // A tap on the user's own entry (userId equal to storeMasterId) opens the action dialog,
        // with reply as its second action. A tap on anyone else's entry goes straight to the reply
        // input.
        adapter.setOnItemClickListener { _, view, position ->
            val contentView = view.findViewById<TextView>(R.id.content)
            Timber.e("contentView:${contentView.value()}")
            when (val item = adapter.getItem(position)) {
                is CommentNode -> {
                    if (UserPrefs.storeMasterId() == item.userId.toString()) {
                        showActionDialog(false, position, item.id, item.replaceMentions) {
                            // For a top-level comment, baseId is the comment's own id, so a
                            // resulting ReplyNode is attached under this comment.
                            showInputDialog("", "回复 @${item.nickname}：", position, item.parentId, item.id)
                        }
                    } else {
                        showInputDialog("", "回复 @${item.nickname}：", position, item.parentId, item.id)
                    }
                }
                is ReplyNode -> {
                    // A header row is the collapsed-replies placeholder, so tapping it loads the
                    // replies instead of replying.
                    if (item.header.isNotEmpty()) {
                        loadReplys(position, item)
                    } else {
                        if (UserPrefs.storeMasterId() == item.userId.toString()) {
                            showActionDialog(true, position, item.id, item.getReplaceMentions()) {
                                // For a reply, parentId is the reply's id and baseId is the
                                // top-level comment id held as a string; toInt throws
                                // NumberFormatException if that string is not numeric.
                                showInputDialog("", "回复 @${item.nickname}：", position, item.id, item.baseId.toInt())
                            }
                        } else {
                            showInputDialog("", "回复 @${item.nickname}：", position, item.id, item.baseId.toInt())
                        }
                    }
                }
            }
        }
        binding.closeBtn.setThrottleClickListener { dismiss() }
        binding.showInput.setThrottleClickListener {
            showInputDialog(binding.showInput.text)
        }
        loadComments()
    }

    private fun findParentNode(baseId: Int): CommentNode? {
        // Returns the first CommentNode in adapter.data whose id equals baseId, or null when none
        // matches.
        return adapter.data.find { it.toCommentNode()?.id == baseId } as CommentNode?
    }

    private fun BaseNode.toCommentNode(): CommentNode? = this as? CommentNode

    private fun showInputDialog(
        defTxt: CharSequence,
        defHint: CharSequence = "",
        position: Int = 0,
        parentId: Int = 0,
        baseId: Int = 0
    ) {
        // The callback receives the created node. A null node is ignored, a CommentNode becomes
        // the first row, and a ReplyNode is placed under the CommentNode found by baseId.
        val dialog = CommentInputDialog(context, postId, parentId, baseId, defTxt, defHint) { item ->
            when (item) {
                null -> {
                }
                is CommentNode -> {
                    adapter.addData(0, item)
                    commentsCount++
                    binding.titleText.setCommentsCount(commentsCount)
                    countAction?.invoke(commentsCount)
                    binding.recyclerView.smoothScrollToPosition(position)
                }
                is ReplyNode -> {
                    val node = findParentNode(baseId)
                    if (null != node) {
                        // The reply is inserted as the first child of its parent. If the parent is
                        // collapsed, it is then expanded at `position` so the new reply is
                        // visible.
                        adapter.nodeAddData(node, 0, item)
                        commentsCount++
                        binding.titleText.setCommentsCount(commentsCount)
                        countAction?.invoke(commentsCount)
                        if (!node.isExpanded) adapter.expand(position, true, true)
                        binding.recyclerView.smoothScrollToPosition(position)
                    } else {
                        Timber.e("findParentNode---null")
                    }
                }
                else -> {
                    Timber.e("item")
                }
            }
        }
        // Because outside taps do not dismiss, they are forwarded to dialog.onClickOutside. On
        // dismiss, the draft is copied back into showInput, and the leading icon is restored only
        // when the draft is empty.
        SharedDialog.showBottomInput(context, dialog)
            ?.dismissOnTouchOutside(false)
            ?.setPopupCallback(object : SimpleCallback() {
                override fun onClickOutside(popupView: BasePopupView?) {
                    super.onClickOutside(popupView)
                    dialog.onClickOutside()
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    val inputValue = dialog.inputValue
                    binding.showInput.setText(inputValue)
                    val value = inputValue.takeIf { it.isNotEmpty() }
                    binding.showInput.clearDrawables()
                    if (null == value) {
                        binding.showInput.setDrawableStart(this@CommentDialog.drawable(R.drawable.ic_drx_comment_input))
                    }
                }
            })
    }

    private fun showActionDialog(
        reply: Boolean,
        removeIndex: Int,
        id: Int,
        text: CharSequence,
        action: () -> Unit
    ) {
        SharedDialog.showBottom(context, CommentActionDialog(context) {
            // 0 copies the comment's text, 1 runs the reply action, and 2 deletes after a confirmation.
            when (it) {
                0 -> {
                    context.copyToClipboard(text)
                    Toaster.show("已复制到剪切板")
                }
                1 -> action()
                2 -> {
                    // Deletion runs only after the user confirms; the cancel branch does nothing.
                    context.dialog("确认删除该回复？", {
                        deleteComment(reply, removeIndex, id)
                    }, {})
                }
            }
        })?.hasShadowBg(true)
    }

    private fun loadComments() {
        context.loading()
        // The fourth argument is "0" here and the parent comment's id in loadReplys, so this
        // request returns top-level comments, up to the final argument of 30.
        RestProvider.showApiService.getCommentList(UserPrefs.storeMasterId(), postId, 1, "0", 1, 30)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    val body = response.body
                    val list = JsonHelper.toList(body.getAsJsonArray("list").toJsonString(), CommentNode::class.java)
                        .mapIndexed { _, node ->
                            // Collapsed replies are represented by a header node that loads them on click
                            if (node.subCommentCount > 0) {
                                node.childList.add(ReplyNode().setHeader("展开 ${node.subCommentCount} 条回复", node.id.toString()))
                            }
                            // A node with replies starts expanded so that its header row shows.
                            // For example, subCommentCount 3 adds one header child that carries
                            // the node's id as its baseId.
                            node.isExpanded = node.subCommentCount > 0
                            node
                        }
                    // setList replaces the whole list, so reloading discards any rows added
                    // locally.
                    adapter.setList(list)
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    context.dialog(throwable)
                }
            })
    }

    private fun loadReplys(position: Int, replyItem: ReplyNode) {
        context.loading()
        RestProvider.showApiService.getCommentList(UserPrefs.storeMasterId(), postId, 1, replyItem.baseId, 1, 50)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    val body = response.body
                    (adapter.getItemOrNull(adapter.findParentNode(position)) as? BaseNode)?.let {
                        adapter.nodeRemoveData(it, replyItem)
                        adapter.nodeAddData(it, 0, JsonHelper.toList(body.getAsJsonArray("list").toJsonString(), ReplyNode::class.java))
                    } ?: Timber.e("getItemOrNull")
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    context.dialog(throwable)
                }
            })
    }

    private fun likeAction(commentId: Int, op: Int) {
        context.loading()
        // The op code is sent as received; on success only the loading indicator is hidden, so the
        // visible like state stays as it is.
        RestProvider.showApiService.likeComment(UserPrefs.storeMasterId(), commentId, op)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    // The provider changed the like locally before the request; op 0 liked, 1 unliked.
                    val index = adapter.data.indexOfFirst {
                        (it as? CommentNode)?.id == commentId || (it as? ReplyNode)?.id == commentId
                    }
                    when (val node = adapter.getItemOrNull(index)) {
                        is CommentNode -> node.apply { likes = op != 0; likesCount += if (op == 0) -1 else 1 }
                        is ReplyNode -> node.apply { likes = op != 0; likesCount += if (op == 0) -1 else 1 }
                    }
                    // Adapter positions count the header views, so headerLayoutCount is added to
                    // the data index.
                    if (index >= 0) adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                    context.dialog(throwable)
                }
            })
    }

    /**
     * reply selects between removing a child under its parent and removing the top-level row at
     * removeIndex. The result is observed on the main thread because the callback edits the
     * adapter and views.
     */
    private fun deleteComment(reply: Boolean, removeIndex: Int, id: Int) {
        context.loading()
        RestProvider.showApiService.deleteComment(UserPrefs.storeMasterId(), id)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycle)
            .subscribe(object : ResponseSingle<ApiResponse>() {
                override fun successfully(response: ApiResponse) {
                    hideLoading()
                    if (reply) {
                        (adapter.getItemOrNull(adapter.findParentNode(removeIndex)) as? BaseNode)?.let {
                            try {
                                // Every child is cast to ReplyNode. If no child has the id, the
                                // cast to BaseNode throws, and the catch logs it without changing
                                // the count.
                                val findChildNode = it.childNode?.find { (it as ReplyNode).id == id } as? ReplyNode
                                Timber.d("findChildNode:${findChildNode.toJsonString()}")
                                adapter.nodeRemoveData(it, findChildNode as BaseNode)
                                commentsCount--
                                binding.titleText.setCommentsCount(commentsCount)
                                countAction?.invoke(commentsCount)
                            } catch (e: Exception) {
                                Timber.e(e)
                                Timber.e("nodeRemoveData:${e.message}")
                            }
                        } ?: Timber.e("getItemOrNull...............")
                    } else {
                        // The row at removeIndex is removed, and the count drops by one whatever
                        // replies the comment held.
                        adapter.removeAt(removeIndex)
                        commentsCount--
                        binding.titleText.setCommentsCount(commentsCount)
                        countAction?.invoke(commentsCount)
                    }
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                    context.dialog(throwable)
                }
            })
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the binding here makes any later binding access throw until onCreate binds it
        // again.
        _binding = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_comment_dialog
    }
}

/**
 * A count of 0 or less shows the generic title, while for example 3 shows the count text with 3.
 */
fun TextView.setCommentsCount(count: Int = 0) {
    text = if (count > 0) "共${count}条评论" else "评论"
}
