/*
 * Keeps a repeating heartbeat going to the camera while the service is started. A start command
 * schedules a timer task, but only if none exists, and that task sends a tagged heartbeat through
 * CameraProvider. onDestroy cancels the timer and then reads shared flags on DvrApp. Those flags
 * decide whether to clear the stored service intent and whether to close every activity.
 */
package com.vallator.dvr.ui.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.vallator.dvr.app.DvrApp;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * <p>
 * 服务获取心跳
 */
public class HeartService extends Service {

    /**
     * Sends a tagged heartbeat every 2000 ms while the service runs. Replies and errors are only
     * logged.
     */
    private Timer timer;
    private static final String TAG = "HeartService";
    private TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHeartbeat();
        try {
            if (DvrApp.heartServiceIntent != null && DvrApp.heartbeatInBackground) {
                DvrApp.heartServiceIntent = null;
            }
            // Activities are closed only when the app is in the background and background
            // heartbeats are enabled. Any exception from this cleanup is printed, not thrown.
            if (DvrApp.inBackground && DvrApp.heartbeatInBackground) {
                DvrApp.finishAllActivities();
                Log.i(TAG, "app销毁");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "onDestroy: 心跳销毁");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands can arrive more than once. startHeartbeat schedules only while timerTask
        // is null, so extra starts add no second task.
        startHeartbeat(this);
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendHeartbeat(Context context) {
        CameraProvider.getInstance().sendTaggedHeartbeat(context, 1, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 心跳错误-" + DvrApp.heartbeatInBackground + "--" + e.getMessage());

            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: 心跳-------" + DvrApp.heartbeatInBackground + "--------" + response);
            }
        });
    }

    /**
     * The task captures the context and uses it on the timer's own thread for every send.
     */
    private void startHeartbeat(final Context context) {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat(context);
                }
            };
            // There is no initial delay. Timer.schedule uses fixed delay, so each later run starts
            // 2000 ms after the previous run actually started.
            timer.schedule(timerTask, 0, 2000);
            Log.e(TAG, "心跳2秒每次");
        }
    }

    private void stopHeartbeat() {
        if (timer != null) {
            timer.cancel();
            // Set to null because a cancelled Timer throws if it is scheduled again, so the next
            // start must build a new Timer.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
