/*
 * Serves as the base for the app's screens. onCreate fixes the setup order for subclasses: it
 * registers with AppManager, hides the support action bar and reads titleBarFlag, then calls
 * initLayout, status-bar styling, initData, initView and initListener. The title-bar helpers act
 * only after setTitleBarEnabled(true) binds the views, and otherwise they do nothing. The static
 * inForeground and homeKeyPressed flags are shared by all instances. onResume sets them and
 * registers a Home/Recents receiver, and onPause unregisters it and, for two camera models,
 * cancels HTTP requests and stops the camera session. AutoSize scales layouts to a 750-unit design
 * size.
 */
package com.vallator.dvr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.utils.AppManager;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    protected TextView leftText,
            titleText, rightText;
    protected FrameLayout leftContainer, rightContainer;
    protected ImageView rightImage, leftImage;
    /**
     * This flag gates every title-bar helper. While it is false, the view fields stay null and the
     * helpers return without touching them.
     */
    private boolean hasTitleBar = false;
    private boolean pendingFlag = false;
    /**
     * 0 selects white bars with dark status text, and 1 selects black bars with light text. Any
     * other value leaves the system bars unstyled.
     */
    private int titleBarFlag = 0;
    /**
     * This flag is static, so it is shared by all activities. It is set in onResume and by the
     * home-key receiver, and onPause checks it before cancelling requests.
     */
    public static boolean inForeground=false;
    /**
     * This is set on a Home or Recents press. It is cleared by the next onResume, or after 1500 ms
     * when the camera model is "AE-DC4328-K5".
     */
    public static boolean homeKeyPressed=false;
    /**
     * A fresh instance is created in each onResume and unregistered in onPause.
     */
    private BaseActivity.HomeKeyReceiver homeKeyReceiver;
    /**
     * Subclasses must use this request code with requestPermissions for the result to reach
     * onPermissionGranted or onPermissionDenied.
     */
    public static final int PERMISSION_REQUEST_CODE = 8;


    /**
     * Listens for the system close-dialogs broadcast, whose reason extra is homekey or recentapps
     * on a Home or Recents press.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        final String REASON_EXTRA = "reason";
        final String RECENT_APPS_REASON = "recentapps";
        final String HOME_KEY_REASON = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(REASON_EXTRA);
                // A missing reason, or any other reason, leaves both flags unchanged.
                if (reason != null && (reason.equals(HOME_KEY_REASON) || reason.equals(RECENT_APPS_REASON))) {
                    homeKeyPressed = true;
                    inForeground = true;
                    if(inForeground&&"AE-DC4328-K5".equals(DvrApp.deviceType)) {
                        // Receivers registered this way run on the main thread, so this Handler
                        // uses the main looper and the reset runs there 1500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                homeKeyPressed = false;
                            }
                        }, 1500);
                    }
                }
            }
        }
    }

    /**
     * Runs after initLayout and initData, so the content view exists and intent data has been
     * read.
     */
    protected abstract void initView();

    protected void initListener() {
    }

    /**
     * Reads the launching intent and other data before initView runs.
     */
    protected void initData() {
    }

    /**
     * Must call setContentView. It runs before applyStatusBar, which looks up the titileBar id in
     * that layout.
     */
    protected abstract void initLayout();

    /**
     * Must run after setContentView, otherwise findViewById returns null for every title-bar view.
     */
    private void bindViews() {

        if (hasTitleBar) {
            leftContainer = findViewById(R.id.fr_tv_left);
            rightContainer = findViewById(R.id.fr_tv_right);
            rightImage = findViewById(R.id.iv_right);
            leftImage = findViewById(R.id.iv_left);
            leftText = findViewById(R.id.tv_left);
            titleText = findViewById(R.id.tv_title);
            rightText = findViewById(R.id.tv_right);
        }
    }

    private void applyStatusBar(Activity activity) {
        if (titleBarFlag == 0) {
            ImmersionBar.with(activity).titleBar(R.id.titileBar)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .statusBarColor(R.color.white)
                    .init();
        } else if (titleBarFlag == 1) {
            ImmersionBar.with(activity).titleBar(R.id.titileBar)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .init();
        }
    }

    protected void showDefaultLeftButton() {
        // A resource id of 0 and null text keep the layout's own background and label. A null
        // listener makes the left button finish the activity.
        setLeftButton(0, null, true, null);
    }

    protected void setLeftButton(int backgroundResourceId, String leftTextText,
                                 boolean isleftVisible, OnClickListener leftClickListener) {
        if (hasTitleBar) {
            if (isleftVisible) {
                // An id of 0 or below keeps the current background.
                if (backgroundResourceId > 0) {
                    leftText.setBackgroundResource(backgroundResourceId);
                }
                if (!TextUtils.isEmpty(leftTextText)) {
                    leftText.setText(leftTextText);
                }
                if (leftClickListener != null) {
                    leftContainer.setOnClickListener(leftClickListener);
                } else {
                    leftContainer.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();

                        }
                    });
                }
            } else {
                // Only leftImage is hidden. leftText and leftContainer keep their state.
                leftImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setRightButton(int backgroundResourceId, String rightTextText,

                                  boolean isRightVisible, OnClickListener rightClickListener) {
        if (hasTitleBar) {
            if (isRightVisible) {
                if (backgroundResourceId > 0) {
                    rightText.setBackgroundResource(backgroundResourceId);
                }
                // The text is set even when null, which clears any earlier label. A null listener
                // keeps whatever listener the container already had.
                rightText.setText(rightTextText);
                if (rightClickListener != null) {
                    rightContainer.setOnClickListener(rightClickListener);
                }
                rightText.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.INVISIBLE);
                rightContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void showRightText(String rightTextText, boolean isRightVisible,
                                 OnClickListener rightClickListener) {
        setRightButton(0, rightTextText, isRightVisible, rightClickListener);
    }


    protected void showRightImage(int backgroundResourceId,
                                  boolean isRightVisible, OnClickListener rightClickListener) {
        if (hasTitleBar) {
            if (isRightVisible) {
                // The text becomes GONE rather than INVISIBLE, so it takes no space beside the
                // image. When isRightVisible is false, nothing changes.
                rightText.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
                if (backgroundResourceId > 0) {
                    rightImage.setImageResource(backgroundResourceId);
                }
                if (rightClickListener != null) {
                    rightContainer.setOnClickListener(rightClickListener);
                }
                rightContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setRightVisible(boolean isRightVisible) {
        // false hides rightText and rightContainer. true shows them with an empty label.
        showRightText(null, isRightVisible, null);
    }

    protected void showTitle(String title, boolean isTitleVisible) {
        if (hasTitleBar) {
            if (isTitleVisible) {
                // A null title keeps the current text but still makes the view visible.
                if (title != null) {
                    titleText.setText(title);
                }
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setTitle(String title) {
        showTitle(title, true);
    }

    protected void showLongToast(String message) {
        ToastUtils.show(this, message, Toast.LENGTH_LONG);
    }

    protected void showShortToast(String message) {
        ToastUtils.show(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * The views are bound first so the next helpers have something to act on. With
     * isSupportTitleBar false, all three following calls do nothing.
     */
    protected void setupTitleBar(boolean isSupportTitleBar, String title) {
        setTitleBarEnabled(isSupportTitleBar);
        showDefaultLeftButton();
        setTitle(title);
        setRightVisible(false);
    }

    protected void setTitleBarEnabled(boolean hasTitleBar) {
        this.hasTitleBar = hasTitleBar;
        bindViews();
    }

    @Override
    public float getSizeInDp() {
        // The same 750 design size is passed to the explicit AutoSize conversions below.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Portrait scales on width and landscape on height, matching onConfigurationChanged.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: after rotating to landscape, 750 units span the screen height. Back in
        // portrait, they span the width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensityBaseOnHeight(this, 750);
        } else {
            AutoSize.autoConvertDensityBaseOnWidth(this, 750);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("actInfo", this.getClass().getSimpleName());
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.hide();
        }
        Intent intent = getIntent();
        // A missing extra gives 0, the white style.
        titleBarFlag = intent.getIntExtra("titleBarFlag", 0);
        // initLayout comes first so that applyStatusBar and initView find their views in the
        // content view.
        initLayout();
        applyStatusBar(this);
        initData();
        initView();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);

    }
    AlertDialog dialog;
    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume. Pause and resume alternate, so each
        // unregister has a matching registration.
        unregisterReceiver(homeKeyReceiver);
        // Any dialog a subclass stored in dialog is dismissed when the screen pauses.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // For the two listed camera models, leaving a screen cancels all HTTP requests and stops the
        // camera session.
        if(inForeground&&("AE-DC4328-K5".equals(DvrApp.deviceType)||"AE-DC4928-D600".equals(DvrApp.deviceType))){
            //取消所有请求
            OkHttpUtils.getInstance().cancelAll();
            CameraProvider.getInstance().stopSession(this, null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first result is checked. Example: a request for two permissions where the
            // first is granted and the second denied still calls onPermissionGranted.
            case PERMISSION_REQUEST_CODE:
                //true : 权限被打开 false : 权限被拒绝
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing homeKeyPressed on every resume keeps it true only while the app is away after a
        // Home or Recents press.
        inForeground = true;
        homeKeyPressed = false;
        // Width-based 750-unit density is reapplied on every resume.
        AutoSize.autoConvertDensityBaseOnWidth(this, 750);
        //监听Home键与最近任务键
        homeKeyReceiver = new BaseActivity.HomeKeyReceiver();
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeKeyFilter);
    }

    /**
     * Both hooks are empty by default. Subclasses override them to react to results for
     * PERMISSION_REQUEST_CODE.
     */
    public void onPermissionGranted() {

    }

    public void onPermissionDenied() {

    }
}
