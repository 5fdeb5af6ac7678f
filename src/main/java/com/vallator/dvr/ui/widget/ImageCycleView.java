/*
 * Shows a row of ad images in a paging view with one indicator dot per image, and advances the
 * page every five seconds. setImageResources builds the dots and the ImageAdapter, which reuses
 * removed ImageViews and hands each URL to the caller's listener for loading. The auto-advance
 * runs on one Handler: scheduleNext cancels any pending task before posting it again, the task
 * moves the pager, and the pager coming to rest schedules the next step. Touching the pager
 * cancels the pending step until the finger lifts.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.R;
import com.vallator.dvr.model.ADInfo;

import java.util.ArrayList;

/**
 * 广告图片自动轮播控件
 */
public class ImageCycleView extends LinearLayout {
    // 轮播图片
    private CycleViewPager viewPager = null;
    // 指示点
    private ImageView pointView = null;
    private ImageView[] pointViews = null;
    private ViewGroup pointContainer;
    /**
     * Counts from 1, so the highlighted dot index is currentPage minus 1.
     */
    private int currentPage = 1;// 当前图片位置
    private ImageAdapter adapter;// 轮播适配器
    private Context context;
    private float density;

    private Handler handler = new Handler();
    /**
     * Advances currentPage and wraps back to 1: with three dots the values go 2, 3, then 4 is
     * reset to 1. It does not repost itself; the next run is scheduled when the page change
     * settles. It does nothing before setImageResources has created pointViews.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (pointViews != null) {
                ++currentPage;
                if (currentPage == pointViews.length + 1) {
                    currentPage = 1;
                }
                viewPager.setCurrentItem(currentPage);
            }
        }
    };

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Pages 0 and length+1 change neither currentPage nor the dots; any other page p
            // highlights dot p-1 and clears the rest, so with three dots page 2 lights the second
            // dot.
            if (arg0 == 0 || arg0 == pointViews.length + 1) {
                return;
            } else {
                currentPage = arg0;
                int index = arg0 - 1;
                pointViews[index].setBackgroundResource(R.mipmap.icon_point_pre);
                for (int i = 0; i < pointViews.length; i++) {
                    if (index != i) {
                        pointViews[i].setBackgroundResource(R.mipmap.icon_point);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is ViewPager's idle state, reached after both swipes and programmatic moves,
            // so the timer restarts whenever the pager comes to rest.
            if (arg0 == 0) {
                scheduleNext();
            }
        }
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        viewPager = (CycleViewPager) findViewById(R.id.pager_banner);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any action except a lift, moves included, cancels the pending step, and a lift
                // schedules a new one. Returning false leaves the event to the pager, so swiping
                // still works.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    cancelNext();
                } else {
                    scheduleNext();
                }
                return false;
            }
        });
        pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * 装填图片数据
     *
     * @param datas
     */
    public void setImageResources(ArrayList<ADInfo> datas, OnImageClickListener listener) {
        // Replaces any earlier dots; an empty list leaves no dots and an adapter with zero pages.
        pointContainer.removeAllViews();
        int count = datas.size();
        pointViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            pointView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 3 px on each side regardless of screen
            // density.
            params.setMargins(3, 0, 3, 0);
            pointView.setLayoutParams(params);
            pointViews[i] = pointView;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.mipmap.icon_point_pre);
            } else {
                pointViews[i].setBackgroundResource(R.mipmap.icon_point);
            }
            pointContainer.addView(pointViews[i]);
        }
        adapter = new ImageAdapter(context, datas, listener);
        viewPager.setAdapter(adapter);
        scheduleNext();
    }

    private class ImageAdapter extends PagerAdapter {

        /**
         * Pool of ImageViews handed back by destroyItem; instantiateItem takes from its front
         * before it creates new ones.
         */
        private ArrayList<ImageView> recycledViews;
        private Context context;
        private OnImageClickListener listener;
        private ArrayList<ADInfo> images = new ArrayList<>();

        public ImageAdapter(Context context, ArrayList<ADInfo> datas, OnImageClickListener listener) {
            this.context = context;
            this.images = datas;
            this.listener = listener;
            recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the ImageView itself as
            // the page key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            final String url = images.get(position).getUrl();
            if (recycledViews.isEmpty()) {
                imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = recycledViews.remove(0);
            }
            // Set again on every bind, so a recycled view reports its current position and data,
            // not the ones it was first created for.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onImageClick(images.get(position), position, view);
                }
            });
            imageView.setTag(url);
            container.addView(imageView);
            // Image loading is left to the caller; the view is already in the container with its
            // URL as tag when loadImage runs.
            listener.loadImage(url, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes back into the pool for the next instantiateItem.
            recycledViews.add(view);
        }

    }

    /**
     * 轮播控件的监听事件
     *
     */
    public static interface OnImageClickListener {
        void onImageClick(ADInfo info, int postion, View imageView);

        void loadImage(String url, ImageView imageView);
    }

    private void scheduleNext() {
        // Cancelling first keeps at most one pending task, so repeated touches or idle events
        // never stack extra advances.
        cancelNext();
        handler.postDelayed(autoScrollTask, 5000);
    }

    private void cancelNext() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Public wrappers over the same schedule and cancel pair used internally; start waits the full
     * 5000 ms before the first advance.
     */
    public void startAutoScroll() {
        scheduleNext();
    }

    public void stopAutoScroll() {
        cancelNext();
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

}
