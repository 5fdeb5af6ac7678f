package com.nostra13.universalimageloader.core.k;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Represents an object that holds and displays an image, usually a wrapped view.
 */
public interface ImageAware {
	/**
	 * Returns the width to use for the image.
	 */
	int getWidth();

	/**
	 * Returns the height to use for the image.
	 */
	int getHeight();

	/**
	 * Returns the {@link ViewScaleType scale type} to use for the image.
	 */
	ViewScaleType getScaleType();

	/** Returns the wrapped view, or null if there is none */
	View getWrappedView();

	/**
	 * Implementations without a view return false here; NonViewAware is one example.
	 */
	boolean isCollected();

	/**
	 * Returns the id of this object.
	 */
	int getId();

	/**
	 * Sets the drawable to display.
	 */
	boolean setImageDrawable(Drawable drawable);

	/**
	 * Sets the bitmap to display.
	 */
    public boolean setImageBitmap(Bitmap bitmap);
}
