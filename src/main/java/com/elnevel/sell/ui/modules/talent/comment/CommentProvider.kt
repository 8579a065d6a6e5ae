/*
 * Binds a top-level comment row: avatar, name, content with clickable mentions, timestamp, a reply
 * label and a like toggle. convert casts the node to CommentNode and hands the text and like parts
 * to bindContent and bindLikesButton. Mention names come from CommentNode.replaceMentions, and
 * mentions pairs each name with a user id taken by position from the callUsers string. Like
 * toggles update the node in place and are reported through likesAction.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.provider.prefs.UserPrefs
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.color
import com.obmemex.shared.helper.ext.loadCircle
import com.obmemex.shared.helper.ext.movementMethod
import com.obmemex.shared.helper.ext.plus
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.size
import com.obmemex.shared.helper.ext.spannable
import com.obmemex.shared.ui.spark.SparkView
import timber.log.Timber
import java.util.regex.Pattern

class CommentProvider(private val glide: RequestManager, private val likesAction: ((Int, Int) -> Unit)? = null) : BaseNodeProvider() {

    private val restPath = RestConstants.replaceModePath()

    /**
     * Must equal the type that CommentsAdapter.getItemType returns for non-reply nodes, which is
     * 1.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_comment

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as CommentNode
        // An expanded comment shows its replies directly below, so the divider is hidden then.
        helper.setGone(R.id.divider, item.isExpanded)
        helper.setText(R.id.userName, item.nickname)
        helper.getView<ImageView>(R.id.userProfile)
            .apply {
                loadCircle(glide, restPath + item.headerImage, R.drawable.ic_default_avatar)
                setThrottleClickListener({
                    // Tapping your own avatar does nothing. Any other user's avatar opens their
                    // personal page in CloudSubActivity.
                    if (UserPrefs.storeMasterId() != item.userId.toString()) {
                        val url = "/talentShowPersonalPage?personalId=" + "${item.userId}" + "&headerctrl=0"
                        this@CommentProvider.context.startActivity(Intent(this@CommentProvider.context, CloudSubActivity::class.java).apply {
                            putExtra("web_url", H5Helper.parseWebUrl(url))
                        })
                    }
                })
            }

        bindContent(helper.getView(R.id.content), item)
        bindLikesButton(helper.getView(R.id.like_view), item)
    }

    /* 解析内容 */
    private fun mentions(text: String, mention: List<String>, callUsers: String): SpannableString {
        // Ids are paired with mention names by position. For example, "11#%#12" pairs with mention
        // names [Ann, Bo].
        val callUserList = callUsers.split("#%#")
        return spannable {
            val s = size(14, color(Color.parseColor("#333333"), text))
            // Each span starts at the @ itself. The trailing space that replaceMentions inserts
            // after each name ends the match.
            val pattern = Pattern.compile("@([\\w\\p{P}]+)")
            val matcher = pattern.matcher(s)
            while (matcher.find()) {
                val username = matcher.group(1) ?: ""
                val start = matcher.start()
                val end = matcher.end()
                s.setSpan(
                    MentionsClickableSpan(username, fundUserId(username, mention, callUserList)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            s
        }
    }

    private fun fundUserId(name: String, mention: List<String>, users: List<String>): String {
        return try {
            // A name absent from mention gives index -1, which throws and yields an empty id. The
            // same happens when there are fewer ids than names. In the example above, Bo maps to
            // 12. The current user's own id is also returned as empty.
            with(users[mention.indexOf(name)]) {
                if (UserPrefs.storeMasterId() == this) "" else this
            }
        } catch (e: Exception) {
            Timber.e("fundUserId:" + e.message)
            ""
        }
    }

    private fun bindContent(contentView: TextView, item: CommentNode) {
        contentView.setText(spannable {
            // replaceMentions must run before mentionText is read. Kotlin evaluates arguments left
            // to right, so the list is filled in time.
            var v = mentions(item.replaceMentions, item.mentionText, item.callUsers)
            v = (v + size(12, color(Color.parseColor("#999999"), " " + item.createAt + " ")))
            v + size(12, color(Color.parseColor("#666666"), "回复"))
        })
        contentView.movementMethod()
    }

    private fun bindLikesButton(likeView: SparkView, item: CommentNode) {
        likeView.isChecked = item.likes
        likeView.descriptionText = if (item.likesCount > 0) item.likesCount.toString() else ""
        likeView.setListener { _, buttonState ->
            val status = buttonState as Boolean
            item.likes = status
            // The node is updated before likesAction runs, so a rebind shows the new state.
            // likesAction receives the comment id, plus 0 for a like or 1 for an unlike.
            item.likesCount = if (status) item.likesCount + 1 else item.likesCount - 1
            likeView.descriptionText = if (item.likesCount > 0) item.likesCount.toString() else ""
            likesAction?.invoke(item.id, if (status) 0 else 1)
        }
    }
}
