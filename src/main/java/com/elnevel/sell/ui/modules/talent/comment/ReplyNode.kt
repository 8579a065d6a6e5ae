/*
 * Holds one comment reply as parsed by Gson through its serialized names, and serves as a leaf
 * node in the adapter's node tree. A node is either a header row, when header is set through
 * setHeader, or a normal reply. It also turns the raw data into display text: a relative creation
 * time, and content with mention markup rewritten. getReplaceMentions must run before mentionText
 * is read, because that call is what fills the list.
 */
package com.elnevel.sell.ui.modules.talent.comment

import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.ocpsoft.prettytime.PrettyTime

data class ReplyNode(
    var header: String = "",
    val id: Int = 0,
    val nickname: String = "",
    @SerializedName("parent_id")
    val parentId: Int = 0,
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("post_id")
    val postId: Int = 0,
    @SerializedName("header_img")
    val headerImage: String = "",
    @SerializedName("thumbs_exists")
    var likes: Boolean = false,
    @SerializedName("thumbs_count")
    var likesCount: Long = 0L,
    @SerializedName("sub_comment_count")
    val subCommentCount: Int = 0,
    @SerializedName("call_users")
    val callUsers: String = "",
    val content: String = "",
    @SerializedName("base_id")
    var baseId: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("comment_count")
    val commentCount: Int = 0,
    @SerializedName("parent_info")
    val parentInfo: ParentInfo = ParentInfo()
) : BaseNode() {
    /**
     * Declared outside the constructor, so equals and copy ignore it. Each call to
     * getReplaceMentions adds to it again and never clears it.
     */
    val mentionText = mutableListOf<String>()

    /**
     * Returns this so calls can be chained. Calling it with no arguments resets both fields to
     * empty strings.
     */
    fun setHeader(header: String = "", baseId: String = ""): ReplyNode {
        this.header = header
        this.baseId = baseId
        return this
    }

    /**
     * Creation time as relative text with whitespace removed; falls back to the raw time on failure.
     */
    fun getCreateAt(): String {
        // Replaces the "T" separator so that ISO-style timestamps fit the "yyyy-MM-dd HH:mm:ss"
        // pattern below.
        val t = createTime.replace("T", " ")
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val d = formatter.parse(t)
            val pattern = "yyyy-MM-dd HH:mm:ss"
            val sdf = SimpleDateFormat(pattern, Locale.CHINA)
            val p = PrettyTime()
            // If parse returns null, the current time is used instead.
            val date = sdf.parse(formatter.format(d ?: Date())) as Date

            // Strips every whitespace character, so "3 minutes ago" becomes "3minutesago".
            p.format(date).filter { !it.isWhitespace() }
        } catch (e: Exception) {
            // The fallback is the time with "T" already replaced, not the untouched createTime.
            t
        }
    }

    fun getReplyUser(): String {
        // An empty nickname means the reply is not addressed to another user, and the provider
        // checks for exactly that.
        return parentInfo.nickname
    }

    /**
     * Replaces `<@k>name</@k>` markup with `@name ` and records the mentioned names.
     */
    fun getReplaceMentions(): String {
        // The group is non-greedy, so each tag pair matches on its own. For example, "<@k>Ann</@k>
        // hi <@k>Bo</@k>" becomes "@Ann  hi @Bo ", and mentionText gains "Ann" and "Bo".
        val pattern = "<@k>(.*?)</@k>"

        val r = Pattern.compile(pattern)

        val m = r.matcher(content)
        val sb = StringBuffer()
        while (m.find()) {
            val s = m.group(1)
            // quoteReplacement keeps a "$" or "\" in a name from being read as a group reference.
            m.appendReplacement(sb, "@${Matcher.quoteReplacement(s ?: "")} ")
            mentionText.add(s ?: "")
        }
        m.appendTail(sb)
        return sb.toString()
    }

    /**
     * Builds a new empty list on every access, so the node has no children, and anything added to
     * the list is lost.
     */
    override val childNode: MutableList<BaseNode>
        get() = mutableListOf()
}
