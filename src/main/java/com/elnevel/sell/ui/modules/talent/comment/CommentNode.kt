/*
 * Holds one comment as Gson deserializes it through the SerializedName keys, and serves as an
 * expandable tree node whose children are the nodes in childList. Two computed properties prepare
 * it for display. createAt turns the timestamp into compact relative-time text. replaceMentions
 * rewrites tagged mentions into plain "@name " text and records each name in mentionText, which
 * callers read afterwards.
 */
package com.elnevel.sell.ui.modules.talent.comment

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName
import org.ocpsoft.prettytime.PrettyTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

data class CommentNode(
    val childList: MutableList<BaseNode> = arrayListOf(),
    val id: Int = 0,
    val nickname: String = "",
    @SerializedName("parent_id") val parentId: Int = 0,
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("post_id") val postId: Int = 0,
    @SerializedName("header_img") val headerImage: String = "",
    @SerializedName("thumbs_exists") var likes: Boolean = false,
    @SerializedName("thumbs_count") var likesCount: Long = 0,
    @SerializedName("sub_comment_count") val subCommentCount: Int = 0,
    @SerializedName("call_users") val callUsers: String = "",
    val content: String = "",
    @SerializedName("base_id") val baseId: String = "",
    @SerializedName("create_time") val createTime: String = "",
    @SerializedName("comment_count") val commentCount: Int = 0
) : BaseExpandNode() {

    /**
     * Filled only as a side effect of reading replaceMentions, in match order, and each read
     * appends again. It stays empty until that property has been read.
     */
    val mentionText: MutableList<String> = arrayListOf()

    val createAt: String
        get() = createTime.replace("T", " ").let { str ->

            try {
                val from = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                // A null parse falls back to the current time. A string that does not fit the
                // pattern throws and goes to the catch instead.
                val date = from.parse(str) ?: Date()
                val to = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val p = PrettyTime().format(to.parse(from.format(date)) as Date)
                // Relative time text without any whitespace
                p.filterNot { it.isWhitespace() }
            } catch (e: Exception) {
                // On any failure the raw timestamp is shown, with only T replaced by a space.
                str
            }

        }

    override val childNode: MutableList<BaseNode>?
        get() = childList

    val replaceMentions: String
        get() {
            val pattern = Pattern.compile("<@k>(.*?)</@k>")
            val matcher = pattern.matcher(content)
            val sb = StringBuffer()
            while (matcher.find()) {
                val name = matcher.group(1)
                // quoteReplacement keeps any $ or \ in a name literal. For example, "hi
                // <@k>Ann</@k>!" becomes "hi @Ann !" and adds Ann to mentionText.
                matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("@$name "))
                mentionText.add(name ?: "")
            }
            matcher.appendTail(sb)
            return sb.toString()
        }

}
