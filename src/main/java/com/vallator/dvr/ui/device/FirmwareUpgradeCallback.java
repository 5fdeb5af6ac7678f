package com.vallator.dvr.ui.device;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import okhttp3.Call;

 /**
  * Handles the reply to the request asking the device to upgrade. The download dialog is dismissed
  * on both success and error.
  */
 class FirmwareUpgradeCallback extends StringCallback {
    final DvrSettingActivity.UpgradeHandler.SdCardFormatCallback parent;
    FirmwareUpgradeCallback(DvrSettingActivity.UpgradeHandler.SdCardFormatCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Call call, Exception e) {
        Log.i("DvrSettingActivity", "通知机器升级失败");
        parent.parent.activity.downloadDialog.dismiss();
    }

    @Override
    public void onResponse(String response) {
        Log.i("DvrSettingActivity", "通知机器升级成功");
        // The gateway IP is cleared only on success; the error path keeps it.
        CameraCommand.cachedGatewayIp = null;
        parent.parent.activity.downloadDialog.dismiss();
    }

}
