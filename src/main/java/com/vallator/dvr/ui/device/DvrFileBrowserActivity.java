/*
 * Shows the camera's stored files in a three-page pager and uses CameraProvider over HTTP to
 * switch the camera between playback and preview. initListener shows a loading dialog and posts
 * enterPlaybackTask. Two seconds later requestEnterPlayback asks the camera to enter playback,
 * then builds the pager and tells each fragment whether that step succeeded. onResume enters
 * playback again and requests a one-item file list to derive currentFolder, while onPause sends
 * MSG_PREVIEW to leave playback unless sendPreviewOnPause was cleared. Select mode hides the
 * indicator and locks paging; the title-bar buttons and LocalFileSelectEvent posts from EventBus
 * toggle it, and the "c_model" preference records which mode was last requested.
 */
package com.vallator.dvr.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.vallator.dvr.event.LocalFileSelectEvent;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;
import com.vallator.dvr.ui.widget.CanSetiingScrollViewPager;
import com.vallator.dvr.ui.widget.LoadingDialogHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileBrowserParser;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CustomAdapt so AutoSize scales its layouts to a design 750 units wide. The
 * page-change and fragment-interaction callbacks below have empty bodies.
 */
public class DvrFileBrowserActivity extends BaseActivity implements OnFragmentInteractionListener, ViewPager.OnPageChangeListener, View.OnClickListener, CustomAdapt {

    public final static int REQUEST_CODE = 1001;
    /**
     * Static flag read by onPause: when true, a pause sends MSG_PREVIEW. Both onPause and onResume
     * set it back to true, so clearing it from outside skips only the next pause.
     */
    public static boolean sendPreviewOnPause = true;
    private static final String LOG_TAG = "DvrFileBrowserActivity";
    /**
     * What codes for the handler below. onPause sends MSG_PREVIEW; this class never sends
     * MSG_PLAYBACK itself.
     */
    private static final int MSG_PREVIEW = 0x1;
    private static final int MSG_PLAYBACK = 0x2;
    ;
    MagicIndicator magicIndicator;
    /**
     * Static folder name taken from the single-entry file list in onResume. It is the name of the
     * directory that holds that file, and onDestroy resets it to null.
     */
    public static String currentFolder;
    private TextView titleView;
    private ImageView backButton;
    private TextView selectButton;
    private TextView selectAllButton;
    private CycleVideoFragment videoFragment;
    private CapturePhotoFragment localPhotoFragment;
    private ExigencyVideoFragment emergencyFragment;
    private Dialog loadingDialog;
    private Dialog exitDialog;
    /**
     * Starts true. onActivityResult clears it and nothing in this class sets it back, so later OK
     * playback replies in requestEnterPlayback no longer build the pager.
     */
    private boolean refreshOnResume = true;
    private WifiManager wifiManager;
    private CameraCommand dvrClient;

    /**
     * Together with isBaseOnWidth, this tells AutoSize to treat the screen width as 750 units.
     */
    public float getSizeInDp() {
        return 750;
    }

    public boolean isBaseOnWidth() {
        return true;
    }

    // Re-apply the AutoSize density (750 wide design) whenever resources are requested
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        return super.getResources();
    }

    /**
     * Clearing refreshOnResume here means a playback reply that arrives after returning from
     * another activity does not rebuild the pager over the existing one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(LOG_TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);
        refreshOnResume = false;
    }

    /**
     * In select mode the back arrow is hidden, and back only cancels the selection. The posted
     * CancelSelect event restores the title bar through onLocalFileSelectEvent, and the fragment
     * on the current page leaves select mode.
     */
    @Override
    public void onBackPressed() {
        if (backButton.getVisibility() == View.GONE) {
            EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
            if (videoFragment != null && videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                videoFragment.exitSelectMode();
            } else if (localPhotoFragment != null && localPhotoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                localPhotoFragment.exitSelectMode();
            } else if (emergencyFragment != null && emergencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                emergencyFragment.clearSelection();
            }
            return;
        }
        // Outside select mode, the activity is marked as not in the foreground, c_model is set to
        // "m_preview" and finish is requested.
        inForeground = false;
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        finish();
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        // finish() only asks for the activity to close, so the steps below still run. If the phone
        // is not on the camera's network, the method returns here without contacting the camera.
        if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
            finish();
            return;
        }
        // When connected, the exit dialog stays up while the camera leaves playback. A reply
        // dismisses it and finishes one second later through the handler, while an error only
        // dismisses it.
        showExitDialog();
        CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");

            }

            @Override
            public void onError(Call call, Exception e) {
                bindViews();
            }

            @Override
            public void onResponse(String response) {
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindViews();
                        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                        finish();
                    }
                }, 1000);
            }
        });
        inForeground = false;
    }

    /**
     * Dismisses the exit dialog only if it is showing, so the back-press reply and error paths can
     * both call it safely in either order.
     */
    private void bindViews() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * tv_left acts as select-all, tv_right as the select/cancel toggle and iv_left as back, and
     * all three route clicks to onClick. tv_left starts hidden only if the layout hides it; select
     * mode shows it.
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.xhf_dvr_files);
        selectAllButton = (TextView) findViewById(R.id.tv_left);
        selectAllButton.setText(R.string.xhf_select_all);
        selectAllButton.setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.tv_right);
        selectButton.setVisibility(View.VISIBLE);
        selectButton.setOnClickListener(this);
        selectButton.setText(R.string.xhf_select);
    }

    CanSetiingScrollViewPager viewPager;
    /**
     * Posted two seconds after initListener and removed in onPause. A pause within that delay
     * skips this first playback request, so the pager is not built from it.
     */
    private Runnable enterPlaybackTask = new Runnable() {
        public void run() {
            requestEnterPlayback();
        }
    };

    /**
     * Stops the heartbeat requests, then enters playback. Only a response containing "OK"
     * builds the pager with refresh true, and only while refreshOnResume is set. An error, a null
     * body or any other body builds it with false.
     */
    private void requestEnterPlayback() {
        Log.i(LOG_TAG, "requestEnterPlayback: 124" );
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppLogger.info("enterPlayback onError -> " + e.getMessage());
                Log.i(LOG_TAG, "onError: enterPlayback onError ---" + e.getMessage());

                initViewPager(false);
            }

            @Override
            public void onResponse(String response) {
                Log.i(LOG_TAG, "onResponse136: ---" + response);
                if (response != null && response.contains("OK")) {
                    WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    Log.i(LOG_TAG, "onResponse: isRefresh---" + refreshOnResume);
                    if (refreshOnResume == true) {
                        initViewPager(true);
                    }
                } else {
                    initViewPager(false);
                }
                AppLogger.info("enterPlayback onResponse -> " + response);
            }

            // Dismisses the loading dialog from initListener after every outcome, whether or not
            // the pager was built.
            @Override
            public void onAfter() {
                super.onAfter();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. It also carries enterPlaybackTask and the delayed finish from
     * onBackPressed.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MSG_PLAYBACK leaves only "heartbeat"-tagged requests cancelled, whereas
                // MSG_PREVIEW below cancels every request.
                case MSG_PLAYBACK:
                    // Enters playback and finishes the activity in onAfter, whether or not the
                    // response was OK.
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            AppLogger.debug("---onResponse-----enterPlayback----" + response);
                            if (response.contains(CameraCommand.statusOk)) {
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
                case MSG_PREVIEW:
                    // Cancels every pending request before exitPlayback. c_model is set to
                    // "m_preview" before the request goes out, and again on an OK reply.
                    OkHttpUtils.getInstance().cancelAll();
                    CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            AppLogger.debug("---onResponse-----enterPlayback----" + response);
                            if (response.contains(CameraCommand.statusOk)) {
                                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            AppLogger.debug("---onAfter-----enterPlayback----");
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * The tv_left label picks the action. If it shows the select-all string, the page selects
     * everything and the label flips to cancel-select-all; otherwise the selection clears and the
     * label flips back. Each branch acts only on the visible fragment whose index matches the
     * current page: 0, 1 or 2.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                if (selectAllButton.getText().equals(getResources().getString(R.string.xhf_select_all))) {
                    if (videoFragment != null && videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.selectAll();
                    } else if (localPhotoFragment != null && localPhotoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        localPhotoFragment.enterSelectMode();
                    } else if (emergencyFragment != null && emergencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        emergencyFragment.enterSelectMode();
                    }
                    selectAllButton.setText(R.string.xhf_cancel_select_all);
                } else {
                    if (videoFragment != null && videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.clearSelection();
                    } else if (localPhotoFragment != null && localPhotoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        localPhotoFragment.showSelectorsUnchecked();
                    } else if (emergencyFragment != null && emergencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        emergencyFragment.clearSelectedItems();
                    }
                    selectAllButton.setText(R.string.xhf_select_all);
                }
                break;

            // tv_right toggles select mode by comparing its label with the select string. Entering
            // the mode hides the back arrow and indicator, locks paging and shows the page's
            // toolbar or share bar. Leaving reverses this and resets both labels to their
            // defaults.
            case R.id.tv_right:
                if (selectButton.getText().equals(getResources().getString(R.string.xhf_select))) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    magicIndicator.setVisibility(View.GONE);
                    viewPager.setPagingEnabled(false);
                    if (videoFragment != null && videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.enterSelectMode();
                        videoFragment.showToolBar();
                    } else if (localPhotoFragment != null && localPhotoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        localPhotoFragment.enableSelectors();
                        localPhotoFragment.showShareBar();
                    } else if (emergencyFragment != null && emergencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        emergencyFragment.showSelectors();
                        emergencyFragment.showToolBar();
                    }
                    selectButton.setText(R.string.cancel);
                } else {
                    selectAllButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    magicIndicator.setVisibility(View.VISIBLE);
                    viewPager.setPagingEnabled(true);
                    if (videoFragment != null && videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.exitSelectMode();
                    } else if (localPhotoFragment != null && localPhotoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        localPhotoFragment.exitSelectMode();
                    } else if (emergencyFragment != null && emergencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        emergencyFragment.clearSelection();
                    }
                    selectButton.setText(R.string.xhf_select);
                    selectAllButton.setText(R.string.xhf_select_all);
                }
                break;

            // The arrow can be clicked only while it is visible, that is, outside select mode. So
            // onBackPressed takes its exit path, not the cancel-selection path.
            case R.id.iv_left:
                Log.i(LOG_TAG, "onClick: 返回" );
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                onBackPressed();
                break;
        }
    }

    /**
     * Creates the dialog itself if initListener has not, and calls show only when it is not
     * already showing, so repeated back presses do not stack dialogs.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.rem_exit_loading), false);
        }
        if (!exitDialog.isShowing())
            exitDialog.show();
    }

    /**
     * Unregisters the EventBus subscription made in initLayout and nulls the static currentFolder,
     * so a later instance does not start with this instance's folder.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        currentFolder = null;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dismisses both dialogs and drops a pending enterPlaybackTask, so a pause inside the
     * two-second delay never enters playback from initListener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug("---this is onPause");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (enterPlaybackTask != null) {
            handler.removeCallbacks(enterPlaybackTask);
        }

        // MSG_PREVIEW goes through the handler, so exitPlayback is sent after onPause returns, on
        // the handler's looper.
        if (sendPreviewOnPause) {
            handler.sendEmptyMessage(MSG_PREVIEW);
        }
        // Reset here so a flag cleared from outside affects only this single pause.
        sendPreviewOnPause = true;
    }

    /**
     * Runs on every resume. It rebuilds the camera client, cancels every pending request, then
     * enters playback. Errors from that step are ignored, and the file-list request is sent only
     * after a response.
     */
    protected void onResume() {
        super.onResume();
        // The camera client is rebuilt and initCameraIp runs on every resume, replacing the one
        // made in initView.
        dvrClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        dvrClient.initCameraIp();
        Log.i(LOG_TAG, "onResume: 96" );
        OkHttpUtils.getInstance().cancelAll();
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Arguments 1, 0, 1 and the tag "load_data" are passed as given.
                // DvrApp.downloadRunning is true from onBefore to onAfter of this request.
                CameraProvider.getInstance().requestFileList(DvrFileBrowserActivity.this, 1, 0, 1, new StringCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.downloadRunning = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.downloadRunning = false;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("devlog", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body or the camera's 404 page returns early and leaves
                        // currentFolder as it was.
                        if (TextUtils.isEmpty(response) || response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            return;
                        }
                        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
                        ArrayList<FileBrowser> list = null;
                        try {
                            list = parser.parseFileList(new ByteArrayInputStream(response.getBytes("UTF-8")));
                            // The folder is set only when the list has exactly one entry. For a
                            // filePath of "/SD/Normal/F/a.mp4", the first cut gives "/SD/Normal/F"
                            // and the second gives "F". A path with no "/" is kept whole.
                            if (list != null && list.size() == 1) {
                                currentFolder = list.get(0).filePath;
                                if (!TextUtils.isEmpty(currentFolder) && currentFolder.contains("/")) {
                                    currentFolder = currentFolder.substring(0, currentFolder.lastIndexOf("/"));
                                    currentFolder = currentFolder.substring(currentFolder.lastIndexOf("/") + 1);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "load_data", 1);
            }
        });

        sendPreviewOnPause = true;
    }

    /**
     * The WifiManager is kept for the connection check in onBackPressed. The camera client is
     * first built here and rebuilt in onResume.
     */
    @SuppressLint("WifiManagerLeak")
    @Override
    protected void initView() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        dvrClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        dvrClient.initCameraIp();
    }

    /**
     * The view lookups need the content view set in initLayout. The loading dialog cannot be
     * cancelled, so it stays until requestEnterPlayback's onAfter or onPause dismisses it.
     */
    @Override
    protected void initListener() {
        initTitleBar();
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (CanSetiingScrollViewPager) findViewById(R.id.dvr_viewpager);
        viewPager.setPagingEnabled(true);

        loadingDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        exitDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.rem_exit_loading), true);
        exitDialog.setCancelable(false);

        handler.postDelayed(enterPlaybackTask, 2000);
    }

    /**
     * Keeps the screen on while browsing, applies the immersive title bar and registers for
     * LocalFileSelectEvent only once, even if this runs again.
     */
    @Override
    protected void initLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Each call sets a new adapter and adds another page-change listener. The offscreen limit of 2
     * keeps all three pages alive, so the fragment fields stay attached. The same titles array
     * feeds both the pager and the indicator, so tabs line up with pages.
     */
    private void initViewPager(boolean refresh) {
        Log.i(LOG_TAG, "initViewPager: 179" );
        String[] mTitles = new String[]{getResources().getString(R.string.xhf_video),
                getResources().getString(R.string.xhf_local_photo), getResources().getString(R.string.xhf_exigency)};

        viewPager.setAdapter(new FileBrowserPagerAdapter(getSupportFragmentManager(), mTitles, refresh));
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(2);
        CommonNavigator navigator = new CommonNavigator(this);
        NavigatorFactory commonNavigatorAdapter = new NavigatorFactory(mTitles, viewPager);
        navigator.setAdapter(commonNavigatorAdapter.buildNavigatorAdapter());
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Mirrors the title bar to the selection state that fragments post, and onBackPressed posts
     * CancelSelect too. CancelSelect restores normal mode, while SelectedOne and SelectedAll both
     * enter select mode and differ only in the select-all label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalFileSelectEvent(LocalFileSelectEvent event) {
        if (event.getEvent() == LocalFileSelectEvent.Event.CancelSelect) {
            selectAllButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setText(R.string.xhf_select_all);
            magicIndicator.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
            selectButton.setText(R.string.xhf_select);
        } else if (event.getEvent() == LocalFileSelectEvent.Event.SelectedOne) {
            selectAllButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            selectAllButton.setText(R.string.xhf_select_all);
            magicIndicator.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            selectButton.setText(R.string.cancel);
        } else if (event.getEvent() == LocalFileSelectEvent.Event.SelectedAll) {
            selectAllButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            selectAllButton.setText(R.string.xhf_cancel_select_all);
            magicIndicator.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            selectButton.setText(R.string.cancel);
        }
    }

    /**
     * getItem creates each fragment once and stores it in the activity's field. The refresh flag
     * is copied into a fragment only when it is created, so a later adapter with a different flag
     * leaves existing fragments unchanged. getCount is 3, so the null return is never reached for
     * a valid position.
     */
    public class FileBrowserPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        boolean refresh;

        public FileBrowserPagerAdapter(FragmentManager fm, String[] titles, boolean refresh) {
            super(fm);
            this.titles = titles;
            this.refresh = refresh;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (videoFragment == null) {
                        videoFragment = CycleVideoFragment.newInstance(1);
                        videoFragment.enterSuccess = refresh;
                    }
                    return videoFragment;
                case 1:
                    if (localPhotoFragment == null) {
                        localPhotoFragment = CapturePhotoFragment.newInstance(0);
                        localPhotoFragment.playbackEntered = refresh;
                    }
                    return localPhotoFragment;
                case 2:
                    if (emergencyFragment == null) {
                        emergencyFragment = ExigencyVideoFragment.newInstance(1);
                        emergencyFragment.cameraConnected = refresh;
                    }
                    return emergencyFragment;
            }
            return null;
        }

    }

}
