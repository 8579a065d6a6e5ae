/*
 * Builds a top bar from one inflated layout with a title, back, more, close and refresh buttons
 * and a refresh indicator. Its setters show or hide buttons and attach click handlers on the
 * binding made at construction. Several setters drive the same button, so the last call wins for
 * its image, visibility and listener.
 */
package com.obmemex.shared.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorritia.shared.R
import com.lorritia.shared.databinding.ViewTopbarBinding
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide

/**
 * 顶部ActionBar
 */
class TopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding: ViewTopbarBinding
    init {
        // Inflates with attach set to true, so the layout's views are placed inside this bar. The
        // title shows the app-name string until a setter replaces it.
        binding = ViewTopbarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.titleTxt.text = context.getString(R.string.def_app_name)
    }

    /**
     * 设置标题
     * @param title 标题
     */
    fun setTitle(title: CharSequence) {
        // An empty title falls back to the app-name string, so passing "" restores the default.
        binding.titleTxt.text = title.ifEmpty { context.getString(R.string.def_app_name) }
    }

    fun setTitle(
        title: CharSequence,
        backListener: OnClickListener,
        closeListener: OnClickListener
    ) {
        binding.titleTxt.text = title.ifEmpty { context.getString(R.string.def_app_name) }
        binding.backBtn.show()
        binding.backBtn.setOnClickListener(backListener)
        binding.closeBtn.show()
        binding.closeBtn.setOnClickListener(closeListener)
    }

    /**
     * The default applies only when the title is omitted. An explicit null skips ifEmpty and sets
     * the title text to null rather than the app name. Only the back button is shown here.
     */
    fun setTitle(title: CharSequence? = context.getString(R.string.def_app_name), listener: OnClickListener) {
        binding.titleTxt.text = title?.ifEmpty { context.getString(R.string.def_app_name) }
        binding.backBtn.show()
        binding.backBtn.setOnClickListener(listener)
    }
    /**
     * Each button is shown only when its listener is non-null. A button hidden by a null argument
     * keeps any listener it had before, because nothing is cleared.
     */
    @JvmOverloads
    fun setListener(
        moreListener: OnClickListener? = null,
        backListener: OnClickListener? = null,
        closeListener: OnClickListener? = null,
    ) {
        //返回功能
        binding.backBtn.showOrHide(backListener != null, true)
        if (backListener != null) {
            binding.backBtn.setOnClickListener(backListener)
        }
        //右侧点击事件 更多功能
        binding.moreBtn.showOrHide(moreListener != null, true)
        if (moreListener != null) {
            binding.moreBtn.setOnClickListener(moreListener)
        }
        //关闭功能
        binding.closeBtn.showOrHide(closeListener != null, true)
        if (closeListener != null) {
            binding.closeBtn.setOnClickListener(closeListener)
        }


    }

    fun setBackViewShow(show: Boolean) {
        binding.backBtn.showOrHide(show, true)
    }

    fun setMoreViewShow(show: Boolean) {
        binding.moreBtn.showOrHide(show, true)
    }

    fun setMoreListener(show: Boolean, listener: OnClickListener) {
        setMoreViewShow(show)
        binding.moreBtn.setOnClickListener(listener)
    }

    fun setMoreListener(resId: Int, listener: OnClickListener) {
        setMoreViewShow(true)
        binding.moreBtn.setImageResource(resId)
        binding.moreBtn.setOnClickListener(listener)
    }

    /**
     * Uses the same refresh button as setRefreshListener and getRefreshView, so it replaces that
     * button's icon and handler.
     */
    fun setEndViewListener(resId: Int, listener: OnClickListener) {
        binding.refreshBtn.show()
        binding.refreshBtn.setImageResource(resId)
        binding.refreshBtn.setOnClickListener(listener)
    }

    fun setRefreshListener(listener: OnClickListener) {
        binding.refreshBtn.show()
        binding.refreshBtn.setOnClickListener(listener)
    }

    /**
     * Swaps the two views: true hides the refresh button and shows the indicator, and false does
     * the reverse.
     */
    fun setRefresh(refresh: Boolean) {
        binding.refreshBtn.showOrHide(!refresh, true)
        if (refresh) {
            binding.refreshView.show()
        } else {
            binding.refreshView.hide()
        }
    }

    fun setBackListener(resId: Int, listener: OnClickListener) {
        binding.backBtn.show()
        binding.backBtn.setImageResource(resId)
        binding.backBtn.setOnClickListener(listener)
    }

    /**
     * Showing the button is a side effect, so fetching the view makes it visible.
     */
    fun getRefreshView(): View {
        binding.refreshBtn.show()
        return binding.refreshBtn
    }

    fun getMoreView(): View {
        return binding.moreBtn
    }


}
