/*
 * Wraps the platform ProgressDialog with a default dialog theme, adds setters that pass values
 * straight to the superclass, and adds a boolean switch between bar and spinner styles.
 */
package com.lorritia.core.ui.dialog

import android.app.ProgressDialog
import android.content.Context
import com.lorritia.core.R

class ProgressDialog2 @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.Theme_AlertDialog
): ProgressDialog(context, theme) {

    fun setProgressMode(horizontal: Boolean) {
        // True selects the horizontal bar, false the spinner.
        super.setProgressStyle(if (horizontal) {
            STYLE_HORIZONTAL
        } else {
            STYLE_SPINNER
        })
    }

    fun setMax2(max: Int) {
        super.setMax(max)
    }

    fun setMessage2(message: CharSequence?) {
        super.setMessage(message)
    }

    fun setProgress2(value: Int) {
        super.setProgress(value)
    }
}
