package com.elnevel.sell.util.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the older screens: the request manager of a context, an activity or a view.
 * Support-library activities and fragments' activities pass as plain contexts.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with((Context) activity);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
