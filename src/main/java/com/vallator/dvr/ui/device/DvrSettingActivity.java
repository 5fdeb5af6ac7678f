package com.vallator.dvr.ui.device;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.service.DownloadFirmwareService;
import com.vallator.dvr.ui.activity.QRCodeActivity;
import com.vallator.dvr.ui.widget.Dialog.AgreementDialog;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.ui.widget.Dialog.FirmwareUrlDialog;
import com.vallator.dvr.ui.widget.Dialog.DownloadTipDialog;
import com.vallator.dvr.utils.NetworkUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import java.util.Map;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

/**
 * Camera settings screen. It sends each change to the camera through CameraProvider and reports
 * results through messageHandler.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.UdpListener {
    private static final String TAG = "DvrSettingActivity";

    /**
     * These fields are static, so they are shared by every instance of this screen and outlive it.
     */
    public static String selectedResolutionKey;
    public static Map<String, String> settingsMap;

    CustomDialog formatSdDialog;
    CustomDialog videoRatioDialog;
    CustomDialog parkGuardDialog;
    CustomDialog collideDialog;
    CustomDialog imageSizeDialog;
    CustomDialog videoResolutionDialog;
    CustomDialog videoLengthDialog;
    CustomDialog soundRecordDialog;
    CustomDialog progressDialog;
    CustomDialog shutterDialog;
    CustomDialog gesturePhotoDialog;
    CustomDialog returnDefaultDialog;
    CustomDialog speechRecognitionDialog;
    CustomDialog mirrorDialog;
    CustomDialog videoHzDialog;
    CustomDialog timeLapseDialog;
    CustomDialog timeZoneDialog;
    CustomDialog timeSyncDialog;
    CustomDialog timeStampDialog;
    CustomDialog speedUnitDialog;
    CustomDialog sosDialog;
    CustomDialog dogDialog;
    CustomDialog flickerDialog;
    CustomDialog soundSetDialog;
    CustomDialog warnSoundDialog;
    CustomDialog videoSosDialog;
    CustomDialog timeLapsePowerOffDialog;
    CustomDialog speedLimitAlertDialog;
    CustomDialog autoFormatSdDialog;


    RelativeLayout mirrorFlipLayout;
    RelativeLayout gesturePhotoLayout;
    RelativeLayout dogLayout;
    RelativeLayout sosLayout;
    RelativeLayout parkLayout;
    RelativeLayout modeLayout;
    RelativeLayout collideLayout;
    RelativeLayout shutterReleaseLayout;
    RelativeLayout imeiIccidLayout;
    RelativeLayout parkGuardLayout;
    RelativeLayout timeLapseLayout;
    RelativeLayout timeLapsePowerOffLayout;
    RelativeLayout speedLimitLayout;
    RelativeLayout speedGroupLayout;
    RelativeLayout videoHzLayout;
    RelativeLayout firmwareVersionLayout;
    RelativeLayout timeZoneLayout;
    RelativeLayout timeSyncLayout;
    RelativeLayout gsensorLayout;
    RelativeLayout timeStampLayout;
    RelativeLayout speedUnitLayout;
    RelativeLayout autoFormatLayout;
    RelativeLayout returnDefaultLayout;
    RelativeLayout formatSdcardLayout;
    RelativeLayout speechRecognitionLayout;
    RelativeLayout videoRatioLayout;
    RelativeLayout photoSizeLayout;
    RelativeLayout videoLengthLayout;
    RelativeLayout soundRecordLayout;
    RelativeLayout speedLimitAlertLayout;
    RelativeLayout speedAlertLayout;
    TextView imageSizeText;
    TextView timeLapseStatusText;
    TextView timeLapsePowerOffStatusText;
    TextView soundRecordText;
    TextView soundSetText;
    TextView shutterReleaseText;
    TextView videoResolutionText;
    TextView collideText;
    TextView speechRecognitionText;
    TextView mirrorFlipText;
    TextView cloudDogText;
    TextView camIp;
    TextView timeZoneText;
    TextView syncTimeText;
    TextView timeStampText;
    TextView gSensorText;
    TextView flickerText;
    TextView videoSosText;
    TextView autoFormatSdText;
    TextView infoText;
    TextView warningText;
    TextView videoRatioText;
    TextView photoSizeEnText;
    TextView photoSizeText;
    TextView videoLengthText;
    TextView parkGuardText;
    TextView formatSdText;
    TextView speedUnitText;
    TextView speedLimitText;
    TextView firmwareVersionText;
    TextView appVersionText;
    TextView voiceText;
    TextView wifiNameText;
    private WifiManager wifiManager;
    private BroadcastReceiver wifiReceiver;
    public int selectedIndex = -1;
    private int resolutionIndex = 0;
    private int imageSizeIndex = 0;
    private int videoLengthIndex = 0;
    private int soundRecordIndex = 0;
    private int collideIndex = 0;
    private int shutterIndex = 0;
    private int gesturePhotoIndex = 0;
    private int speechRecognitionIndex = 0;
    private int mirrorIndex = 0;
    private int videoHzIndex = 0;
    private int timeLapseIndex = 0;
    private int timeZoneIndex = 0;
    private int timeSyncIndex = 0;
    private int timeStampIndex = 0;
    private int speedUnitIndex = 0;
    private int sosIndex = 0;
    private int dogIndex = 0;
    private int warnSoundIndex = 0;
    private int timeLapsePowerOffIndex = 0;
    int speedLimitIndex = 0;
    int speedAlertIndex = 0;
    int autoFormatSdIndex = 0;
    public int currentMode = 0;
    private boolean settingChanged = false;
    private boolean wifiChanged = false;
    private int flickerLevel;
    private int parkGuardLevel;
    private int videoSosLevel;
    private int timeLapseMode = 0;
    private int volumeLevel = 5;
    private String wifiSsid;
    String oldPasscode;
    private String timeLapseCode = "-1";
    private String parkCode = "-1";
    private String cameraInfo;
    private RadioButton selectedRadioButton;
    private String deviceInfo;
    private String productCode;
    private String deviceModel;
    private WifiP2pManager wifiP2pManager;
    private WifiP2pManager.Channel wifiP2pChannel;
    private Intent settingsIntent;
    private AgreementDialog agreementDialog;
    private FirmwareUrlDialog firmwareDialog;
    private Intent downloadIntent;
    DownloadTipDialog downloadTipDialog;
    private String imei;
    private String iccid;
    private long lastClickTime;
    String firmwareVersion = "";
    long lastSyncTime = -1L;
    int clickCount = 0;

    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    private static final int MSG_DISMISS_LOADING = 1;
    private static final int MSG_FORMAT_SDCARD_OK = 2;
    private static final int FORMAT_FAIL = 3;
    private static final int MODIFY_CAR_INFO_OK = 4;
    private static final int RESET_WIFI_OK = 0x0a;
    private static final int MODIFY_CAR_INFO_FAIL = 0x05;
    private static final int MSG_NONE = 0;
    private static final int DISMISS_DIALOG = 1;
    private static final int FORMAT_OK = 2;
    private static final int MSG_CODE_6 = 6;
    private static final int MSG_CODE_7 = 7;
    private static final int MSG_CODE_8 = 8;
    private static final int RESET_WIFI_START = 0x09;
    private static final int DISMISS_PROGRESS = 31;
    private static final int MSG_CODE_32 = 32;
    private static final int MSG_CODE_33 = 33;
    private static final int MSG_CODE_34 = 34;
    private static final int MSG_CODE_35 = 35;
    private static final int MSG_CODE_36 = 36;
    private static final int MSG_CODE_37 = 37;
    private static final int FORMAT_OK_ALT = 38;
    private static final int FORMAT_FAIL_ALT = 39;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there. The network callbacks post codes here to show toasts and dismiss
     * dialogs.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Some codes share a value. DISMISS_DIALOG and MSG_DISMISS_LOADING are both 1, and
            // FORMAT_OK and MSG_FORMAT_SDCARD_OK are both 2, so a message sent under either name
            // lands in the same case.
            switch (msg.what) {
                case RESET_WIFI_START: {
                    // Drops any queued message with what == 1 (DISMISS_DIALOG /
                    // MSG_DISMISS_LOADING), because the progress dialog is dismissed right here.
                    messageHandler.removeMessages(1);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Wi-Fi is switched off through WifiUtils before the system Wi-Fi settings
                    // screen is opened.
                    IpAddressUtil.connectSavedWifi(wifiManager, DvrSettingActivity.this, false);
                    NetworkUtils.openWifiSettings(DvrSettingActivity.this, false);
                    break;
                }
                case RESET_WIFI_OK: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.xhf_reset_wifi_ok), 1);
                    break;
                }
                case MODIFY_CAR_INFO_OK: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_success), 0);
                    break;
                }
                case MODIFY_CAR_INFO_FAIL: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                    break;
                }
                case DISMISS_PROGRESS: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                }
                case FORMAT_OK_ALT:
                    progressDialog.dismiss();
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), 1);
                    break;
                case FORMAT_FAIL_ALT:
                    progressDialog.dismiss();
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), 1);
                    break;
                case DISMISS_DIALOG:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case FORMAT_OK:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_ok), 0);
                    break;
                case FORMAT_FAIL:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_fail), 1);
                    break;
            }
        }
    };


    /**
     * Asks the camera for its status and resumes recording unless the record status reads
     * "Standby". Errors are only logged.
     */
    final void checkRecordStatus() {
        CameraProvider.getInstance().fetchDeviceStatus(DvrSettingActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Responses without the OK status are ignored, and recording is not resumed in
                // that case.
                if (response.contains(CameraCommand.statusOk)) {
                    String val = "";
                    // split takes a regular expression, so the dots in the key match any
                    // character, which still matches the literal key. If the key is missing, val
                    // stays "" and recording is resumed below.
                    String[] split = response.split("Camera.Preview.MJPEG.status.record=");
                    if (split.length > 1) {
                        String value = split[1];

                        // Keeps only the text up to the first line break. For example,
                        // "...record=Standby" followed by a newline and "Camera.x=1" gives
                        // "Standby".
                        String[] split1 = value.split(System.getProperty("line.separator"));
                        if (split1.length > 0) {
                            val = split1[0];
                        }
                    }
                    // Resume recording unless the camera reports standby
                    if (!val.contains("Standby")) {
                        CameraProvider.getInstance().resumeRecording(DvrSettingActivity.this, null);
                    }
                }
            }
        });
    }

    private void queryResolution() {
        // The tag of selectedRadioButton is the value sent to the camera. The button must be set
        // before this call, and it is read again in onResponse, so it has to stay the same until
        // the reply arrives.
        CameraProvider.getInstance().deleteFile(DvrSettingActivity.this, (String) selectedRadioButton.getTag(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs once the request has finished, after either onResponse or onError,
                // so the lock flag is set again on both paths.
                DvrApp.settingsLocked = true;
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onResponse: 分辨率错误---" + e.getMessage());
                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: 分辨率---" + response);
                if (response.contains(CameraCommand.statusOk)) {
                    messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                    // The static key and the label change only when the camera answers with the OK
                    // status. On failure they keep their previous value.
                    selectedResolutionKey = (String) selectedRadioButton.getTag();
                    videoResolutionText.setText("" + selectedRadioButton.getText());
                } else {
                    messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                }
            }
        });
    }

    private void showResetWifiDialog() {
        CustomDialog customDialog = new CustomDialog(this, new CustomDialog.WifiListener() {
            @Override
            public void onSelectClick(String ssid, String pwd) {
                // Requests tagged "heartbeat" are cancelled and settingsLocked is cleared before
                // the password is sent. onAfter sets the flag back whether the request succeeds or
                // fails.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                CameraProvider.getInstance().setFile(DvrSettingActivity.this, pwd, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: setting wifi---" + response);
                        if (response.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(RESET_WIFI_OK);
                            // The password is stored locally only after the camera accepts it, and
                            // before applyWifiSettings is called. This keeps the saved value in
                            // step with the camera.
                            WifiPrefs.putString(DvrSettingActivity.this, "wifi_pwd", pwd);
                            SharedPrefsUtils.put(DvrSettingActivity.this, "reset_wifi", "ok");
                            CameraProvider.getInstance().applyWifiSettings(DvrSettingActivity.this, null);
                        }else{
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        customDialog.show();
    }

    private void showWifiSelectDialog() {
        CustomDialog customDialog = new CustomDialog(this, "123456", true, new CustomDialog.WifiListener() {
            @Override
            public void onSelectClick(String ssid, String pwd) {
                // ssid is only logged; only pwd is sent to the camera.
                Log.i(TAG, "onSelectClick: ssid---" + ssid);
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                CameraProvider.getInstance().setFile(DvrSettingActivity.this, pwd, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: setting wifi---" + response);
                        if (response.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(RESET_WIFI_OK);
                            WifiPrefs.putString(DvrSettingActivity.this, "wifi_pwd", pwd);
                            SharedPrefsUtils.put(DvrSettingActivity.this, "reset_wifi", "ok");
                            CameraProvider.getInstance().applyWifiSettings(DvrSettingActivity.this, null);
                        }else{
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        customDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared here, after the default back handling has run.
        BaseActivity.settingPageVisible = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the two version rows skip this whole block, so they are neither debounced nor
        // handled in this method.
        if (id != R.id.dvr_firmware_version_parent && id != R.id.app_version_parent) {
            long currentTimeMillis = System.currentTimeMillis();
            // A click within 500 ms of the last accepted click is dropped with a toast.
            // lastClickTime moves only on accepted clicks, so for taps at 0, 300 and 600 ms, the
            // tap at 300 is dropped and the tap at 600 is accepted.
            if (currentTimeMillis - lastClickTime < 500) {
                ToastUtils.show(this, getResources().getString(R.string.click_more), 0);
                return;
            }
            lastClickTime = currentTimeMillis;
            if (id == R.id.fr_tv_left) {
                onBackPressed();
            } else if (id == R.id.app_version_parent) {
                Log.i(TAG, "onResponse: 点击APP版本");
            } else if (id == R.id.app_agreement) {
                // The dialog is built once and reused; later clicks only show it again if it is
                // not already showing.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog(this);
                    agreementDialog.setExitOnDisagree(false);
                    agreementDialog.hideAgreeButton();
                    agreementDialog.setDisagreeText(getResources().getString(R.string.cancel));
                }
                if (!agreementDialog.isShowing()) {
                    agreementDialog.show();
                }
                // Return here so this row never reaches the device-status fetch at the end.
                return;
            } else if (id == R.id.firmware_upgrade_parent) {
                RxPermissions rxPermission = new RxPermissions(this);
                // The permission result arrives later in the lambda. Nothing after this call waits
                // for it.
                rxPermission
                        .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                if (firmwareDialog == null) {
                                    firmwareDialog = new FirmwareUrlDialog(this);
                                    // The listener is attached only when the dialog is first
                                    // created, so it persists across reuses of the dialog.
                                    firmwareDialog.setListener(url -> {

                                        // A running download is stopped before a new one starts,
                                        // so only the service for the latest URL keeps going.
                                        if (downloadIntent != null) {
                                            stopService(downloadIntent);
                                        }
                                        downloadIntent = new Intent(DvrSettingActivity.this, DownloadFirmwareService.class);
                                        downloadIntent.putExtra("url", url);
                                        // From Android 8.0, startForegroundService must be used to
                                        // start this service from here. The service then has to
                                        // call startForeground soon after it starts.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            startForegroundService(downloadIntent);
                                        } else {
                                            startService(downloadIntent);
                                        }
                                        firmwareDialog.dismiss();
                                    });
                                }
                                if (!firmwareDialog.isShowing()) {
                                    firmwareDialog.show();
                                }
                            } else {
                                Log.i(TAG, "permissionSuccess: 授予SD权限失败");
                                ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.disable_sd_permiss), 0);
                            }
                        });
                return;
            } else if (id == R.id.rlQRCodeParent) {
                Intent intent = new Intent(this, QRCodeActivity.class);
                intent.putExtra("imei", imei);
                intent.putExtra("iccid", iccid);
                startActivity(intent);
                return;
            }
            // Every other row goes through a device-status query first. The clicked id is handed
            // to the callback so it can act once the status is known.
            CameraProvider.getInstance().fetchDeviceStatus(this, new RecordStatusCallback(this, id));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Recording is checked on every creation of the screen, not only on first launch.
        checkRecordStatus();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if it was registered, then nulled so a second pass
        // does not unregister it again.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // Only these dialog references are cleared; the other dialog fields keep theirs.
        formatSdDialog = null;
        returnDefaultDialog = null;
        collideDialog = null;
        videoRatioDialog = null;
        parkGuardDialog = null;
        EventBus.getDefault().unregister(this);
        ToastUtils.cancel();
        super.onDestroy();
    }
}
