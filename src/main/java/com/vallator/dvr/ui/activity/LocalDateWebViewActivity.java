/*
 * Shows a bundled HTML agreement page in a WebView. The page is chosen from the intent's "type"
 * extra and the app language, the title comes from the "title" extra, and a back image finishes
 * the activity.
 */
package com.vallator.dvr.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.LanguageUtils;

public class LocalDateWebViewActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

/**
 * Asset URL loaded into the WebView; initListener rebuilds it.
 */
String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
       getSupportActionBar().hide();
        // Views are bound here rather than in initLayout, so tvTitle and webView can be used only
        // after this line.
        ButterKnife.bind(this);

        String title=getIntent().getStringExtra("title");
        // Concatenating with "" turns a missing title extra into the text "null".
        tvTitle.setText(""+title);
        // A type of 0 (also the default) selects the user agreement page; any other value selects
        // the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        url = "";
        if ("zh".equals(LanguageUtils.getLanguage())) {
            if (type == 0) {
                url = "file:///android_asset/use_agment_en.html";
            } else {
                //隐私政策
                url = "file:///android_asset/privacy_agreement_zh.html";
            }
        } else {
            if (type == 0) {
                //用户协议
                url = "file:///android_asset/use_agment_en.html";
            } else {
                //隐私政策
                url = "file:///android_asset/privacy_agreement_en.html";
            }
        }

        final WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);   // 设置支持缩放
        settings.setDisplayZoomControls(false);  //隐藏webview缩放按钮
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width, and zoom stays
        // available by pinch while the on-screen buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_local_date_web_view);

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
