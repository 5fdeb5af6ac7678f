/*
 * Gives a ViewPager a fixed list of guide-page fragments, one page per fragment in list order. A
 * null list gives zero pages.
 */
package com.vallator.dvr.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallator.dvr.bean.GuideBean;
import com.vallator.dvr.ui.fragment.GuideFragment;

import java.util.List;

/**
 * 用户指南
 */

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    List<GuideBean> guides;
    List<GuideFragment> fragments;

    public GuidePagerAdapter(Context context, List<GuideBean> guides, List<GuideFragment> fragments, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
        this.guides = guides;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * The position indexes the fragment list, so it must be below getCount. The same fragment
     * instance comes back on every call for a position.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
