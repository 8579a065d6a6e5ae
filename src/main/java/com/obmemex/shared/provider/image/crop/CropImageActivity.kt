/*
 * Loads an image from a Uri into a CropImageView, lets the user rotate, flip and crop it, and
 * returns the outcome to the launching activity. onCreate reads the source Uri and
 * CropImageOptions from a bundle extra, styles the bars and buttons from those options, and starts
 * the asynchronous load. The widget's listeners are attached only between onStart and onStop. The
 * load callback applies the initial crop rectangle and rotation and may crop at once. The crop
 * callback, or a load error, goes through setResult, which builds the result intent and finishes;
 * close and back both cancel.
 */
package com.obmemex.shared.provider.image.crop

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.shared.databinding.CropImageActivityBinding
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.ui.SharedActivity
import timber.log.Timber

/**
 * 图片裁剪
 */
open class CropImageActivity : SharedActivity(com.lorritia.shared.R.layout.crop_image_activity),
    CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /** 裁剪的Uri */
    private var cropImageUri: Uri? = null

    /**
     * The crop image view library widget used in the activity
     */
    private var cropImageView: CropImageView? = null

    /**
     * Options used to customize the crop screen and its output
     */
    private lateinit var cropImageOptions: CropImageOptions

    /**
     * The binding is bound to the view with id container, so binding.root below refers to that
     * container.
     */
    private val binding: CropImageActivityBinding by viewBinding(
        CropImageActivityBinding::bind,
        com.lorritia.shared.R.id.container
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is set here, before setImageUriAsync below and before onStart attaches
        // listeners to it.
        val cropImageView = binding.cropImageView
        setCropImageView(cropImageView)

        val bundle = intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE")
        // The typed getParcelable overload needs API 33; older versions use the untyped one with a
        // safe cast, so a value of another type yields null instead of throwing.
        cropImageUri = bundle?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri::class.java)
            } else {
                it.getParcelable<Parcelable>("CROP_IMAGE_EXTRA_SOURCE") as? Uri
            }
        }

        // A missing bundle or options extra falls back to default CropImageOptions, so
        // cropImageOptions is initialized from here on and the rest of the class reads it
        // unguarded.
        cropImageOptions = bundle?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("CROP_IMAGE_EXTRA_OPTIONS", CropImageOptions::class.java)
            } else {
                it.getParcelable<Parcelable>("CROP_IMAGE_EXTRA_OPTIONS") as? CropImageOptions
            }
        } ?: CropImageOptions()

        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentBar()
        // Dark bar font and icons are chosen when the theme is not dark, so bar content contrasts
        // with the transparent bars.
        immersionBar.statusBarDarkFont(!cropImageOptions.darkTheme)
        immersionBar.navigationBarDarkIcon(!cropImageOptions.darkTheme)
        immersionBar.init()

        // The result of this load arrives later in onSetImageUriComplete, and only if the listener
        // from onStart is attached by then.
        this.cropImageView?.setImageUriAsync(cropImageUri)

        //自定义相关UI属性
        setCustomizations()

        binding.closeBtn.setThrottleClickListener({
            setResultCancel()
        })
        binding.rotateBtn.setThrottleClickListener({
            rotateImage(cropImageOptions.rotationDegrees)
        })
        binding.flipBtn.setThrottleClickListener({
            // The flipHorizontally option picks the axis; when it is false the button flips
            // vertically.
            if (cropImageOptions.flipHorizontally) {
                this.cropImageView?.flipImageHorizontally()
            } else {
                this.cropImageView?.flipImageVertically()
            }
        })
        binding.applyBtn.setThrottleClickListener({
            cropImage()
        })

        // 添加返回监听器
        onBackPressedDispatcher.addCallback {
            // Back presses cancel exactly like the close button.
            setResultCancel()
        }
    }

    /**
     * 自定义相关UI属性
     */
    private fun setCustomizations() {
        try {
            // Background and icon tint are opposites: a dark theme gives a dark background with
            // light icons, and the reverse for a light theme.
            binding.root.setBackgroundResource(if (cropImageOptions.darkTheme) android.R.color.background_dark else android.R.color.background_light)
            // Bottom padding equal to the navigation bar height keeps the buttons above the
            // transparent navigation bar.
            binding.root.setPadding(
                0,
                0,
                0,
                ImmersionBar.getNavigationBarHeight(this)
            )
            binding.applyBtn.text = cropImageOptions.buttonText

            val tintColor =
                ContextCompat.getColor(mContext, if (cropImageOptions.darkTheme) android.R.color.background_light else android.R.color.background_dark)

            val rotateDrawable =
                ContextCompat.getDrawable(this, com.lorritia.shared.R.drawable.ic_rotate)
            rotateDrawable?.colorFilter =
                PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
            binding.rotateBtn.setImageDrawable(rotateDrawable)

            val flipDrawable = ContextCompat.getDrawable(this, com.lorritia.shared.R.drawable.ic_flip_24)
            flipDrawable?.colorFilter =
                PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
            binding.flipBtn.setImageDrawable(flipDrawable)
        } catch (e: Exception) {
            // A styling failure is only logged, so the screen stays usable with whatever styling
            // was already applied.
            Timber.e(e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners set here and cleared in onStop mean callbacks that arrive while the activity
        // is stopped are not delivered to it.
        cropImageView?.setOnSetImageUriCompleteListener(this)
        cropImageView?.setOnCropImageCompleteListener(this)
    }

    override fun onStop() {
        super.onStop()
        cropImageView?.setOnSetImageUriCompleteListener(null)
        cropImageView?.setOnCropImageCompleteListener(null)
    }

    override fun onSetImageUriComplete(
        view: CropImageView,
        uri: Uri,
        error: Exception?
    ) {
        if (error == null) {
            // The initial crop rectangle and rotation are applied only after a successful load,
            // and rotation only when it is greater than zero.
            if (cropImageOptions.initialCropWindowRectangle != null) {
                cropImageView?.cropRect = cropImageOptions.initialCropWindowRectangle
            }
            if (cropImageOptions.initialRotation > 0) {
                cropImageView?.rotatedDegrees = cropImageOptions.initialRotation
            }
            // With skipEditing the crop starts immediately, so the activity finishes without user
            // input.
            if (cropImageOptions.skipEditing) {
                cropImage()
            }
        } else {
            // A load error finishes with no output Uri and a sample size of 1.
            setResult(null, error, 1)
        }
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // The crop's sample size is passed on so the caller can see how much the image was
        // downscaled when decoded.
        setResult(result.uriContent, result.error, result.sampleSize)
    }

    /**
     * Execute crop image and save the result tou output uri.
     */
    open fun cropImage() {
        // With noOutputImage no bitmap is produced, yet the result still carries the crop points,
        // rectangle and rotation read in getResultIntent.
        if (cropImageOptions.noOutputImage) {
            setResult(null, null, 1)
        } else {
            // The crop runs asynchronously and reports back through onCropImageComplete.
            cropImageView?.croppedImageAsync(
                cropImageOptions.outputCompressFormat,
                cropImageOptions.outputCompressQuality,
                cropImageOptions.outputRequestWidth,
                cropImageOptions.outputRequestHeight,
                cropImageOptions.outputRequestSizeOptions,
                cropImageOptions.customOutputUri
            )
        }
    }

    /**
     * sets the crop image view widget to be used in the activity. the cropping
     * logic is executed on this widget
     */
    open fun setCropImageView(cropImageView: CropImageView) {
        this.cropImageView = cropImageView
    }

    /**
     * Rotate the current cropped image by given degrees.
     */
    open fun rotateImage(degrees: Int) {
        cropImageView?.rotateImage(degrees)
    }

    /**
     * On load image error create and set result error on activity result intent and finish activity.
     * On crop image completion create and set result OK with cropped image Uri on activity
     * result intent and finish activity.
     */
    open fun setResult(
        uri: Uri?,
        error: Exception?,
        sampleSize: Int,
    ) {
        // Any non-null error selects code 204 instead of RESULT_OK; without an error the result is
        // OK even when uri is null.
        setResult(
            if (error == null) RESULT_OK else 204,
            getResultIntent(uri, error, sampleSize)
        )
        finish()
    }

    open fun setResultCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Create the result to return on the initiating activity<br></br>
     * based on the crop success/failure to complete<br></br>
     * and fill in the result data based on set options.
     */
    open fun getResultIntent(
        uri: Uri?,
        error: Exception?,
        sampleSize: Int,
    ): Intent {
        // Crop state is read from the widget at the moment of finishing; rotation falls back to 0
        // if no widget was set.
        val result = CropImage.ActivityResult(
            cropImageView?.imageUri,
            uri, error,
            cropImageView?.cropPoints,
            cropImageView?.cropRect,
            cropImageView?.rotatedDegrees ?: 0,
            cropImageView?.wholeImageRect,
            sampleSize
        )
        val intent = Intent()
        // The launching intent's extras are copied back first, so the result key put afterwards
        // overwrites any extra with the same name.
        val intentExtras = getIntent().extras
        if (intentExtras != null) {
            intent.putExtras(intentExtras)
        }
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result)
        return intent
    }

    override fun handleBackPress(): Boolean {
        return true
    }
}
