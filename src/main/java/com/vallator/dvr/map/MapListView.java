/*
 * A custom view that fills one black rectangle from its left edge, barLength pixels wide and as
 * tall as the view. setData stores a start and a length and calls invalidate, so onDraw repaints
 * at the new width. Nothing is drawn while barLength is 1 or less. onLayout records the view's own
 * bounds, and drawBar uses them for the left, top and bottom edges, so the bar has height only
 * after layout has run.
 */
package com.vallator.dvr.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapListView extends View {
    private int barStart = 30;
    private int barLength = 10;
    private Paint blackPaint;
    private Paint whitePaint;

    private float viewWidth, viewHeight;
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;


    public MapListView(Context context) {
        this(context, null);
    }

    public MapListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        blackPaint = new Paint();
        blackPaint.setStrokeWidth(2);
        blackPaint.setColor(Color.parseColor("#000000"));

        whitePaint = new Paint();
        whitePaint.setStrokeWidth(2);
        whitePaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barLength > 1) {
            drawBar(canvas,barStart,barLength);
        }

    }


    public void drawBar(Canvas canvas, int start, int length) {
        canvas.drawRect(layoutLeft, layoutTop, layoutLeft + length, layoutBottom, blackPaint);
        postInvalidate();
    }

    private void drawSegment(float startX, float startY, float stopX, float stopY, Canvas canvas) {
    }


    public void setData(int start, int length) {
        this.barStart = start;
        this.barLength = length;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // These bounds are in the view's own coordinates and are recorded before super.onLayout
        // runs.
        viewWidth = getWidth();
        viewHeight = getHeight();
        layoutLeft = 0;
        layoutTop = 0;
        layoutRight = right - left;
        // Example: a view laid out with left 20 and right 320 gets layoutRight 300. layoutLeft and
        // layoutTop stay 0, so drawBar spans from the top down to layoutBottom.
        layoutBottom = bottom - top;

        super.onLayout(changed, left, top, right, bottom);
    }
}
