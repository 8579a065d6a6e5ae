/*
 * Holds one post or video as mapped from JSON by Gson and passed between Android components as a
 * Parcelable, with two derived views computed on each read. createAt renders createTime as a
 * relative phrase, and replaceMentions rewrites tagged mentions in the description as "@name "
 * text. Each read of replaceMentions also appends the captured names to mentionText, so that list
 * depends on how often the text has been built.
 */
package com.obmemex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.ocpsoft.prettytime.PrettyTime

//帖子/视频
@Parcelize
data class VideoItem(
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("transpond_count")
    val forwardCount: Int = 0,
    @SerializedName("collectFlag")
    var collect: Boolean = false,
    val title: String = "",
    @SerializedName("content")
    val description: String = "",
    @SerializedName("collect_count")
    var collectCount: Int = 0,
    var commentCount: Int = 0,
    @SerializedName("thumbs_count")
    var likesCount: Int = 0,
    @SerializedName("video_url")
    val mediaUrl: String = "",
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("img_url")
    val artworkUrl: String = "",
    @SerializedName("id")
    val postId: Int = 0,
    @SerializedName("thumbsFlag")
    var likes: Boolean = false,
    @SerializedName("call_users")
    val callUsers: String = "",//@提到的用户
    @SerializedName(value = "userInfo", alternate = ["user", "userData"])
    val userData: User = User()
) : Parcelable {
    // 格式化时间
    val createAt: String
        get() {
            // The T separator becomes a space so the pattern below can parse it, and this form is
            // what callers get when parsing fails.
            val creat = createTime.replace("T", " ")
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val date = sdf.parse(creat)
                val sdm = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                val p = PrettyTime()
                // The date is formatted and parsed again, then PrettyTime gives a relative phrase
                // with all whitespace removed, so "3 minutes ago" becomes "3minutesago"; a null
                // parse result falls back to the current time.
                sdm.parse(sdf.format(date ?: Date()))?.let { p.format(it).filterNot { it.isWhitespace() } }
                    ?: creat
            } catch (e: Exception) {
                creat
            }
        }

    val replaceMentions: String get() {
        // The lazy group stops at the first closing tag, so adjacent mentions are captured
        // separately.
        val regex = "<@k>(.*?)</@k>"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(description)
        val sb = StringBuffer()
        while (matcher.find()) {
            val group = matcher.group(1)
            // quoteReplacement keeps any $ or backslash in a name literal, so "hi <@k>amy</@k>!"
            // becomes "hi @amy !".
            matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("@$group "))
            mentionText.add(group.orEmpty())
        }
        matcher.appendTail(sb)
        return sb.toString()
    }

    /**
     * Not written to the Parcel, so a restored copy starts empty until replaceMentions is read.
     */
    @IgnoredOnParcel
    val mentionText = mutableListOf<String>()

}
