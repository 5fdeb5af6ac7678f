/*
 * Handles the reply to the stop-recording request sent by RecordStatusCallback. It goes on to the
 * SD card check, with the parent's recordMode and flag, only if the reply contains statusOk.
 */
package com.vallator.dvr.ui.device;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import okhttp3.Call;

class RecordStatusRetryCallback extends StringCallback {
    private static final String TAG = "DvrSettingActivity";
    final RecordStatusCallback parent;

    RecordStatusRetryCallback(RecordStatusCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onError(Call call, Exception e) {
        // Errors are only logged, and the check stops here.
        Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
    }

    @Override
    public void onResponse(String response) {
        Log.i(TAG, "onResponse: 1210---" + response);
        if (response.contains(CameraCommand.statusOk)) {
            parent.activity.checkSdCardStatus(parent.activity.recordMode, parent.flag);

        } else {
            Log.i(TAG, "onResponse1266: 机器在录像状态");
        }
        // Logged on both branches.
        Log.i(TAG, "onResponse: 设置为不录像");
    }
}
