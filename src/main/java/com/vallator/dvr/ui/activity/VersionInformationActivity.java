/*
 * Extends BaseActivity and passes onCreate straight to the superclass; its layout, view and
 * listener hooks have empty bodies, so it sets no content view of its own.
 */
package com.vallator.dvr.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vallator.dvr.BaseActivity;

public class VersionInformationActivity extends BaseActivity {

    private TextView versionCodeView;
    private TextView versionNameView;
    private TextView versionInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
