/*
 * Runs a full-screen introduction made of three swipeable image pages with a row of dots beneath
 * them. initPages builds an ImageView and a dot view for each image and hands the images to a
 * ViewPager adapter. It then measures the spacing between dots once layout completes. As the user
 * swipes, the page-change listener slides a separate highlight dot by that spacing and shows the
 * start button only on the last page. Pressing start records that the app has been used, opens
 * DeviceActivity and closes this screen.
 */
package com.vallator.dvr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.utils.DensityUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 引导页Activity
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "GuideActivity";

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private View selectedPoint;
    private Button startButton;

    /**
     * One ImageView per guide image, in the same order; the adapter hands out these same instances
     * instead of creating new ones.
     */
    private List<ImageView> pageViews;
    //Guide的图片
    private int[] guideImages = {
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3
    };

    //Points之间的距离
    private int pointSpace;

    @Override
    public void onClick(View view) {
        //如果点击的是开始
        if (view == startButton) {
            enterDevice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置无状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag above is applied before the content view is set, so the window is
        // laid out without the status bar from the start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // bindViews must run before initPages, which adds dots to pointContainer and attaches
        // listeners to viewPager and selectedPoint.
        bindViews();
        initPages();
    }

    /**
     * 初始化引导页
     */
    private void initPages() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            // Glide loads the image resource as a bitmap in the background and sets it on the view
            // when ready, so decoding does not block startup.
            Glide.with(this).asBitmap().load(guideImages[i]).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);

            //下面白点Pointers
            View pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.guide_dot_focus);
            // Each dot is 10 dp square, and dpToPx converts that to pixels for the current screen
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(GuideActivity.this, 10),
                    DensityUtils.dpToPx(GuideActivity.this, 10));
            //除了第一个点外，其他点都设置左边距
            if (i != 0){
                // Giving every dot after the first a 10 dp left margin spaces the dots evenly, so
                // the left edges of neighbouring dots sit 20 dp apart.
                params.leftMargin = DensityUtils.dpToPx(GuideActivity.this, 10);
            }
            pointContainer.addView(pointView, params);
        }

        //View加载到ViewPager中
        viewPager.setAdapter(new GuidePagerAdapter());
        //ViewPager页面变化监听
        viewPager.setOnPageChangeListener(new PageChangeListener());

        //获取视图树，对layout结束事件进行监听
        selectedPoint.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    //当Layout状态发生变化时，会回调该类方法
                    @Override
                    public void onGlobalLayout() {
                        // Distance in pixels from the first dot's left edge to the second's. With
                        // 10 dp dots and 10 dp gaps this is 20 dp, for example 60 px at density 3.
                        // Reading it needs a finished layout and at least two dots, which the
                        // three guide images provide.
                        pointSpace = pointContainer.getChildAt(1).getLeft()
                                - pointContainer.getChildAt(0).getLeft();
                        LogUtils.d(TAG, "mPointSpace : " + pointSpace);
                        //使用完后，记得将监听移除掉
                        selectedPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
        );
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        pointContainer = (LinearLayout) findViewById(R.id.guide_point_container);
        selectedPoint = findViewById(R.id.guide_point_selected);
        //开始按钮
        startButton = (Button) findViewById(R.id.guide_btn_start);
        startButton.setOnClickListener(this);
    }

    /**
     * 进去主界面
     */
    private void enterDevice() {
        //记录已不是第一次使用
        SharedPrefsUtils.put(this, "key_first_used", false);
        // Calling finish after starting DeviceActivity takes the guide off the back stack, so
        // pressing Back there does not return here.
        Intent intent = new Intent(this, DeviceActivity.class);
        startActivity(intent);
        //显示结束
        finish();
    }

    /**
     * ViewPager页面变化监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        //页面滚动的时候会触发
        //右滑position为前一个页面位置，左滑position为后一个页面位置
        //position 当前手指汇海所在的页面位置
        //positionOffset 是当前手指滑过屏幕的百分比
        //positionOffsetPixels 是当前手指滑过屏幕的像素个数
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset is the whole pages passed times the spacing, plus the current swipe
            // fraction of one spacing, rounded by adding 0.5 before truncating. Example with
            // pointSpace 60: position 1 and offset 0.5 give 30 + 60 = 90 px, halfway between the
            // second and third dots.
            int distance = (int) (pointSpace * positionOffset + 0.5f) + position * pointSpace;
            // The cast requires the highlight dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    selectedPoint.getLayoutParams();
            //判断点与点之间的左边距
            params.leftMargin = distance;
            // Setting the params again makes the highlight dot re-lay out at the new margin.
            selectedPoint.setLayoutParams(params);
        }

        //当导引页选中的时候
        @Override
        public void onPageSelected(int position) {
            // The start button appears only at the last index, which is 2 for three images, and
            // swiping back hides it again.
            if (position == (pageViews.size() - 1)){
                startButton.setVisibility(View.VISIBLE);
            }else{
                startButton.setVisibility(View.GONE);
            }
        }

        //当导引状态改变的时候
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 引导页适配器
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports 0 pages until initPages has filled the list.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            //重新设置page
            ImageView view = pageViews.get(position);
            // The same ImageView instance is added whenever its position is instantiated, and
            // destroyItem removes it from the container so it can be added again later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
