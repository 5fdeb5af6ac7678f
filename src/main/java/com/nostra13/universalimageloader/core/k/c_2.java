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
public class c_2 implements a {

	protected final ImageSize b;
	protected final String a;
	protected final ViewScaleType c;

    /**
     * Constructor. <br />
     *
     * @param imageSize {@link ImageSize Image size}
     * @param scaleType {@link ViewScaleType Scale type} for image
     */
	public c_2(ImageSize imageSize, ViewScaleType scaleType) {
		this(null, imageSize, scaleType);
	}

    /**
     * Constructor
     *
     * @param imageUri  Image URI, used for the id
     * @param imageSize {@link ImageSize Image size}
     * @param scaleType {@link ViewScaleType Scale type} for image
     */
	public c_2(String imageUri, ImageSize imageSize, ViewScaleType scaleType) {
		// The size and scale type are required. The URI may be null or empty.
		if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
		if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");

		a = imageUri;
		this.b = imageSize;
		this.c = scaleType;
	}

	/** Returns image width */
	@Override
	public int getWidth() {
		return b.getWidth();
	}

	/** Returns image height */
	@Override
	public int getHeight() {
		return b.getHeight();
	}

	/** Returns scale type */
	@Override
	public ViewScaleType c() {
		return c;
	}

	/** Nulls */
	@Override
	public View a() {
		return null;
	}

	/** Returns always {@code true} */
	@Override
	public boolean a(Bitmap bitmap) {
		// There is no view to update, so this has no effect.
		return true;
	}

	/** Returns always {@code true} */
	@Override
	public boolean a(Drawable drawable) {
		// There is no view to update, so this has no effect.
		return true;
	}

	/** Returns always {@code false} */
	@Override
	public boolean b() {
		return false;
	}

	@Override
	public int getId() {
		// With a URI, every object for the same URI shares one id. Without one, the id is the
		// identity hash, so each object gets its own.
		return TextUtils.isEmpty(a) ? super.hashCode() : a.hashCode();
	}
}
