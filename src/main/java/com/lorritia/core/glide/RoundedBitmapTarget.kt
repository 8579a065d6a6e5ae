/*
 * A Glide target that shows each loaded bitmap in its ImageView as a circular drawable.
 */
package com.lorritia.core.glide

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * 自定义Target，将bitmap转为圆形drawable
 */
class RoundedBitmapTarget(view: ImageView) : BitmapImageViewTarget(view) {
    override fun setResource(resource: Bitmap?) {
        // super first puts the plain bitmap on the view, and the lines below then replace it with
        // the circular version.
        super.setResource(resource)
        val roundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(view.context.resources, resource)
        roundedBitmapDrawable.isCircular = true
        view.setImageDrawable(roundedBitmapDrawable)
    }
}
