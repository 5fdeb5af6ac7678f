/*
 * Inflates a fixed multimedia layout and does nothing else.
 */
package com.vallator.dvr.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;

/**
 * Multimedia file
 */

public class LocalVideoFragment extends BaseTitleBarFragment {

    private Context context;

    /**
     * The no-argument constructor is the one the framework uses when it recreates the fragment, so
     * a Context passed to the other constructor does not survive recreation.
     */
    public LocalVideoFragment() {
    }

    public LocalVideoFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video_fragment2, container, false);
        return view;
    }
}
