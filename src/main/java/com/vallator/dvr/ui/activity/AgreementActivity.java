/*
 * Shows the privacy agreement from a bundled HTML asset that is picked by language, and records
 * the user's answer. If the isToOtherActivity extra is missing or true, agreeing stores 1 under
 * show_agreement_key and replaces this screen with HomeActivity. If the extra is false, as the
 * settings screen sends it, agreeing only goes back. Disagreeing stores 0 and closes every
 * activity through DvrApp.
 */
package com.vallator.dvr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.utils.LanguageUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.autosize.AutoSizeCompat;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.mWebView)
    WebView mWebView;
    private LocationManager locationManager;
    private RxPermissions rxPermissions;
    private boolean fromOtherActivity;
    private String agreementUrl;

    @Override
    public Resources getResources() {
        // Each call reapplies the AutoSize density adjustment, first globally and then against a
        // design size of 750 measured along the width, before returning the resources.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));//如果没有自定义需求用这个方法
        AutoSizeCompat.autoConvertDensity((super.getResources()), 750, true);
        return super.getResources();
    }

    @OnClick({R.id.tv_disagree, R.id.tv_agree})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_disagree) {
            SharedPrefsUtils.put(AgreementActivity.this, "show_agreement_key", 0);
            DvrApp.finishAllActivities();

        } else if (id == R.id.tv_agree) {
            // fromOtherActivity defaults to true, so only callers that explicitly pass false skip
            // saving the answer and the move to the home screen.
            if (!fromOtherActivity) {
                onBackPressed();
                return;
            }
            SharedPrefsUtils.put(AgreementActivity.this, "show_agreement_key", 1);
            bindViews();
        }
    }


    private void bindViews() {
        // finish keeps the agreement out of the back stack once HomeActivity is started.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


    private void navigateToPermission() {
        Intent intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        // A missing extra counts as true, which gives the first-run behaviour of saving the answer
        // and continuing to HomeActivity.
        fromOtherActivity = getIntent().getBooleanExtra("isToOtherActivity", true);
    }

    @Override
    protected void initListener() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        /*不使用javascript*/
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(true); // 使用宽视图端口
        webSettings.setLoadWithOverviewMode(true); // 使用概述加载模式

        // Any language other than zh falls back to the English page.
        if ("zh".equals(LanguageUtils.getLanguage())) {
            agreementUrl = "file:///android_asset/privacy_agreement_zh.html";
        } else {
            agreementUrl = "file:///android_asset/privacy_agreement_en.html";
        }
        mWebView.loadUrl(agreementUrl);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_agreement2);
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
    }

}
