/*
 * Plays a local recorder video in a GSY player, lists the videos of the same folder in a
 * horizontal thumbnail strip for switching, and draws the clip's GPS track from an NMEA file on a
 * Baidu map. initListener reads the intent extras and registers the network receiver, then
 * bindViews and loadVideoList start the map and the list. All map work goes through uiHandler:
 * MSG_PREPARE loads the track, MSG_LOAD_TRACK draws it 200 ms later, and MSG_SEEK, fed by the
 * player's time text, moves the marker. currentFile and the static currentPosition are the shared
 * selection that the list, the handler and the click paths read and update.
 */
package com.vallator.dvr.ui.ijk;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.frank.ffmpeg.VideoHandleActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.LocalThumbAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.map.BaiduMapOperation;
import com.vallator.dvr.ui.widget.MyStandardGSYVideoPlayer;
import com.vallator.dvr.utils.ScreenUtils;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jingbin.library.decoration.SpacesItemDecoration;

public class LocalVideoActivity extends BaseActivity implements View.OnClickListener, LocalThumbAdapter.OnThumbClickListener {

    /**
     * Index of the playing file in browserItems. Being static, it is shared by every instance and
     * outlives the activity. It is set from the intent, then by path matching in loadVideoList,
     * then by each thumbnail click.
     */
    public static int currentPosition;
    /**
     * Screen size in pixels, taken in initView; screenWidth is the width restored to the player
     * when returning to portrait.
     */
    int screenWidth;
    int screenHeight;
    private static final String TAG = "VideoActivity";
    private MyStandardGSYVideoPlayer videoPlayer;
    /**
     * The file being played: set from the intent, replaced on each thumbnail click, and read by
     * the handler to reload the track or restart playback.
     */
    private FileBrowser currentFile;
    /**
     * Folder from the "dir" extra whose listing fills the thumbnail strip.
     */
    private String directory;
    private MapView mapView;
    private BaiduMapOperation mapOperation;//百度地图操作封装类
    /**
     * Raw listing from FileOperation; browserItems holds the same entries in the same order and is
     * what the adapter and onItemClick index into.
     */
    private List<FileBrowser> fileBrowsers;

    @BindView(R.id.tv_speed)
    TextView tv_speed;

    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    private LinearLayout menuLayout;

    private TextView titleText;
    private TextView settingText;
    private TextView rightText;


    /**
     * Current mirror state, toggled by tv_mirror and passed to the player as 1 or 0.
     */
    private boolean mirrored;
    private LocalThumbAdapter thumbAdapter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Filled on an io thread in loadVideoList and then handed to the adapter, so a strip position
     * indexes straight into it.
     */
    private ArrayList<BrowserItem> browserItems;
    /**
     * Message codes for uiHandler; only MSG_SEEK carries data, the playback second in obj.
     */
    private static final int MSG_PREPARE = 11;
    private static final int MSG_LOAD_TRACK = 4;
    private static final int MSG_NETWORK_UNAVAILABLE = 0x111111;
    private static final int MSG_NETWORK_AVAILABLE = 0x111112;
    private static final int MSG_RESUME_PLAYBACK = 0x111113;
    private static final int MSG_SEEK = 0x111114;

    /**
     * Created during construction on the main thread, so it handles messages there and every case
     * may touch views; it also orders the delayed track steps.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_TRACK:
                    if (mapOperation != null) {
                        // latLngs is read 200 ms after loadGpsTrack began the load; an empty list
                        // clears the map and hides the settings prompt.
                        if (mapOperation.latLngs.size() > 0) {
                            mapOperation.clearMap();
                            mapOperation.drawTrack(mapOperation.latLngs);
                            // With track points but no validated network, the map stays visible
                            // and the link to the wireless settings is shown as well.
                            if (isNetworkAvailable(LocalVideoActivity.this)) {
                                settingText.setVisibility(View.GONE);
                                mapView.setVisibility(View.VISIBLE);
                            } else {
                                settingText.setVisibility(View.VISIBLE);
                                mapView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mapOperation.clearMap();
                            settingText.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_NETWORK_UNAVAILABLE:
                    Log.e(TAG, "网络不可用");
                    break;
                case MSG_NETWORK_AVAILABLE:
                    Log.e(TAG, "网络可用");
                    break;
                case MSG_PREPARE:
                    if (currentFile != null) {
                        loadGpsTrack(currentFile);
                    }
                    break;
                case MSG_RESUME_PLAYBACK:
                    // Only restarts when nothing is playing, for example after onPause stopped and
                    // released the player.
                    if (videoPlayer != null && !videoPlayer.getGSYVideoManager().isPlaying()) {
                        com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(-4);
                        // Detaches any listener from the manager before setting up the current
                        // file again.
                        videoPlayer.getGSYVideoManager().setListener((com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener) null);
                        videoPlayer.setUp(currentFile.filePath, true, "");
                        videoPlayer.startPlayLogic();
                    }
                    break;
                case MSG_SEEK:
                    // obj holds the elapsed seconds from the time text, e.g. "01:05" gives 65.
                    int currentSecond = (int) msg.obj;
                    mapOperation.moveMarkerTo(currentSecond);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Lists directory on an io thread, copies each entry into browserItems and records as
     * currentPosition the index whose filePath equals currentFile's, then builds the strip on the
     * main thread and scrolls to it. If no path matches, currentPosition keeps the value from the
     * intent; a null or empty listing gives an empty strip.
     */
    private void loadVideoList() {
        browserItems = new ArrayList<BrowserItem>();
        // The "1" only triggers the map step; its value is not used.
        Observable.just("1").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(s -> {
                    fileBrowsers = FileOperation.getInstance().getFolderList(directory);
                    if (fileBrowsers != null && fileBrowsers.size() > 0) {
                        int i = 0;
                        for (FileBrowser b : fileBrowsers) {
                            if (b.filePath != null) {
                                // Needs currentFile to be set, which initListener does before
                                // calling this method.
                                if (b.filePath.equals(currentFile.filePath)) {
                                    currentPosition = i;
                                }
                            }
                            browserItems.add(b);
                            // i counts every entry, including those with a null path, so it stays
                            // aligned with browserItems.
                            i++;
                        }
                    }
                    return browserItems;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<ArrayList>) list -> {
                    // Runs on the main thread after the io work, since it touches the
                    // RecyclerView.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(LocalVideoActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    //给RecyclerView添加分割线
                    SpacesItemDecoration dividerItemDecoration = new SpacesItemDecoration(LocalVideoActivity.this, 0);
                    dividerItemDecoration.setDrawable(R.drawable.shap_decoration_white);


                    mRecyclerView.addItemDecoration(dividerItemDecoration);
                    thumbAdapter = new LocalThumbAdapter(LocalVideoActivity.this, list);
                    thumbAdapter.setMode(1);
                    thumbAdapter.setOnItemClickListener(LocalVideoActivity.this);
                    mRecyclerView.setAdapter(thumbAdapter);
                    // Brings the current file's thumbnail into view.
                    mRecyclerView.scrollToPosition(currentPosition);
                });

    }


    // 注册后收到的第一次网络广播不重新加载轨迹
    private boolean initialNetworkEvent = true;
    /**
     * Reloads the GPS track when a mobile or Wi-Fi connection comes up, so a track can load once
     * the network returns. The first such event after registration only clears
     * initialNetworkEvent, because registering for this sticky broadcast delivers the current
     * state at once.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions in the filter also arrive here but do nothing.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    int networkType = activeNetwork.getType();
                    activeNetwork.getTypeName();

                    switch (networkType) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_WIFI: {
                            // Also requires a validated network, so a connection without internet
                            // access does not trigger a reload.
                            if (isNetworkAvailable(LocalVideoActivity.this) && !initialNetworkEvent) {
                                uiHandler.sendEmptyMessageDelayed(MSG_PREPARE, 100);
                            }
                            // Cleared on any mobile or Wi-Fi event, whether or not it reloaded.
                            initialNetworkEvent = false;
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Called once from initListener; onDestroy unregisters the same receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.STATE_CHANGE");
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //如果需要关心当前wifi状态的相关的变化，可以注册监听网络变化的广播
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * 获取网络连接状态
     *
     */
    private boolean isNetworkAvailable(LocalVideoActivity context) {
        // Below API 23 it returns true without checking. From API 23 it is true only when the
        // active network has NET_CAPABILITY_VALIDATED, meaning the system verified internet
        // access; with no active network the capabilities are null and the result is false.
        boolean isAvailable = true;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //获取手机所有连接管理对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }


    /**
     * Creates the map wrapper before the first MSG_PREPARE, which runs 100 ms later and needs both
     * mapOperation and currentFile.
     */
    public void bindViews() {
        mapView = findViewById(R.id.bmapView);
        mapOperation = new BaiduMapOperation(this, mapView);
        uiHandler.sendEmptyMessageDelayed(MSG_PREPARE, 100);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns to portrait instead of leaving.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //切换至竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
        // Cleared so the onPause that follows finishing does not stop the camera session for the
        // AE-DC4328-K5 device type.
        BaseActivity.inForeground = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_setting:
                Intent intent;
                //判断android版本，3.0以上打开无线设置界面
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                }

                startActivity(intent);
                break;
            case R.id.back:
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.fullscreen:
                // Toggles between forced landscape and forced portrait; the forced orientation
                // stays until the next toggle or Back.
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //切换至竖屏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    //切换至横屏
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

            case R.id.tv_1_0:
                // Each speed choice hides the speed menu, sets the playback rate and shows that
                // rate in tv_speed.
                ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed(1);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");
                break;
            case R.id.tv_1_2_5:
                ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed((float) 1.25);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.25X");
                break;
            case R.id.tv_1_5:
                ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed((float) 1.5);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.5X");
                break;
            case R.id.tv_2:
                ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed(2);
                tv_speed.setText(getString(R.string.xhf_speed) + " 2.0X");
                break;
            case R.id.tv_speed:
                if (ll_speed.getVisibility() == View.VISIBLE) {
                    ll_speed.setVisibility(View.GONE);
                } else {
                    ll_speed.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_right:
                //点击右上角选择按钮
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_Snapshot:
                // A snapshot is taken only while playing; the name holds the current time to the
                // second in yyyyMMdd-HHmmss form, under AppConfig.PHOTO_DIR.
                if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
                    if (videoPlayer.getGSYVideoManager().isPlaying()) {
                        String fileName = "IMG" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(
                                System.currentTimeMillis())) + ".JPG";
                        File snapFile = new File(AppConfig.PHOTO_DIR, fileName);
                        videoPlayer.loadSnapshot(snapFile);
                    }
                }
                break;
            case R.id.tv_share:
                shareFile(this, new File(currentFile.filePath), "video/*", "分享");
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.mView:
                if (ll_speed.getVisibility() == View.VISIBLE) {
                    ll_speed.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_cut:
                // Cleared before opening the editor so the onPause that follows does not stop the
                // camera session; the editor gets the path under "video-file-path" and is started
                // with request code 1.
                BaseActivity.inForeground = false;
                Intent intent1 = new Intent(this, VideoHandleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("video-file-path", currentFile.getFilePath());
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_mirror:
                // Flips on each tap, so two taps return to the unmirrored view.
                mirrored = !mirrored;
                videoPlayer.setMirrorFlip(mirrored ? 1 : 0);
                break;
        }
    }

    /**
     * Landscape stretches the player to fill its parent and hides the title bar, control bar and
     * bottom strip, showing the overlay title instead. Portrait sets the player to screenWidth by
     * 420 dp, restores the bars and status bar, and refreshes the thumbnails.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams fullVideoParam = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换到横屏
            fullVideoParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
            fullVideoParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
            findViewById(R.id.titileBar).setVisibility(View.GONE);
            findViewById(R.id.vlc_bar).setVisibility(View.GONE);
            findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            ImmersionBar.with(this);
            ImmersionBar.hideStatusBar(getWindow());
        } else {
            //切换到竖屏
            fullVideoParam.width = screenWidth;
            // 420 dp converted to pixels for this screen's density.
            fullVideoParam.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(this, 420);
            findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
            findViewById(R.id.vlc_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            ImmersionBar.showStatusBar(getWindow());
            findViewById(R.id.rl_title).setVisibility(View.GONE);
            // thumbAdapter exists only after loadVideoList's main-thread callback has run.
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs with registerNetworkReceiver in initListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    /**
     * Stops and releases the player whenever the activity leaves the foreground; onResume sets it
     * up again through MSG_RESUME_PLAYBACK. For the AE-DC4328-K5 device type the camera session is
     * stopped too, unless inForeground was cleared by Back or by opening the cut screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getGSYVideoManager().stop();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if ("AE-DC4328-K5".equals(DvrApp.deviceType) && inForeground) {
            CameraProvider.getInstance().stopSession(this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // Posted rather than run inline, so setup runs after onResume returns; the handler skips
        // it if already playing.
        uiHandler.sendEmptyMessage(MSG_RESUME_PLAYBACK);

        if ("AE-DC4328-K5".equals(DvrApp.deviceType)) {
            // Counterpart of the stopSession call in onPause for the same device type.
            CameraProvider.getInstance().enterPlayback(this, null);
        }
    }


    @Override
    protected void initView() {
        // Kept for onConfigurationChanged, which restores the portrait width from screenWidth.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }


    /**
     * Reads the extras localMediaFile, dir, video_position and localVideoFile, sets up views and
     * click targets, then starts the map and the list. The player starts 16:9 at full screen
     * width, e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px high after integer division.
     */
    @Override
    protected void initListener() {


        menuLayout = findViewById(R.id.ll);
        menuLayout.setVisibility(View.GONE);

        registerNetworkReceiver();

        Intent i = getIntent();
        if (i != null) {
            // currentFile must be present: its filePath sets the title below and loadVideoList
            // compares against it.
            currentFile = (FileBrowser) i.getSerializableExtra("localMediaFile");
            directory = i.getStringExtra("dir");
            currentPosition = i.getIntExtra("video_position", 0);
            directory = i.getStringExtra("dir");

            videoPlayer = findViewById(R.id.video_view);
            titleText = findViewById(R.id.tv_title);
            // Title is the part after the last "/"; a path without "/" is shown whole, since
            // lastIndexOf gives -1.
            titleText.setText(currentFile.filePath.substring(currentFile.filePath.lastIndexOf("/") + 1));

            rightText = findViewById(R.id.tv_right);
            settingText = findViewById(R.id.tv_open_setting);
            settingText.setVisibility(View.GONE);
            findViewById(R.id.iv_play_mode).setVisibility(View.GONE);
            // Only when localVideoFile is "1" is the top-right menu button shown and clickable;
            // INVISIBLE otherwise keeps its space in the layout.
            if ("1".equals(i.getStringExtra("localVideoFile"))) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setClickable(true);
            } else {
                rightText.setVisibility(View.INVISIBLE);
                rightText.setClickable(false);
            }
            rightText.setText(getResources().getString(R.string.xhf_selected));
            rightText.setOnClickListener(this);
            findViewById(R.id.tv_share).setOnClickListener(this);
            findViewById(R.id.tv_cut).setOnClickListener(this);

            findViewById(R.id.iv_left).setOnClickListener(this);
            findViewById(R.id.back).setOnClickListener(this);
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(0);

            LinearLayout.LayoutParams videoParam =
                    (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
            videoParam.width = ScreenUtils.getScreenWidth(this);
            // Height is derived from the width set on the line above.
            videoParam.height = videoParam.width * 9 / 16;

            tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");
            settingText.setOnClickListener(this);
            findViewById(R.id.fullscreen).setOnClickListener(this);

            // bindViews must come first: it creates mapOperation, which the handler's MSG_PREPARE
            // and the time watcher need.
            bindViews();
            loadVideoList();
            ((TextView) findViewById(R.id.current)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on each change of the player's time text; only while playing with a
                    // track list does it convert "mm:ss" to seconds, e.g. "02:30" gives 150, and
                    // post that as MSG_SEEK.
                    if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null &&
                            videoPlayer.getGSYVideoManager().isPlaying() &&
                            mapOperation != null && mapOperation.latLngs != null) {
                        // Expects "mm:ss"; text without ":" or with non-digits throws here.
                        String[] times = s.toString().split(":");
                        int minutes = Integer.parseInt(times[0]);
                        int seconds = Integer.parseInt(times[1]);
                        // Drops any pending seek so only the latest second is applied.
                        uiHandler.removeMessages(MSG_SEEK);
                        Message msg = new Message();
                        msg.obj = minutes * 60 + seconds;
                        msg.what = MSG_SEEK;
                        uiHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void initLayout() {
        // ButterKnife.bind fills tv_speed, ll_speed and mRecyclerView; initListener uses tv_speed,
        // so this binding must have run first.
        setContentView(R.layout.activity_player_local);
        ImmersionBar
                .with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        ButterKnife.bind(this);
    }

    /**
     * Paths under AppConfig.ROOT_DIR use a local NMEA file: every ".MOV", ".TS" or ".mp4" in the
     * path, tried in that order, becomes ".NMEA" and only the file name is kept under
     * AppConfig.NMEA_DIR, e.g. ".../A001.MOV" gives NMEA_DIR/A001.NMEA. Other paths load the NMEA
     * over HTTP with ".MOV" replaced. Either way MSG_LOAD_TRACK follows 200 ms later; a local path
     * with none of these extensions returns without it.
     */
    public void loadGpsTrack(FileBrowser f) {
        String path = f.getFilePath();
        if (path.contains(AppConfig.ROOT_DIR)) {
            if (path.contains(".MOV")) {
                path = path.replace(".MOV", ".NMEA");
            } else if (path.contains(".TS")) {
                path = path.replace(".TS", ".NMEA");
            } else if (path.contains(".mp4")) {
                path = path.replace(".mp4", ".NMEA");
            }
            // A path none of the three replacements matched fails endsWith and only logs that no
            // GPS file was downloaded.
            if (path != null && path.endsWith(".NMEA") && path.indexOf("/") != -1) {
                String mName = path.substring(path.lastIndexOf("/") + 1);
                String mPath = AppConfig.NMEA_DIR + File.separator + mName;
                Log.i(TAG, "getGpsVideo: mName---" + mPath);
                if (mapOperation != null) {
                    mapOperation.loadTrackFile(mPath);
                }
            } else {
                Log.i(TAG, "没有下载GPS文件");
                return;
            }
        } else {
            // Exceptions from the HTTP load are printed and swallowed, so MSG_LOAD_TRACK is still
            // sent.
            try {
                if (mapOperation != null) {
                    mapOperation.loadNmeaOverHttp(f.getFilePath().replace(".MOV", ".NMEA"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        uiHandler.sendEmptyMessageDelayed(MSG_LOAD_TRACK, 200);
    }

    public static void shareFile(Context mContext, File mFile, String type/*eg：image/*、text/*、application/msword、video/mp4等*/,
                          String dialogTitle/*分享文件提示文案*/) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String str = mContext.getPackageName() + ".fileprovider";
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if ("video/*".equals(type)) uri = findMediaUri(mContext, mFile);
            else uri = FileProvider.getUriForFile(mContext, str, mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else uri = Uri.fromFile(mFile);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(type);
        mContext.startActivity(Intent.createChooser(intent, dialogTitle));
    }

    // 优先使用媒体库中的视频Uri，找不到时使用FileProvider
    private static Uri findMediaUri(Context context, File file) {
        // Matching is by file name against DISPLAY_NAME, not by the full path.
        String path = file.getName();
        String[] filePathColumn = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        String where = MediaStore.Video.Media.DISPLAY_NAME + "=?";
        String[] whereArgs = {path};
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn, where, whereArgs, orderBy);

        Uri uri = null;
        // Each row overwrites uri, so with DATE_MODIFIED descending order the result comes from
        // the last, least recently modified, match.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            do {
                int id = cursor.getInt(columnIndex);
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            } while (cursor.moveToNext());
        }
        // No cursor or no matching row falls back to the FileProvider Uri.
        if (uri == null) uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return uri;
    }

    /**
     * Switches playback to the tapped thumbnail, preferring mLocalPath when non-empty over
     * filePath, retitles and restarts the player. The chosen path is written back into
     * currentFile.filePath so resume, share and the track load use it; MSG_PREPARE then reloads
     * the track and the strip is refreshed.
     */
    @Override
    public Void onItemClick(int position) {
        if (ll_speed.getVisibility() == View.VISIBLE) {
            ll_speed.setVisibility(View.GONE);
        }
        // position comes from the adapter over this same list, whose entries were all added as
        // FileBrowser.
        currentFile = (FileBrowser) browserItems.get(position);
        String path = TextUtils.isEmpty(currentFile.mLocalPath) ? currentFile.filePath : currentFile.mLocalPath;
        String videoPath = path.substring(path.lastIndexOf("/") + 1);
        titleText.setText(videoPath);

        videoPlayer.release();
        videoPlayer.setUp(path, true, "");

        videoPlayer.startPlayLogic();
        this.currentFile.filePath = path;
        currentPosition = position;
        uiHandler.sendEmptyMessageDelayed(MSG_PREPARE, 100);
        thumbAdapter.notifyDataSetChanged();

        // The listener's return type is Void, so null is the only value to return.
        return null;
    }
}
