/*
 * Handles the reply to the first OTAUpdate request. An error shows the failed toast and closes the
 * download dialog. Any response starts uploadFirmware. Each upload result is posted to the
 * activity's messageHandler, and then OTAUpdate is set to 1 with FirmwareUpgradeCallback.
 */
package com.vallator.dvr.ui.device;

import android.os.Message;
import android.widget.Toast;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;

import okhttp3.Call;

class SdCardFormatCallback extends StringCallback {
    final SdCardCheckCallback parent;

    SdCardFormatCallback(SdCardCheckCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onError(Call call, Exception e) {
        ToastUtils.show(parent.activity,
                parent.activity.getString(R.string.dvr_file_update_faild),
                Toast.LENGTH_SHORT);
        parent.activity.downloadDialog.dismiss();

    }

    @Override
    public void onResponse(String response) {
        // The reply body is ignored, so any successful response uploads the file at
        // deviceKey.
        CameraProvider.getInstance().uploadFirmware(parent.deviceKey,
                parent.activity,
                result -> {
                    // A new Message carries the upload result in obj, under what 33, to
                    // messageHandler.
                    Message message = new Message();
                    message.obj = result;
                    message.what = 33;
                    // Inside the lambda, this still means this SdCardFormatCallback, so that
                    // object is what FirmwareUpgradeCallback receives.
                    parent.activity.messageHandler.sendMessage(message);
                    // This runs on every listener result, so repeated results send repeated
                    // OTAUpdate=1 requests.
                    CameraProvider.getInstance().setOtaUpdate(parent.activity, "1",
                            new FirmwareUpgradeCallback(this));
                });
    }
}
