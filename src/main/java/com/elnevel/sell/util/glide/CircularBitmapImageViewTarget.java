package com.elnevel.sell.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows the loaded bitmap cropped to a circle (e.g. a payment channel logo).
 */
public class CircularBitmapImageViewTarget extends BitmapImageViewTarget {

    private final Context context;

    public CircularBitmapImageViewTarget(Context context, ImageView view) {
        super(view);
        this.context = context;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            super.setResource(null);
            return;
        }
        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        circular.setCircular(true);
        view.setImageDrawable(circular);
    }
}
