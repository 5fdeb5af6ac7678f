/*
 * Pages through a fixed list of intro views in a ViewPager. On the last page, the start button
 * records in shared preferences that the intro has been shown. It then opens DeviceActivity and
 * closes the current activity. No pager state is saved or restored.
 */
package com.vallator.dvr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.DeviceActivity;

import java.util.List;

/**
 * 引导页适配器
 */
public class IntroPagerAdapter extends PagerAdapter {
    private static final String TAG = "ViewPagerAdapter";

    private static final String PREFS_NAME = "vallator";
    private static final String KEY_IS_SHOW_INTRODUCTION = "is_show_introduction";

    private List<View> views;
    private Activity activity;

    public IntroPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    private void goHome() {
        Log.i(TAG, "goHome: -------------77----------");
        // 跳转
        Intent intent = new Intent(activity, DeviceActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // Only the last page wires up the start button. The lookup searches the whole pager, which
        // at this point holds the page that was just added.
        if (position == views.size() - 1) {
            ImageView mStartWeiboImageButton = (ImageView) container
                    .findViewById(R.id.iv_start_weibo);
            mStartWeiboImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before navigating, so it is stored even though the
                    // activity finishes right after.
                    markIntroductionShown();
                    goHome();
                }
            });
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches each
        // page to its key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    private void markIntroductionShown() {

        // Mode 0 keeps the file private to the app. commit writes synchronously, setting the key
        // to true.
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_IS_SHOW_INTRODUCTION, true);
        editor.commit();
    }
}
