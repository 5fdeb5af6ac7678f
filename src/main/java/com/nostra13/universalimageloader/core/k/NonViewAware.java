package com.nostra13.universalimageloader.core.k;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Represents an image aware object without a view, with a given image size and {@linkplain
 * ViewScaleType view scale type}.
 * 
 */
public class NonViewAware implements ImageAware {

	protected final ImageSize imageSize;
	protected final String imageUri;
	protected final ViewScaleType scaleType;

    /**
     * Constructor. <br />
     *
     * @param imageSize {@link ImageSize Image size}
     * @param scaleType {@link ViewScaleType Scale type} for image
     */
	public NonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
		this(null, imageSize, scaleType);
	}

    /**
     * Constructor
     *
     * @param imageUri  Image URI, used for the id
     * @param imageSize {@link ImageSize Image size}
     * @param scaleType {@link ViewScaleType Scale type} for image
     */
	public NonViewAware(String imageUri, ImageSize imageSize, ViewScaleType scaleType) {
		// The size and scale type are required. The URI may be null or empty.
		if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
		if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");

		this.imageUri = imageUri;
		this.imageSize = imageSize;
		this.scaleType = scaleType;
	}

	/** Returns image width */
	@Override
	public int getWidth() {
		return imageSize.getWidth();
	}

	/** Returns image height */
	@Override
	public int getHeight() {
		return imageSize.getHeight();
	}

	/** Returns scale type */
	@Override
	public ViewScaleType getScaleType() {
		return scaleType;
	}

	/** Nulls */
	@Override
	public View getWrappedView() {
		return null;
	}

	/** Returns always {@code true} */
	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		// There is no view to update, so this has no effect.
		return true;
	}

	/** Returns always {@code true} */
	@Override
	public boolean setImageDrawable(Drawable drawable) {
		// There is no view to update, so this has no effect.
		return true;
	}

	/** Returns always {@code false} */
	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public int getId() {
		// With a URI, every object for the same URI shares one id. Without one, the id is the
		// identity hash, so each object gets its own.
		return TextUtils.isEmpty(imageUri) ? super.hashCode() : imageUri.hashCode();
	}
}
