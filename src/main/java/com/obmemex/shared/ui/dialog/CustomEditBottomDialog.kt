/*
 * Shows a centered popup with one edit field, fills its hint and starting text from the
 * constructor when the layout is created, and releases the view binding on dismiss.
 */
package com.obmemex.shared.ui.dialog

import android.content.Context
import com.lorritia.shared.R
import com.lorritia.shared.databinding.CustomEditBottomDialogBinding
import com.lxj.xpopup.core.CenterPopupView
import timber.log.Timber

class CustomEditBottomDialog(
    ctx: Context,
    private val hint: CharSequence = "",
    private val defTxt: CharSequence? = "",
    private val inputAction: ((input: CharSequence) -> Unit)? = null,
) : CenterPopupView(ctx) {
    private var _binding: CustomEditBottomDialogBinding? = null
    /**
     * Reading binding outside the span from onCreate to onDismiss throws.
     */
    private val binding get() = _binding!!

    override fun getImplLayoutId(): Int = R.layout.custom_edit_bottom_dialog

    override fun onCreate() {
        super.onCreate()
        _binding = CustomEditBottomDialogBinding.bind(popupImplView)
        Timber.d("Context:$context\nhint:$hint\ndefTxt:$defTxt\ninputAction:$inputAction")
        binding.editView.hint = hint
        // A null defTxt leaves the field empty.
        binding.editView.setText(defTxt)
    }

    override fun onDismiss() {
        super.onDismiss()
        _binding = null
    }
}
