/*
 * Binds ReplyNode items to the item_comment_reply layout as view type 2 within a node adapter. A
 * node with a header shows only that text. Any other node shows a clickable avatar, a styled
 * content line and a like toggle. The content line joins an optional "回复 name：" prefix, the reply
 * text with a clickable span on each @mention, the relative time and a "回复" label. Tapping the
 * like toggle updates the node in place, then reports the change through likesAction.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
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
import com.obmemex.shared.helper.ext.loadCircle
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.spannable
import com.obmemex.shared.helper.ext.size
import com.obmemex.shared.helper.ext.color
import com.obmemex.shared.helper.ext.plus
import com.obmemex.shared.helper.ext.movementMethod
import com.obmemex.shared.ui.spark.SparkView
import java.util.regex.Pattern
import timber.log.Timber

/**
 * likesAction receives the reply id and a status: 0 once liked, 1 once unliked.
 */
class ReplyProvider(
    private val glide: RequestManager,
    private val likesAction: ((id: Int, status: Int) -> Unit)? = null
) :
    BaseNodeProvider() {

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_comment_reply

    /**
     * Read once when the provider is built, then placed before each headerImage path.
     */
    private val restPath = RestConstants.replaceModePath()

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as ReplyNode
        // A non-empty header picks the header row and hides the reply group.
        if (data.header.isNotEmpty()) {
            helper.setGone(R.id.reply_group, true)
            helper.setGone(R.id.reply_header, false)
            helper.setText(R.id.reply_header, data.header)
        } else {
            helper.setGone(R.id.reply_group, false)
            helper.setGone(R.id.reply_header, true)
            helper.setText(R.id.userName, data.nickname)
            val avatar: ImageView = helper.getView(R.id.userProfile)
            avatar.loadCircle(glide, restPath + data.headerImage, R.drawable.ic_default_avatar)
            avatar.setThrottleClickListener {
                // Opens the personal page only when the avatar belongs to someone other than the
                // stored master id.
                if (UserPrefs.storeMasterId() != data.userId.toString()) {
                    val url = H5Helper.parseWebUrl(
                        "/talentShowPersonalPage?personalId=${data.userId}&headerctrl=0"
                    )
                    val intent = Intent(context, CloudSubActivity::class.java)
                    intent.putExtra("web_url", url)
                    context.startActivity(intent)
                }
            }

            bindContent(helper.getView(R.id.content), data)
            bindLikesButton(helper.getView(R.id.like_view), data)
        }
    }

    private fun mentions(text: String, mention: List<String>, callUsers: String): SpannableString {
        // callUsers holds ids joined by "#%#", matched by position to the names in mention.
        val users = callUsers.split("#%#")
        return spannable {
            val content = size(14, color(Color.parseColor("#333333"), text))
            // Matches the "@name " text that getReplaceMentions produces. The trailing space ends
            // the match, because a name runs only over word and punctuation characters.
            val pattern = "@([\\w\\p{P}]+)"
            val r = Pattern.compile(pattern)
            val m = r.matcher(text)
            while (m.find()) {
                val s = m.group(1) ?: ""
                content.setSpan(
                    MentionsClickableSpan(s, fundUserId(s, mention, users)),
                    m.start(),
                    m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            content
        }
    }

    /**
     * Resolves a name to an id by its position. With mention [Ann, Bo] and users "12#%#34", the
     * name Bo gives "34". An unknown name gives index -1, which throws and is caught, so the
     * result is "". The current user's own id also maps to "".
     */
    private fun fundUserId(name: String, mention: List<String>, users: List<String>): String {
        return try {
            val id = users[mention.indexOf(name)]
            if (UserPrefs.storeMasterId() != id) {
                id
            } else {
                ""
            }
        } catch (e: Exception) {
            Timber.e("fundUserId:${e.message}")
            ""
        }
    }

    private fun bindContent(contentView: TextView, item: ReplyNode) {
        // Kotlin evaluates arguments left to right, so getReplaceMentions fills item.mentionText
        // before that list is passed in.
        val detail = spannable {
            mentions(item.getReplaceMentions(), item.mentionText, item.callUsers) +
                    size(12, color(Color.parseColor("#999999"), " ${item.getCreateAt()} ")) +
                    size(12, color(Color.parseColor("#666666"), "回复"))
        }

        contentView.text = spannable {
            // Adds a "回复 name：" prefix only when the reply targets another user.
            if (item.getReplyUser().isNotEmpty()) {
                size(14, color(Color.parseColor("#333333"), "回复")) +
                        size(14, color(Color.parseColor("#999999"), " ${item.getReplyUser()}：")) +
                        detail
            } else {
                detail
            }
        }
        contentView.movementMethod()
    }

    private fun bindLikesButton(likeView: SparkView, item: ReplyNode) {
        // The count is shown only when it is above zero.
        likeView.setChecked(item.likes)
        likeView.setDescriptionText(if (item.likesCount > 0) item.likesCount.toString() else "")
        likeView.setListener { _, checked ->
            item.likes = checked
            val likesCount = item.likesCount
            // Changes the node itself, so the new state survives when the view is bound again. The
            // change is made locally, with no wait for a server answer.
            item.likesCount = if (checked) likesCount + 1 else likesCount - 1
            likeView.setDescriptionText(if (item.likesCount > 0) item.likesCount.toString() else "")
            likesAction?.invoke(item.id, if (checked) 0 else 1)
        }
    }
}
