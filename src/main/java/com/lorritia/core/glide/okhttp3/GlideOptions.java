package com.lorritia.core.glide.okhttp3;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of this app's Glide module (the type GlideRequests keeps as default options).
 * It adds no options of its own to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
