/*
 * Reads the camera's reply to a record-status request. It hands off either to DvrSettingActivity
 * or to RecordStatusRetryCallback, which reads this object's activity and flag.
 */
package com.vallator.dvr.ui.device;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import okhttp3.Call;

/**
 * Handles the record-status reply. In Standby it goes straight to the SD card check. In any other
 * state it first asks the camera to stop recording, and the retry callback runs the check.
 */
class RecordStatusCallback extends StringCallback {
    private static final String TAG = "DvrSettingActivity";
    final DvrSettingActivity activity;
    /**
     * Passed unchanged to checkSdCardStatus on both paths.
     */
    final int flag;

    RecordStatusCallback(DvrSettingActivity activity, int intValue) {
        this.activity = activity;
        this.flag = intValue;
    }

    @Override
    public void onError(Call call, Exception e) {
        // An error is only logged, so the SD card check never runs.
        Log.i(TAG, "setting: 获取录影状态---" + e.getMessage());
    }

    @Override
    public void onResponse(String response) {
        if (response.contains(CameraCommand.statusOk)) {
            // Takes the text after the key up to the line separator. For
            // "...status.record=Standby\n..." this gives "Standby". If the key is missing,
            // mRecordStatus stays empty, counts as not Standby, and leads to setRecordOff.
            String[] statusArray = response.split("Camera.Preview.MJPEG.status.record=");
            String mRecordStatus = "";
            if (statusArray.length > 1) {
                String[] statuses = statusArray[1].split(System.getProperty("line.separator"));
                if (statuses.length > 0) {
                    mRecordStatus = statuses[0];
                }
            }
            String[] modeArray = response.split("Camera.Preview.MJPEG.status.mode=");
            if (modeArray.length > 1) {
                // Stored on the activity so the retry callback passes the same mode. If the key is
                // missing, the earlier recordMode is kept.
                activity.recordMode = modeArray[1].split("\n")[0];
            }
            Log.i(TAG, "onResponse: mRecordStatus---" + mRecordStatus);
            if (mRecordStatus.contains("Standby")) {
                activity.checkSdCardStatus(activity.recordMode, flag);
            } else {
                CameraProvider.getInstance().setRecordOff(activity, new RecordStatusRetryCallback(this));
            }

        } else {
            // A reply without statusOk stops here, with only a log line.
            Log.i(TAG, "onResponse1274: 机器在录像状态");
        }
    }
}
