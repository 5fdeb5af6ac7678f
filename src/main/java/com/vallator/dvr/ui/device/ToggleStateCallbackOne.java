/*
 * Handles the device's reply to the dog-setting toggle: it updates cloudDogText on
 * DvrSettingActivity and sends message 4 to its messageHandler on success, or 5 on an error or a
 * bad reply.
 */
package com.vallator.dvr.ui.device;

import com.vallator.dvr.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class ToggleStateCallbackOne extends StringCallback {
    final DvrSettingActivity activity;
    ToggleStateCallbackOne(DvrSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.messageHandler.sendEmptyMessage(5);
    }

    @Override
    public void onResponse(String response) {
        // Success needs a reply containing OK; dogValue 0 shows off, 1 shows on, and any other
        // value leaves the label unchanged.
        if (response != null&&response.contains("OK")){
            if (activity.dogValue == 0) {
                activity.cloudDogText.setText(R.string.xhf_off);
            }else if (activity.dogValue == 1){
                activity.cloudDogText.setText(R.string.xhf_on);
            }
            activity.messageHandler.sendEmptyMessage(4);
        }else {
            activity.messageHandler.sendEmptyMessage(5);
        }
    }
}
