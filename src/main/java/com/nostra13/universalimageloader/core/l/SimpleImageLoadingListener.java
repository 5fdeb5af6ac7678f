/*
 * Gives every ImageLoadingListener callback an empty body, so a caller can subclass it and
 * override only the loading events it cares about, such as completion or failure.
 */
package com.nostra13.universalimageloader.core.l;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Implementation of {@link ImageLoadingListener} with empty methods
 * 
 * @see ImageLoadingListener
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
