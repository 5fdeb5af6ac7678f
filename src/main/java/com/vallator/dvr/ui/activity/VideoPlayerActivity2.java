/*
 * Streams one recorded dashcam video through the library's VideoViewer instead of downloading it.
 * initData reads the FileBrowser from the intent, initView routes the viewer's messages to
 * eventHandler, and each onResume schedules playback 100 ms later on playbackHandler. The started
 * and stopping flags are shared by the delayed task, eventHandler and onPause, so a stop message
 * from the viewer does not stop it again once onPause has. onPause drops any pending start and
 * stops a viewer that has started.
 */
package com.vallator.dvr.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.NetworkUtils;

import dvr.oneed.com.ait_wifi_lib.VideoView.VideoViewer;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

/**
 * 显示的是视频流
 */
public class VideoPlayerActivity2 extends BaseActivity {
    private static final String TAG = "VideoPlayerActivity2";
    private WifiManager wifiManager;

    private VideoViewer videoViewer;
    private FrameLayout playerFrame;
    /**
     * started turns true when playback first runs and is never reset; stopping is true from
     * onPause until the next run.
     */
    private Boolean started = false;
    private Boolean stopping = false;
    /**
     * Created as the activity is built on the main thread, so delayed tasks run on the UI thread.
     */
    private final Handler playbackHandler = new Handler();

    private String dir;
    private String dirPath;
    private FileBrowser fileBrowser;

    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.net_player);
    }

    @SuppressLint("WifiManagerLeak")
    @Override
    protected void onResume() {
        super.onResume();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
            NetworkUtils.promptConnectWifi(this);
        }
        // Runs on every resume, so playback restarts after returning from the background.
        startPlaybackDelayed(100);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            this.dir = intent.getStringExtra("dir");

            this.fileType = intent.getStringExtra("file_type");
        }
    }

    @Override
    protected void initView() {
        setupTitleBar(true, getString(R.string.video_player));

        videoViewer = (VideoViewer) findViewById(R.id.net_player_surface);
        playerFrame = (FrameLayout) findViewById(R.id.net_player_surface_frame);

        // The viewer reports events to this handler with the code in arg1.
        videoViewer.setHandler(this.eventHandler);
    }

    public Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dispatches on arg1, not on what.
            switch (msg.arg1) {
                case 1002:
                    // Resizes the frame to the video size the viewer reports.
                    ViewGroup.LayoutParams params2 = playerFrame.getLayoutParams();
                    params2.width = videoViewer.videoWidth;
                    params2.height = videoViewer.videoHeight;
                    playerFrame.setLayoutParams(params2);
                    playerFrame.invalidate();
                    break;

                case 1001:
                    Log.e(TAG, "MSG_VIDEOVIEWER_STOP");
                    // Skipped once onPause has set stopping, since onPause already stopped the
                    // viewer.
                    if (!stopping) {
                        videoViewer.stop();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * delay is in milliseconds. fileBrowser must be non-null when the task runs, or it throws at
     * filePath.
     */
    public void startPlaybackDelayed(int delay) {
        // A Handler created on the main thread posts run() back to that thread, so
        // the viewer is touched only from the UI thread.
        playbackHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                started = true;
                stopping = false;
                Log.d(TAG, "link=" + fileBrowser.filePath);

                videoViewer.play(fileBrowser.filePath, true, 500);
            }
        }, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending start keeps a paused activity from beginning playback 100 ms later.
        playbackHandler.removeCallbacksAndMessages(null);

        // Only a viewer whose play has run is stopped.
        if (started) {
            stopping = true;
            videoViewer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
