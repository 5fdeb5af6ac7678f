/*
 * A plain View that paints one fixed background colour and is stacked over the camera preview as
 * an overlay. Every constructor applies the colour, and onDraw adds nothing beyond the default
 * drawing.
 */
package com.ixvalor.videocroplibrary.features.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CameraPreviewMaskView extends View {

    public CameraPreviewMaskView(Context context) {
        super(context);
        applyMaskColor();
    }

    public CameraPreviewMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyMaskColor();
    }

    public CameraPreviewMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMaskColor();
    }


    private void applyMaskColor() {
        // The ARGB string is parsed each time a mask is constructed, and its leading byte sets the
        // opacity.
        setBackgroundColor(Color.parseColor("#cc000000"));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
