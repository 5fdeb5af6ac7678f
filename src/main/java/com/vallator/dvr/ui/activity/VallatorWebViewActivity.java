/*
 * Shows a web page in an embedded WebView. initLayout reads a URL from the launching intent and
 * replaces the default homeUrl when it is non-empty, and initView configures the WebView and loads
 * homeUrl, so it relies on initLayout having run first. A loading overlay with an animation
 * appears when a page starts and hides when it finishes or reports progress. The back key steps
 * through page history before closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.vallator.dvr.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.utils.LogUtils;

public class VallatorWebViewActivity extends BaseActivity {

    @BindView(R.id.web_rootLayout)
    RelativeLayout mRootLayout;
    @BindView(R.id.web_loading)
    RelativeLayout mLoadingPage;
    @BindView(R.id.web_loading_iv)
    ImageView mLoadingView;
    @BindView(R.id.web_view)
    WebView mWebView;
    /**
     * Used only when the intent carries no URL or an empty one.
     */
    private String homeUrl = "http://www.baidu.com/";

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The WebView is taken out of its parent layout before being destroyed.
        mRootLayout.removeView(mWebView);
        mWebView.destroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        WebSettings webSettings = mWebView.getSettings();
        // Turns off password saving and turns on JavaScript, built-in zoom controls and the wide
        // viewport.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // These named JavaScript bridges are removed from the WebView so page scripts cannot call
        // them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingPage.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingPage.setVisibility(View.VISIBLE);
                Animation loadImgAnim = AnimationUtils.loadAnimation(VallatorWebViewActivity.this, R.anim.loading_animation);
                mLoadingView.startAnimation(loadImgAnim);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default decision lets the WebView load each link itself instead of
                // handing it elsewhere.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress report hides the overlay, so it usually disappears before
                // onPageFinished.
                mLoadingPage.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(homeUrl);
    }

    @Override
    protected void initListener() {
        setTitleBarEnabled(true);
        setLeftButton(0, null, true, null);
        // The title bar shows an empty title.
        showTitle("", true);
        setRightButton(0, null, false, null);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        // Read here, before initView loads homeUrl.
        String url = getIntent().getStringExtra(AppConstants.ConfigKeys.WEB_URL_KEY);
        LogUtils.log(url);
        if (!TextUtils.isEmpty(url)) {
            homeUrl = url;
        }

    }
}
