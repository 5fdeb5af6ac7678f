/*
 * Plays one video with LibVLC on a SurfaceView and shows its GPS track on a Baidu map that is
 * drawn from an NMEA file matched to the video. onCreate builds the player, the seek, volume,
 * play, full-screen and share controls, and starts playback. It also posts a delayed message that
 * starts the track load. The handler then reads the loaded points 200 ms later and either draws
 * them or hides the map. Playback time feeds the seek bar, and seek-bar progress moves the map
 * marker. The lifecycle methods detach the player and its listeners on pause or stop, re-attach
 * them on resume, and release the player on destroy.
 */
package com.vallator.dvr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.map.BaiduMapOperation;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;
import com.vallator.dvr.utils.LibVlcHelper;
import com.vallator.dvr.utils.TimeFormatUtils;
import com.vallator.dvr.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

import java.io.File;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * @describe 基于VLC的视频播放界面,带百度地图
 */

public class VLCPlayerBaiduMapActivity extends BaseActivity {
    private static final int REQ_DRAW_TRACK = 0x04;
    /**
     * Despite its name, this message starts loadGpsTrack rather than hiding the map; the map is
     * hidden later, under REQ_DRAW_TRACK, when no points were loaded.
     */
    private static final int MSG_HIDE_MAP = 0x0b;
    private static final String TAG = "VLCPlayerMapActivity";
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final LatLng MELBOURNE = new LatLng(-37.81319, 144.96298);
    private static final LatLng AUCKLAND = new LatLng(-37.006254, 174.783018);
    private static final LatLng JFK = new LatLng(40.641051, -73.777485);
    private static final LatLng LAX = new LatLng(33.936524, -118.377686);
    private static final LatLng LONDON = new LatLng(51.471547, -0.460052);

     private static final int SEEK_STEP = 5;
    private boolean isFullScreen = false;
    /**
     * Kept at 0 until onNewLayout fills it in, and both seek paths return early while it is 0, so
     * no seeking or progress updates happen before the video layout is known.
     */
    private long mediaLength = 0;// 视频的总长度毫秒数
    private MapView mapView = null;
    private IVLCVout vlcVout;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private RelativeLayout controlsLayout;
    private SeekBar timeSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView playImage;
    private SeekBar.OnSeekBarChangeListener timeSeekListener;
    private SeekBar volumeSeekBar;
    private SeekBar.OnSeekBarChangeListener volumeSeekListener;
    private ImageButton backButton;
    private ImageButton fullScreenButton;
    private FrameLayout controlBar;
    private IVLCVout.Callback voutCallback;
    private MediaPlayer.EventListener mediaEventListener;
    private int videoWidth;
    private int videoHeight;
    private FileBrowser fileBrowser;
    private String filePath;
    WifiManager wifiManager;
    /**
     * Shared between the track loader, the REQ_DRAW_TRACK handler and the seek listener, which
     * reads its latLngs list to decide whether to move the marker.
     */
    BaiduMapOperation mapHelper;
    /**
     * Runs on the thread that created the activity, so the map and view calls below happen on the
     * UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQ_DRAW_TRACK:
                    if (mapHelper != null) {
                        Log.i(TAG, "handleMessage: MSG_DRAW_H_TRACK---size" + mapHelper.latLngs.size());
                        // latLngs is read 200 ms after loadGpsTrack asked for it; if it is still
                        // empty at that moment the map is removed from the layout instead of being
                        // drawn.
                        if (mapHelper.latLngs.size() > 0) {

                            mapHelper.drawTrack(mapHelper.latLngs);
                        } else {
                            mapView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_HIDE_MAP:
                    // filePath is set in onCreate just before this message is posted, so a failed
                    // intent read leaves it null and no track load happens.
                    if (filePath != null) {
                        loadGpsTrack(fileBrowser);
                    }
                    break;
            }
        }
    };

    /**
     * Any mapType value other than 0 or 1 leaves the map with whatever visibility the layout gave
     * it.
     */
    public void initMap() {
        mapView = findViewById(R.id.bmapView);

        // The helper is created even when the map is hidden, so track loading and marker moves
        // still run against an invisible map.
        mapHelper = new BaiduMapOperation(VLCPlayerBaiduMapActivity.this, mapView);
        if (DvrApp.mapType == 0) {
            Log.i(TAG, "initMap: 不显示百度地图");
            mapView.setVisibility(View.INVISIBLE);
        } else if (DvrApp.mapType == 1) {
            Log.i(TAG, "initMap: 显示百度地图");
            mapView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_vlc_baidu_map_player);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setupTitleBar(true, getString(R.string.video_player));
        initMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every setup step is inside one try, so any exception stops the rest of the setup and is
        // only logged; the activity stays open with whatever had been wired so far.
        try {
            super.onCreate(savedInstanceState);
            WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);


            final Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            // A tap on the player area brings the controls back only while in full-screen mode,
            // because the full-screen button hides them.
            RelativeLayout rlPlayer =  findViewById(R.id.rlPlayer);
            rlPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFullScreen)
                        controlsLayout.setVisibility(View.VISIBLE);
                }
            });
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            controlsLayout = (RelativeLayout) findViewById(R.id.rlHub);
            backButton = (ImageButton) findViewById(R.id.vlc_fanhui);
            controlBar = (FrameLayout) findViewById(R.id.vlc_bar);
            // In landscape the screen is given over to the video: controls, bar and map are
            // hidden, and a back button that finishes the activity takes their place. This needs
            // mapView to be set already, or the outer catch ends the setup here.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                controlsLayout.setVisibility(View.GONE);
                controlBar.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                controlsLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                controlBar.setVisibility(View.VISIBLE);
            }

            timeSeekBar = (SeekBar) findViewById(R.id.seekBarTime);
            timeSeekListener = new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seek) {
                }

                public void onStopTrackingTouch(SeekBar seek) {
                }

                // This also fires with changed false when the event listener calls setProgress
                // during playback, so the marker follows normal playback too; only user drags seek
                // the player.
                public void onProgressChanged(SeekBar seek, int progress, boolean changed) {
                    try {
                        if (!mediaPlayer.isSeekable() || mediaLength == 0)
                            return;
                        // Clamps to the known length, so a progress past the end seeks to the last
                        // millisecond and does not go beyond it.
                        if (progress > mediaLength)
                            progress = (int) mediaLength;
                        if (changed) {
                            mediaPlayer.setTime(progress);
                            currentTimeView.setText(TimeFormatUtils.formatTime(progress));
                        }
                        // The marker index is the position in whole seconds, e.g. progress 65400
                        // ms moves it to 65; tracks of five points or fewer are left without
                        // marker movement.
                        if (mapHelper != null && mapHelper.latLngs != null && mapHelper.latLngs.size() > 5) {
                            mapHelper.moveMarkerTo(progress / 1000);
                        }

                    } catch (Exception e) {
                        Log.d("vlc-time", e.toString());
                    }
                }
            };
            timeSeekBar.setOnSeekBarChangeListener(timeSeekListener);

            currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
            totalTimeView = (TextView) findViewById(R.id.tvTotalTime);
            playImage = (ImageView) findViewById(R.id.imgPlay);
            playImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playImage.setBackgroundResource(R.drawable.videoviewx_play);
                    } else {
                        mediaPlayer.play();
                        playImage.setBackgroundResource(R.drawable.videoviewx_pause);
                    }
                }
            });

            ArrayList<String> options = new ArrayList<String>();
            final LibVLC libVLC = LibVlcHelper.getLibVLC(null);
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("--network-caching=2000");
            options.add("--clock-jitter=2000");
            options.add("-vvv"); // verbosity 详情
            // Keeps the display awake for as long as the surface is shown.
            surfaceHolder.setKeepScreenOn(true);
            mediaPlayer = new MediaPlayer(libVLC);
            vlcVout = mediaPlayer.getVLCVout();
            voutCallback = new IVLCVout.Callback() {
                public void onHardwareAccelerationError(IVLCVout arg0) {
                }

                // The media length is only read here, once the first video layout arrives; this
                // sets the seek-bar maximum in milliseconds and the total-time label.
                public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                    try {
                        mediaLength = mediaPlayer.getLength();
                        timeSeekBar.setMax((int) mediaLength);
                        totalTimeView.setText(TimeFormatUtils.formatTime((int) mediaLength));

                        videoWidth = width;
                        videoHeight = height;
                        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = windowManager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                        layoutParams.width = point.x;
                        // Fills the display width and scales the height to keep the video aspect
                        // ratio, e.g. a 1920x1080 video on a 1080-pixel-wide screen gives
                        // ceil(1080*1080/1920) = ceil(607.5) = 608.
                        layoutParams.height = (int) Math.ceil(((float) videoHeight * point.x) / (float) videoWidth);
                        surfaceView.setLayoutParams(layoutParams);


                    } catch (Exception e) {
                        Log.d("vlc-newlayout", e.toString());
                    }
                }

                @Override
                public void onSurfacesCreated(IVLCVout vout) {

                }

                @Override
                public void onSurfacesDestroyed(IVLCVout vout) {

                }
            };
            // The callback must be registered before attachViews, so the first layout event is not
            // missed.
            vlcVout.addCallback(voutCallback);

            vlcVout.setVideoView(surfaceView);
            vlcVout.attachViews();

            fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            filePath = fileBrowser.getFilePath();
            Log.i(TAG, "onCreate: 播放的地址---" + filePath);
            // Any pending load message is dropped first, so only one track load is queued; the 100
            // ms delay lets the rest of onCreate finish first.
            handler.removeMessages(MSG_HIDE_MAP);
            handler.sendEmptyMessageDelayed(MSG_HIDE_MAP, 100);
            Media media = null;
            String intContent = intent.getStringExtra("VideoType");
            // "Local" opens the path as a file path, while any other type parses it as a URI, such
            // as a network stream from the recorder. A missing extra makes equals throw, and the
            // outer catch then ends the setup.
            if (intContent.equals("Local")) {
                media = new Media(libVLC, filePath);
            } else {
                media = new Media(libVLC, Uri.parse(filePath));
            }
            mediaPlayer.setMedia(media);
            mediaEventListener = new MediaPlayer.EventListener() {
                public void onEvent(MediaPlayer.Event event) {
                    try {
                        // Events with time 0, events that arrive before the length is known, and
                        // times past the length are ignored, so the seek bar never goes beyond its
                        // maximum.
                        if (event.getTimeChanged() == 0 ||
                                mediaLength == 0)
                            return;
                        if (event.getTimeChanged() > mediaLength)
                            return;
                        timeSeekBar.setProgress((int) event.getTimeChanged());
                        currentTimeView.setText(TimeFormatUtils.formatTime((int) event.getTimeChanged()));
                        // 6: 播放结束
                        if (mediaPlayer.getPlayerState() == 6) {
                            timeSeekBar.setProgress(0);
                            mediaPlayer.setTime(0);
                            totalTimeView.setText(TimeFormatUtils.formatTime((int) mediaLength));
                            mediaPlayer.stop();
                            playImage.setBackgroundResource(R.drawable.videoviewx_play);
                        }
                    } catch (Exception e) {
                        Log.d("vlc-event", e.toString());
                    }
                }
            };
            mediaPlayer.setEventListener(mediaEventListener);


            //master volume control
            volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolume);
            volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seek) {
                }

                public void onStopTrackingTouch(SeekBar seek) {
                }

                public void onProgressChanged(SeekBar seek, int progress, boolean changed) {
                    // Only user drags change the volume; the bar's own initial value is not pushed
                    // to the player, which is set to 100 below.
                    if (changed) {
                        mediaPlayer.setVolume(progress);
                    }
                }
            };
            volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
            mediaPlayer.setVolume(100);


            fullScreenButton = (ImageButton) findViewById(R.id.vlc_full_screen);
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering full screen hides the controls, sets the full-screen and no-limits
                    // window flags, and forces landscape. Leaving reverses the flags and the
                    // controls but makes no orientation request.
                    isFullScreen = !isFullScreen;
                    if (isFullScreen) {
                        Log.i(TAG, "onClick: 263");
                        controlsLayout.setVisibility(View.GONE);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        getWindow().setAttributes(attrs);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        Log.i(TAG, "onClick: 276");

                        controlsLayout.setVisibility(View.VISIBLE);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setAttributes(attrs);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
            });


            // Playback starts as soon as the setup is done; the total time and seek maximum arrive
            // later through onNewLayout.
            mediaPlayer.play();


            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            findViewById(R.id.vlc_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing is refused while the phone is on the recorder's Wi-Fi, so the share
                    // target can reach the network; otherwise the file at filePath is offered to
                    // other apps as video.
                    if (IpAddressUtil.isDvrConnected(wifiManager, VLCPlayerBaiduMapActivity.this)) {
                        ToastUtils.show(VLCPlayerBaiduMapActivity.this, "请断开记录仪WIFI", Toast.LENGTH_SHORT);
                        return;
                    }
                    LocalVideoActivity.shareFile(VLCPlayerBaiduMapActivity.this, new File(filePath), "video/*", "分享");
                }
            });
        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    /**
     * 暂停播放
     */
    private void releasePlayer() {
        // Pauses only if the video is playing. Then the views and all listeners are detached, so
        // no callback touches the UI while the activity is in the background. attachPlayer undoes
        // each step.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playImage.setBackgroundResource(R.drawable.videoviewx_play);
        }
        vlcVout.detachViews();
        timeSeekBar.setOnSeekBarChangeListener(null);
        volumeSeekBar.setOnSeekBarChangeListener(null);
        vlcVout.removeCallback(voutCallback);
        mediaPlayer.setEventListener(null);
    }

    /**
     * 重新绑定视图和监听
     */
    private void attachPlayer() {
        // The surface is set again before attachViews, because releasePlayer detached it; the
        // listeners go back on so progress and seeking work after the activity resumes.
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();
        timeSeekBar.setOnSeekBarChangeListener(timeSeekListener);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        vlcVout.addCallback(voutCallback);
        mediaPlayer.setEventListener(mediaEventListener);
    }
    @Override
    protected void onDestroy() {
        // The map view is given each lifecycle event outside the try, so it still runs if the
        // player teardown throws.
        mapView.onDestroy();
        try {
            super.onDestroy();
            // releasePlayer runs again here after onPause and onStop have already run it. Release
            // comes last, after the views are detached.
            releasePlayer();
            mediaPlayer.release();
        } catch (Exception e) {
            Log.d("vlc-destroy", e.toString());
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // onStop and onPause both call releasePlayer, so it can run twice in a row with
            // nothing re-attached in between.
            releasePlayer();
        } catch (Exception e) {
            Log.d("vlc-stop", e.toString());
        }
    }
    @Override
    protected void onPause() {
        mapView.onPause();
        try {
            super.onPause();
            releasePlayer();
        } catch (Exception e) {
            Log.d("vlc-pause", e.toString());
        }
    }
    @Override
    protected void onResume() {
        mapView.onResume();
        try {
            super.onResume();
            attachPlayer();
        } catch (Exception e) {
            Log.d("vlc-resume", e.toString());
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
        } catch (Exception e) {
            Log.d("vlc-newintent", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // finish follows the default back handling, so the activity closes even if the
            // superclass does not finish it.
            super.onBackPressed();
            finish();
        } catch (Exception e) {
            Log.d("vlc-back", e.toString());
        }
    }

    public void loadGpsTrack(FileBrowser fileBrowser) {
        // 根据文件路径决定 NMEA 轨迹文件的位置
        if (fileBrowser.getFilePath().contains(CameraConstants.DVR_PATH_TAG)) {
            String mName = CameraConstants.GPS_DIR + File.separator + fileBrowser.getFileName().replace(".MOV", ".NMEA");
            Log.i(TAG, "getGpsVideo: mName---" + mName);
            if (mapHelper != null) {
                mapHelper.loadTrackFile(mName);
            }
        } else {
            if (mapHelper != null) {
                // replace changes every ".MOV" in the path and is case-sensitive, so a path ending
                // in lowercase ".mov" keeps its video name.
                mapHelper.loadNmeaOverHttp(fileBrowser.getFilePath().replace(".MOV", ".NMEA"));
            }
        }
        // Posted whatever branch ran, even with a null mapHelper; the handler then reads the
        // points 200 ms later.
        handler.sendEmptyMessageDelayed(REQ_DRAW_TRACK, 200);
    }
}
