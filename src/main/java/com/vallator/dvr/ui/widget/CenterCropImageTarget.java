/*
 * Glide calls this target when a bitmap is ready, and it shows the bitmap in the wrapped ImageView
 * after forcing centre-crop scaling.
 */
package com.vallator.dvr.ui.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that shows the loaded bitmap centre-cropped in its ImageView.
 */
public class CenterCropImageTarget extends BitmapImageViewTarget {

    public CenterCropImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Set on every delivery, so any scale type set elsewhere in the meantime is overwritten
        // before the bitmap is shown.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.setResource(resource);
    }
}
