/*
 * Starts activities from a clicked view or from an Activity context, putting an optional Bundle
 * into the Intent extras. When the source view is an ImageView, openActivityCompat snapshots it
 * through the drawing cache and launches with a thumbnail scale-up animation; other views start
 * the activity with no options. openWebActivity stores a URL under WebActivity.WEB_URL and then
 * takes the same path.
 */
package com.elnevel.sell.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.elnevel.sell.ui.activitys.WebActivity;

public class JumpUtils {

    /**
     * Same choice between animated and plain launch as the URL overload, but the caller supplies
     * the whole Bundle for WebActivity.
     */
    @Deprecated
    public static void openWebActivity(View view, Bundle bundle) {
        if (view != null && view instanceof ImageView) {
            openActivityCompat(view, WebActivity.class, bundle);
        } else {
            openActivity(view, WebActivity.class, bundle);
        }
    }

    public static void openWebActivity(View view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.WEB_URL, url);
        if (view != null && view instanceof ImageView) {
            openActivityCompat(view, WebActivity.class, bundle);
        } else {
            openActivity(view, WebActivity.class, bundle);
        }
    }

    public static void openActivity(View view, Class<?> classz) {
        openBundleActivity(view, classz, null);
    }

    private static void openBundleActivity(View view, Class<?> classz, Bundle bundle) {
        if (view != null && view instanceof ImageView) {
            openActivityCompat(view, classz, bundle);
        } else {
            openActivity(view, classz, bundle);
        }
    }

    public static void openActivity(View view, Class<?> classz, Bundle bundle) {
        // The view supplies the Context that builds the Intent and starts the activity.
        Intent intent = new Intent(view.getContext(), classz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        view.getContext().startActivity(intent);
    }

    public static void openActivityForResult(@NonNull Context context, int requestCode, @NonNull Class<?> classz) {
        openActivityForResult(context, requestCode, classz, null);
    }


    public static void openActivityForResult(@NonNull Context context, int requestCode, @NonNull Class<?> classz, Bundle bundle) {
        Intent intent = new Intent(context, classz);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode, bundle);
    }

    private static void openActivityCompat(View view, Class<?> classz, Bundle bundle) {
        // The drawing cache is switched on and the pressed state cleared first, so getDrawingCache
        // returns a snapshot without the press highlight; the cache is switched off again once the
        // launch call returns.
        view.setDrawingCacheEnabled(true);
        view.setPressed(false);
        view.refreshDrawableState();

        Bitmap bitmap = view.getDrawingCache();
        // The thumbnail is placed at the view's top-left corner (offset 0,0) and scales up into
        // the new activity.
        ActivityOptions opts = ActivityOptions.makeThumbnailScaleUpAnimation(
                view, bitmap, 0, 0);
        Intent intent = new Intent(view.getContext(), classz);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ActivityCompat.startActivity(view.getContext(), intent, opts.toBundle());
        view.setDrawingCacheEnabled(false);
    }
}
