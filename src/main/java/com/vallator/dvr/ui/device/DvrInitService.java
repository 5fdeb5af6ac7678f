/*
 * Service that runs each start intent on its worker thread, asks the camera through CameraProvider
 * to set its time and logs the reply or the error. The constructor builds one CameraCommand, and
 * every intent this instance handles reuses it.
 */
package com.vallator.dvr.ui.device;

import android.app.IntentService;
import android.content.Intent;

import com.vallator.dvr.app.DvrApp;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;

import okhttp3.Call;

public class DvrInitService extends IntentService {
    static final String NAME_PREFIX = "dvrdev";
    private CameraCommand cameraClient;
    /**
     * The string passed to super names the worker thread. The client is built with the application
     * context, so it does not hold on to this service.
     */
    public DvrInitService() {
        super("com.vallator.dvr.ui.device.DvrInitService");
        AppLogger.verbose(this + " is constructed");
        cameraClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.verbose(this + " is destroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.verbose("begin onHandleIntent() in " + this);
        try {
            CameraProvider.getInstance().setCameraTime(this, cameraClient, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    AppLogger.debug(e.getMessage() + "-----setCameraTime");
                }

                @Override
                public void onResponse(String response) {
                    AppLogger.debug(response.toString() + "-----setCameraTime");
                }
            });

            // setCameraTime is asynchronous. The short sleep keeps the worker alive briefly before
            // the service can stop. An interrupt only logs.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppLogger.verbose("end onHandleIntent() in " + this);
    }
}
