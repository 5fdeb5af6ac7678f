/*
 * Drives the camera's photo playback screen. Two seconds after setup it asks the camera, through
 * CameraProvider, to switch into playback mode, then builds a one-page ViewPager whose fragment is
 * told whether that switch succeeded. The mode the camera is believed to be in is kept in the
 * shared WifiPrefs key c_model ("m_playback" or "m_preview"). The enter and exit callbacks write
 * that key, and onDestroy reads it. Leaving goes through messageHandler, which may wait while
 * DvrApp reports downloads or thumbnail loads, and requests tagged "heartbeat" are cancelled
 * before each mode switch.
 */
package com.vallator.dvr.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.NavigatorFactory;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;
import com.vallator.dvr.ui.widget.LoadingDialogHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Photo browser for the camera's captures, showing a single "image" page. Two seconds after the
 * views are set up it asks the camera to enter playback (enterPlayback). Every way out sends
 * exitPlayback and finishes through MSG_EXIT_PLAYBACK.
 */
public class CaptureFileBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnFragmentInteractionListener, View.OnClickListener, CustomAdapt
{
    /**
     * Message codes for messageHandler; the back key and the left title button send
     * MSG_EXIT_PLAYBACK.
     */
    private static final int MSG_EXIT_PLAYBACK = 1;//退出回放
    private static final int MSG_ENTER_PLAYBACK = 2;//进入回放
    private MagicIndicator magicIndicator;
    /**
     * Non-cancelable dialogs: loadingDialog covers the delayed enter request and the left-button
     * exit, and exitLoadingDialog covers the back-key exit.
     */
    private Dialog loadingDialog;
    private Dialog exitLoadingDialog;
    private ViewPager viewPager;
    /**
     * Static and public, and onResume resets it to true each time. Clearing it only skips the
     * exitPlayback request in the next onPause.
     */
    public static boolean exitPlaybackOnPause = true;
    private TextView leftText2;
    private TextView rightText2;
    private TextView titleText2;
    private ImageView rightImage2;
    private FrameLayout leftContainer2;
    private FrameLayout rightContainer2;
    /**
     * Both fragments are created lazily by FileBrowserPagerAdapter.getItem and kept here, so an
     * adapter built later returns the same instances. They stay null until the pager is built,
     * which is why onClick and onPageSelected check them.
     */
    private DeviceFileFragment playbackFragment;
    private CapturePhotoFragment previewFragment;
    private CameraCommand deviceApi;
    private WifiManager wifiManager;
    private BroadcastReceiver statusReceiver;
    private final String LOG_TAG = "CaptureFileBrowser";
    /**
     * Selects the title in updateTitle and is returned by bindViews; only 0, 1 and 2 map to a
     * title.
     */
    private int cameraId = 0;
    /**
     * Cleared by onActivityResult. When it is false, a successful enter reply still stores
     * m_playback but builds no pager, so the adapter stays null and the next onResume schedules
     * another attempt.
     */
    private boolean autoEnterPlayback = true;
    private boolean resumed = false;
    /**
     * Posted 2000 ms after initListener, and again in onResume while the pager is unbuilt. Removed
     * in onPause, so it never fires once the activity has left the foreground.
     */
    private Runnable enterPlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    /**
     * Wires the custom title bar. The title comes from cameraId, the left container acts as the
     * back button, and the right text starts selection; both clicks go to onClick.
     */
    private void initViews() {
        titleText2 = findViewById(R.id.tv_title);
        updateTitle(cameraId);
        leftContainer2 = findViewById(R.id.fr_tv_left);
        rightContainer2 = findViewById(R.id.fr_tv_right);
        leftText2 = findViewById(R.id.tv_left);
        leftContainer2.setOnClickListener(this);
        rightImage2 = findViewById(R.id.iv_right);
        rightImage2.setImageResource(R.drawable.fengxiang);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        rightContainer2.setVisibility(View.VISIBLE);
        rightText2 = findViewById(R.id.tv_right);
        rightText2.setText(R.string.xhf_selected);
        rightText2.setVisibility(View.VISIBLE);
        rightText2.setOnClickListener(this);
    }

    @SuppressLint("LongLogTag")
    private void requestEnterPlayback() {
        Log.i(LOG_TAG, "requestEnterPlayback: ");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppLogger.info("enterPlayback onError -> " + e.getMessage());
                Log.i(LOG_TAG, "onError: enterPlayback onError -> " + e.getMessage());
                setupPager(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String s) {
                Log.i(LOG_TAG, "onResponse: " + s);
                if (s == null || !s.contains("OK")) {
                    setupPager(false);
                } else {
                    WifiPrefs.putString(CaptureFileBrowserActivity.this, "c_model", "m_playback");
                    if (autoEnterPlayback) {
                        setupPager(true);
                    }
                }
                AppLogger.info("enterPlayback onResponse -> " + s);
                loadingDialog.dismiss();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Builds a single "image" page, so the adapter's getCount is 1. Each call installs a fresh
     * adapter and registers this activity as a page listener again. The indicator is bound to the
     * pager and then set to GONE, so only the page content shows.
     */
    private void setupPager(boolean playbackMode) {
        viewPager.setOffscreenPageLimit(1);
        String[] titles = new String[]{getString(R.string.image)};
        // playbackMode reaches only fragments this adapter creates; a fragment cached from an
        // earlier adapter keeps the flag it was created with.
        viewPager.setAdapter(new FileBrowserPagerAdapter(getSupportFragmentManager(), titles, playbackMode));
        viewPager.addOnPageChangeListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        NavigatorFactory navigatorFactory = new NavigatorFactory(titles, viewPager);
        commonNavigator.setAdapter(navigatorFactory.buildNavigatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0, false);
        magicIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Returns the current cameraId and touches no views.
     */
    public int bindViews() {
        return cameraId;
    }

    /**
     * Sends the lens switch through CameraProvider.setSwitch with front true or false; the reply
     * is only logged and errors produce nothing.
     */
    public void switchCamera(boolean front) {
        CameraProvider.getInstance().setSwitch(this, front, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                AppLogger.debug(s + "----this is switch  camera");
                if (s.contains(CameraCommand.statusOk)) {

                }
            }
        });
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    /**
     * Each call applies AutoSize's global conversion and then converts density for a 750 dp design
     * width measured on width, matching isBaseOnWidth and getSizeInDp. For example, a 1080 px wide
     * screen gets a density of 1080 / 750 = 1.44.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        return super.getResources();

    }

    /**
     * 0 selects the front title, 1 the middle title and 2 the rear title; any other value leaves
     * the current text unchanged.
     */
    public void updateTitle(int cameraId) {
        Log.i(LOG_TAG, " capture frontOrRearTitle: cameraId---" + cameraId);
        if (cameraId == 0) {
            titleText2.setText(R.string.xhf_front_photo_rewind_title);
        } else if (cameraId == 1) {
            titleText2.setText(R.string.xhf_mid_photo_rewind_title);
        } else if (cameraId == 2) {
            titleText2.setText(R.string.xhf_rear_photo_rewind_title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(LOG_TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);
        autoEnterPlayback = false;
    }

    @Override
    public void onBackPressed() {
        inForeground = false;
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        if ((DvrApp.downloadRunning || DvrApp.thumbnailsLoading)) {
            if (exitLoadingDialog != null && !exitLoadingDialog.isShowing()) {
                exitLoadingDialog.show();
            }
            // The exit waits 4 * 1000 = 4000 ms behind exitLoadingDialog. The DvrApp flags are not
            // read again when the message arrives, so the exit proceeds even if that work is still
            // running.
            messageHandler.sendEmptyMessageDelayed(MSG_EXIT_PLAYBACK, 4 * 1000);
        } else {
            messageHandler.sendEmptyMessage(MSG_EXIT_PLAYBACK);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_tv_left:
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                if ((DvrApp.downloadRunning || DvrApp.thumbnailsLoading)) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    messageHandler.sendEmptyMessageDelayed(MSG_EXIT_PLAYBACK, 2000);
                } else {
                    messageHandler.sendEmptyMessage(MSG_EXIT_PLAYBACK);
                }
                break;
            case R.id.tv_right:
                if (previewFragment != null) {
                    previewFragment.showShareBar();
                    previewFragment.enableSelectors();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The back key and the left button both write m_preview before exiting, so those paths
        // return here, while a stored m_playback reaches the cancel.
        if (WifiPrefs.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview")) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onPageSelected(int i) {
        Log.i(LOG_TAG, "onPageSelected: position---" + i);
        if (i == 1 && playbackFragment != null) {
            if (previewFragment != null && previewFragment.adapter != null) {
                previewFragment.adapter.cancelAllTasks();
            }
            playbackFragment.reloadIfPreviewing();
        } else if (playbackFragment != null && playbackFragment.adapter != null) {
            playbackFragment.adapter.cancelAllTasks();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug("---this is onPause");
        resumed = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exitLoadingDialog != null && exitLoadingDialog.isShowing()) {
            exitLoadingDialog.dismiss();
        }
        if (enterPlaybackRunnable != null) {
            messageHandler.removeCallbacks(enterPlaybackRunnable);
        }
        if (exitPlaybackOnPause) {
            CameraProvider.getInstance().exitPlayback(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(LOG_TAG, "onError: 设置为退出回放---" + e.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    Log.i(LOG_TAG, "onResponse: 设置为退出回放");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        deviceApi = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        deviceApi.initCameraIp();
        CameraProvider.getInstance().enterPlayback(this, null);
        exitPlaybackOnPause = true;
        // viewPager is null before initListener runs. Removing the runnable before posting keeps a
        // single pending copy, so a copy already queued, such as the one from initListener, is
        // replaced, and the request runs once, 2000 ms after this resume.
        if (viewPager != null && viewPager.getAdapter() == null) {
            messageHandler.removeCallbacks(enterPlaybackRunnable);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            messageHandler.postDelayed(enterPlaybackRunnable, 2000);
        }
    }

    @Override
    protected void initView() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void initListener() {
        initViews();
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.dvr_viewpager);
        loadingDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        exitLoadingDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.rem_exit_loading), true);
        exitLoadingDialog.setCancelable(false);
        messageHandler.postDelayed(enterPlaybackRunnable, 2000);
    }

    @Override
    protected void initLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        ImmersionBar.with(this).titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init();
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity, the
     * main thread. The exit branch finishes from onBefore, as the request is about to be sent, so
     * closing does not wait for the reply. The enter branch finishes from onAfter, after either
     * success or error.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug("---onError-----exitPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String s) {
                            AppLogger.debug("---onResponse-----exitPlayback----" + s);
                            // An OK reply writes m_preview again, although onBefore has already
                            // stored it.
                            if (s.contains(CameraCommand.statusOk)) {
                                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            finish();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            AppLogger.debug("---onAfter-----enterPlayback----");
                        }
                    });
                    break;
                case MSG_ENTER_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String s) {
                            AppLogger.debug("---onResponse-----enterPlayback----" + s);
                            // c_model becomes m_playback only when the reply contains
                            // CameraCommand.statusOk.
                            if (s.contains(CameraCommand.statusOk)) {
                                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            AppLogger.debug("---onAfter-----enterPlayback----");
                            finish();
                        }
                    });

                    break;
            }
        }
    };

    /**
     * Inner class, so getItem fills the activity's fragment fields. The page count and titles come
     * from the titles array, and positions other than 0 and 1 yield null.
     */
    public class FileBrowserPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        boolean playbackMode;

        public FileBrowserPagerAdapter(FragmentManager fm, String[] titles, boolean playbackMode) {
            super(fm);
            this.titles = titles;
            this.playbackMode = playbackMode;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (previewFragment == null) {
                        previewFragment = CapturePhotoFragment.newInstance(0);
                        previewFragment.playbackEntered = playbackMode;
                    }
                    Log.i(LOG_TAG, "getItem: position---" + i);
                    return previewFragment;
                case 1:
                    if (playbackFragment == null) {
                        playbackFragment = DeviceFileFragment.newInstance(1);
                        playbackFragment.previewStarted = playbackMode;
                    }
                    return playbackFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


}
