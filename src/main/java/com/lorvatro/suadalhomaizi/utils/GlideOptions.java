package com.lorvatro.suadalhomaizi.utils;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type. GlideRequests stores its default options as this class, wrapping
 * any other options with {@code new GlideOptions().apply(other)}.
 */
public final class GlideOptions extends RequestOptions {
    public GlideOptions() {
        super();
    }

    /**
     * Copies the explicitly set options of the argument into these options. The cast holds because
     * the parent returns this object, or a clone of it when auto-clone is on, and a clone keeps
     * this runtime class.
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        return (GlideOptions) super.apply(baseRequestOptions);
    }
}
