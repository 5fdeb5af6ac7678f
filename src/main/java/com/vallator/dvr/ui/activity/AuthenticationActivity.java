/*
 * Shows the authentication layout and nothing more: the view and listener hooks are empty, and
 * onCreate only defers to the base class.
 */
package com.vallator.dvr.ui.activity;

import android.os.Bundle;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;

public class AuthenticationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_authentication);
    }
}
