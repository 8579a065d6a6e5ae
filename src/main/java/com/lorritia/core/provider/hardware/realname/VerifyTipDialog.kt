/*
 * Shows a centered popup that fills up to five text sections from the constructor's message, JSON
 * object and record array. The top message comes from the constructor or, if that is empty, from
 * outData's RETURN_MSG. A title joins outData's PROMP_MSG with the nested THIRTY_CUST_COUNT_MSG.
 * Two lists follow: plain text built from USER_OUT_DATA's USER_THIRTY_LIST, and colour-tagged HTML
 * built from recordArray. Each section's views are shown only when it has content; otherwise they
 * keep their layout visibility.
 */
package com.lorritia.core.provider.hardware.realname

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html

import com.lorritia.core.R
import com.lorritia.core.databinding.VerifyReadDialogBinding
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.JsonHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.getAppHeight
import com.obmemex.shared.helper.ext.getAppWidth
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.getJsonObject
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.isEmpty
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class VerifyTipDialog @JvmOverloads constructor(
    context: Context,
    private var idBlackMessage: String = "",
    private var recordArray: JsonArray = JsonArray(),
    private var outData: JsonObject = JsonObject(),
    private val callback: (() -> Unit)? = null,
) : CenterPopupView(context) {

    /**
     * Width is a fixed 58 below the app width, e.g. 1080 gives 1022.
     */
    override fun getMaxWidth(): Int {
        return context.getAppWidth() - 58
    }

    /**
     * The height is 80% of the app height, truncated, e.g. 2001 gives 1600.
     */
    override fun getMaxHeight(): Int {
        return (context.getAppHeight() * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.verify_read_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // The binding depends on super.onCreate having already inflated popupImplView from
        // getImplLayoutId.
        val binding = VerifyReadDialogBinding.bind(popupImplView)
        binding.confirmBtn.setThrottleClickListener {
            // The callback runs once the dismissal completes, not at the moment of the click.
            dismissWith {
                callback?.invoke()
            }
        }
        // Only an empty constructor message falls back to outData's RETURN_MSG.
        if (idBlackMessage.isEmpty()) {
            idBlackMessage = JsonHelper.getString(outData, "RETURN_MSG")
        }
        binding.topText.text = idBlackMessage
        if (idBlackMessage.isNotEmpty()) {
            binding.topText.show()
        }

        val userOut = outData.getJsonObject("USER_OUT_DATA")
        val titleText = userOut.getString("THIRTY_CUST_COUNT_MSG")
        val promptTitle = outData.getString("PROMP_MSG")
        val titleContent = StringBuilder()
        // With both texts present, the prompt comes first, then a blank line, then the count
        // message; otherwise whichever one exists is used alone.
        if (titleText.isNotEmpty() && promptTitle.isNotEmpty()) titleContent.append(promptTitle)
            .append("\n\n").append(titleText)
        else {
            if (promptTitle.isNotEmpty()) titleContent.append(promptTitle)
            if (titleText.isNotEmpty()) titleContent.append(titleText)
        }
        binding.countTitle.text = titleContent
        // Content of five characters or fewer leaves these three views as the layout defines them.
        if (titleContent.length > 5) {
            binding.topLine.show()
            binding.countTitle.show()
            binding.countTitleLine.show()
        }

        val userThirtyList = userOut.getJsonArray("USER_THIRTY_LIST")
        val open30Content = StringBuilder()
        for (i in 0 until userThirtyList.size()) {
            val item = userThirtyList[i].asJsonObject
            // Each entry starts with a newline and ends with one, so consecutive entries are
            // separated by a blank line.
            open30Content.append("\n号码：").append(item.getString("PHONE_NO")).append("\n开户时间：")
                .append(DateHelper.formatDate("yyyyMMddHHmmss", item.getString("OPEN_TIME")))
                .append("\n开户工号：")
                .append(item.getString("OPEN_LOGIN")).append("\n")
        }
        binding.open30List.text = open30Content
        // The label and divider appear only when at least one entry exists.
        if (!userThirtyList.isEmpty) {
            binding.open30List.show()
            binding.open30Line.show()
            binding.countListTitle.show()
        }

        val open3Content = StringBuilder()
        for (i in 0 until recordArray.size()) {
            val item = recordArray[i].asJsonObject
            val level = item.getString("CARD_LEVEL")
            val date = item.getString("OP_TIME")
            // Text colour depends on the card level prefix
            val levelFontTag: String = if (InputHelper.startsWith(level, "Y")) "<font color=\"#FF7D44\">"
            else {
                if (InputHelper.startsWith(level, "G")) "<font color=\"#0089C8\">"
                else "<font color=\"#FF3E3E\">"
            }
            // Each value is wrapped in its own font tag so only values are coloured; <br> is used
            // because the text is parsed as HTML.
            open3Content.append("<br>查询时间：").append(levelFontTag)
                .append(DateHelper.formatDate("yyyyMMddHHmmss", date))
                .append("</font><br>地市：").append(levelFontTag).append(item.getString("CITY_NAME"))
                .append("</font><br>区县：").append(levelFontTag).append(item.getString("REGION_NAME"))
                .append("</font><br>渠道：").append(levelFontTag).append(item.getString("GROUP_NAME"))
                .append("</font><br>牌级：").append(levelFontTag)
                .append(item.getString("CARD_LEVEL_NAME"))
                .append("</font><br>")
        }
        binding.record3List.text =
            Html.fromHtml(open3Content.toString(), Html.FROM_HTML_MODE_COMPACT)
        // open30Line is also shown here, so either list alone makes it visible.
        if (!recordArray.isEmpty) {
            binding.open30Line.show()
            binding.record3List.show()
            binding.record3Title.show()
        }
    }
}
