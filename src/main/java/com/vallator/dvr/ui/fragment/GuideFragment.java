/*
 * Shows one guide page: it inflates its layout, binds four views to it, reads a GuideBean from the
 * fragment arguments and copies its values into those views, one image and three texts.
 */
package com.vallator.dvr.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.bean.GuideBean;

public class GuideFragment extends BaseTitleBarFragment {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;

    private GuideBean guideBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guide2, container, false);
        ButterKnife.bind(this, view);
        // The arguments must hold a parcelable under the key "guideBean". It is read again each
        // time the view is created.
        guideBean = getArguments().getParcelable("guideBean");
        // The order value is passed straight in as a drawable resource id.
        iv.setImageResource(guideBean.getOrder());
        tv.setText(guideBean.getTitle());
        tv2.setText(guideBean.getContent());
        tv3.setText(guideBean.getImageUrl());
        return view;
    }
}
