/*
 * Runs a repeating demo of a car crossing a crossroads image. startTimer schedules a Timer that
 * posts a message to handler after 2 s and then every 5 s. handleMessage picks a random direction,
 * car image and interpolator and calls animateCar, which moves the car on each frame by calling
 * layout on it. The animator, the timer and the coordinates carX and carY are shared by these
 * steps. stopAnimation clears the animator and timer and hides the car, and onDetachedFromWindow
 * calls it.
 */
package com.vallator.dvr.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.vallator.dvr.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RoadViewRL extends RelativeLayout {
    private ImageView carView;
    private int roadLength;
    private int carSize;
    private Context context;
    private Timer timer;
    /**
     * The handler is built with the no-argument constructor, so its messages run on the looper of
     * the thread that created the view. The Timer thread only posts a message and never touches
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // nextInt(4) gives 0 to 3, one value per case in animateCar's switch. The interpolator
            // bound must match the four entries added in initViews.
            int direction = new Random().nextInt(4);
            int randomCar = new Random().nextInt(carImages.length);
            int interpolator = new Random().nextInt(4);
            carView.setImageResource(carImages[randomCar]);
            animateCar(carView, direction, interpolators.get(interpolator));
        }
    };
    /**
     * These are written by animateCar and its update listeners and hold one edge of the car in
     * pixels; which edge depends on the direction.
     */
    int carX, carY;
    private int[] carImages = {R.mipmap.icon_car1, R.mipmap.icon_car2, R.mipmap.icon_car3, R.mipmap.icon_car4};
    private ArrayList<BaseInterpolator> interpolators;
    private ObjectAnimator animator;
    private int screenWidth;

    public RoadViewRL(Context context) {
        this(context, null);
    }

    public RoadViewRL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoadViewRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled inside stopAnimation before pending handler messages are removed,
        // so no later ticks are scheduled.
        stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each field is checked for null before it is cleared, so this can run before startTimer or
     * twice in a row. A later startTimer builds a fresh Timer.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        carView.setVisibility(GONE);

    }

    /**
     * The layout is inflated with no parent and then added, so the car view found by R.id.mCar
     * sits inside that child. roadLength (980 dp) is the vertical travel, and carSize (70 dp) is
     * the square the car is laid out in.
     */
    private void initViews(Context context) {
        this.context = context;
        View roadView = LayoutInflater.from(context).inflate(R.layout.layout_roadview, null);
        addView(roadView);
        carView = roadView.findViewById(R.id.mCar);
        roadLength = DensityUtil.dp2px(context, 980);
        screenWidth = DensityUtil.getScreenWidth(context);
        carSize = DensityUtil.dp2px(context, 70);
        interpolators = new ArrayList<>();
        interpolators.add(new AccelerateInterpolator());
        interpolators.add(new DecelerateInterpolator());
        interpolators.add(new LinearInterpolator());
        interpolators.add(new AccelerateDecelerateInterpolator());
    }

    /**
     * Each case sets a start position and rotation, cancels any running animator, and starts a
     * 2000 ms animator. Its value, from 0 to 1 or from 1 to 0, serves as progress: the listener
     * turns it into a position and calls layout. A 2 s run fits inside the 5 s timer period.
     */
    private void animateCar(ImageView carView, int direction, BaseInterpolator interpolator) {
        carView.setVisibility(View.VISIBLE);
        switch (direction) {
            case 0:
                //从上到下
                carX = DensityUtil.dp2px(context, 205);
                carY = 0;
                carView.setRotation(180);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = null;
                animator = ObjectAnimator.ofFloat(carView, "translationY", 0f, 1f);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Adding and then subtracting carSize leaves carY equal to roadLength
                        // times the value. This is the top edge, moving from 0 down to roadLength.
                        carY = (int) (roadLength * value + carSize) - carSize;
                        carView.layout(carX, carY, carX + carSize, carY + carSize);
                    }
                });
                animator.setInterpolator(interpolator);
                animator.start();
                break;
            case 1:
                //从下到上
                carX = DensityUtil.dp2px(context, 205);
                carY = DensityUtil.dp2px(context, 530);
                carView.setRotation(0);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = null;
                // The value falls from 1 to 0, so carY, used below as the bottom edge, moves from
                // roadLength up to 0.
                animator = ObjectAnimator.ofFloat(carView, "translationY", 1f, 0f);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        carY = (int) (roadLength * value);
                        carView.layout(carX, carY - carSize, carX + carSize, carY);
                    }
                });
                animator.setInterpolator(interpolator);
                animator.start();
                break;
            case 2:
                //从左到右
                carX = 0;
                carY = DensityUtil.dp2px(context, 525);
                carView.setRotation(90);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = null;
                animator = ObjectAnimator.ofFloat(carView, "translationX", 0f, 1f);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // carX is the right edge. With a 1080 px screen and a 210 px car, it goes
                        // from 0, with the car fully off the left side, to 1290, with the left
                        // edge at the screen width.
                        carX = (int) (value * (screenWidth + carSize));
                        carView.layout(carX - carSize, carY, carX, carY + carSize);
                    }
                });
                animator.setInterpolator(interpolator);
                animator.start();
                break;
            case 3:
                //从右到左
                carY = DensityUtil.dp2px(context, 525);
                carView.setRotation(270);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = null;
                animator = ObjectAnimator.ofFloat(carView, "translationX", 1f, 0f);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // This is the same formula as left to right, but the value falls from 1 to
                        // 0, so the right edge moves from the screen width plus carSize back to 0.
                        carX = (int) (value * (screenWidth + carSize));
                        carView.layout(carX - carSize, carY, carX, carY + carSize);
                    }
                });
                animator.setInterpolator(interpolator);
                animator.start();
                break;

        }
    }

    /**
     * A timer is created only when none exists, so repeated calls do not stack timers. The first
     * tick comes after 2000 ms, then one every 5000 ms.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 2000, 5000);
        }
    }

}
