/*
 * Adapts an ImageView to the image-aware contract by extending ViewAware. The superclass holds the
 * view through viewRef, and this class supplies the ImageView-specific drawing, scale type and
 * size fallbacks. When the superclass reports no positive width or height, the ImageView's private
 * maximum-size fields are read by reflection, so a view that has no size yet but has a maximum set
 * still yields a usable target size. Animated drawables set here are started right away.
 */
package com.nostra13.universalimageloader.core.k;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.lang.reflect.Field;

import errors.capture.api.core.ExceptionHandler;

/**
 * Wrapper for {@link ImageView android.widget.ImageView}.
 * 
 * @see ImageAware
 */
public class ImageViewAware extends ViewAware {

	/**
	 * Constructor.
	 * 
	 * @param imageView {@link android.widget.ImageView ImageView} to work with
	 */
	public ImageViewAware(ImageView imageView) {
		super(imageView);
	}

	/**
	 * Constructor
	 * 
	 * @param imageView
	 *            {@link android.widget.ImageView ImageView} to work with
	 */
	public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		// checkActualViewSize is passed unchanged to ViewAware.
		super(imageView, checkActualViewSize);
	}

	/** Returns {@link ImageView} which is wrapped by this object */
	@Override
	public ImageView getWrappedView() {
		// The cast holds because both constructors accept only an ImageView.
		return (ImageView) super.getWrappedView();
	}

	@Override
	public ViewScaleType getScaleType() {
		// viewRef.get() can return null once the view is gone, and then the superclass's scale
		// type is used instead.
		ImageView imageView = (ImageView) viewRef.get();
		if (imageView != null) {
			return ViewScaleType.fromImageView(imageView);
		}
		return super.getScaleType();
	}

	/**
	 * An AnimationDrawable does not play just by being set, so it is started after it is attached
	 * to the view.
	 */
	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		((ImageView)view).setImageDrawable(drawable);
		//动画类Drawable需要开启播放
		if(drawable instanceof AnimationDrawable){
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View imageView) {
		((ImageView) imageView).setImageBitmap(bitmap);
	}

	/**
	 * 高度未知时取ImageView的mMaxHeight
	 */
	@Override
	public int getHeight() {
		// Example: the superclass reports 0 and the view's mMaxHeight is 400, so 400 is returned.
		// If the field is unset or unreadable, the helper gives 0 and 0 is returned.
		int height = super.getHeight();
		if (height <= 0) {
			ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				height = getImageViewFieldValue(imageView,"mMaxHeight");
			}
		}
		return height;
	}

	/**
	 * 宽度未知时取ImageView的mMaxWidth
	 */
	@Override
	public int getWidth() {
		int width = super.getWidth();
		if (width <= 0) {
			ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				width = getImageViewFieldValue(imageView,"mMaxWidth");
			}
		}
		return width;
	}

	/**
	 * 反射获取字段值
	 *
	 * @param object    要反射的字段所在的对象
	 * @param fieldName 要反射的字段名
	 * @return fieldName在object上对应的字段值，无效时为0
	 */
	private static int getImageViewFieldValue(Object object, String fieldName) {
		int value = 0;
		try {

			// getDeclaredField searches only the named class, so the field is looked up on
			// ImageView itself rather than on the runtime class of object, which may be a
			// subclass.
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);

			int fieldValue = (int) field.get(object);
			// Only values strictly between 0 and Integer.MAX_VALUE count. Anything else, including
			// a field holding Integer.MAX_VALUE, leaves the result at 0.
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
            // Any reflection failure, such as the field not existing, goes to the handler and the
            // method returns 0.
            ExceptionHandler.handle(e);
		}

		return value;
	}
}
