/*
 * A Glide module, registered through @GlideModule, whose only setting is the log level.
 */
package com.lorritia.core.glide.okhttp3;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule public class OkHttp3GlideModule extends AppGlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Log.ERROR limits Glide's logging to errors, which hides its debug, info and warning
        // messages.
        builder.setLogLevel(Log.ERROR);
    }

}
