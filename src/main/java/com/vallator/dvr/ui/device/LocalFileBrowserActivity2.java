/*
 * Shows a two-tab browser of local videos and photos, with the tabs drawn by SmartTabLayout over a
 * ViewPager. initViewPager builds both fragments once and hands them to TabPagerAdapter as a list,
 * so the pager position is the list index. onCreate binds the views through ButterKnife before
 * initViewPager uses them, and the back icon finishes the activity. When a launched activity
 * returns through a transition, its result extras are posted on EventBus as a Bundle for whichever
 * subscriber handles that return.
 */
package com.vallator.dvr.ui.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.fragment.LocalPhotoFragment2;
import com.vallator.dvr.ui.fragment.LocalVideoFragment;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocalFileBrowserActivity2 extends FragmentActivity implements ViewPager.OnPageChangeListener, OnFragmentInteractionListener, View.OnClickListener {
    /**
     * These fields are package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.dvr_tab)
    SmartTabLayout mTabView;
    @BindView(R.id.dvr_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fr_tv_right)
    FrameLayout frTvRight;

    /**
     * Holds video at index 0 and photo at index 1; the adapter reads it by page position.
     */
    private ArrayList<BaseTitleBarFragment> fragments;
    private LocalVideoFragment videoFragment;
    private LocalPhotoFragment2 photoFragment;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // The extras are copied into a new Bundle before posting, so subscribers receive a
        // separate Bundle object.
        Bundle reenterState = new Bundle(data.getExtras());
        EventBus.getDefault().post(reenterState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_browser2);
        // Binding must come before initViewPager, which reads the bound views.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        initViewPager();

        initListeners();
    }

    @OnClick({R.id.tv_right, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back icon closes the screen.
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        tvRight.setText(R.string.xhf_selected);
        frTvRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.xhf_local_file_title);

        // With two pages, a limit of 1 keeps both fragments alive.
        mViewPager.setOffscreenPageLimit(1);
        photoFragment = new LocalPhotoFragment2(this);
        videoFragment = new LocalVideoFragment(this);
        fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(photoFragment);
        String[] titles = new String[]{getString(R.string.xhf_local_video),
                getString(R.string.xhf_local_photo)};
        // The titles and the fragment list are in the same order, so each tab label matches its
        // page.
        TabPagerAdapter adapter = new TabPagerAdapter(
                getSupportFragmentManager(), fragments, titles);

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        // The strip builds its tabs from the adapter's page titles.
        mTabView.setViewPager(mViewPager);

    }

    /**
     * 文件列表片段的ViewPager适配器
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseTitleBarFragment> fragments;
        String[] titles;

        public TabPagerAdapter(FragmentManager fm,
                               ArrayList<BaseTitleBarFragment> fragments, String[] titles) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the list entry at the position; getCount uses titles, so the list and the
            // titles must have the same length.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void initListeners() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
