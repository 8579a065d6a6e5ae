/*
 * A clickable span for a mentioned user. It draws without an underline, and a tap opens that
 * user's personal page in CloudSubActivity through the "web_url" extra.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.elnevel.sell.ui.modules.cloud.CloudSubActivity
import com.lorritia.core.helper.H5Helper

import timber.log.Timber

class MentionsClickableSpan(
    private val name: String,
    val userId: String
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(view: View) {
        Timber.d("MentionsClickableSpan:$name $userId")
        (if (userId.isNotEmpty()) userId else null)?.let {
            val context = view.context
            val url =
                H5Helper.parseWebUrl("/talentShowPersonalPage?personalId=$it&headerctrl=0")
            val intent = Intent(context, CloudSubActivity::class.java)
            intent.putExtra("web_url", url)
            context.startActivity(intent)
        }
    }
}
