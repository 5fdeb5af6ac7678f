package com.vallator.dvr.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.ui.widget.Dialog.DownloadTipDialog;
import com.vallator.dvr.utils.SwitchNetworkUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen that runs device commands picked by operationType, shows firmware download
 * progress from EventBus, and resends settings when Wi-Fi reconnects while it is in the
 * foreground.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.UdpListener {
    private static final String TAG = "DvrSettingActivity";
    // Selects what the dialog's OK button runs in onConfirm()
    public int operationType = 0;


    TextView returnDefaultText, soundRecordText, warningText, infoText;

    CustomDialog returnDefaultDialog, formatSdDialog, progressDialog;

    private Intent downloadIntent;

    DownloadTipDialog downloadDialog;

    /**
     * formatSucceeded records only the outcome of the operationType 1 request; resumed gates the
     * settings resend in WifiState.
     */
    private boolean formatSucceeded = false, resumed = false;


    TextView timeZoneText;

    @Override
    public void onConfirm() {
        if (operationType == 0) {//格式化SD卡
            Log.i(TAG, "onYesClick: OK按钮");
            if (formatSdDialog != null) {
                formatSdDialog.dismiss();
            }
            Log.i(TAG, "onYesClick: 1163");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                Log.i(TAG, "onYesClick: 1166");
            }
            // Message 1 fires after 60 s unless a callback removes it first, so the progress
            // dialog cannot hang if the device never answers.
            messageHandler.sendEmptyMessageDelayed(1, 60000);
            // In-flight requests tagged "heartbeat" are cancelled before the command goes out.
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            // settingsLocked is cleared before the request and set back to true in onAfter, which
            // runs after both onError and onResponse.
            DvrApp.settingsLocked = false;
            CameraProvider.getInstance().wipeData(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    DvrApp.settingsLocked = true;
                    Log.i(TAG, "onAfter: 1205");
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: mSdFormat---" + e.getMessage());
                    messageHandler.removeMessages(1);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    AppLogger.info(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: mSdFormat---" + response);
                    if (response.contains(CameraCommand.statusOk)) {
                        ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                        messageHandler.removeMessages(1);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // A non-OK, non-empty reply shows the failure toast; an empty reply shows
                        // nothing. Either way, message 1 stays pending and the dialog stays open
                        // until it fires.
                        if (!TextUtils.isEmpty(response)) {
                            ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                        }
                    }
                }
            });
        } else if (operationType == 2) {//恢复默认
            if (returnDefaultDialog != null) {
                returnDefaultDialog.dismiss();
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setContent(getString(R.string.xhf_init));
                progressDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(1, 60000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            CameraProvider.getInstance().clearWatermark(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    DvrApp.settingsLocked = true;
                }

                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(1);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    AppLogger.info(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: return default---" + response);
                    // On OK the dialog text changes and message 1 is sent at once instead of after
                    // the timeout, but only while the dialog is still showing.
                    if (response.contains(CameraCommand.statusOk)) {
                        progressDialog.setContent(getString(R.string.xhf_already_down));
                        messageHandler.removeMessages(1);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        } else if (operationType == 1) {
            if (formatSdDialog != null) {
                formatSdDialog.dismiss();
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // This branch waits 150 s instead of 60 s before message 1 fires.
            messageHandler.sendEmptyMessageDelayed(1, 150000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            // Unlike the other branches, there is no onAfter here: settingsLocked is restored only
            // on error or a non-OK reply, so an OK reply leaves it false.
            CameraProvider.getInstance().startRecording(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessage(31);
                    DvrApp.settingsLocked = true;
                    formatSucceeded = false;
                }

                @Override
                public void onResponse(String response) {
                    // An OK reply leaves the delayed message 1 pending and sends no message 31.
                    if (response.contains(CameraCommand.statusOk)) {
                        formatSucceeded = true;
                        warningText.setVisibility(View.GONE);
                    } else {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessage(31);
                        DvrApp.settingsLocked = true;
                        formatSucceeded = false;
                    }
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(IntHolder integer) {
        Log.e("devlog", "" + integer.getValue());
        // -1, 200 and 400 are checked first; any other value is shown as a percentage, so progress
        // values must not collide with these three.
        if (integer.getValue() == -1) {
            if (downloadDialog == null) {
                downloadDialog = new DownloadTipDialog(this);
            }
            downloadDialog.setMessage(getResources().getString(R.string.xhf_download_ing));
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        } else if (integer.getValue() == 200) {
            if (downloadDialog != null) {
                downloadDialog.setMessage(getString(R.string.xhf_down_fw_success));
                // The firmware push waits until the app is bound to Wi-Fi; it starts from the
                // listener, not right after this call.
                SwitchNetworkUtils.bindToWifi(this, new SwitchNetworkUtils.OnWifiBoundListener() {
                    @Override
                    public void onBound() {
                        downloadDialog.setMessage("正在推送固件到机器端...");
                        String firmwares = AppConfig.FIRMWARE_DIR + File.separator + "image.tar";
                        // File.length() returns 0 when image.tar is missing, and that 0 is passed
                        // on as is.
                        long length = new File(firmwares).length();
                        pushFirmware(length,firmwares);
                    }
                });
            }
        } else if (integer.getValue() == 400) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (downloadIntent != null)
                stopService(downloadIntent);
            // A null listener rebinds to Wi-Fi without pushing anything.
            SwitchNetworkUtils.bindToWifi(this, null);
            //下载异常
        } else {
            if (downloadDialog != null) {
                downloadDialog.setMessage(getResources().getString(R.string.xhf_download_ing) + " " + integer.getValue() + "%");
            }
        }
    }
    /**
     * 推送固件
     */
    private void pushFirmware(long length,String path) {
        // The SD card is checked first; the file length and path travel inside
        // SdCardCheckCallback.
        CameraProvider.getInstance().lockDevice(this, new SdCardCheckCallback(this, length,path));
    }

    public class WifiState extends BroadcastReceiver {

        String tag = WifiState.class.getSimpleName() + "";


        @Override
        public void onReceive(Context ctx, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo() returns null when no network is active, hence the check
                // below.
                NetworkInfo mWifi = connManager.getActiveNetworkInfo();

                if (mWifi != null) {
                    if (mWifi.getType() == ConnectivityManager.TYPE_WIFI && mWifi.isConnected()) {
                        Log.e(tag, " Wifi Connected2032 ");
                        // Settings are resent only while the screen is resumed; background
                        // reconnects are ignored.
                        if (resumed) {
                            Log.i(tag, "onReceive: 设置界面在前台");
                            CameraProvider.getInstance().sendSettings(new CameraCommand(DvrSettingActivity.this), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                                    // The single retry passes a null callback, so a second failure
                                    // is neither logged nor retried.
                                    CameraProvider.getInstance().sendSettings(new CameraCommand(DvrSettingActivity.this), null);
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.i(tag, "onReceive: 发送设置指令---" + response);
                                }
                            });
                        }
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The default 4 is WIFI_STATE_UNKNOWN, so a missing extra matches no case below.
                int wifi_tag = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 4);
                switch (wifi_tag) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.e(tag, "Wifi  Lost ");
                        break;
                }
            }
        }
    }
}
