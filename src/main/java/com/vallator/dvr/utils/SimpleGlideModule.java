package com.vallator.dvr.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Class providing more direct control over how Glide internals are setup.
 */
public class SimpleGlideModule implements GlideModule {
    /**
     * Give the ability to change Glide's default settings (disk cache location,
     * bitmap pool size, etc.).
     *
     * @param context to retrieve where storage directory for Glide's disk cache
     * @param builder Builder, where to modify Glide's default settings
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // nothing to do
    }

    /**
     * Allows registering custom implementations of Glide's interfaces directly
     * with the Registry. This can be useful to swap out one of the default model
     * loaders, data fetchers, resource decoders, or encoders.
     *
     * @param context  to retrieve information necessary for some model loaders
     * @param glide    Glide, to which the new implementations would be registered
     * @param registry Registry, where to register new implementations
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // nothing to do
    }
}
