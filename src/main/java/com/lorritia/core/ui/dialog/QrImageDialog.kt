/*
 * Shows a centered popup with a QR image generated once from the given string. Cancel closes the
 * popup. Confirm saves the image as a timestamped JPEG and then runs the optional callback,
 * without closing the popup.
 */
package com.lorritia.core.ui.dialog

import android.content.Context
import com.lorritia.core.R
import com.lorritia.core.databinding.QrImageDialogBinding
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.QrCodeHelper
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.lxj.xpopup.core.CenterPopupView

class QrImageDialog @JvmOverloads constructor(
    context: Context,
    private val generateValue: String = "",
    private val saveAction: (() -> Unit)? = null
): CenterPopupView(context) {

    private var _binding: QrImageDialogBinding? = null
    /**
     * This is valid only between onCreate and onDismiss, because the non-null assertion throws
     * outside that window.
     */
    private val binding get() = _binding!!

    override fun getImplLayoutId() = R.layout.qr_image_dialog

    override fun onCreate() {
        super.onCreate()
        _binding = QrImageDialogBinding.bind(popupImplView)

        // The bitmap is generated once here, and the confirm handler reuses this same bitmap.
        val bitmap = QrCodeHelper.generate(generateValue)
        binding.qrCode.setImageBitmap(bitmap)

        binding.tvCancel.setThrottleClickListener {
            dismiss()
        }

        binding.tvConfirm.setThrottleClickListener {
            // If generation returned null, confirm only shows a save-failed toast, and the
            // callback is not run.
            if (bitmap != null) {
                FileHelper.saveBitmap(bitmap, "QR_${DateHelper.getFileTime()}.jpg")
                saveAction?.invoke()
            } else {
                Toaster.show("保存失败")
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This clears the binding, so nothing may read binding after dismissal.
        _binding = null
    }
}
