/*
 * Lets the user pick one of three font scales on a slider, previews the choice on four sample
 * texts, and stores it when applied. onCreate reads the saved scale, previews it and positions the
 * slider. Each user drag goes through updateFontSize, which records selectedFontSize and resizes
 * the texts. settingFontSize saves selectedFontSize and returns RESULT_OK only when it differs
 * from oldFontSize, so the caller can tell whether the scale changed.
 */
package com.elnevel.sell.ui.modules.user

import android.os.Bundle
import android.util.TypedValue

import by.kirich1409.viewbindingdelegate.viewBinding

import com.elnevel.sell.R
import com.elnevel.sell.databinding.ActivitySetFontSizeBinding
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.SharedActivity

class SetFontSizeActivity : SharedActivity(R.layout.activity_set_font_size) {

    private val binding: ActivitySetFontSizeBinding by viewBinding(ActivitySetFontSizeBinding::bind, R.id.container)

    /**
     * Scale read at start; the apply step compares it with selectedFontSize to choose the result
     * code.
     */
    private var oldFontSize: Float = 0f
    private var selectedFontSize: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.cancelBtn.setThrottleClickListener {
            supportFinishAfterTransition()
        }
        binding.applyBtn.setThrottleClickListener {
            settingFontSize()
        }

        // Stored font scale, falling back to the default size
        oldFontSize = SpHelper.mv.decodeFloat("font_scale", Constants.defFontSize)
        selectedFontSize = oldFontSize
        updateFontSize(oldFontSize)
        // Floats are matched exactly, so a stored scale equal to neither large constant, including
        // the default, puts the slider at position 0. This runs before the listener below is
        // attached.
        when (oldFontSize) {
            Constants.largeFontSize -> binding.fontSizeSlider.value = 1f
            Constants.bigLargeFontSize -> binding.fontSizeSlider.value = 2f
            else -> binding.fontSizeSlider.value = 0f
        }
        // Clearing first leaves exactly one change listener on the slider.
        binding.fontSizeSlider.clearOnChangeListeners()
        binding.fontSizeSlider.addOnChangeListener { _, value, fromUser ->
            if (!fromUser)
                return@addOnChangeListener

            val fontSize = Constants.toFontScale(value)
            updateFontSize(fontSize)
        }
    }

    private fun updateFontSize(fontSize: Float) {
        selectedFontSize = fontSize
        // The default scale and any unmatched value fall to the else branch at 14.18dp. The large
        // scale gives 16dp and bigLarge gives 18dp.
        when (fontSize) {
            Constants.largeFontSize -> {
                binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                binding.userMsg1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                binding.userMsg2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                binding.userMsg3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            Constants.bigLargeFontSize -> {
                binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.userMsg1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.userMsg2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.userMsg3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            else -> {
                binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.18f)
                binding.userMsg1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.18f)
                binding.userMsg2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.18f)
                binding.userMsg3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.18f)
            }
        }
    }

    private fun settingFontSize() {
        // Saved even when unchanged; the result code below is what tells the caller whether the
        // scale changed.
        SpHelper.put("font_scale", selectedFontSize)

        setResult(if (oldFontSize == selectedFontSize) RESULT_CANCELED else RESULT_OK)

        finish()
    }

    override fun handleBackPress(): Boolean = true
}
