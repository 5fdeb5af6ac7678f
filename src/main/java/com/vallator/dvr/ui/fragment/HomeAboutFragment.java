/*
 * Hosts the "more" page of the home screen. It inflates its layout, binds views to the fragment,
 * and opens one of two screens depending on which row was clicked.
 */
package com.vallator.dvr.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.activity.AboutActivity;
import com.vallator.dvr.ui.activity.AppSettingActivity;

/**
 * 首页 更多: the app settings row and the about row.
 */
public class HomeAboutFragment extends BaseTitleBarFragment {

    /**
     * Takes no arguments, so nothing needs to be kept in a Bundle across re-creation.
     */
    public static HomeAboutFragment newInstance() {
        return new HomeAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the fragment manager, not the inflater, attaches the view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_home_about, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Any other view id falls through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_:
                startActivity(new Intent(getActivity(), AppSettingActivity.class));
                break;
            case R.id.ll_about_:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
