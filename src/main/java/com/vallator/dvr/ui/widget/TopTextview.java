/*
 * Makes a TextView bob vertically and pulse in opacity without end. A single ValueAnimator, built
 * and started in the constructor, drives both: its value goes from 1 to 0.5 and back every 3000
 * ms, and each frame sets the view's top and alpha from it. The animator is cancelled on detach
 * and restarted on attach if it is not already started.
 */
package com.vallator.dvr.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallator.dvr.utils.DensityUtils;

public class TopTextview extends TextView {
    private Context context;
    private int offset;
    private ValueAnimator animator;

    public TopTextview(Context context) {
        this(context, null);
    }

    public TopTextview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        this.context = context;
        offset = DensityUtils.dpToPx(context, 100);

        animator = ValueAnimator.ofFloat(1, 0.5f, 1);
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Positions the view directly with layout(), keeping its left, right and height.
                // With an offset of 300 px, the top moves from 300 to 150 and back.
                int top = (int) (offset * value);
                layout(getLeft(), top, getRight(), top + getHeight());
                // Alpha runs opposite to position: 0.5 at the lowest point and 1.0 at the highest.
                setAlpha(1.5f - value);
                Log.e("TopTextview", String.format("左：%d,上：%d,右：%d,下：%d", getLeft(), (int) (offset * value), getRight(), getBottom()));
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After cancel on detach, isStarted() is false, so reattaching restarts the animator. A
        // run started in the constructor is not started a second time.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
