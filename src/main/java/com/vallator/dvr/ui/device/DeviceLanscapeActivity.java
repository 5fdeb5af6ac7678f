/*
 * Plays the camera's RTSP stream full screen and reacts to stream-status text from UdpService by
 * switching between camera 0 and camera 1. Creation schedules message 100, which starts the player
 * and the service and registers this activity as UdpService's listener. Each switch runs
 * CameraSwitchTask, which sends the camera command off the main thread, flips cameraId unless the
 * reply starts with "709", and restarts playback. The final cameraId goes back to the caller as
 * currentState.
 */
package com.vallator.dvr.ui.device;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.IjkPlayerView;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import java.net.URL;

public class DeviceLanscapeActivity extends BaseActivity implements UdpService.StatusListener
{

    private static final String LOG_TAG = "DeviceLanscapeActivity";
    /**
     * Static, so it is shared by every instance and outlives each one; onCreate overwrites it from
     * the camera_id extra, defaulting to 0. Only 0 and 1 lead to a switch URL.
     */
    private static int cameraId;
    private Intent udpServiceIntent;
    IjkPlayerView playerView;
    String deviceIp;
    /**
     * Taken from the rtsp_url extra and replayed after each switch and on restart.
     */
    String rtspUrl;
    CameraCommand deviceApi;

    public DeviceLanscapeActivity() {
        // Replaced in onCreate by the camera address of the wifi_gateway setting.
        this.deviceIp = "192.72.1.1";
    }

    @Override
    public void onStatusReceived(String streamStatus) {
        Log.i(LOG_TAG, "onStreamStatus: streamStatus---" + streamStatus);
        if (!TextUtils.isEmpty(streamStatus) && streamStatus.contains("set_stream=f")) {
            Log.i(LOG_TAG, "onStreamStatus: 后拉被拔掉");
            new CameraSwitchTask().execute();
        } else if (!TextUtils.isEmpty(streamStatus) && streamStatus.contains("set_stream=b")) {
            Log.i(LOG_TAG, "onStreamStatus: 开始倒车切换到后路");
            if (cameraId == 0) {
                new CameraSwitchTask().execute();
            } else if (cameraId == 1) {
                cameraId = 0;
            }
        }
    }

    private class CameraSwitchTask extends AsyncTask<URL, Integer, String> {

        @Override
        protected String doInBackground(URL... apiUrls) {
            URL url = null;
            if (cameraId == 1) {
                url = deviceApi.switchFrontCameraUrl();
            } else if (cameraId == 0) {
                url = deviceApi.switchRearCameraUrl();
            }
            if (url != null) {
                Log.i(LOG_TAG, "doInBackground: url---" + url);
                String response = CameraCommand.executeRequest(url);
                return response;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i(LOG_TAG, "CameraIdSwitch:" + response);
            if(TextUtils.isEmpty(response)){
                return;
            }

            String substring = response.substring(0, 3);
            if ((response != null) && !substring.equals("709")) {
                if (cameraId == 1) {
                    cameraId = 0;
                } else if (cameraId == 0) {
                    cameraId = 1;
                }
            }
            Log.i(LOG_TAG, "onPostExecute: mCameraId2---" + cameraId);
            if (playerView != null) {
                playerView.play(rtspUrl);
            }
            super.onPostExecute(response);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        deviceApi = new CameraCommand(this);
        deviceIp = deviceApi.getCameraIp();
        Intent intent = getIntent();
        rtspUrl = intent.getStringExtra("rtsp_url");
        cameraId = intent.getIntExtra("camera_id", 0);
        Log.i(LOG_TAG, "onCreate: 在横屏中的链接---" + rtspUrl);
        Log.i(LOG_TAG, "onCreate: 在横屏中的cameraId---" + cameraId);
        // Message 100 starts playback and the UDP service 300 ms after creation. onRestart plays
        // again after onStop released the player.
        handler.sendEmptyMessageDelayed(100, 300);

    }

    @Override
    protected void onDestroy() {
        // The delayed start must not run after this, and a screen resumed meanwhile keeps the
        // listener slot and the service it set.
        handler.removeMessages(100);
        if (UdpService.listener == this) {
            UdpService.setListener(null);
            UdpService.setRunning(false);
            if (udpServiceIntent != null) {
                stopService(udpServiceIntent);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public void finish() {
        // The result must be set before finish, which delivers it.
        Intent intent = new Intent();
        intent.putExtra("currentState", cameraId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player.
        if (playerView != null) {
            playerView.play(rtspUrl);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 100) {
                playerView.setKeepScreenOn(true);
                playerView.play(rtspUrl);
                if (udpServiceIntent == null) {
                    udpServiceIntent = new Intent(DeviceLanscapeActivity.this, UdpService.class);
                    Log.i(LOG_TAG, "onCreate: mUpdService create");
                }
                startService(udpServiceIntent);
                UdpService.setRunning(true);
                UdpService.setListener(DeviceLanscapeActivity.this);
            }
        }
    };

    @Override
    protected void initListener() {
        playerView = findViewById(R.id.surface_view_landscape);
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_lanscape);
    }

    @Override
    protected void initView() {

    }
}
