/*
 * Glide helpers that load any model into an ImageView as a center-cropped rectangle, a
 * rounded-corner crop or a circle, each with a placeholder and error drawable, plus two small
 * Bitmap utilities. Each loader builds a request from the caller's RequestManager, attaches a
 * listener that forwards to the optional cb, and starts the load with into(this). cb receives null
 * on success and the GlideException on failure. Its Boolean is handed back to Glide, and a missing
 * cb counts as false.
 */
package com.obmemex.shared.helper.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorritia.shared.R

fun ImageView.loadImage(
    glide: RequestManager,
    uri: Any,
    cb: ((Exception?) -> Boolean)? = null
) {
    glide
        .load(uri)
        .placeholder(R.drawable.ic_browse_images)
        .error(R.drawable.ic_browse_images)
        .centerCrop()
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(e) ?: false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(null) ?: false
        }).into(this)
}

fun ImageView.loadRound(
    glide: RequestManager,
    uri: Any,
    radius: Int,
    size: Int = -1,
    cb: ((Exception?) -> Boolean)? = null
) {
    glide
        .load(uri)
        .placeholder(R.drawable.glide_drawable)
        .error(R.drawable.glide_drawable)
        .apply(
            RequestOptions().transform(
                CenterCrop(),
                RoundedCorners(radius)
            )
        )
        .override(size, size)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(e) ?: false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(null) ?: false
        }).into(this)
}

fun ImageView.loadCircle(
    glide: RequestManager,
    uri: Any,
    resId: Int? = null,
    size: Int = -1,
    cb: ((Exception?) -> Boolean)? = null
) {
    glide
        .load(uri)
        .placeholder(resId ?: R.drawable.glide_drawable)
        .error(resId ?: R.drawable.glide_drawable)
        .centerCrop()
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .override(size, size)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(e) ?: false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = cb?.invoke(null) ?: false
        }).into(this)
}

// Returns null when the bitmap is null, Unit otherwise; recycle failures are ignored.
fun Bitmap?.safeRecycle(): Unit? = try {
    this?.recycle()
} catch (e: Throwable) {
    // Catching Throwable also swallows Errors, and a failed recycle yields Unit just like a
    // successful one.
    Unit
}

fun Bitmap.CompressFormat.extension(): String = when (this) {
    // Only PNG maps to .png and every other format gets .jpg; the dot is included so the result
    // can be appended to a file name.
    Bitmap.CompressFormat.PNG -> ".png"
    else -> ".jpg"
}
