package com.vallator.dvr.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.GuidePagerAdapter;
import com.vallator.dvr.bean.GuideBean;
import com.vallator.dvr.ui.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 引导添加设备
 */
public class GuideAddDeviceActivity extends BaseActivity {


    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private List<GuideFragment> guideFragments;
    private List<GuideBean> guideBeans;

    /**
     * Page 0 advances to page 1. Any later page opens the system Wi-Fi settings and finishes this
     * guide, so it is not on the back stack when the user returns.
     */
    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the two guide pages. guideBeans and guideFragments are filled in the same order
     * because the adapter receives both lists and pairs them by index.
     */
    @Override
    protected void initView() {
        guideBeans = new ArrayList<>();
        guideFragments = new ArrayList<>();
        GuideBean guideBean0 = new GuideBean();
        guideBean0.setTitle(getResources().getString(R.string.xhf_guide_installation));
        // setOrder receives a drawable resource id here.
        guideBean0.setOrder(R.drawable.ic_guide_image_wiring);
        // The first page has no body or second text; it uses empty strings rather than null.
        guideBean0.setContent("");
        guideBean0.setImageUrl("");
        guideBeans.add(guideBean0);

        Fragment guideFragment0 = new GuideFragment();
        guideFragments.add((GuideFragment) guideFragment0);

        Bundle bundle0 = new Bundle();
        // Each fragment gets its bean through its arguments under "guideBean", so this key must
        // match the one GuideFragment reads.
        bundle0.putParcelable("guideBean", guideBean0);
        guideFragment0.setArguments(bundle0);

        GuideBean guideBean1 = new GuideBean();
        guideBean1.setOrder(R.drawable.ic_guide_image_wifi);
        guideBean1.setContent(getResources().getString(R.string.xhf_guide_connect_WIFI2));
        // setImageUrl receives the text of a string resource here.
        guideBean1.setImageUrl(getResources().getString(R.string.xhf_guide_connect_WIFI3));
        guideBean1.setTitle(getResources().getString(R.string.xhf_guide_connect_WIFI));
        guideBeans.add(guideBean1);

        Fragment guideFragment1 = new GuideFragment();
        guideFragments.add((GuideFragment) guideFragment1);

        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("guideBean", guideBean1);
        guideFragment1.setArguments(bundle1);

    }

    @Override
    protected void initListener() {
        // Relies on initView having already filled both lists. Otherwise the adapter is built with
        // null lists.
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(GuideAddDeviceActivity.this, guideBeans, guideFragments,
                getSupportFragmentManager());
        mViewPager.setAdapter(guidePagerAdapter);
        // Keeps the button label in step with the page: page 0 shows the next-step text, and any
        // other page shows the connect-Wi-Fi text.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    tvNext.setText(getResources().getString(R.string.xhf_next_step));
                else
                    tvNext.setText(getResources().getString(R.string.xhf_connect_WIFI));

            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_guide_add_device);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
    }
}
