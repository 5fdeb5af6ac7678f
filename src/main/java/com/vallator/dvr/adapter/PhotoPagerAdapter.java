/*
 * Gives a ViewPager one PhotoViewFragment per FileBrowser, passing the file to the fragment as the
 * serializable argument mFileBrowser. Fragments are cached by file path. Once a fragment exists
 * for a path, getItem and getFragment return that same instance.
 */
package com.vallator.dvr.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallator.dvr.ui.fragment.PhotoViewFragment;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.HashMap;
import java.util.List;

/**
 * 照片详情适配器
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter {
    private List<FileBrowser> browsers;
    HashMap<String, PhotoViewFragment> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(@NonNull FragmentManager fm, List<FileBrowser> browsers) {
        super(fm);
        this.browsers = browsers;
    }

    @Override
    public int getCount() {
        return browsers.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        FileBrowser fileBrowser = browsers.get(position);
        // Items that share a file path share one fragment. A null path is also a valid key in the
        // HashMap.
        if (fragmentCache.containsKey(fileBrowser.filePath)) {
            return fragmentCache.get(fileBrowser.filePath);
        }
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mFileBrowser", fileBrowser);
        fragment.setArguments(bundle);
        fragmentCache.put(fileBrowser.filePath, fragment);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by this id, so the tag follows the FileBrowser's
        // hashCode rather than the position.
        return browsers.get(position).hashCode();
    }

    /**
     * Returns null for a position whose fragment getItem has not created yet.
     */
    public PhotoViewFragment getFragment(int position){
        return fragmentCache.get(browsers.get(position).filePath);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof PhotoViewFragment) {
            int i = browsers.indexOf(object);
            if (i != -1) {
                return i;
            } else {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }
}
