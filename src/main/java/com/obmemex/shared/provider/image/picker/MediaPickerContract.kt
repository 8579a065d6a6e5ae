/*
 * Opens MediaPickActivity with the options nested in a Bundle, and turns the returned intent into
 * a PickerResult, mapping a missing result or RESULT_CANCELED to CancelledResult.
 */
package com.obmemex.shared.provider.image.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract

class MediaPickerContract :
    ActivityResultContract<MediaPickerContractOptions, MediaPicker.PickerResult>() {

    override fun createIntent(context: Context, input: MediaPickerContractOptions): Intent {
        val intent = Intent(context, MediaPickActivity::class.java)
        // The options sit inside a nested Bundle, so the receiving side must read PICKER_EXTRA
        // first and then PICKER_EXTRA_OPTIONS.
        val args = Bundle(1).apply {
            putParcelable(MediaPicker.PICKER_EXTRA_OPTIONS, input.options)
        }
        intent.putExtra(MediaPicker.PICKER_EXTRA, args)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPicker.PickerResult {
        val results: Parcelable? = intent?.let {
            // API 33 and later use the typed overload; older versions use a safe cast, so an extra
            // of another type becomes null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(
                    MediaPicker.PICKER_EXTRA_RESULT,
                    MediaPicker.ActivityResult::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>(
                    MediaPicker.PICKER_EXTRA_RESULT
                ) as? MediaPicker.ActivityResult
            }
        }
        // A result is discarded on RESULT_CANCELED even when it is present.
        return if (results == null || resultCode == Activity.RESULT_CANCELED) {
            MediaPicker.CancelledResult
        } else results as MediaPicker.PickerResult
    }
}
