/*
 * Hosts a three-page home screen with the device, local-file and about fragments, switched through
 * a row of tab views. A tab tap first recolors the row in highlightTab, then moves the pager in
 * switchTab, which also sets the system bar style for that page. Positions 0, 1 and 2 must match
 * in three places: the fragments list, the icon resets in highlightTab and the targets in
 * switchTab. Destroying the screen clears the cached gateway IP held on CameraCommand.
 */
package com.vallator.dvr.ui.device;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.fragment.HomeAboutFragment;
import com.vallator.dvr.ui.fragment.HomeDeviceFragment;
import com.vallator.dvr.ui.fragment.LocalFileFragment;
import com.vallator.dvr.ui.widget.CanSetiingScrollViewPager;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {


    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.mViewPager)
    CanSetiingScrollViewPager mViewPager;

    private HomeDeviceFragment homeDeviceFragment;
    private HomeAboutFragment homeAboutFragment;
    private LocalFileFragment localFileFragment;
    private ArrayList<BaseTitleBarFragment> fragments;

    /**
     * Casts each child of mRadioGroup to a LinearLayout holding an ImageView at index 0 and a
     * TextView at index 1. A tab built any other way fails with ClassCastException.
     */
    private void highlightTab(View selectedView, int iconResId) {
        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout tabLayout = (LinearLayout) mRadioGroup.getChildAt(i);
            ImageView image = (ImageView) tabLayout.getChildAt(0);
            TextView tv = (TextView) tabLayout.getChildAt(1);
            // Only the first three children get a normal icon back. Any extra child keeps its icon
            // but still gets the gray label.
            if (i == 0) {
                image.setImageResource(R.mipmap.tabar_record_normal);
            } else if (i == 1) {
                image.setImageResource(R.mipmap.tabar_local_normal);
            } else if (i == 2) {
                image.setImageResource(R.mipmap.tabar_more_normal);
            }
            tv.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // Runs after the reset loop, so only the tapped tab ends up blue with its selected icon.
        // For example, tapping ll_local_file leaves the other two gray and shows
        // tabar_local_selected here.
        LinearLayout linearLayout = (LinearLayout) selectedView;
        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        TextView textView = (TextView) linearLayout.getChildAt(1);
        textView.setTextColor(Color.parseColor("#3D7EFA"));
        imageView.setImageResource(iconResId);
    }



    /**
     * For an id outside the three tabs, no highlight is applied and switchTab ignores it too, so
     * nothing changes.
     */
    public void onClickTab(View view) {


        switch (view.getId()) {
            case R.id.ll_device:
                highlightTab(view, R.mipmap.tabar_record_selected);
                break;

            case R.id.ll_local_file:
                highlightTab(view, R.mipmap.tabar_local_selected);
                break;

            case R.id.ll_about:
                highlightTab(view, R.mipmap.tabar_more_selected);
                break;
        }

        switchTab(view);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is a static value in the camera library and is cleared here so it does not outlive
        // this screen.
        CameraCommand.cachedGatewayIp = null;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        ButterKnife.bind(this);
        // Selects the device page without calling highlightTab, so the tab row keeps the colors
        // set in the layout.
        switchTab(findViewById(R.id.ll_device));

    }

    @Override
    protected void initListener() {

        homeDeviceFragment = HomeDeviceFragment.newInstance();
        homeAboutFragment = HomeAboutFragment.newInstance();
        localFileFragment = LocalFileFragment.newInstance();
        fragments = new ArrayList<>();
        fragments.add(homeDeviceFragment);
        fragments.add(localFileFragment);
        fragments.add(homeAboutFragment);
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // With three fragments the limit is 2, so every page stays attached once created and
        // switching tabs does not rebuild any of them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_home2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only the first.
        DvrApp.getInstance().initSdks();

    }

    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter asks for a position only when
            // its FragmentManager holds no fragment for that position yet.
            return fragments.get(position);
        }
    }


    /**
     * Passing false jumps straight to the page without scrolling. The about page hides the status
     * bar; the other two show the bars with a transparent status bar.
     */
    private void switchTab(View tabView) {
        switch (tabView.getId()) {

            case R.id.ll_device:
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .transparentStatusBar()
                        .init();
                mViewPager.setCurrentItem(0, false);
                break;

            case R.id.ll_local_file:
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .transparentStatusBar()
                        .init();
                mViewPager.setCurrentItem(1, false);
                break;

            case R.id.ll_about:
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                        .init();
                mViewPager.setCurrentItem(2, false);
                break;
        }

    }
}
