/*
 * Handles the camera's SD card reply during a firmware update from DvrSettingActivity. It reads
 * the value after "Camera.Menu.SDInfo=". Only ON with DvrApp.firmwareUpdateActive set goes on, by
 * sending OTAUpdate with SdCardFormatCallback, which reads this object's activity and deviceKey.
 * Every other outcome, a request error included, dismisses activity.downloadDialog.
 */
package com.vallator.dvr.ui.device;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;

import okhttp3.Call;

class SdCardCheckCallback extends StringCallback {
    private static final String TAG = "DvrSettingActivity";
    /**
     * Appended to the OTAUpdate value. deviceKey is later passed to uploadFirmware.
     */
    final long fileId;
    final String deviceKey;
    final DvrSettingActivity activity;

    SdCardCheckCallback(DvrSettingActivity dvrSettingActivity, long fileId, String deviceKey) {
        this.activity = dvrSettingActivity;
        this.fileId = fileId;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onError(Call call, Exception e) {
        Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
        ToastUtils.show(activity,
                activity.getResources().getString(R.string.dvr_file_update_faild),
                Toast.LENGTH_SHORT);
        activity.downloadDialog.dismiss();

    }

    @Override
    public void onResponse(String response) {
        // If the key is missing, the split returns one piece, so the reply falls to the last
        // branch with the failed-update toast.
        String[] sdCardInfo = response.split("Camera.Menu.SDInfo=");
        if (sdCardInfo.length > 1) {
            String[] mSDStatus = sdCardInfo[1].split("\n");
            // This can be zero when only line breaks follow the key. "Camera.Menu.SDInfo=\n"
            // leaves "\n", and splitting that on "\n" drops the trailing empty strings, which
            // gives an empty array.
            if (mSDStatus.length > 0) {
                String sdStatus = mSDStatus[0];
                Log.i(TAG, "onResponse: mSDStatus---" + sdStatus);

                // Continues only when the card is ON and DvrApp.firmwareUpdateActive is set. ON
                // without firmwareUpdateActive falls to the last branch, which dismisses the dialog
                // without a toast.
                if (!TextUtils.isEmpty(sdStatus) && sdStatus.equals("ON") && DvrApp.firmwareUpdateActive) {//有SD卡
                    // The record-status request is sent without waiting for its reply, and the
                    // OTAUpdate request below goes out right after it.
                    activity.checkRecordStatus();
                    // For example, fileId 42 gives the OTAUpdate value "v10000:42".
                    String fileName = "v10000:" + fileId;
                    CameraProvider.getInstance().setOtaUpdate(activity, fileName, new SdCardFormatCallback(this));

                } else if (!TextUtils.isEmpty(sdStatus) && sdStatus.equals("OFF")) {//没有SD卡
                    // OFF shows the no-SD toast for the long duration, then closes the dialog.
                    ToastUtils.show(activity, activity.getString(R.string.dvr_no_sd), Toast.LENGTH_LONG);
                    activity.downloadDialog.dismiss();
                } else {
                    activity.downloadDialog.dismiss();

                }
            } else {
                ToastUtils.show(activity,
                        activity.getString(R.string.dvr_file_update_faild),
                        Toast.LENGTH_SHORT);
                activity.downloadDialog.dismiss();

            }
        } else {
            ToastUtils.show(activity,
                    activity.getString(R.string.dvr_file_update_faild),
                    Toast.LENGTH_SHORT);
            activity.downloadDialog.dismiss();

        }
    }
}
