/*
 * Handles the device's reply to the speech-recognition toggle: it sets speechRecognitionText on
 * DvrSettingActivity and sends message 4 to its messageHandler on success, or 5 when the request
 * fails or the reply lacks OK.
 */
package com.vallator.dvr.ui.device;

import com.vallator.dvr.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class ToggleStateCallbackTwo extends StringCallback {
    final DvrSettingActivity activity;
    ToggleStateCallbackTwo(DvrSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.messageHandler.sendEmptyMessage(5);
    }

    @Override
    public void onResponse(String response) {
        // speechRecognitionLevel 0 shows off and 1 shows on; any other level keeps the label but
        // still sends message 4.
        if (response != null&&response.contains("OK")){
            if (activity.speechRecognitionLevel == 0) {
                activity.speechRecognitionText.setText(R.string.xhf_off);
            }else if (activity.speechRecognitionLevel == 1){
                activity.speechRecognitionText.setText(R.string.xhf_on);
            }
            activity.messageHandler.sendEmptyMessage(4);
        }else {
            activity.messageHandler.sendEmptyMessage(5);
        }
    }
}
