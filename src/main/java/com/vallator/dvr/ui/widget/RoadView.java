/*
 * Draws a fixed crossroads: a grey vertical road band, a grey horizontal band crossing it, and a
 * white stroked path over both. initPaints sets every size once, from the screen size and density.
 * onDraw reuses those stored paints and bounds and does not read the view's own measured size.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.vallator.dvr.utils.ScreenUtils;

public class RoadView extends View {
    private Paint fillPaint;
    private Paint roadPaint;
    private Paint lanePaint;
    private int laneWidth;
    private int screenHeight;
    private int screenWidth;
    private int roadLeft;
    private Context context;
    private int laneTop;
    private int laneBottom;

    public RoadView(Context context) {
        this(context, null);
    }

    public RoadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        roadPaint = new Paint();
        roadPaint.setAntiAlias(true);
        roadPaint.setColor(Color.parseColor("#cfd5d8"));
        roadPaint.setStyle(Paint.Style.FILL);

        lanePaint = new Paint();
        lanePaint.setAntiAlias(true);
        lanePaint.setColor(Color.WHITE);
        lanePaint.setStyle(Paint.Style.STROKE);
        lanePaint.setStrokeJoin(Paint.Join.ROUND);
        lanePaint.setTextSize(DensityUtil.sp2px(context, 100.0f));
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // Each band is laneWidth thick, and roadLeft equals it, so the vertical band runs from one
        // lane width to two lane widths from the left edge.
        laneWidth = ScreenUtils.dp2px(context, 150.0f);
        roadLeft = laneWidth;
        // These are fractions of the full screen height, not the view height: with a 2000 px
        // screen, laneTop is 520 and laneBottom is 1120.
        laneTop = (int) (screenHeight * 0.26);
        laneBottom = (int) (screenHeight * 0.56);


    }

    private void drawArrow(Canvas canvas) {
        int startX =  DensityUtil.dp2px(context, 30);
        int startY = laneTop + DensityUtil.dp2px(context,10);
        int endX = roadLeft + DensityUtil.dp2px(context,10);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, startY);
        path.lineTo(endX, 0);
        canvas.drawPath(path, lanePaint);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical band is drawn first and the horizontal one over it; both use the same fill,
        // so the overlap shows no seam. The path is drawn last so it stays on top.
        canvas.drawRect(new Rect(roadLeft, 0, roadLeft + laneWidth, laneBottom), roadPaint);
        canvas.drawRect(new Rect(0, laneTop, screenWidth, laneTop + laneWidth), roadPaint);
        drawArrow(canvas);
    }
}
