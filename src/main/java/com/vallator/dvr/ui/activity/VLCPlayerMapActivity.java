/*
 * Plays one video with LibVLC in a SurfaceView while a Google Map shows the GPS track recorded
 * with it. onCreate sets up the player, the seek bars and the buttons, then posts a delayed
 * message. The handler turns that message into a track load through the map controller, which
 * onMapReady creates, and later into a draw of that track. The time seek bar moves both the
 * playback position and the trail drawn on the map, in whole seconds. Pause and stop detach the
 * video view and listeners, resume reattaches them, and destroy also releases the player.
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.map.GoogleMapOperation;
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

public class VLCPlayerMapActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "VLCPlayerMapActivity";
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final LatLng MELBOURNE = new LatLng(-37.81319, 144.96298);
    private static final LatLng AUCKLAND = new LatLng(-37.006254, 174.783018);
    private static final LatLng NEW_YORK = new LatLng(40.641051, -73.777485);
    private static final LatLng LOS_ANGELES = new LatLng(33.936524, -118.377686);
    private static final LatLng LONDON = new LatLng(51.471547, -0.460052);

    private SurfaceView surfaceView;
    private RelativeLayout hubLayout;
    private ImageButton backButton;
    private FrameLayout controlBar;

    private SeekBar timeSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView playButton;
    private SeekBar volumeSeekBar;
    private ImageButton fullScreenButton;
    private static final int MSG_DRAW_TRACK = 0x04;//轨迹绘制
    private static final int MSG_LOAD_MEDIA = 0x0B;//延时加载
    private static final int MIN_TRACK_SIZE = 5;
    private boolean fullScreen = false;

    private IVLCVout vlcVout;
    private MediaPlayer mediaPlayer;

    private SeekBar.OnSeekBarChangeListener volumeSeekListener;
    private SeekBar.OnSeekBarChangeListener timeSeekListener;
    private IVLCVout.Callback vlcVoutCallback;
    private MediaPlayer.EventListener playerEventListener;

    private long mediaLength = 0;
    private int videoWidth;
    private int videoHeight;

    private FileBrowser currentFile;
    private String currentPath;
    WifiManager wifiManager;
    /**
     * Created during field initialisation on the thread that builds the activity, so the map and
     * view calls it makes run there. MSG_LOAD_MEDIA arrives about 100 ms after onCreate, and
     * MSG_DRAW_TRACK about 200 ms after each loadTrack.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DRAW_TRACK:
                    if (mapController != null) {
                        Log.i(TAG, "handleMessage: MSG_DRAW_H_TRACK---size" + mapController.latLngs.size());
                        // An empty point list leaves the map as it was.
                        if (mapController.latLngs.size() > 0) {
                            mapController.drawHistoryTrack(mapController.latLngs);
                        }
                    }
                    break;
                case MSG_LOAD_MEDIA:
                    // The check is on currentPath but currentFile is passed; onCreate assigns the
                    // two together, one line apart.
                    if (currentPath != null) {
                        loadTrack(currentFile);
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any step throws, the exception is logged and the rest of set-up is skipped, so later
        // listeners, the play call and the share button may be left unset.
        try {
            super.onCreate(savedInstanceState);
            if (DvrApp.mapType == 1) {
                ToastUtils.show(this, getString(R.string.tips_gps), Toast.LENGTH_LONG);
            }
            Intent intent = getIntent();
            if (null == intent) {
                return;
            }
            RelativeLayout rlPlayer = (RelativeLayout) findViewById(R.id.rlPlayer);
            rlPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the player area only brings the hub back while fullscreen; it does
                    // not leave fullscreen.
                    if (fullScreen) {
                        hubLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            final SurfaceHolder holder = surfaceView.getHolder();
            hubLayout = (RelativeLayout) findViewById(R.id.rlHub);
            backButton = (ImageButton) findViewById(R.id.vlc_fanhui);
            controlBar = (FrameLayout) findViewById(R.id.vlc_bar);

            // The orientation is checked once, at creation. Landscape hides the hub and control
            // bar and shows a back button that finishes; portrait shows them; any other value
            // keeps the layout's own visibility.
            if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//全屏
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                hubLayout.setVisibility(View.GONE);
                controlBar.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                hubLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                controlBar.setVisibility(View.VISIBLE);
            }

            timeSeekBar = (SeekBar) findViewById(R.id.seekBarTime);
            timeSeekListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Seeks are ignored until onNewLayout has stored a non-zero length, and
                        // also whenever the player reports the media as not seekable.
                        if (!mediaPlayer.isSeekable() || mediaLength==0) {
                            return;
                        }

                        if (progress > mediaLength) {
                            progress = (int) mediaLength;
                        }
                        // Only user drags move playback. The player event listener's setProgress
                        // also lands here with fromUser false, and then only the map trail below
                        // advances, which keeps the map in step during normal playback.
                        if (fromUser) {
                            mediaPlayer.setTime(progress);
                            currentTimeView.setText(TimeFormatUtils.formatTime(progress));
                        }

                        //  gps播放进度轨迹同步
                        if (mapController != null && mapController.latLngs != null && mapController.latLngs.size() > MIN_TRACK_SIZE) {
                            // Progress is in milliseconds, the same unit as getLength and setTime,
                            // so 65400 ms draws the trail to second 65. The trail is drawn only
                            // once more than MIN_TRACK_SIZE points exist, that is six or more.
                            mapController.drawTrailTo(progress / 1000);
                        }
                    } catch (Exception e) {
                        Log.d("vlc-time", e.toString());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            timeSeekBar.setOnSeekBarChangeListener(timeSeekListener);

            currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
            totalTimeView = (TextView) findViewById(R.id.tvTotalTime);

            playButton = (ImageView) findViewById(R.id.imgPlay);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows the action the next tap will take: pausing shows the play
                    // icon, and playing shows the pause icon.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.videoviewx_play);
                    } else {
                        mediaPlayer.play();
                        playButton.setBackgroundResource(R.drawable.videoviewx_pause);
                    }
                }
            });

            ArrayList<String> options = new ArrayList<String>();
            LibVLC libVLC = LibVlcHelper.getLibVLC(null);
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("--network-caching=2000");
            options.add("--clock-jitter=2000");
            options.add("-vvv"); // verbosity
            // Keeps the display awake for as long as the video surface is shown.
            holder.setKeepScreenOn(true);

            mediaPlayer = new MediaPlayer(libVLC);
            vlcVout = mediaPlayer.getVLCVout();
            // Of these callbacks, only onNewLayout does anything.
            vlcVoutCallback = new IVLCVout.Callback() {
                @Override
                public void onSurfacesCreated(IVLCVout vlcVout) {

                }

                @Override
                public void onSurfacesDestroyed(IVLCVout vlcVout) {

                }

                @Override
                public void onHardwareAccelerationError(IVLCVout vlcVout) {

                }

                @Override
                public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                    try {
                        // The length is read here because the player reports a layout only once
                        // the media is open; until then mediaLength stays 0 and both the seek
                        // listener and the event listener skip their work.
                        mediaLength = mediaPlayer.getLength();
                        timeSeekBar.setMax((int) mediaLength);
                        totalTimeView.setText(TimeFormatUtils.formatTime((int) mediaLength));
                        videoWidth = width;
                        videoHeight = height;

                        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                        layoutParams.width = point.x;
                        // Fills the screen width and keeps the video's aspect ratio: a 1920x1080
                        // video on a screen 1080 wide gets ceil(1080*1080/1920) = ceil(607.5) =
                        // 608 px of height.
                        layoutParams.height = (int) (Math.ceil((float) videoHeight *
                                point.x / videoWidth));
                        surfaceView.setLayoutParams(layoutParams);

                    } catch (Exception e) {
                        Log.d("vlc-newlayout", e.toString());
                    }
                }
            };
            // The callback is added before the views are attached, so layout events reach
            // onNewLayout.
            vlcVout.addCallback(vlcVoutCallback);
            vlcVout.setVideoView(surfaceView);
            vlcVout.attachViews();


            currentFile = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            currentPath = currentFile.getFilePath();
            Log.i(TAG, "onCreate: 播放的地址---" + currentPath);
            // Clearing first leaves at most one pending load. The delay gives onMapReady a chance
            // to run, because the handler loads the track only if mapController is set.
            handler.removeMessages(MSG_LOAD_MEDIA);
            handler.sendEmptyMessageDelayed(MSG_LOAD_MEDIA, 100);
            Media media = null;
            String name = intent.getStringExtra("VideoType");
            // "Local" passes the path as a file path. Any other value is parsed as a URI, for
            // example a network address of a file on the recorder.
            if (name.equals("Local")) {
                media = new Media(libVLC, currentPath);
            } else {
                media = new Media(libVLC, Uri.parse(currentPath));
            }
            mediaPlayer.setMedia(media);

            playerEventListener = new MediaPlayer.EventListener() {
                @Override
                public void onEvent(MediaPlayer.Event event) {
                    try {
                        // Events with a zero time, events before the length is known, and times
                        // beyond the length all leave the UI unchanged.
                        if (0 != event.getTimeChanged() && mediaLength != 0 && !(event.getTimeChanged() > mediaLength)) {

                            timeSeekBar.setProgress((int) event.getTimeChanged());
                            currentTimeView.setText(TimeFormatUtils.formatTime(((int) event.getTimeChanged())));

                            // At the end the position is rewound to 0 and the player stopped, and
                            // the play icon is restored, so the next tap plays from the start.
                            if (mediaPlayer.getPlayerState() == Media.State.Ended) {
                                timeSeekBar.setProgress(0);
                                mediaPlayer.setTime(0);
                                totalTimeView.setText(TimeFormatUtils.formatTime((int) mediaLength));
                                mediaPlayer.stop();
                                playButton.setBackgroundResource(R.drawable.videoviewx_play);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("vlc-event", e.toString());
                    }
                }
            };
            mediaPlayer.setEventListener(playerEventListener);

            volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolume);
            volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic changes are skipped; the starting volume of 100 is set below
                    // whatever the bar shows.
                    if (fromUser == false) return;
                    mediaPlayer.setVolume(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };
            volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);

            mediaPlayer.setVolume(100);

            fullScreenButton = (ImageButton) findViewById(R.id.vlc_full_screen);
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreen = !fullScreen;
                    // Entering fullscreen hides the hub, sets the fullscreen and no-limits window
                    // flags, and requests landscape. Leaving restores the hub and clears both
                    // flags; the requested orientation stays as it was set.
                    if (fullScreen) {
                        Log.i(TAG, "onClick: 263");
                        hubLayout.setVisibility(View.GONE);
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        getWindow().setAttributes(params);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        Log.i(TAG, "onClick: 276");
                        hubLayout.setVisibility(View.VISIBLE);
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setAttributes(params);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
            });

            // Playback starts right after set-up; the length and video size arrive later through
            // onNewLayout.
            mediaPlayer.play();

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            findViewById(R.id.vlc_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing is refused with a toast while the phone is on the recorder's Wi-Fi.
                    // Otherwise the file at currentPath is handed to LocalVideoActivity.shareFile.
                    if (IpAddressUtil.isDvrConnected(wifiManager, VLCPlayerMapActivity.this)) {
                        ToastUtils.show(VLCPlayerMapActivity.this, "请断开记录仪WIFI", Toast.LENGTH_SHORT);
                        return;
                    }
                    LocalVideoActivity.shareFile(VLCPlayerMapActivity.this, new File(currentPath), "video/*", "分享");
                }
            });

        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_vlc_map_player);
        // The map arrives asynchronously through onMapReady; until then mapController is null and
        // track loading and trail drawing are skipped.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map_view);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void initView() {
        setupTitleBar(true,getString(R.string.video_player));
    }

    @Override
    protected void initData() {

    }

    /**
     * Pauses playback, then detaches the video view, the seek listeners, the layout callback and
     * the event listener, so no player events reach the views while hidden. A normal close reaches
     * it up to three times, from onPause, onStop and onDestroy.
     */
    private void releasePlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.videoviewx_play);
        }
        vlcVout.detachViews();
        timeSeekBar.setOnSeekBarChangeListener(null);
        volumeSeekBar.setOnSeekBarChangeListener(null);
        vlcVout.removeCallback(vlcVoutCallback);
        mediaPlayer.setEventListener(null);
    }

    /**
     * Mirror of releasePlayer. It runs on every onResume, including the first one, which comes
     * right after onCreate has already attached everything once.
     */
    private void attachPlayer() {
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();
        timeSeekBar.setOnSeekBarChangeListener(timeSeekListener);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        vlcVout.addCallback(vlcVoutCallback);
        mediaPlayer.setEventListener(playerEventListener);
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            releasePlayer();
            // The player is released only after releasePlayer has detached its views and
            // listeners.
            mediaPlayer.release();
        } catch (Exception e) {
            Log.d("vlc-destroy", e.toString());
        }

    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            releasePlayer();
        } catch (Exception e) {
            Log.d("vlc-stop", e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            releasePlayer();
        } catch (Exception e) {
            Log.d("vlc-pause", e.toString());
        }
    }

    @Override
    protected void onResume() {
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
            super.onBackPressed();
            finish();
        } catch (Exception e) {
            Log.d("vlc-back", e.toString());
        }
    }


    /**
     * Null until onMapReady; every use in this activity checks for null first.
     */
    GoogleMapOperation mapController;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "onMapReady: 准备地图");
        mapController = new GoogleMapOperation(this, googleMap);
    }

    // The GPS track is the NMEA file named like the video
    public void loadTrack(FileBrowser currentFile) {
        // Paths inside CameraConstants.VIDEO_DIR are read from GPS_DIR, so a file named
        // FILE0001.MOV maps to GPS_DIR/FILE0001.NMEA. Any other path is fetched over HTTP from the
        // same location with the extension swapped. Only an upper-case ".MOV" is replaced.
        if (currentFile.getFilePath().contains(CameraConstants.VIDEO_DIR)) {
            String mName = currentFile.getFileName();
            String gpsPath = CameraConstants.GPS_DIR + File.separator + mName.replace(".MOV", ".NMEA");
            Log.i(TAG, "getGpsVideo: mName---" + gpsPath);
            if(mapController!=null){
                mapController.loadTrackFile(gpsPath);
            }
        } else {
            if (mapController != null) {
                mapController.readNmeaFromHttp(currentFile.getFilePath().replace(".MOV", ".NMEA"));
            }
        }
        // The draw is posted whether or not the map was ready for the load. If no points are in
        // latLngs when it fires, the handler draws nothing.
        handler.sendEmptyMessageDelayed(MSG_DRAW_TRACK, 200);
    }

}
