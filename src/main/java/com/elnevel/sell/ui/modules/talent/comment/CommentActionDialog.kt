/*
 * Bottom popup that offers copy, reply and delete actions for a comment. Each button dismisses the
 * popup first through dismissWith. Only then does it report its action code to the optional
 * callback, so the caller can open another dialog after this one is gone. The binding exists only
 * from onCreate until onDismiss.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.content.Context
import com.elnevel.sell.R
import com.elnevel.sell.databinding.CustomCommentActionDialogBinding
import com.obmemex.shared.helper.ext.getAppHeight
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.lxj.xpopup.core.BottomPopupView

/**
 * 评论的操作对话框
 */
class CommentActionDialog @JvmOverloads constructor(
    ctx: Context,
    private val action: ((Int) -> Unit)? = null
) : BottomPopupView(ctx) {

    private var _binding: CustomCommentActionDialogBinding? = null
    /**
     * This getter throws if it is read before onCreate or after onDismiss has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun getImplLayoutId(): Int = R.layout.custom_comment_action_dialog

    override fun getMaxHeight(): Int {
        // The popup is capped at 68% of the app height, for example 1088 px on a 1600 px screen.
        return (getAppHeight(context) * 0.68).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        _binding = CustomCommentActionDialogBinding.bind(popupImplView)
        // Bottom padding equal to the navigation bar height keeps the buttons above the system
        // navigation bar.
        binding.root.setPadding(0, 0, 0, getNavBarHeight(context))
        // Action codes: 0 copy, 1 reply, 2 delete
        binding.copyBtn.setThrottleClickListener({
            dismissWith {
                action?.invoke(0)
            }
        })
        binding.replyBtn.setThrottleClickListener({
            dismissWith {
                action?.invoke(1)
            }
        })
        binding.deleteBtn.setThrottleClickListener({
            dismissWith {
                action?.invoke(2)
            }
        })
    }

    override fun onDismiss() {
        super.onDismiss()
        _binding = null
    }
}
