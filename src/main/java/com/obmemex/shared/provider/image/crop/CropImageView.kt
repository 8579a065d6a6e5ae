package com.obmemex.shared.provider.image.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import com.obmemex.shared.helper.ext.px
import timber.log.Timber
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Shows an image with a crop window the user can move and resize (drag inside / at a corner);
 * the image can be rotated and flipped. Loading (setImageUriAsync) and cropping
 * (croppedImageAsync) run off the main thread and report to their listeners.
 *
 * Rectangles and points are in the pixels of the image as shown (after rotation and flips) at
 * its full size.
 */
class CropImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  enum class Guidelines { OFF, ON_TOUCH, ON }

  enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

  /** Outcome of a crop. */
  open class CropResult(
    val originalUri: Uri?,
    val uriContent: Uri?,
    val error: Exception?,
    val cropPoints: FloatArray?,
    val cropRect: Rect?,
    val rotation: Int,
    val wholeImageRect: Rect?,
    val sampleSize: Int
  ) {
    val isSuccessful: Boolean get() = error == null
  }

  fun interface OnSetImageUriCompleteListener {
    fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
  }

  fun interface OnCropImageCompleteListener {
    fun onCropImageComplete(view: CropImageView, result: CropResult)
  }

  private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
  private val overlay = Overlay(context)
  private val mainHandler = Handler(Looper.getMainLooper())
  private var onSetImageUriComplete: OnSetImageUriCompleteListener? = null
  private var onCropImageComplete: OnCropImageCompleteListener? = null

  /** Bitmap as decoded (possibly sampled down), before rotation and flips. */
  private var sourceBitmap: Bitmap? = null
  /** sourceBitmap with rotation and flips applied; what is shown. */
  private var shownBitmap: Bitmap? = null
  private var loadedSampleSize = 1
  private var flipHorizontal = false
  private var flipVertical = false
  private val imageMatrix = Matrix()
  /** Where the shown bitmap lies in this view. */
  private val imageBounds = RectF()
  /** The crop window in view coordinates. */
  private val cropWindow = RectF()

  var guidelines: Guidelines = Guidelines.ON_TOUCH
    set(value) {
      field = value
      overlay.invalidate()
    }

  var imageUri: Uri? = null
    private set

  var rotatedDegrees: Int = 0
    set(value) {
      field = ((value % 360) + 360) % 360
      applyTransform(keepWindow = false)
    }

  /** The crop window in image pixels; setting it moves the window there. */
  var cropRect: Rect?
    get() {
      val bitmap = shownBitmap ?: return null
      if (imageBounds.isEmpty) return null
      val scale = bitmap.width / imageBounds.width() * loadedSampleSize
      return Rect(
        ((cropWindow.left - imageBounds.left) * scale).toInt(),
        ((cropWindow.top - imageBounds.top) * scale).toInt(),
        ((cropWindow.right - imageBounds.left) * scale).toInt(),
        ((cropWindow.bottom - imageBounds.top) * scale).toInt()
      )
    }
    set(value) {
      val bitmap = shownBitmap ?: return
      if (value == null || imageBounds.isEmpty) return
      val scale = imageBounds.width() / (bitmap.width * loadedSampleSize)
      cropWindow.set(
        imageBounds.left + value.left * scale, imageBounds.top + value.top * scale,
        imageBounds.left + value.right * scale, imageBounds.top + value.bottom * scale
      )
      cropWindow.intersect(imageBounds)
      overlay.invalidate()
    }

  /** Corners of the crop window in image pixels: left-top, right-top, right-bottom, left-bottom. */
  val cropPoints: FloatArray
    get() {
      val r = cropRect ?: return FloatArray(8)
      return floatArrayOf(
        r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.top.toFloat(),
        r.right.toFloat(), r.bottom.toFloat(), r.left.toFloat(), r.bottom.toFloat()
      )
    }

  /** The whole image in image pixels. */
  val wholeImageRect: Rect?
    get() {
      val bitmap = shownBitmap ?: return null
      return Rect(0, 0, bitmap.width * loadedSampleSize, bitmap.height * loadedSampleSize)
    }

  init {
    addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
  }

  fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
    onSetImageUriComplete = listener
  }

  fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
    onCropImageComplete = listener
  }

  /** Loads the image (sampled to at most about 2048 px, turned upright by its EXIF data). */
  fun setImageUriAsync(uri: Uri?) {
    imageUri = uri
    if (uri == null) return
    Thread {
      var error: Exception? = null
      var bitmap: Bitmap? = null
      var sample = 1
      try {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        while (max(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
          ?: throw IllegalStateException("无法读取图片")
        val orientation = resolver.openInputStream(uri)?.use {
          ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL
        val degrees = when (orientation) {
          ExifInterface.ORIENTATION_ROTATE_90 -> 90
          ExifInterface.ORIENTATION_ROTATE_180 -> 180
          ExifInterface.ORIENTATION_ROTATE_270 -> 270
          else -> 0
        }
        if (degrees != 0) {
          val m = Matrix().apply { postRotate(degrees.toFloat()) }
          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }
      } catch (e: Exception) {
        Timber.e(e, "crop load")
        error = e
      }
      mainHandler.post {
        if (uri != imageUri) return@post
        if (error == null) {
          sourceBitmap = bitmap
          loadedSampleSize = sample
          flipHorizontal = false
          flipVertical = false
          rotatedDegrees = 0
        }
        onSetImageUriComplete?.onSetImageUriComplete(this, uri, error)
      }
    }.start()
  }

  fun rotateImage(degrees: Int) {
    rotatedDegrees += degrees
  }

  fun flipImageHorizontally() {
    flipHorizontal = !flipHorizontal
    applyTransform(keepWindow = true)
  }

  fun flipImageVertically() {
    flipVertical = !flipVertical
    applyTransform(keepWindow = true)
  }

  private fun applyTransform(keepWindow: Boolean) {
    val source = sourceBitmap ?: return
    val m = Matrix().apply {
      postRotate(rotatedDegrees.toFloat())
      postScale(if (flipHorizontal) -1f else 1f, if (flipVertical) -1f else 1f)
    }
    shownBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, m, true)
    imageView.setImageBitmap(shownBitmap)
    layoutImage(keepWindow)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    layoutImage(keepWindow = false)
  }

  private fun layoutImage(keepWindow: Boolean) {
    val bitmap = shownBitmap ?: return
    if (width == 0 || height == 0) return
    val relative = if (keepWindow && !imageBounds.isEmpty) RectF(
      (cropWindow.left - imageBounds.left) / imageBounds.width(), (cropWindow.top - imageBounds.top) / imageBounds.height(),
      (cropWindow.right - imageBounds.left) / imageBounds.width(), (cropWindow.bottom - imageBounds.top) / imageBounds.height()
    ) else null
    val margin = 16.px.toFloat()
    imageMatrix.setRectToRect(
      RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
      RectF(margin, margin, width - margin, height - margin),
      Matrix.ScaleToFit.CENTER
    )
    imageView.imageMatrix = imageMatrix
    imageBounds.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
    imageMatrix.mapRect(imageBounds)
    if (relative != null) {
      cropWindow.set(
        imageBounds.left + relative.left * imageBounds.width(), imageBounds.top + relative.top * imageBounds.height(),
        imageBounds.left + relative.right * imageBounds.width(), imageBounds.top + relative.bottom * imageBounds.height()
      )
    } else {
      cropWindow.set(imageBounds)
      cropWindow.inset(imageBounds.width() * 0.1f, imageBounds.height() * 0.1f)
    }
    overlay.invalidate()
  }

  /**
   * Crops in the background and writes the image to customOutputUri or a file in the cache; the
   * result (with the output Uri) goes to the crop-complete listener.
   */
  fun croppedImageAsync(
    saveCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    saveCompressQuality: Int = 90,
    reqWidth: Int = 0,
    reqHeight: Int = 0,
    options: RequestSizeOptions = RequestSizeOptions.NONE,
    customOutputUri: Uri? = null
  ) {
    val bitmap = shownBitmap
    val rect = cropRect
    val whole = wholeImageRect
    val points = cropPoints
    val rotation = rotatedDegrees
    val original = imageUri
    val sample = loadedSampleSize
    Thread {
      var output: Uri? = null
      var error: Exception? = null
      try {
        if (bitmap == null || rect == null) throw IllegalStateException("图片尚未加载")
        val left = (rect.left / sample).coerceIn(0, bitmap.width - 1)
        val top = (rect.top / sample).coerceIn(0, bitmap.height - 1)
        val right = (rect.right / sample).coerceIn(left + 1, bitmap.width)
        val bottom = (rect.bottom / sample).coerceIn(top + 1, bitmap.height)
        var cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        cropped = resize(cropped, reqWidth, reqHeight, options)
        val target = customOutputUri ?: Uri.fromFile(
          File(context.cacheDir, "cropped_${System.currentTimeMillis()}." +
            if (saveCompressFormat == Bitmap.CompressFormat.PNG) "png" else "jpg")
        )
        context.contentResolver.openOutputStream(target)?.use {
          cropped.compress(saveCompressFormat, saveCompressQuality, it)
        } ?: throw IllegalStateException("无法保存裁剪结果")
        output = target
      } catch (e: Exception) {
        Timber.e(e, "crop")
        error = e
      }
      mainHandler.post {
        onCropImageComplete?.onCropImageComplete(
          this, CropResult(original, output, error, points, rect, rotation, whole, sample)
        )
      }
    }.start()
  }

  private fun resize(bitmap: Bitmap, reqWidth: Int, reqHeight: Int, options: RequestSizeOptions): Bitmap {
    if (reqWidth <= 0 || reqHeight <= 0 || options == RequestSizeOptions.NONE || options == RequestSizeOptions.SAMPLING) {
      return bitmap
    }
    val w = bitmap.width.toFloat()
    val h = bitmap.height.toFloat()
    return when (options) {
      RequestSizeOptions.RESIZE_EXACT -> Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true)
      RequestSizeOptions.RESIZE_INSIDE -> {
        val scale = min(reqWidth / w, reqHeight / h)
        if (scale >= 1f) bitmap
        else Bitmap.createScaledBitmap(bitmap, (w * scale).toInt(), (h * scale).toInt(), true)
      }
      else -> {
        val scale = min(reqWidth / w, reqHeight / h)
        Bitmap.createScaledBitmap(bitmap, max(1, (w * scale).toInt()), max(1, (h * scale).toInt()), true)
      }
    }
  }

  /** Draws the dimmed outside, the window frame and guidelines, and handles dragging. */
  private inner class Overlay(context: Context) : View(context) {
    private val dim = Paint().apply { color = Color.argb(119, 0, 0, 0) }
    private val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.WHITE
      style = Paint.Style.STROKE
      strokeWidth = 2.px.toFloat()
    }
    private val guide = Paint().apply {
      color = Color.argb(170, 255, 255, 255)
      strokeWidth = 1f
    }
    private val path = Path()
    private val touchSlop = 24.px.toFloat()
    private val minSize = 48.px.toFloat()
    private var mode = 0 // 0 none, 1 move, 2..5 corners lt rt rb lb
    private var lastX = 0f
    private var lastY = 0f

    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      if (cropWindow.isEmpty) return
      path.reset()
      path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
      path.addRect(cropWindow, Path.Direction.CCW)
      canvas.drawPath(path, dim)
      canvas.drawRect(cropWindow, frame)
      if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && mode != 0)) {
        for (i in 1..2) {
          val x = cropWindow.left + cropWindow.width() * i / 3
          val y = cropWindow.top + cropWindow.height() * i / 3
          canvas.drawLine(x, cropWindow.top, x, cropWindow.bottom, guide)
          canvas.drawLine(cropWindow.left, y, cropWindow.right, y, guide)
        }
      }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          mode = hit(event.x, event.y)
          lastX = event.x
          lastY = event.y
          invalidate()
          return mode != 0
        }
        MotionEvent.ACTION_MOVE -> {
          val dx = event.x - lastX
          val dy = event.y - lastY
          lastX = event.x
          lastY = event.y
          drag(dx, dy)
          invalidate()
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          mode = 0
          invalidate()
        }
      }
      return true
    }

    private fun hit(x: Float, y: Float): Int {
      fun near(px: Float, py: Float) = abs(x - px) < touchSlop && abs(y - py) < touchSlop
      return when {
        near(cropWindow.left, cropWindow.top) -> 2
        near(cropWindow.right, cropWindow.top) -> 3
        near(cropWindow.right, cropWindow.bottom) -> 4
        near(cropWindow.left, cropWindow.bottom) -> 5
        cropWindow.contains(x, y) -> 1
        else -> 0
      }
    }

    private fun drag(dx: Float, dy: Float) {
      when (mode) {
        1 -> {
          val mx = dx.coerceIn(imageBounds.left - cropWindow.left, imageBounds.right - cropWindow.right)
          val my = dy.coerceIn(imageBounds.top - cropWindow.top, imageBounds.bottom - cropWindow.bottom)
          cropWindow.offset(mx, my)
        }
        2 -> {
          cropWindow.left = (cropWindow.left + dx).coerceIn(imageBounds.left, cropWindow.right - minSize)
          cropWindow.top = (cropWindow.top + dy).coerceIn(imageBounds.top, cropWindow.bottom - minSize)
        }
        3 -> {
          cropWindow.right = (cropWindow.right + dx).coerceIn(cropWindow.left + minSize, imageBounds.right)
          cropWindow.top = (cropWindow.top + dy).coerceIn(imageBounds.top, cropWindow.bottom - minSize)
        }
        4 -> {
          cropWindow.right = (cropWindow.right + dx).coerceIn(cropWindow.left + minSize, imageBounds.right)
          cropWindow.bottom = (cropWindow.bottom + dy).coerceIn(cropWindow.top + minSize, imageBounds.bottom)
        }
        5 -> {
          cropWindow.left = (cropWindow.left + dx).coerceIn(imageBounds.left, cropWindow.right - minSize)
          cropWindow.bottom = (cropWindow.bottom + dy).coerceIn(cropWindow.top + minSize, imageBounds.bottom)
        }
      }
    }
  }
}
