package com.nostra13.universalimageloader.core.l;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Implementation of {@link a} with empty methods
 * 
 * @see a
 */
public class d_2 implements a {
	/**
	 * All callbacks are no-ops. Subclasses may override any subset.
	 */
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
