/*
 * A bottom popup for writing a comment or reply on a post, with @-mentions picked from a paged
 * list of followed users shown above the input. Typing "@" at the end of the text, or the at
 * button, loads that list. Tapping an entry inserts or removes a mention span in the input. Every
 * text change re-reads the FollowedItem spans in the input and re-marks the list to match. On
 * send, mention text is wrapped in tags and posted with the mentioned user ids, and the parsed
 * result goes to action after the popup closes.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.widget.EditText
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.elnevel.sell.R
import com.elnevel.sell.databinding.CustomCommentInputDialogBinding
import com.elnevel.sell.ui.modules.talent.comment.edit.KeyCodeDeleteHelper
import com.elnevel.sell.ui.modules.talent.comment.edit.NoCopySpanEditableFactory
import com.elnevel.sell.ui.modules.talent.comment.edit.SpanFactory
import com.elnevel.sell.ui.modules.talent.comment.edit.span.DataBindingSpan
import com.elnevel.sell.ui.modules.talent.comment.edit.watcher.SelectionSpanWatcher
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.contentWidth
import com.obmemex.shared.helper.ext.deleteEnd
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getInt
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideKeyboard
import com.obmemex.shared.helper.ext.insertSelection
import com.obmemex.shared.helper.ext.isEmpty
import com.obmemex.shared.helper.ext.isShow
import com.obmemex.shared.helper.ext.navBarHeight
import com.obmemex.shared.helper.ext.onTextChanged
import com.obmemex.shared.helper.ext.px
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.helper.ext.value
import com.elnevel.sell.ui.modules.talent.PageInfo
import com.lxj.xpopup.core.BottomPopupView
import timber.log.Timber

/**
 * postId, parentId and baseId go into the save request unchanged; baseId > 0 also makes the reply
 * be parsed as ReplyNode instead of CommentNode. defTxt and defHint are applied in onShow only
 * when non-empty.
 */
@SuppressLint("ViewConstructor")
class CommentInputDialog @JvmOverloads constructor(
    ctx: Context,
    private val postId: Int = 0,
    private val parentId: Int = 0,
    private val baseId: Int = 0,
    private val defTxt: CharSequence = "",
    private val defHint: CharSequence = "",
    private val action: ((Any?) -> Unit)? = null
) : BottomPopupView(ctx) {

    private var _binding: CustomCommentInputDialogBinding? = null
    /**
     * Throws until onCreate binds the view, so every method that touches the views must run after
     * onCreate.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreate; fetchFollowed sets its trailing load state, so a fetch before onCreate
     * would fail.
     */
    private lateinit var helper: QuickAdapterHelper
    /**
     * Holds the next page to request. firstPage picks replace versus append, and nextPage runs
     * after each successful load. Nothing here resets it, so a later "@" asks for the page after
     * the last one loaded.
     */
    private val pageInfo = PageInfo()
    private val adapter = FollowedAdapter(Glide.with(this))

    /**
     * Text is cleared, then the editable factory is set so that later setText calls carry a
     * SelectionSpanWatcher for DataBindingSpan.
     */
    private fun setupInput(editText: EditText) {
        editText.setText(null)

        editText.setEditableFactory(
            NoCopySpanEditableFactory(SelectionSpanWatcher(DataBindingSpan::class))
        )
        // Only Delete key-down goes to KeyCodeDeleteHelper, whose result decides whether the key
        // is consumed. Every other key returns false, so default handling continues.
        editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                KeyCodeDeleteHelper.onDelDown((v as EditText).text!!)
            } else {
                false
            }
        }
    }

    private fun deleteMention(text: Spannable, mentionToRemove: String) {
        val spans = text.getSpans(0, text.length, DataBindingSpan::class.java)

        for (span in spans) {
            if (span.bindingData() == mentionToRemove) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)

                val builder = SpannableStringBuilder(text)
                builder.delete(start, end)
                text.removeSpan(span)

                binding.inputView.setText(builder)
                binding.inputView.setSelection(builder.length)
                break
            }
        }
    }

    /**
     * Free width is the group width minus the action buttons minus the text's content width. For
     * example, 1000 - 300 - 660 = 40 ≤ 45, which counts as too narrow. The bottom padding then
     * animates to the action group height plus 15.px so the text sits above the buttons; otherwise
     * it animates to 1.
     */
    private fun updateInputView(input: EditText) {
        val freeWidth = binding.inputGroup.width - binding.actionGroup.width - input.contentWidth()
        val tooNarrow = freeWidth <= 45f
        val endTo = if (tooNarrow) binding.actionGroup.height + 15.px else 1
        // Starts from the current bottom padding, so each text change animates on from wherever
        // the last animation left off.
        val vAnim = ValueAnimator.ofInt(input.paddingBottom, endTo)
        vAnim.addUpdateListener {
            val topPad = if (tooNarrow) 6.px else 1
            input.setPadding(1, topPad, 1, it.animatedValue?.toString()?.toInt() ?: 10)
        }
        vAnim.duration = 200L
        vAnim.start()
    }

    /**
     * An item counts as selected when it is among the FollowedItem spans now in the input,
     * compared with `in`. Every row is notified, not only the ones that changed.
     */
    private fun updateMentionSelected() {
        val selected = mentionList
        adapter.items.forEachIndexed { index, item ->
            item.selected = item in selected
            // The payload ITEM_PAYLOAD (902) asks for a partial rebind of the selection state only.
            adapter.notifyItemChanged(index, FollowedItem.ITEM_PAYLOAD)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Binding must come first because every later step here reads the views.
        _binding = CustomCommentInputDialogBinding.bind(popupImplView)
        binding.rootView.setPadding(0, 0, 0, context.navBarHeight + 10.px)
        setupInput(binding.inputView)
        // Both the trailing load and its retry call fetchFollowed, so paging and error recovery
        // share one request path.
        helper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() = fetchFollowed()
                override fun onFailRetry() = fetchFollowed()
            }).build()
        // The RecyclerView gets the helper's adapter rather than the plain adapter so the trailing
        // load row is shown.
        binding.recyclerView.adapter = helper.adapter
        helper.trailingLoadStateAdapter?.preloadSize = 3

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as FollowedItem
            item.selected = !item.selected
            adapter.notifyItemChanged(position, FollowedItem.ITEM_PAYLOAD)
            if (item.selected) {
                // A trailing "@" typed to open the list is removed, so the inserted mention
                // replaces it instead of doubling it.
                if (binding.inputView.value().endsWith("@")) binding.inputView.deleteEnd()
                (binding.inputView.text as SpannableStringBuilder).insert(
                    binding.inputView.selectionStart,
                    SpanFactory.newSpannable(item.spannedText(), item)
                )
            } else {
                // Deselecting matches by the item's spanned text, the same text that was inserted
                // on select.
                deleteMention(binding.inputView.text as Spannable, item.spannedText().toString())
            }
        }

        binding.inputView.onTextChanged({
            updateInputView(binding.inputView)
            // The send button shows for any non-empty raw text; saveComment checks the trimmed
            // text itself.
            binding.sendBtn.showOrHide(it.isNotEmpty())
            // A fetch runs only when the whole text ends with "@", so an "@" typed mid-text does
            // not load the list.
            if (it.endsWith("@")) fetchFollowed()
            updateMentionSelected()
        })
        binding.atBtn.setThrottleClickListener { binding.inputView.insertSelection("@") }
        binding.sendBtn.setThrottleClickListener { saveComment() }
    }

    private fun fetchFollowed() {
        // The at button stays disabled while loading, which keeps a second "@" from starting an
        // overlapping request.
        binding.atBtn.isEnabled = false
        binding.progressBar.show()
        RestProvider.showApiService
            .getFollowedAndFansList(UserPrefs.storeMasterId(), 1, pageInfo.page, 100)
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    val data = response.body
                    // Defaults to 2 when totalPage is missing. For example, with total 3, page 1
                    // and 2 leave loading Incomplete, while page 3 sets None and stops further
                    // loads.
                    val total = data.getInt("totalPage", 2)
                    JsonHelper.toList(
                        data.getAsJsonArray("list").toJsonString(),
                        FollowedItem::class.java
                    ).also {
                        if (pageInfo.firstPage) {
                            // On the first page the list is replaced and shown only once the diff
                            // is applied; later pages are appended.
                            adapter.submitList(it) { binding.recyclerGroup.show() }
                        } else {
                            adapter.addAll(it)
                            binding.recyclerGroup.show()
                        }
                    }

                    if (pageInfo.page >= total) {
                        helper.trailingLoadState = LoadState.None
                        Timber.e("no more data")
                    } else {
                        helper.trailingLoadState = LoadState.NotLoading.Incomplete
                    }
                    pageInfo.nextPage()
                    // Newly loaded rows are re-marked against mentions already in the input.
                    updateMentionSelected()

                    // Progress hides and the at button re-enables only after 300 ms.
                    binding.atBtn.postDelayed({
                        binding.progressBar.hide()
                        binding.atBtn.isEnabled = true
                    }, 300L)
                }

                override fun failed(throwable: Throwable) {
                    // The Error state lets the trailing row offer retry, which calls fetchFollowed
                    // again.
                    helper.trailingLoadState = LoadState.Error(throwable)
                    binding.recyclerGroup.hide()
                    binding.progressBar.hide()
                    binding.atBtn.isEnabled = true
                    context.dialog(throwable)
                }
            })
    }

    private fun saveComment() {
        // Returns without a request when the trimmed text is empty.
        val text = inputValue.toString().takeIf { !it.isEmpty() } ?: return
        val mentionItems = mentionList
        val mentions = mentionItems.map { it.spannedText().toString().trim() }
        var replaced = text
        // Wrap each mention (without its leading '@') in <@k> tags
        for (mention in mentions) {
            // Mention text is escaped and must be followed by a word boundary or the end. For
            // example, with the mention "@Ann", "hi @Ann!" becomes "hi <@k>Ann</@k> !".
            replaced = replaced.replace("(${Regex.escape(mention)})(\\b|$)".toRegex()) {
                val user = it.groupValues[1].substring(1)
                "<@k>$user</@k> "
            }
        }
        binding.submitBar.show()
        // Input and buttons stay disabled until either callback restores them, so a comment cannot
        // be sent twice while one is pending.
        binding.inputView.isEnabled = false
        binding.sendBtn.isEnabled = false
        binding.atBtn.isEnabled = false
        val param = JsonObject().apply {
            addProperty("user_id", UserPrefs.storeMasterId().toInt())
            addProperty("post_id", postId)
            addProperty("parent_id", parentId)
            addProperty("base_id", baseId)
            // User ids appear in the same order as the spans returned by mentionList.
            addProperty("call_users", mentionItems.joinToString("#%#") { it.userId.toString() })
            addProperty("content", replaced)
        }
        RestProvider.showApiService
            .saveComment(RestConstants.toBody(param))
            .autoDispose(lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>() {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    binding.submitBar.hide()
                    binding.inputView.isEnabled = true
                    binding.sendBtn.isEnabled = true
                    binding.atBtn.isEnabled = true
                    binding.inputView.setText(null)
                    context.hideKeyboard(binding.inputView)
                    // action runs only after the dismissal finishes, with the response body parsed
                    // as ReplyNode when baseId > 0.
                    dismissWith {
                        val clz = if (baseId > 0) ReplyNode::class.java else CommentNode::class.java
                        action?.invoke(JsonHelper.toClass(response.body, clz))
                    }
                }

                override fun failed(throwable: Throwable) {
                    binding.submitBar.hide()
                    binding.inputView.isEnabled = true
                    binding.sendBtn.isEnabled = true
                    binding.atBtn.isEnabled = true
                    // The text is kept on failure, so the user can retry without retyping.
                    Toaster.show(throwable.message)
                }
            })
    }

    /**
     * Mentions are the FollowedItem spans found between 0 and the trimmed text's length; when
     * there is no text, the result is empty.
     */
    private val mentionList: Array<FollowedItem>
        get() = binding.inputView.text?.getSpans(
            0, inputValue.length,
            FollowedItem::class.java
        ) ?: emptyArray()

    val inputValue: CharSequence
        get() = binding.inputView.value().trim()

    /**
     * If the mention list is open, the first outside tap only hides it; a tap with the list closed
     * dismisses the popup.
     */
    fun onClickOutside() {
        if (binding.recyclerGroup.isShow) {
            binding.recyclerGroup.hide()
        } else {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.custom_comment_input_dialog

    override fun onShow() {
        super.onShow()

        if (defTxt.isNotEmpty()) {
            // Runs on every show. setText fires the text listener, so padding and the send button
            // update for the prefilled text, and the cursor goes to its end.
            binding.inputView.setText(defTxt)
            binding.inputView.setSelection(defTxt.length)
        }
        if (defHint.isNotEmpty()) {
            binding.inputView.hint = defHint
        }
    }
}
