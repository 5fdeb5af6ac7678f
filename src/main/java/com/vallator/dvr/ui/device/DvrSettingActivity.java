/*
 * Shows and edits a dash camera's settings over its Wi-Fi link. Setup takes the camera's menu text
 * from the launching intent, first applies the firmware code's per-character flags to show or hide
 * rows, then parses each Key=value line into level fields and labels and builds a CustomDialog for
 * each setting. A row tap is debounced and sent with its view id into a record-status query;
 * handleMenuClick later opens the matching dialog once checkSdCardStatus has looked at the SD
 * card. Most confirmed choices cancel the "heartbeat" requests, clear DvrApp.settingsLocked, send
 * the level through CameraProvider, set the flag again in onAfter, and post the outcome to
 * messageHandler for a toast. onResume and onPause enter and leave the camera's setting mode and
 * start and stop UdpService, whose pushes report SD format results, while EventBus download events
 * drive the firmware download and push.
 */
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
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.utils.DeviceUtils;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.vallator.dvr.utils.DvrUpdateManager;
import com.vallator.dvr.utils.FirmwareUpgrade;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.utils.SwitchNetworkUtils;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import java.io.File;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three callback roles meet in this activity: View.OnClickListener sends row taps to onClick,
 * CustomDialog.DialogListener sends the format and restore-default confirmations to onConfirm and
 * onCancel, and UdpService.StatusListener sends status pushes to onStatusReceived while the screen
 * is resumed.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.StatusListener {
    private static final String TAG = "DvrSettingActivity";

    /**
     * Key of the current video resolution. applyMenuInfo sets it from the VideoRes value and
     * queryResolution replaces it after the camera accepts a change. It is static, so the value
     * outlives this activity instance.
     */
    public static String selectedResolutionKey;
    public static Map<String, String> settingsMap;

    /**
     * Dialogs that applyMenuInfo creates are replaced each time it runs. mirrorDialog,
     * speechRecognitionDialog, autoFormatSdDialog and dogDialog are built lazily on first use and
     * then kept. onDestroy clears five of these references.
     */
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
    /**
     * sosLayout is bound in initView to the sound-set row (dvr_sound_set_parent).
     * applyFirmwareInfo shows that row only when position 13 of the firmware code is 1.
     */
    RelativeLayout sosLayout;
    /**
     * parkLayout is bound to the reset Wi-Fi password row. Position 5 of the firmware code hides
     * it on 1 and shows it on 0.
     */
    RelativeLayout parkLayout;
    /**
     * modeLayout is bound to the time stamp row. applyFirmwareInfo makes it visible for any code
     * of 8 or more characters and hides it again when position 7 is 4.
     */
    RelativeLayout modeLayout;
    RelativeLayout collideLayout;
    RelativeLayout shutterReleaseLayout;
    RelativeLayout imeiIccidLayout;
    RelativeLayout parkGuardLayout;
    RelativeLayout timeLapseLayout;
    RelativeLayout timeLapsePowerOffLayout;
    /**
     * speedLimitLayout is bound to the time zone row (dvr_time_zone_parent). It is hidden together
     * with the speed rows when the firmware code is missing or its position 1 is 0.
     */
    RelativeLayout speedLimitLayout;
    RelativeLayout speedGroupLayout;
    RelativeLayout videoHzLayout;
    RelativeLayout firmwareVersionLayout;
    RelativeLayout timeZoneLayout;
    RelativeLayout timeSyncLayout;
    RelativeLayout gsensorLayout;
    RelativeLayout timeStampLayout;
    RelativeLayout speedUnitLayout;
    /**
     * autoFormatLayout is bound to the speech recognition row (dvr_speech_recognition_parent). It
     * stays hidden unless the firmware code is at least 16 characters long and position 15 is 1.
     */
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
    /**
     * Taken from the application context in initView. onResume uses it to check that a recorder
     * network is joined, and the RESET_WIFI_START message uses it to rejoin the saved network.
     */
    private WifiManager wifiManager;
    /**
     * Unregistered and cleared in onDestroy only when it is non-null.
     */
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
    /**
     * Starts at 5. It is also the fallback whenever the Volume value from the camera is not all
     * digits.
     */
    private int volumeLevel = 5;
    private String wifiSsid;
    String oldPasscode;
    /**
     * Holds position 4 of the firmware code as a one-character string, or "-1" if the code is too
     * short. applyMenuInfo passes it through Integer.parseInt to timeLapseDialog, so it must stay
     * a decimal number.
     */
    private String timeLapseCode = "-1";
    /**
     * Holds position 8 of the firmware code, or "-1". applyMenuInfo parses it with
     * Integer.parseInt for parkGuardDialog, so it must stay a decimal number.
     */
    private String parkCode = "-1";
    private String cameraInfo;
    /**
     * The radio button last picked in videoRatioDialog. queryResolution reads its tag as the
     * resolution key to send and its text as the new label, so it must be set before OK reaches
     * queryResolution.
     */
    private RadioButton selectedRadioButton;
    /**
     * Raw two-character MirrorFlip code from the menu text, one of "00", "01", "10" or "11". It
     * seeds the mirror dialog when that dialog is first built.
     */
    private String deviceInfo;
    /**
     * Characters 2 and 3 of the firmware code, or "00" when the code is absent or shorter than
     * four characters. It chooses which resolution table VideoRatioUtils loads into
     * productNameMap.
     */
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
    /**
     * Time of the last accepted tap in onClick. A tap turned away by the 500 ms debounce does not
     * move it.
     */
    private long lastClickTime;
    String firmwareVersion = "";
    long lastSyncTime = -1L;
    int clickCount = 0;

    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    /**
     * Message codes for messageHandler. Some share a value: MSG_DISMISS_LOADING and DISMISS_DIALOG
     * are both 1, and MSG_FORMAT_SDCARD_OK and FORMAT_OK are both 2. The switch names only
     * DISMISS_DIALOG and FORMAT_OK, so a 1 or a 2 is handled the same way whichever name posted
     * it.
     */
    private static final int MSG_DISMISS_LOADING = 1;
    private static final int MSG_FORMAT_SDCARD_OK = 2;
    private static final int FORMAT_FAIL = 3;
    private static final int MODIFY_CAR_INFO_OK = 4;
    /**
     * 0x0a is 10 and the hex codes below are 5 and 9, so none of them collides with the decimal
     * codes 1 to 8 or 31 to 39.
     */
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
    private static final int FIRMWARE_UPLOAD_RESULT = 33;
    private static final int MSG_CODE_34 = 34;
    private static final int MSG_CODE_35 = 35;
    private static final int MSG_CODE_36 = 36;
    private static final int MSG_CODE_37 = 37;
    private static final int FORMAT_OK_ALT = 38;
    private static final int FORMAT_FAIL_ALT = 39;
    /**
     * The handler is created with the activity, on the main thread, so every case runs on the UI
     * thread. Network callbacks post their outcomes here, and the switch turns each code into a
     * dismissal of progressDialog, a toast, or both.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any pending DISMISS_DIALOG timeout is dropped first, so it cannot later close a
                // progress dialog that was shown again. The saved network is then rejoined and the
                // system Wi-Fi settings are opened.
                case RESET_WIFI_START: {
                    messageHandler.removeMessages(DISMISS_DIALOG);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    IpAddressUtil.connectSavedWifi(wifiManager, DvrSettingActivity.this, false);
                    NetworkUtils.openWifiSettings(DvrSettingActivity.this, false);
                    break;
                }
                // Posted only after the camera accepted a new Wi-Fi password in one of the two
                // Wi-Fi dialogs.
                case RESET_WIFI_OK: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.xhf_reset_wifi_ok), Toast.LENGTH_LONG);
                    break;
                }
                // MODIFY_CAR_INFO_OK and MODIFY_CAR_INFO_FAIL are the shared outcome toasts for
                // nearly every setting request on this screen, whichever setting was changed.
                case MODIFY_CAR_INFO_OK: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_success), Toast.LENGTH_SHORT);
                    break;
                }
                case MODIFY_CAR_INFO_FAIL: {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT);
                    break;
                }
                // Posted by the startRecording branch of onConfirm when the request fails or is
                // not accepted, after that branch has removed its own DISMISS_DIALOG timeout.
                case DISMISS_PROGRESS: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                }
                case FIRMWARE_UPLOAD_RESULT: // the firmware push's upload result (SdCardFormatCallback)
                    // msg.obj must be a Boolean here. The cast unboxes it, so a null obj would
                    // throw a NullPointerException. true selects the success text and false the
                    // failure text.
                    ToastUtils.show(DvrSettingActivity.this, getString((boolean) msg.obj ? R.string.dvr_file_update_success : R.string.dvr_file_update_faild), Toast.LENGTH_LONG);
                    break;
                // FORMAT_OK_ALT and FORMAT_FAIL_ALT come from onStatusReceived, the UDP push path.
                // Each closes the progress dialog and shows a long toast.
                case FORMAT_OK_ALT:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                    break;
                case FORMAT_FAIL_ALT:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                    break;
                // This is the timeout onConfirm posts with a 60 s or 150 s delay. The
                // restore-default path also sends it at once after a confirmed success.
                case DISMISS_DIALOG:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                // FORMAT_OK shows a short toast and FORMAT_FAIL a long one. Apart from that they
                // match the _ALT pair above.
                case FORMAT_OK:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_SHORT);
                    break;
                case FORMAT_FAIL:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                    break;
            }
        }
    };


    /**
     * Asks the camera for its status and stops recording unless the record status reads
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
                // A reply without CameraCommand.statusOk leaves recording as it is.
                if (response.contains(CameraCommand.statusOk)) {
                    String val = "";
                    // split takes a regular expression, so the dots in the key match any
                    // character, which still matches the literal key. If the key is missing, val
                    // stays "" and recording is stopped below.
                    String[] split = response.split("Camera.Preview.MJPEG.status.record=");
                    // Example: a reply holding "...status.record=Recording" and a line break gives
                    // split[1] starting with "Recording", so val is "Recording". It lacks
                    // "Standby", so setRecordOff is sent.
                    if (split.length > 1) {
                        String value = split[1];

                        // Only the text up to the first line separator is kept as the record
                        // status.
                        String[] split1 = value.split(System.getProperty("line.separator"));
                        if (split1.length > 0) {
                            val = split1[0];
                        }
                    }
                    // Stop recording unless the camera reports standby
                    if (!val.contains("Standby")) {
                        // The stop command is sent with a null callback, so its reply is not
                        // examined.
                        CameraProvider.getInstance().setRecordOff(DvrSettingActivity.this, null);
                    }
                }
            }
        });
    }

    /**
     * Camera mode read from the record-status reply (Camera.Preview.MJPEG.status.mode) by
     * RecordStatusCallback.
     */
    String recordMode;

    /**
     * Reads the camera's SD card state before the tapped row's dialog opens. Formatting is refused
     * when the camera reports no card.
     */
    void checkSdCardStatus(final String mode, final int viewId) {
        // The tapped row's dialog opens only from onResponse. If the SD query fails, the error is
        // logged and nothing opens for that tap.
        CameraProvider.getInstance().getSdInfo(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Example: "Camera.Menu.SDInfo=OFF" followed by a newline gives the first line
                // "OFF". With the format row tapped, the no-card toast is shown and the method
                // returns. Any other value, another row, or a reply without the key goes on to
                // handleMenuClick.
                String[] sdCardInfo = response.split("Camera.Menu.SDInfo=");
                if (sdCardInfo.length > 1 && sdCardInfo[1].split("\n")[0].equals("OFF")
                        && viewId == R.id.dvr_format_sdcard_parent) {
                    ToastUtils.show(DvrSettingActivity.this, getString(R.string.dvr_no_sd), Toast.LENGTH_LONG);
                    return;
                }
                // mode is passed through unchanged as handleMenuClick's viewIndex. There only the
                // format row compares it, with "Idlemode".
                handleMenuClick(mode, viewId);
            }
        });
    }

    /**
     * The caller has already cleared settingsLocked and closed the ratio dialog. This method only
     * sends the selected key and applies the result. selectedRadioButton must be non-null because
     * its tag is read at once.
     */
    private void queryResolution() {
        CameraProvider.getInstance().setVideoResolution(DvrSettingActivity.this, (String) selectedRadioButton.getTag(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after both success and error, so the lock is set again whatever the
                // outcome.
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
                    // Only after an accepted change do the static key and the label follow the
                    // chosen button. A failure leaves both as they were.
                    selectedResolutionKey = (String) selectedRadioButton.getTag();
                    videoResolutionText.setText("" + selectedRadioButton.getText());
                } else {
                    messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                }
            }
        });
    }

    /**
     * Sends only the password. The ssid the dialog returns is ignored. On an accepted reply the
     * password is stored in WifiPrefs under "wifi_pwd", "reset_wifi" is marked "ok", and
     * applyWifiSettings is sent with no callback.
     */
    private void showResetWifiDialog() {
        CustomDialog customDialog = new CustomDialog(this, new CustomDialog.WifiListener() {
            @Override
            public void onConnect(String ssid, String pwd) {
                // The "heartbeat" requests are cancelled and settingsLocked cleared before the
                // password command is sent. onAfter below sets the lock again.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                CameraProvider.getInstance().setWifiApPassword(DvrSettingActivity.this, pwd, new StringCallback() {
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
                        // The order is toast, local save, then apply. The saved password and the
                        // reset flag are written before applyWifiSettings is sent, whose reply is
                        // never checked.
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
            public void onCancel() {

            }
        });
        customDialog.show();
    }

    private void showWifiSelectDialog() {
        // Same flow as showResetWifiDialog but built with the other CustomDialog constructor,
        // which takes a string and a flag. The ssid the dialog returns is only logged.
        // handleMenuClick opens this dialog for the reset-password row, and a new dialog is built
        // on each tap.
        CustomDialog customDialog = new CustomDialog(this, "123456", true, new CustomDialog.WifiListener() {
            @Override
            public void onConnect(String ssid, String pwd) {
                Log.i(TAG, "onSelectClick: ssid---" + ssid);
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                CameraProvider.getInstance().setWifiApPassword(DvrSettingActivity.this, pwd, new StringCallback() {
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
            public void onCancel() {

            }
        });
        customDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The foreground flag is cleared only after super.onBackPressed has run.
        BaseActivity.inForeground = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the firmware version row skip this whole block, so they are neither debounced
        // nor handled in this method.
        if (id != R.id.dvr_firmware_version_parent) {
            // Debounce example: taps at 1000 ms and 1300 ms are 300 ms apart, under 500, so the
            // second shows the click_more toast and returns. lastClickTime stays at 1000, so a tap
            // at 1550 ms (550 apart) is accepted.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime < 500) {
                ToastUtils.show(this, getResources().getString(R.string.click_more), Toast.LENGTH_SHORT);
                return;
            }
            lastClickTime = currentTimeMillis;
            // The back and app-version branches have no return, so after their own action they
            // also reach the record-status query at the end of this block.
            if (id == R.id.fr_tv_left) {
                onBackPressed();
            } else if (id == R.id.app_version_parent) {
                Log.i(TAG, "onResponse: 点击APP版本");
            } else if (id == R.id.app_agreement) {
                // The agreement dialog is built once and reused. It is set up as view-only: no
                // agree button, a Cancel label on the disagree button, and no exit on disagree.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog(this);
                    agreementDialog.setExitOnDisagree(false);
                    agreementDialog.hideAgreeButton();
                    agreementDialog.setDisagreeText(getResources().getString(R.string.cancel));
                }
                if (!agreementDialog.isShowing()) {
                    agreementDialog.show();
                }
                return;
            } else if (id == R.id.firmware_upgrade_parent) {
                // Storage permissions are asked for first. The URL dialog opens only once both are
                // granted, and a refusal shows the disable_sd_permiss toast instead.
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission
                        .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                if (firmwareDialog == null) {
                                    firmwareDialog = new FirmwareUrlDialog(this);
                                    firmwareDialog.setListener(url -> {

                                        // A download still running from an earlier URL is stopped
                                        // before a new service is started with the new URL in the
                                        // "url" extra.
                                        if (downloadIntent != null) {
                                            stopService(downloadIntent);
                                        }
                                        downloadIntent = new Intent(DvrSettingActivity.this, DownloadFirmwareService.class);
                                        downloadIntent.putExtra("url", url);
                                        // From Android 8.0 (API 26) onward the service is started
                                        // as a foreground service. Older releases use plain
                                        // startService.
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
                                ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.disable_sd_permiss), Toast.LENGTH_SHORT);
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
            // Every other row, including back and app version, goes through the record-status
            // query. RecordStatusCallback receives the tapped view id along with the reply.
            CameraProvider.getInstance().fetchDeviceStatus(this, new RecordStatusCallback(this, id));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is kept on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each time the activity is created, the camera's record status is checked and recording
        // is stopped unless the camera reports standby.
        checkRecordStatus();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only when set, and then cleared so this cannot run twice.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        formatSdDialog = null;
        returnDefaultDialog = null;
        collideDialog = null;
        videoRatioDialog = null;
        parkGuardDialog = null;
        // Pairs with the register call in initLayout. Without it, EventBus would keep delivering
        // download events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        ToastUtils.cancel();
        super.onDestroy();
    }
    TextView gesturePhotoText;
    TextView returnDefaultText;
    TextView warnSoundText;
    TextView timeLapseText;
    TextView timeLapsePowerOffText;
    TextView speedCameraAlertText;
    TextView speedLimitAlertText;
    /**
     * gpsLayout is bound to the video record time row (dvr_video_record_time_parent).
     * applyFirmwareInfo hides it only when position 9 of the firmware code is 3.
     */
    RelativeLayout gpsLayout;
    RelativeLayout warnSoundLayout;
    RelativeLayout pointAddDeleteLayout;
    RelativeLayout videoSosLayout;
    RelativeLayout autoFormatSdLayout;
    /**
     * Created once in onResume and kept across resumes. onPause stops the service and clears the
     * reference.
     */
    private Intent serviceIntent;
    /**
     * true between onResume and onPause. WifiState reads it to decide whether a Wi-Fi reconnect
     * should re-enter setting mode.
     */
    private boolean resumed=false;
    long lastTapTime = -1;
    private int gSensorTempLevel = 0;
    /**
     * Count of taps in the current run on the firmware version view. It resets to 1 when a gap
     * exceeds one second.
     */
    int pageState = 0;
    /**
     * Created in initView. onResume and onPause use it to register and unregister its Wi-Fi
     * receiver, so initView must have run before either.
     */
    private FirmwareUpgrade firmwareUpgrade;

    // Ten taps, each within a second of the last, reveal the firmware upgrade entry.
    public void onFirmwareViewClick(View view){
        // Tap trace: taps at 0, 600 and 1400 ms give pageState 1, 2, 3. A tap at 2600 ms is 1200
        // ms after the last, so pageState returns to 1 and the upgrade check runs again.
        long nowTime=System.currentTimeMillis();
        if (pageState == 0) {
            pageState++;
        } else {
            // The absolute difference keeps a clock that moves backwards from counting as a long
            // gap.
            if (Math.abs(nowTime-lastTapTime) <= 1000) {
               pageState++;
            } else {
                pageState = 1;
            }
        }
        // The first tap of a run asks the update server for newer firmware.
        if (pageState == 1) {
            firmwareUpgrade.startUpgradeCheck();
        }
        // The count keeps rising past 10, and nothing here hides the row again, so once shown it
        // stays visible.
        if(pageState >= 10){
            findViewById(R.id.firmware_upgrade_parent).setVisibility(View.VISIBLE);
        }

        // Updated on every tap, so each gap is measured from the tap just before it.
        lastTapTime = nowTime;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is cleared and the running flag dropped before the service is stopped.
        UdpService.setListener(null);
        UdpService.setRunning(false);
        if (serviceIntent != null) {
            stopService(serviceIntent);
            serviceIntent = null;
        }
        // Cleared while the screen is not in front. onResume sets it again.
        DvrApp.settingsLocked = false;
        firmwareUpgrade.unregisterWifiReceiver();
        Log.i("DvrSettingActivity", "onPause: setting1357");
        resumed = false;
        // Sent with no callback, so a failure to leave setting mode goes unnoticed.
        CameraProvider.getInstance().exitSettingMode(this,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before anything else in onResume, so the lock and the resumed flag are already true
        // when the UDP service and the setting-mode command start.
        DvrApp.settingsLocked = true;
        resumed = true;
        if(serviceIntent==null){
            serviceIntent = new Intent(this, UdpService.class);
        }
        UdpService.setListener(this);
        // Called on every resume. The intent is reused, so repeated resumes restart the same
        // service instead of creating a new intent.
        startService(serviceIntent);
        firmwareUpgrade.registerWifiReceiver();
        // With no recorder network joined, the Wi-Fi settings are opened and setting mode is not
        // entered. The UDP service and the Wi-Fi receiver are still started above.
        if (!IpAddressUtil.isDvrConnected(wifiManager,this)) {
            NetworkUtils.openWifiSettings(this);
            return;
        }
        CameraProvider.getInstance().enterSettingMode(this,null);
    }

    private void showMirrorFlipDialog() {
        // The dialog is built once, from the deviceInfo value at that moment. Later menu parses
        // that change deviceInfo do not reach a dialog that already exists.
        if (mirrorDialog == null) {
            mirrorDialog = new CustomDialog(this, deviceInfo,
                    31, new CustomDialog.MirrorListener() {
                @Override
                public void onMirrorChanged(String data) {
                    CameraProvider.getInstance().setMirrorFlip(DvrSettingActivity.this,data, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showToast(DvrSettingActivity.this,
                                    getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (response.contains(CameraCommand.statusOk)) {
                                ToastUtils.showToast(DvrSettingActivity.this,
                                        getString(R.string.rem_modify_car_info_success), Toast.LENGTH_LONG);
                                // The label follows the code that was sent, not one read back from
                                // the camera. Codes outside the four listed leave the label
                                // unchanged.
                                if ("00".equals(data)) {
                                    mirrorFlipText.setText(getResources().getString(R.string.xhf_udlr));
                                } else if ("01".equals(data)) {
                                    mirrorFlipText.setText(getResources().getString(R.string.xhf_lr));
                                } else if ("10".equals(data)) {
                                    mirrorFlipText.setText(getResources().getString(R.string.xhf_ud));
                                } else if ("11".equals(data)) {
                                    mirrorFlipText.setText(getResources().getString(R.string.xhf_default));
                                }
                            } else {
                                ToastUtils.showToast(DvrSettingActivity.this,
                                        getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_LONG);
                            }
                        }
                    });
                    // The dialog closes as soon as the request is sent. The result arrives later
                    // as a toast and a label change.
                    mirrorDialog.dismiss();
                }
            });
        }
        if (!mirrorDialog.isShowing()) {
            mirrorDialog.show();
        }
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.dvr_set_title));

        leftContainer = (FrameLayout) findViewById(R.id.fr_tv_left);
        rightContainer = (FrameLayout) findViewById(R.id.fr_tv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        leftContainer.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_right);
        // The title bar's right control is hidden and disabled on this screen.
        rightText.setVisibility(View.INVISIBLE);
        rightContainer.setEnabled(false);
        parkGuardText = (TextView) findViewById(R.id.park_guard_tv);
        gSensorText = (TextView) findViewById(R.id.g_sensor_tv);
        photoSizeText = (TextView) findViewById(R.id.photo_size_tv);
        soundRecordText = (TextView) findViewById(R.id.sound_record_tv);
        warnSoundText = (TextView) findViewById(R.id.warn_sound_tv);
        videoLengthText = (TextView) findViewById(R.id.video_record_time_tv);
        shutterReleaseText = (TextView) findViewById(R.id.shutter_release_tv);
        timeStampText = (TextView) findViewById(R.id.time_stamp_tv);
        timeLapseText = (TextView) findViewById(R.id.time_lapse_tv);
        timeLapsePowerOffText = (TextView) findViewById(R.id.time_lapse_power_off_tv);
        gesturePhotoText = (TextView) findViewById(R.id.gesture_photo_tv);
        returnDefaultText = (TextView) findViewById(R.id.return_default_tv);
        firmwareVersionText = (TextView) findViewById(R.id.firmware_version_tv);
        // FirmwareUpgrade receives the firmware version label at construction. applyFirmwareInfo
        // later writes versionParts[0] into that same label.
        firmwareUpgrade = new FirmwareUpgrade(this, firmwareVersionText);
        speedUnitText = (TextView) findViewById(R.id.dvr_speed_unit_tv);
        speedCameraAlertText = (TextView) findViewById(R.id.speed_camera_alert_tv);
        speedLimitAlertText = (TextView) findViewById(R.id.dvr_speed_limit_alert_tv);
        timeZoneText = (TextView) findViewById(R.id.dvr_speed_time_zone_tv);
        syncTimeText = (TextView) findViewById(R.id.dvr_speed_time_syn_tv);
        videoSosText = (TextView) findViewById(R.id.tv_video_sos);
        timeLapseStatusText = (TextView) findViewById(R.id.tv_timeLapse);
        soundSetText = (TextView) findViewById(R.id.sound_set_tv);
        timeLapsePowerOffStatusText = (TextView) findViewById(R.id.tv_timelapse_poweroff);
        mirrorFlipText = (TextView) findViewById(R.id.tvMirrorFlip);
        autoFormatSdText = (TextView) findViewById(R.id.tv_auto_format_sd);
        mirrorFlipLayout = (RelativeLayout) findViewById(R.id.dvrMirrorFlip);
        mirrorFlipLayout.setOnClickListener(this);
        formatSdcardLayout = (RelativeLayout) findViewById(R.id.dvr_format_sdcard_parent);
        formatSdcardLayout.setOnClickListener(this);
        parkGuardLayout = (RelativeLayout) findViewById(R.id.dvr_set_park_guard_parent);
        parkGuardLayout.setOnClickListener(this);
        collideLayout = (RelativeLayout) findViewById(R.id.dvr_set_collide_parent);
        collideLayout.setOnClickListener(this);
        videoRatioLayout = (RelativeLayout) findViewById(R.id.dvr_video_ratio_parent);
        videoRatioLayout.setOnClickListener(this);
        photoSizeLayout = (RelativeLayout) findViewById(R.id.dvr_photo_size_parent);
        photoSizeLayout.setOnClickListener(this);
        soundRecordLayout = (RelativeLayout) findViewById(R.id.dvr_sound_record_parent);
        soundRecordLayout.setOnClickListener(this);
        gpsLayout = (RelativeLayout) findViewById(R.id.dvr_video_record_time_parent);
        gpsLayout.setOnClickListener(this);
        shutterReleaseLayout = (RelativeLayout) findViewById(R.id.dvr_shutter_release_parent);
        shutterReleaseLayout.setOnClickListener(this);
        modeLayout = (RelativeLayout) findViewById(R.id.dvr_time_stamp_parent);
        modeLayout.setOnClickListener(this);
        timeLapseLayout = (RelativeLayout) findViewById(R.id.dvr_time_lapse_parent);
        timeLapseLayout.setOnClickListener(this);
        timeLapsePowerOffLayout = (RelativeLayout) findViewById(R.id.dvr_time_lapse_power_off_parent);
        timeLapsePowerOffLayout.setOnClickListener(this);
        gesturePhotoLayout = (RelativeLayout) findViewById(R.id.dvr_gesture_photo_parent);
        gesturePhotoLayout.setOnClickListener(this);
        warnSoundLayout = (RelativeLayout) findViewById(R.id.dvr_warn_sound_parent);
        warnSoundLayout.setOnClickListener(this);
        returnDefaultLayout = (RelativeLayout) findViewById(R.id.dvr_return_default_parent);
        returnDefaultLayout.setOnClickListener(this);
        parkLayout = (RelativeLayout) findViewById(R.id.dvr_reset_wifi_password_parent);
        parkLayout.setOnClickListener(this);
        firmwareVersionLayout = (RelativeLayout) findViewById(R.id.dvr_firmware_version_parent);
        speedGroupLayout = (RelativeLayout) findViewById(R.id.dvr_speed_unit_parent);
        speedGroupLayout.setOnClickListener(this);
        speedAlertLayout = (RelativeLayout) findViewById(R.id.dvr_speed_camera_alert_parent);
        speedAlertLayout.setOnClickListener(this);
        speedLimitAlertLayout = (RelativeLayout) findViewById(R.id.dvr_speed_limit_alert_parent);
        speedLimitAlertLayout.setOnClickListener(this);
        speedLimitLayout = (RelativeLayout) findViewById(R.id.dvr_time_zone_parent);
        speedLimitLayout.setOnClickListener(this);
        timeSyncLayout = (RelativeLayout) findViewById(R.id.dvr_time_syn_parent);
        timeSyncLayout.setOnClickListener(this);
        pointAddDeleteLayout = (RelativeLayout) findViewById(R.id.dvr_point_add_delete_parent);
        pointAddDeleteLayout.setOnClickListener(this);
        videoHzLayout = (RelativeLayout) findViewById(R.id.dvr_video_Hz);
        videoHzLayout.setOnClickListener(this);

        imeiIccidLayout = (RelativeLayout) findViewById(R.id.rlQRCodeParent);
        imeiIccidLayout.setOnClickListener(this);
        // The QR row starts hidden. applyMenuInfo shows it only when valid IMEI and ICCID values
        // are present.
        imeiIccidLayout.setVisibility(View.GONE);

        dogLayout=(RelativeLayout)findViewById(R.id.dvr_dog_parent);
        dogLayout.setOnClickListener(this);
        // The dog alert row starts hidden. applyFirmwareInfo shows it only for a code of at least
        // 25 characters with position 24 equal to 1.
        dogLayout.setVisibility(View.GONE);
        cloudDogText=(TextView) findViewById(R.id.tv_cloud_dog);

        autoFormatLayout = (RelativeLayout) findViewById(R.id.dvr_speech_recognition_parent);
        autoFormatLayout.setOnClickListener(this);
        // The speech recognition row starts hidden until applyFirmwareInfo finds position 15 of
        // the firmware code equal to 1.
        autoFormatLayout.setVisibility(View.GONE);
        speechRecognitionText = (TextView) findViewById(R.id.tv_speech_recognition);

        autoFormatSdLayout = (RelativeLayout) findViewById(R.id.rl_auto_format_sd);
        autoFormatSdLayout.setOnClickListener(this);
        // The auto-format SD row starts hidden. applyMenuInfo shows it only when the menu text
        // contains FormatRegularly.
        autoFormatSdLayout.setVisibility(View.GONE);

        flickerText = (TextView) findViewById(R.id.tv_video_Hz);
        sosLayout= (RelativeLayout) findViewById(R.id.dvr_sound_set_parent);

        findViewById(R.id.app_agreement).setOnClickListener(this);

        videoSosLayout = (RelativeLayout) findViewById(R.id.dvr_video_sos);
        videoSosLayout.setOnClickListener(this);

        videoResolutionText= (TextView) findViewById(R.id.video_resolution_tv);
        // Falls back to an empty string when no SSID has been saved.
        wifiSsid = WifiPrefs.getString(this, "wifi_ssid", "");
        wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);


        RelativeLayout appVersion = (RelativeLayout) findViewById(R.id.app_version_parent);
        appVersion.setOnClickListener(this);
        TextView mVersionCodeLabelTv = (TextView) findViewById(R.id.app_version_tv2);
        mVersionCodeLabelTv.setText(DeviceUtils.getVersionName(this));

        // With no menu text in the intent, nothing is parsed, so applyMenuInfo never builds the
        // setting dialogs. Rows that need them then do nothing, because handleMenuClick checks
        // each for null.
        cameraInfo = getIntent().getStringExtra(AppConstants.ConfigKeys.MENU_INFO_KEY);
        if(!TextUtils.isEmpty(cameraInfo)){
            checkFirmwareVersion(cameraInfo);
        }

    }

    @Override
    protected void initListener() {
        // Posted on the title view, so it runs on the main thread 500 ms after setup. onResume
        // also sends enterSettingMode, so the camera may receive the command twice.
        titleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraProvider.getInstance().enterSettingMode(DvrSettingActivity.this,null);
            }
        },500);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_settings);
        // Registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    // Uses the given info if it already carries the firmware version, else asks the device for it.
    private void checkFirmwareVersion(final String info) {
        // The test ignores case, but applyFirmwareInfo splits only on "FWversion=" and
        // "FWVersion=". Text holding the key in any other case passes here, and then no firmware
        // flags are applied before the menu parse.
        if (info.toLowerCase().contains("fwversion=")) {
            applyFirmwareInfo(info);
        } else {
            // The menu text lacks the key, so the firmware version is fetched. If that fails or
            // the reply also lacks the key, nothing is applied, and no setting dialogs are built.
            CameraProvider.getInstance().getFwVersion(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i("DvrSettingActivity", "onError: getFWVersion获取失败");
                }

                @Override
                public void onResponse(String response) {
                    if (response.toLowerCase().contains("fwversion=")){
                        // The reply is appended after the original menu text, so applyFirmwareInfo
                        // finds the version key in the reply and applyMenuInfo still sees every
                        // menu line.
                        String msg = info + response;
                        applyFirmwareInfo(msg);
                    }
                }
            });
        }

    }
    /**
     * Closes whichever of the two confirmation dialogs exists. operationType is left unchanged.
     */
    @Override
    public void onCancel() {
        if (formatSdDialog != null) {
            formatSdDialog.dismiss();
        }
        if (returnDefaultDialog != null) {
            returnDefaultDialog.dismiss();
        }
    }
    /**
     * Resolution key to label map, loaded by VideoRatioUtils for productCode in applyFirmwareInfo.
     * It is static, so it keeps its last contents across instances.
     */
    public static Map<String, String> productNameMap;
    RelativeLayout r8RelativeLayout;
    CustomDialog speedCameraAlertDialog, pointAddDeleteDialog;
    /**
     * The part of the firmware code after the separator. The video ratio OK handler reads its
     * character at index 19.
     */
    private String firmwareCode;
    /**
     * G-sensor level scale shared by the parser and the collide dialog: 0 off, 1 high, 2 middle, 3
     * low.
     */
    private int protectLevel = 0;
    private int imageSizeLevel = 0;
    private int soundRecordLevel = 0;
    private int videoLengthLevel = 0;
    private int shutterLevel = 0;
    private int timeStampLevel = 0;
    private int gesturePhotoLevel = 0;
    private int warnSoundLevel = 0;
    private int timeLapseLevel = 0;
    private int timeLapsePowerOffLevel = 0;
    /**
     * Position 9 of the firmware code as a digit, or 1 for shorter codes. It is passed to
     * videoLengthDialog when that dialog is built.
     */
    private int recordTimeMode = 0;
    private int speedUnitLevel = 0;
    private int speedCameraAlertLevel = 0;
    /**
     * Speed limit scale: 0 is off in km/h, 1 to 16 are 50 to 200 km/h in steps of 10, 17 to 32 are
     * the sixteen mph steps from 30 to 125, and 33 is off in mph.
     */
    private int speedLevel = 0;
    /**
     * Time zone scale: 0 is GMT-12, 12 is GMT+0 and 26 is GMT+14, one step per hour.
     */
    private int timeZoneLevel = 0;
    private int timeSyncLevel = 0;
    private int pointAddDeleteLevel = 0;
    int dogValue = 0;
    int speechRecognitionLevel = 0;
    int autoFormatValue = 0;
    /**
     * Raised to 2 by applyMenuInfo when character 7 of the code after the separator is '2'.
     * Nothing shown lowers it again. It is passed to timeStampDialog.
     */
    private int firmwareVersionLevel = 0;
    int settingState = 0;

    // Reads the camera's menu settings into the level fields and labels, then builds the setting dialogs.
    protected void applyMenuInfo(String response) {

        // Each block splits the whole text on its key, takes the text after the first occurrence,
        // and keeps it up to the first newline. Example: "Camera.Menu.GSensor=LEVEL2" followed by
        // a newline gives "LEVEL2", which makes protectLevel 2 and the label middle. A missing key
        // leaves the field and label unchanged.
        String split = "Camera.Menu.GSensor=";
        String[] strings = response.split(split);
        if (strings.length > 1) {
            String infoValue = strings[1].split("\n")[0];
            // OFF is tested first. The three LEVEL values are distinct strings, so their order
            // does not matter, and any other value changes nothing.
            if (infoValue.contains("OFF")) {
                protectLevel = 0;
                gSensorText.setText(R.string.xhf_off);
            } else if (infoValue.contains("LEVEL4")) {//高
                protectLevel = 1;
                gSensorText.setText(R.string.dvr_set_high);
            } else if (infoValue.contains("LEVEL2")) {//中
                protectLevel = 2;
                gSensorText.setText(R.string.dvr_set_middle);
            } else if (infoValue.contains("LEVEL0")) {//低
                protectLevel = 3;
                gSensorText.setText(R.string.dvr_set_low);
            }
        }

        // Some firmware reports this setting as ParkingGuard and some as ParkingMonitor. The key
        // found is stored in the static CameraCommand.parkingGuardKey for later park guard
        // commands.
        String[] parkGuard = response.split("ParkingGuard=");
        AppLogger.debug("------park_guard_level====>Size:" + parkGuard.length);
        // When ParkingGuard is absent, ParkingMonitor is tried and stored as the key even if it is
        // absent too. In that case the level and label below stay as they were.
        if (parkGuard.length <= 1) {
            parkGuard = response.split("ParkingMonitor=");
            CameraCommand.parkingGuardKey = "ParkingMonitor";
        } else {
            CameraCommand.parkingGuardKey = "ParkingGuard";
        }
        // Park guard scale: 0 off, 1 on, 2 high, 3 middle, 4 low. Words such as LOW match by
        // substring, while LEVEL0, LEVEL2 and LEVEL4 must match the whole value. The OK callback
        // uses the same scale for its labels.
        if (parkGuard.length > 1) {
            String infoValue = parkGuard[1].split("\n")[0];
            if (infoValue.contains("OFF") || infoValue.contains("DISABLE")) {
                parkGuardLevel = 0;
                parkGuardText.setText(R.string.xhf_off);
            } else if (infoValue.contains("ON") || infoValue.contains("ENABLE")) {
                parkGuardLevel = 1;
                parkGuardText.setText(R.string.xhf_on);
            } else if (infoValue.contains("LOW") || "LEVEL0".equals(infoValue)) {
                parkGuardLevel = 4;
                parkGuardText.setText(R.string.dvr_set_low);
            } else if (infoValue.contains("MIDDLE") || "LEVEL2".equals(infoValue)) {
                parkGuardLevel = 3;
                parkGuardText.setText(R.string.dvr_set_middle);
            } else if (infoValue.contains("HIGH") || "LEVEL4".equals(infoValue)) {
                parkGuardLevel = 2;
                parkGuardText.setText(R.string.dvr_set_high);
            }
        }
        AppLogger.debug(parkGuardLevel + "----" + protectLevel + "----" + gSensorTempLevel);

        String[] gesturePhoto = response.split("GesturePhoto=");
        if (gesturePhoto.length > 1) {
            String infoValue = gesturePhoto[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                gesturePhotoLevel = 1;
                gesturePhotoText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                gesturePhotoLevel = 0;
                gesturePhotoText.setText(R.string.xhf_off);
            }
        }

        String[] gesturePhoto2 = response.split("WarnSound=");
        if (gesturePhoto2.length > 1) {
            String infoValue = gesturePhoto2[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                warnSoundLevel = 1;
                warnSoundText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                warnSoundLevel = 0;
                warnSoundText.setText(R.string.xhf_off);
            }
        }


        // Only the level changes here: 2MP maps to 5, 3MP to 4, 5MP to 3. No label on this screen
        // shows the photo size.
        String[] imageResolution = response.split("ImageRes=");
        if (imageResolution.length > 1) {
            String infoValue = imageResolution[1].split("\n")[0];
            if (infoValue.contains("2MP")) {
                imageSizeLevel = 5;
            } else if (infoValue.contains("3MP")) {
                imageSizeLevel = 4;
            } else if (infoValue.contains("5MP")) {
                imageSizeLevel = 3;
            }
        }

        String[] sound_level = response.split("SoundRecord=");
        if (sound_level.length > 1) {
            String infoValue = sound_level[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                soundRecordLevel = 1;
                soundRecordText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                soundRecordLevel = 0;
                soundRecordText.setText(R.string.xhf_off);

            }
        }

        // Clip length scale: 30 s is 0, 1 to 3 minutes are 1 to 3, and 5 minutes is 5. Level 4 is
        // never produced, and the OK callback uses the same numbers for its labels.
        String[] cameraMenuMode = response.split("VideoClipTime=");
        if (cameraMenuMode.length > 1) {
            String infoValue = cameraMenuMode[1].split("\n")[0];
            if (infoValue.contains("30SEC")) {
                videoLengthLevel = 0;
                videoLengthText.setText(R.string.xhf_30sec);
            } else if (infoValue.contains("1MIN")) {
                videoLengthLevel = 1;
                videoLengthText.setText(R.string.xhf_1min);
            } else if (infoValue.contains("2MIN")) {
                videoLengthLevel = 2;
                videoLengthText.setText(R.string.xhf_2min);
            } else if (infoValue.contains("3MIN")) {
                videoLengthLevel = 3;
                videoLengthText.setText(R.string.xhf_3min);
            } else if (infoValue.contains("5MIN")) {
                videoLengthLevel = 5;
                videoLengthText.setText(R.string.xhf_5min);
            }
        }

        String[] snapSound = response.split("SnapSound=");
        if (snapSound.length > 1) {
            String infoValue = snapSound[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                shutterLevel = 1;
                shutterReleaseText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                shutterLevel = 0;
                shutterReleaseText.setText(R.string.xhf_off);
            }
        }

        // Values are lower-cased and compared whole. Any value not listed falls back to level 0
        // with the off label.
        String[] recStamp = response.split("Camera.Menu.RecStamp=");
        if (recStamp.length > 1) {
            String infoValue = recStamp[1].split("\n")[0];
            if (infoValue.toLowerCase().equals("date")) {
                timeStampLevel = 1;
                timeStampText.setText(R.string.xhf_data);
            } else if (infoValue.toLowerCase().equals("off")) {
                timeStampLevel = 0;
                timeStampText.setText(R.string.xhf_off);
            } else if (infoValue.toLowerCase().equals("datelogo")) {
                timeStampLevel = 2;
                timeStampText.setText(R.string.xhf_data_type);
            } else if (infoValue.toLowerCase().equals("on")) {
                timeStampLevel = 3;
                timeStampText.setText(R.string.xhf_on);
            } else if (infoValue.toLowerCase().equals("datelogospeed")) {
                timeStampLevel = 4;
                timeStampText.setText(R.string.xhf_data_type_speed);
            } else if (infoValue.toLowerCase().equals("logo")) {
                timeStampLevel = 5;
                timeStampText.setText(R.string.xhf_type);
            } else {
                timeStampLevel = 0;
                timeStampText.setText(R.string.xhf_off);
            }

            Log.i("DvrSettingActivity", "getMenuInfo2: time_stamp_level---" + timeStampLevel);

            // The firmware version is read only inside the RecStamp branch, so menu text without
            // RecStamp never changes firmwareVersionLevel.
            String[] firmwareVersionArray = response.split("FWversion=");
            if (firmwareVersionArray.length < 2) {
                firmwareVersionArray = response.split("FWVersion=");
            }
            if (firmwareVersionArray.length >= 2) {
                String String_fwVersion = null;
                firmwareVersionArray = firmwareVersionArray[1].split("\\$");
                // Example: a version text "V1.0$10061202..." splits at "$" into "V1.0" and
                // "10061202...". Character 7 is '2', so firmwareVersionLevel becomes 2. This is
                // the same character applyFirmwareInfo reads into DvrApp.photoQuality.
                if (firmwareVersionArray.length >= 2 && firmwareVersionArray[1] != null && firmwareVersionArray[1].length() >= 8) {
                    String_fwVersion = firmwareVersionArray[1].substring(7, 8);
                    Log.e("DvrSettingActivity", "fwVersion====>" + firmwareVersionArray[0] + "-------------" + firmwareVersionArray[1]);
                    Log.e("DvrSettingActivity", "fwVersion_length====>" + firmwareVersionArray.length);
                    if ("2".equals(String_fwVersion)) {
                        firmwareVersionLevel = 2;
                    }
                }
            }
        }

        // The timeLapseCode test depends on applyFirmwareInfo having set it from the firmware
        // code, which holds because that method calls this one last.
        String[] cameraMenuTimeLapseMode = response.split("Camera.Menu.Timelapse=");
        if (cameraMenuTimeLapseMode.length > 1) {
            String infoValue = cameraMenuTimeLapseMode[1].split("\n")[0];
            Log.i("DvrSettingActivity", "getMenuInfo2: tmpp = " + infoValue);
            // Example: with timeLapseCode "4", a value "1fps/s" gives level 4 and the on label.
            // With any other code the same value gives level 0 and the 1 fps label.
            if (timeLapseCode.equals("4") && (infoValue.equals("1fps/s") || infoValue.contains("1fps"))) {
                timeLapseLevel = 4;
                timeLapseText.setText(R.string.xhf_on);
            } else if (infoValue.equals("1fps/s") || infoValue.contains("1fps")) {
                timeLapseLevel = 0;
                timeLapseText.setText(R.string.xhf_1fps_1s);
            } else if (infoValue.equals("2fps/s") || infoValue.contains("2fps")) {
                timeLapseLevel = 1;
                timeLapseText.setText(R.string.xhf_2fps_1s);
            } else if (infoValue.equals("5fps/s") || infoValue.contains("5fps")) {
                timeLapseLevel = 2;
                timeLapseText.setText(R.string.xhf_5fps_1s);
            } else {
                // Only "off" in any case gives level 3. Unmatched values leave the level and label
                // unchanged.
                if (infoValue.toLowerCase().equals("off")) {
                    timeLapseLevel = 3;
                    timeLapseText.setText(R.string.xhf_off);
                }
            }
        }
        // Values are compared whole. The levels follow the dialog's order, not the hours: OFF 0,
        // 12H 1, 24H 2, 8H 3, 48H 4.
        String[] cameraMenuTimeLapsePowerOffMode = response.split("Camera.Menu.TimelapsePowerOff=");
        if (cameraMenuTimeLapsePowerOffMode.length > 1) {
            String infoValue = cameraMenuTimeLapsePowerOffMode[1].split("\n")[0];
            if (infoValue.equals("OFF")) {
                timeLapsePowerOffLevel = 0;
                timeLapsePowerOffText.setText(R.string.xhf_off);
            } else if (infoValue.equals("12H")) {
                timeLapsePowerOffLevel = 1;
                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_12h);
            } else if (infoValue.equals("24H")) {
                timeLapsePowerOffLevel = 2;
                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_24h);
            } else if (infoValue.equals("8H")) {
                timeLapsePowerOffLevel = 3;
                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_8h);
            } else if (infoValue.equals("48H")) {
                timeLapsePowerOffLevel = 4;
                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_48h);
            }
        }

        // The camera's current Wi-Fi password is kept in oldPasscode and written to WifiPrefs
        // under "wifi_pwd", the same entry the Wi-Fi dialogs update.
        String[] callback6 = response.split("PWD=");
        if (callback6.length > 1) {
            String infoValue = callback6[1].split("\n")[0];
            Log.i("DvrSettingActivity", "onResponse: old passcode received");
            oldPasscode = infoValue;
            WifiPrefs.putString(this, "wifi_pwd", oldPasscode);
        }

        // The key is matched with the spelling SpeedUint, as it stands. km/h gives 0 and mph gives
        // 1. The SpeedLimitAlert block below reads this result.
        String[] callback7 = response.split("SpeedUint=");
        if (callback7.length > 1) {
            String infoValue = callback7[1].split("\n")[0];
            if (infoValue.contains("km/h")) {
                speedUnitLevel = 0;
                speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
            } else if (infoValue.contains("mph")) {
                speedUnitLevel = 1;
                speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
            }
        }

        // This scale is inverted compared with most toggles here: ON is 0 and OFF is 1. The dialog
        // and its label mapping use the same order.
        String[] callback8 = response.split("SpeedCamAlert=");
        if (callback8.length > 1) {
            String infoValue = callback8[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                speedCameraAlertLevel = 0;
                speedCameraAlertText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                speedCameraAlertLevel = 1;
                speedCameraAlertText.setText(R.string.xhf_off);
            }
        }

        // OFF maps to 0 or 33 depending on the speed unit parsed just above, so this block must
        // stay after the SpeedUint block.
        String[] callback9 = response.split("SpeedLimitAlert=");
        if (callback9.length > 1) {
            String infoValue = callback9[1].split("\n")[0];
            if (infoValue.contains("OFF")) {
                if (speedUnitLevel == 0) {
                    speedLevel = 0;
                } else if (speedUnitLevel == 1) {
                    speedLevel = 33;
                }
                speedLimitAlertText.setText(R.string.xhf_off);
            } else if (infoValue.contains("50km") && !infoValue.contains("150km")) {
                speedLevel = 1;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
            } else if (infoValue.contains("60km") && !infoValue.contains("160km")) {
                speedLevel = 2;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
            } else if (infoValue.contains("70km") && !infoValue.contains("170km")) {
                speedLevel = 3;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
            } else if (infoValue.contains("80km") && !infoValue.contains("180km")) {
                speedLevel = 4;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
            } else if (infoValue.contains("90km") && !infoValue.contains("190km")) {
                speedLevel = 5;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
            } else if (infoValue.contains("100km")) {
                speedLevel = 6;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
            } else if (infoValue.contains("110km")) {
                speedLevel = 7;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
            } else if (infoValue.contains("120km")) {
                speedLevel = 8;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
            } else if (infoValue.contains("130km")) {
                speedLevel = 9;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
            } else if (infoValue.contains("140km")) {
                speedLevel = 10;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
            } else if (infoValue.contains("150km")) {
                speedLevel = 11;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
            } else if (infoValue.contains("160km")) {
                speedLevel = 12;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
            } else if (infoValue.contains("170km")) {
                speedLevel = 13;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
            } else if (infoValue.contains("180km")) {
                speedLevel = 14;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
            } else if (infoValue.contains("190km")) {
                speedLevel = 15;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
            } else if (infoValue.contains("200km")) {
                speedLevel = 16;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_30))) {
                speedLevel = 17;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_35))) {
                speedLevel = 18;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_40))) {
                speedLevel = 19;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_50))) {
                speedLevel = 20;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_55))) {
                speedLevel = 21;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_60))) {
                speedLevel = 22;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_65))) {
                speedLevel = 23;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_75))) {
                speedLevel = 24;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_80))) {
                speedLevel = 25;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_85))) {
                speedLevel = 26;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_90))) {
                speedLevel = 27;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_100))) {
                speedLevel = 28;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_105))) {
                speedLevel = 29;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_110))) {
                speedLevel = 30;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_115))) {
                speedLevel = 31;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
            } else if (infoValue.contains(getString(R.string.speed_limit_alert_mph_125))) {
                speedLevel = 32;
                speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
            }
        }

        String[] timeZoneArray = response.split("TimeZone=");
        if (timeZoneArray.length > 1) {
            String infoValue = timeZoneArray[1].split("\n")[0];
            // The order matters: "GMTD12", "GMTD11" and "GMTD10" are tested before "GMTD1",
            // because each of them contains "GMTD1". Example: "GMTD10" fails the first two tests
            // and matches the third, giving level 2.
            if (infoValue.contains("GMTD12")) {
                timeZoneLevel = 0;
                timeZoneText.setText(R.string.glm_12_sub);
            } else if (infoValue.contains("GMTD11")) {
                timeZoneLevel = 1;
                timeZoneText.setText(R.string.glm_11_sub);
            } else if (infoValue.contains("GMTD10")) {
                timeZoneLevel = 2;
                timeZoneText.setText(R.string.glm_10_sub);
            } else if (infoValue.contains("GMTD9")) {
                timeZoneLevel = 3;
                timeZoneText.setText(R.string.glm_09_sub);
            } else if (infoValue.contains("GMTD8")) {
                timeZoneLevel = 4;
                timeZoneText.setText(R.string.glm_08_sub);
            } else if (infoValue.contains("GMTD7")) {
                timeZoneLevel = 5;
                timeZoneText.setText(R.string.glm_07_sub);
            } else if (infoValue.contains("GMTD6")) {
                timeZoneLevel = 6;
                timeZoneText.setText(R.string.glm_06_sub);
            } else if (infoValue.contains("GMTD5")) {
                timeZoneLevel = 7;
                timeZoneText.setText(R.string.glm_05_sub);
            } else if (infoValue.contains("GMTD4")) {
                timeZoneLevel = 8;
                timeZoneText.setText(R.string.glm_04_sub);
            } else if (infoValue.contains("GMTD3")) {
                timeZoneLevel = 9;
                timeZoneText.setText(R.string.glm_03_sub);
            } else if (infoValue.contains("GMTD2")) {
                timeZoneLevel = 10;
                timeZoneText.setText(R.string.glm_02_sub);
            } else if (infoValue.contains("GMTD1")) {
                timeZoneLevel = 11;
                timeZoneText.setText(R.string.glm_01_sub);
            } else if (infoValue.contains("GMT00")) {
                timeZoneLevel = 12;
                timeZoneText.setText(R.string.glm_00_sub);
            } else if (infoValue.contains("GMTA01")) {
                timeZoneLevel = 13;
                timeZoneText.setText(R.string.glm_01_add);
            } else if (infoValue.contains("GMTA02")) {
                timeZoneLevel = 14;
                timeZoneText.setText(R.string.glm_02_add);
            } else if (infoValue.contains("GMTA03")) {
                timeZoneLevel = 15;
                timeZoneText.setText(R.string.glm_03_add);
            } else if (infoValue.contains("GMTA04")) {
                timeZoneLevel = 16;
                timeZoneText.setText(R.string.glm_04_add);
            } else if (infoValue.contains("GMTA05")) {
                timeZoneLevel = 17;
                timeZoneText.setText(R.string.glm_05_add);
            } else if (infoValue.contains("GMTA06")) {
                timeZoneLevel = 18;
                timeZoneText.setText(R.string.glm_06_add);
            } else if (infoValue.contains("GMTA07")) {
                timeZoneLevel = 19;
                timeZoneText.setText(R.string.glm_07_add);
            } else if (infoValue.contains("GMTA08")) {
                timeZoneLevel = 20;
                timeZoneText.setText(R.string.glm_08_add);
            } else if (infoValue.contains("GMTA09")) {
                timeZoneLevel = 21;
                timeZoneText.setText(R.string.glm_09_add);
            } else if (infoValue.contains("GMTA10")) {
                timeZoneLevel = 22;
                timeZoneText.setText(R.string.glm_10_add);
            } else if (infoValue.contains("GMTA11")) {
                timeZoneLevel = 23;
                timeZoneText.setText(R.string.glm_11_add);
            } else if (infoValue.contains("GMTA12")) {
                timeZoneLevel = 24;
                timeZoneText.setText(R.string.glm_12_add);
            } else if (infoValue.contains("GMTA13")) {
                timeZoneLevel = 25;
                timeZoneText.setText(R.string.glm_13_add);
            } else if (infoValue.contains("GMTA14")) {
                timeZoneLevel = 26;
                timeZoneText.setText(R.string.glm_14_add);
            }

        }

        // ON gives 0 and OFF gives 1, the same inverted order the time sync dialog uses.
        String[] callback11 = response.split("SyncTime=");
        if (callback11.length > 1) {
            String infoValue = callback11[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                timeSyncLevel = 0;
                syncTimeText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                timeSyncLevel = 1;
                syncTimeText.setText(R.string.xhf_off);
            }
        }

        String[] callback12 = response.split("PosSetting_Add");
        if (callback12.length > 1) {
            String infoValue = callback12[1].split("\n")[0];
            if (infoValue.contains("ON")) {
            } else if (infoValue.contains("OFF")) {
            }
        }

        String[] callback13 = response.split("PosSetting_DelLast");
        if (callback13.length > 1) {
            String infoValue = callback13[1].split("\n")[0];
            if (infoValue.contains("ON")) {
            } else if (infoValue.contains("OFF")) {
            }
        }

        String[] callback14 = response.split("PosSetting_DelAll");
        if (callback14.length > 1) {
            String infoValue = callback14[1].split("\n")[0];
            if (infoValue.contains("ON")) {
            } else if (infoValue.contains("OFF")) {
            }
        }

        String[] callback16 = response.split("Camera.Menu.Flicker=");
        if (callback16.length > 1) {
            String infoValue = callback16[1].split("\n")[0];
            if (infoValue.toLowerCase().contains("50hz")) {
                flickerLevel = 0;
                // The menu parse writes raw "50HZ" and "60HZ" text, while the flicker OK callback
                // writes string resources, so the label's wording can change after a successful
                // change.
                flickerText.setText("50HZ");
            } else if (infoValue.toLowerCase().contains("60hz")) {
                flickerLevel = 1;
                flickerText.setText("60HZ");
            }
        }

        // VideoSOS is inverted as well: off gives 1 and on gives 0. The lower-cased value is
        // searched for "off" first.
        String[] callback18 = response.split("Camera.Menu.VideoSOS=");
        if (callback18.length > 1) {
            String infoValue = callback18[1].split("\n")[0];
            if (infoValue.toLowerCase().contains("off")) {
                videoSosLevel = 1;
                videoSosText.setText(this.getResources().getString(R.string.xhf_off));
            } else if (infoValue.toLowerCase().contains("on")) {
                videoSosLevel = 0;
                videoSosText.setText(this.getResources().getString(R.string.xhf_on));
            }
        }

        // The row is shown only when the menu text carries MirrorFlip at all. Otherwise it is
        // hidden, and deviceInfo keeps its earlier value.
        String[] callback19 = response.split("Camera.Menu.MirrorFlip=");
        if (callback19.length > 1) {
            String infoValue = callback19[1].split("\n")[0];
            deviceInfo = infoValue;
            if ("00".equals(deviceInfo)) {
                mirrorFlipText.setText(this.getResources().getString(R.string.xhf_udlr));
            } else if ("01".equals(deviceInfo)) {
                mirrorFlipText.setText(this.getResources().getString(R.string.xhf_lr));
            } else if ("10".equals(deviceInfo)) {
                mirrorFlipText.setText(this.getResources().getString(R.string.xhf_ud));
            } else if ("11".equals(deviceInfo)) {
                mirrorFlipText.setText(this.getResources().getString(R.string.xhf_default));
            }
            mirrorFlipLayout.setVisibility(View.VISIBLE);
        } else {
            mirrorFlipLayout.setVisibility(View.GONE);
        }

        String[] callback20 = response.split("Camera.Menu.Volume=");
        if (callback20.length > 1) {
            String infoValue = callback20[1].split("\n")[0];
            // Example: "7" matches the all-digit pattern and gives volume 7, while "7a" fails it
            // and gives 5. The label shows the resulting number either way.
            Matcher isNum = Pattern.compile("^[0-9]*$").matcher(infoValue);
            if (isNum.matches()) {
                volumeLevel = Integer.parseInt(infoValue);
            } else {
                volumeLevel = 5;
            }
            soundSetText.setText(volumeLevel + "");
        }

        // VideoRes is read from cameraInfo, the intent's menu text, not from response. The whole
        // text after the key is searched, not just its first line, and the first productNameMap
        // key found in it wins.
        String[] callback21 = cameraInfo.split("Camera.Menu.VideoRes=");
        if (callback21.length > 1) {
            for (String item : productNameMap.keySet()) {
                if (callback21[1].toLowerCase().contains(item.toLowerCase())) {
                    videoResolutionText.setText(productNameMap.get(item));
                    selectedResolutionKey = item;
                    break;
                }
            }
        }

        // IMEI and ICCID also come from cameraInfo. Both keys must be present for the QR row to
        // have a chance of being shown.
        String[] imeiArray = cameraInfo.split("Camera.Menu.IMEI=");
        String[] iccidArray = cameraInfo.split("Camera.Menu.ICCID=");
        if (imeiArray.length > 1 && iccidArray.length > 1) {
            imei = imeiArray[1].split("\n")[0];
            iccid = iccidArray[1].split("\n")[0];
            // Each value must be non-empty and at least five characters long, otherwise the row
            // stays hidden.
            if (!TextUtils.isEmpty(imei) && imei.length() >= 5 && !TextUtils.isEmpty(iccid) && iccid.length() >= 5) {
                imeiIccidLayout.setVisibility(View.VISIBLE);
            } else {
                imeiIccidLayout.setVisibility(View.GONE);
            }
        } else {
            imeiIccidLayout.setVisibility(View.GONE);
        }
        // Edog ON gives 1 and OFF gives 0. dogDialog uses this value when it is first built.
        String[] callback22 = response.split("Camera.Menu.Edog=");
        if (callback22.length > 1) {
            String infoValue = callback22[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                dogValue = 1;
                cloudDogText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                dogValue = 0;
                cloudDogText.setText(R.string.xhf_off);

            }
        }


        // Speech recognition ON gives 1 and OFF gives 0. speechRecognitionDialog uses this value
        // when it is first built.
        String[] callbackSpeech = response.split("Camera.Menu.SpeechRecognition=");
        if (callbackSpeech.length > 1) {
            String infoValue = callbackSpeech[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                speechRecognitionLevel = 1;
                speechRecognitionText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                speechRecognitionLevel = 0;
                speechRecognitionText.setText(R.string.xhf_off);

            }
        }


        // FormatRegularly ON gives 1 and OFF gives 0. Its row is visible only while the key is
        // present.
        String[] callbackFormatRegularlyText = response.split("FormatRegularly=");
        if (callbackFormatRegularlyText.length > 1) {
            String infoValue = callbackFormatRegularlyText[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                autoFormatValue = 1;
                autoFormatSdText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                autoFormatValue = 0;
                autoFormatSdText.setText(R.string.xhf_off);

            }
            autoFormatSdLayout.setVisibility(View.VISIBLE);
        } else {
            autoFormatSdLayout.setVisibility(View.GONE);
        }

        // Both confirmation dialogs report to this activity through onConfirm and onCancel.
        // handleMenuClick sets operationType before showing either, which tells onConfirm which
        // action to run.
        formatSdDialog = new CustomDialog(this, null, getString(R.string.dvr_format_sd_really), 1, this);
        returnDefaultDialog = new CustomDialog(this, null, getString(R.string.xhf_return_default_dialog), 1, this);

        ///////////////////停车监控
        parkGuardDialog = new CustomDialog(this, parkGuardLevel, 8, Integer.parseInt(parkCode), new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                // The dialog was built with parkGuardLevel preselected and parkCode parsed as an
                // integer, so parkCode must hold a digit or the default "-1". From here on,
                // parkGuardLevel follows the radio choice.
                parkGuardLevel = value;
                AppLogger.debug(parkGuardLevel + "----- park_guard_level");
            }
        });
        // Unlike most OK handlers here, this one cancels the heartbeat requests but leaves
        // DvrApp.settingsLocked untouched.
        parkGuardDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                final CameraProvider mCameraProvider = CameraProvider.getInstance();
                mCameraProvider.setParkingGuard(DvrSettingActivity.this, parkGuardLevel, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String callback) {
                        // The label mapping repeats the parse scale, with 2 high, 3 middle and 4
                        // low, so the label stays consistent with the next menu read.
                        if (callback.contains(CameraCommand.statusOk)) {
                            if (parkGuardLevel == 0) {
                                parkGuardText.setText(R.string.xhf_off);
                            } else if (parkGuardLevel == 1) {
                                parkGuardText.setText(R.string.xhf_on);
                            } else if (parkGuardLevel == 2) {
                                parkGuardText.setText(R.string.dvr_set_high);
                            } else if (parkGuardLevel == 3) {
                                parkGuardText.setText(R.string.dvr_set_middle);
                            } else if (parkGuardLevel == 4) {
                                parkGuardText.setText(R.string.dvr_set_low);
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                // The dialog is dismissed as soon as the request is issued. The outcome arrives
                // later through messageHandler: MODIFY_CAR_INFO_OK when the reply contains
                // CameraCommand.statusOk, and MODIFY_CAR_INFO_FAIL for any other reply or a transport error.
                parkGuardDialog.dismiss();
            }
        });

        // The dialog starts on the protectLevel read from the GSensor value.
        collideDialog = new CustomDialog(this, protectLevel, 9, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                protectLevel = value;
                AppLogger.debug(protectLevel + "-----protect_level ");
                Log.i("DvrSettingActivity", "onRadioListener: protect_level---" + protectLevel);
            }
        });
        collideDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                // The lock is cleared before sending, and onAfter sets it again after success or
                // error.
                DvrApp.settingsLocked = false;
                final CameraProvider mCameraProvider = CameraProvider.getInstance();
                mCameraProvider.setGSensorLevel(DvrSettingActivity.this, protectLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String callback) {
                        if (callback.contains(CameraCommand.statusOk)) {
                            // The label changes only after the camera accepts, using the scale 0
                            // off, 1 high, 2 middle, 3 low.
                            if (protectLevel == 1) {
                                gSensorText.setText(R.string.dvr_set_high);
                            } else if (protectLevel == 2) {
                                gSensorText.setText(R.string.dvr_set_middle);
                            } else if (protectLevel == 3) {
                                gSensorText.setText(R.string.dvr_set_low);
                            } else if (protectLevel == 0) {
                                gSensorText.setText(R.string.xhf_off);
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                collideDialog.dismiss();
            }
        });

        // The ratio dialog reports a RadioButton instead of a number. Its tag is the resolution
        // key and its text the label.
        videoRatioDialog = new CustomDialog(this, 10, new CustomDialog.RatioListener() {
            @Override
            public void onRatioSelected(RadioButton button) {
                selectedRadioButton = button;
            }

        });

        videoRatioDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;

                // The ratio dialog closes before the rear-camera check or the resolution request,
                // so a refusal is reported only by toast.
                if (videoRatioDialog != null)
                    videoRatioDialog.dismiss();

                // firmwareCode qualifies only when it has at least 20 characters and its 20th
                // character (index 19) is '1'; null or shorter text does not qualify. Either that
                // or a model label starting with G310 makes a 2160 selection go through the rear
                // camera check first.
                boolean firmwareCodeVideoValid = !(firmwareCode == null || firmwareCode.length() < 20 || !String.valueOf(firmwareCode.charAt(19)).equals("1"));
                // This reads the firmware version label, which applyFirmwareInfo set to the text
                // before the separator. A label starting with G310 qualifies even when
                // firmwareCode does not.
                boolean modelVideoInVideoValid = firmwareVersionText.getText().toString().trim().startsWith("G310");
                boolean hdrValid = (firmwareCodeVideoValid || modelVideoInVideoValid);

                // For 2160 resolutions on these devices, check the rear camera state first
                if (selectedRadioButton.getTag().toString().contains("2160") && hdrValid) {
                    // For a 2160 selection on a qualifying device, the rear camera state is
                    // fetched first. The resolution is sent only when the reply is accepted and
                    // does not report the rear camera on.
                    CameraProvider.getInstance().getRearStatus(DvrSettingActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i("DvrSettingActivity", "onError: 获取后拉状态异常---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: 后拉状态---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                // A rear camera reported on shows the reception toast and leaves
                                // the resolution unchanged. A reply without statusOk does nothing
                                // at all.
                                if (callback.contains("Camera.Menu.RearStarus=ON")) {
                                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.xhf_reception), 1);
                                } else {
                                    queryResolution();
                                }
                            }
                        }
                    });
                } else
                    queryResolution();
            }
        });

        imageSizeDialog = new CustomDialog(this, imageSizeLevel, 13, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                imageSizeLevel = value;
                AppLogger.debug(imageSizeLevel + "-----image_size_level ");
                Log.i("DvrSettingActivity", "onRadioListener: image_size_level---" + imageSizeLevel);

                if (imageSizeLevel == 5 || imageSizeLevel == 4) {

                } else {

                }

            }
        });
        // One OK sends two independent requests: the image resolution and the current
        // gesturePhotoLevel. Each posts its own outcome toast, and each onAfter sets the lock
        // again.
        imageSizeDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setImageResolution(DvrSettingActivity.this, imageSizeLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: image size exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: image response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                cameraProvider.setGesturePhoto(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: gesture photo  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                imageSizeDialog.dismiss();
            }
        });

        // The sound record dialog starts on the level read from SoundRecord: 1 on, 0 off.
        soundRecordDialog = new CustomDialog(this, soundRecordLevel, 14, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                soundRecordLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: sound_level---" + soundRecordLevel);
            }
        });
        soundRecordDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSoundRecord(DvrSettingActivity.this, soundRecordLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: sound record exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: sound record response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            // Here the label changes only after the camera accepts. The warn sound
                            // and shutter dialogs below change theirs on selection instead.
                            if (soundRecordLevel == 0) {
                                soundRecordText.setText(R.string.xhf_off);
                            } else if (soundRecordLevel == 1) {
                                soundRecordText.setText(R.string.xhf_on);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                soundRecordDialog.dismiss();
            }
        });

        warnSoundDialog = new CustomDialog(this, warnSoundLevel, 19, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                warnSoundLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: warn_sound_level---" + warnSoundLevel);
                // The label changes as soon as an option is picked, before OK is pressed and
                // before the camera answers.
                if (warnSoundLevel == 0) {
                    warnSoundText.setText(R.string.xhf_off);
                } else if (warnSoundLevel == 1) {
                    warnSoundText.setText(R.string.xhf_on);
                }
            }
        });
        warnSoundDialog.setOkListener(new CustomDialog.OkListener() {

            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setWarnSound(DvrSettingActivity.this, warnSoundLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: warn sound exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: warn sound response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                warnSoundDialog.dismiss();
            }
        });

        // recordTimeMode, from position 9 of the firmware code, is passed to the video length
        // dialog along with the current level.
        videoLengthDialog = new CustomDialog(this, videoLengthLevel, 15, recordTimeMode, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                videoLengthLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: video_length_level---" + videoLengthLevel);
            }

        });
        videoLengthDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setVideoClipTime(DvrSettingActivity.this, videoLengthLevel, new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: video length exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: video length response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            // The same level numbers as the parse: 0 for 30 s, 1 to 3 for minutes,
                            // 5 for five minutes.
                            if (videoLengthLevel == 0) {
                                videoLengthText.setText(R.string.xhf_30sec);
                            } else if (videoLengthLevel == 1) {
                                videoLengthText.setText(R.string.xhf_1min);
                            } else if (videoLengthLevel == 2) {
                                videoLengthText.setText(R.string.xhf_2min);
                            } else if (videoLengthLevel == 3) {
                                videoLengthText.setText(R.string.xhf_3min);
                            } else if (videoLengthLevel == 5) {
                                videoLengthText.setText(R.string.xhf_5min);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                videoLengthDialog.dismiss();
            }
        });

        shutterDialog = new CustomDialog(this, shutterLevel, 16, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                shutterLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: shutter_level---" + shutterLevel);
                // As with warn sound, the shutter label changes on selection, before the camera
                // confirms.
                if (shutterLevel == 0) {
                    shutterReleaseText.setText(R.string.xhf_off);
                } else if (shutterLevel == 1) {
                    shutterReleaseText.setText(R.string.xhf_on);
                }
            }
        });
        shutterDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSnapSound(DvrSettingActivity.this, shutterLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: photo shutter exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: photo shutter response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                shutterDialog.dismiss();
            }
        });

        // firmwareVersionLevel is passed into the time stamp dialog along with the current time
        // stamp level.
        timeStampDialog = new CustomDialog(this, timeStampLevel, 17, firmwareVersionLevel, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                timeStampLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: time_stamp_level---" + timeStampLevel);
            }
        });
        timeStampDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setRecStamp(DvrSettingActivity.this, timeStampLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: time stamp exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time stamp response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            // The label scale matches the parse: 0 off, 1 date, 2 date and logo, 3
                            // on, 4 date, logo and speed, 5 logo. Any other level shows off.
                            if (timeStampLevel == 0) {
                                timeStampText.setText(R.string.xhf_off);
                            } else if (timeStampLevel == 1) {
                                timeStampText.setText(R.string.xhf_data);
                            } else if (timeStampLevel == 2) {
                                timeStampText.setText(R.string.xhf_data_type);
                            } else if (timeStampLevel == 3) {
                                timeStampText.setText(R.string.xhf_on);
                            } else if (timeStampLevel == 4) {
                                timeStampText.setText(R.string.xhf_data_type_speed);
                            } else if (timeStampLevel == 5) {
                                timeStampText.setText(R.string.xhf_type);
                            } else {
                                timeStampText.setText(R.string.xhf_off);
                            }

                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                timeStampDialog.dismiss();
            }
        });

        // The gesture photo label changes on selection, as with warn sound and shutter.
        gesturePhotoDialog = new CustomDialog(this, gesturePhotoLevel, 18, new CustomDialog.ValueListener() {

            @Override
            public void onValueSelected(int value) {
                gesturePhotoLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: gesture_photo_level---" + gesturePhotoLevel);
                if (gesturePhotoLevel == 0) {
                    gesturePhotoText.setText(R.string.xhf_off);
                } else if (gesturePhotoLevel == 1) {
                    gesturePhotoText.setText(R.string.xhf_on);
                }
            }
        });
        gesturePhotoDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setGesturePhoto(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: gesture photo  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                gesturePhotoDialog.dismiss();
            }
        });

        // timeLapseCode is parsed with Integer.parseInt here, so it must hold a digit or the
        // default "-1".
        timeLapseDialog = new CustomDialog(this, timeLapseLevel, 26, Integer.parseInt(timeLapseCode), new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                timeLapseLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: time_lapse_level---" + timeLapseLevel);
            }
        });
        timeLapseDialog.setOkListener(new CustomDialog.OkListener() {

            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setTimelapse(DvrSettingActivity.this, timeLapseLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: time lapse exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time lapse  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            // Level 4 is shown as on. The parse gives 4 only when the firmware's
                            // time lapse code is 4.
                            if (timeLapseLevel == 0) {
                                timeLapseText.setText(R.string.xhf_1fps_1s);
                            } else if (timeLapseLevel == 1) {
                                timeLapseText.setText(R.string.xhf_2fps_1s);
                            } else if (timeLapseLevel == 2) {
                                timeLapseText.setText(R.string.xhf_5fps_1s);
                            } else if (timeLapseLevel == 3) {
                                timeLapseText.setText(R.string.xhf_off);
                            } else if (timeLapseLevel == 4) {
                                timeLapseText.setText(R.string.xhf_on);
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                timeLapseDialog.dismiss();
            }
        });

        // timeLapseMode, set from the firmware code's time lapse digit (0, 2 or 4), is passed to
        // this dialog.
        timeLapsePowerOffDialog = new CustomDialog(this, timeLapsePowerOffLevel, 27, timeLapseMode, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                timeLapsePowerOffLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: gesture_photo_level---" + timeLapsePowerOffLevel);
            }
        });
        timeLapsePowerOffDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setTimelapsePowerOff(DvrSettingActivity.this, timeLapsePowerOffLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: timeLapse power off exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: timeLapse power off  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            // The labels follow the dialog order: 0 off, 1 12 h, 2 24 h, 3 8 h, 4
                            // 48 h.
                            if (timeLapsePowerOffLevel == 0) {
                                timeLapsePowerOffText.setText(R.string.xhf_off);
                            } else if (timeLapsePowerOffLevel == 1) {
                                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_12h);
                            } else if (timeLapsePowerOffLevel == 2) {
                                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_24h);
                            } else if (timeLapsePowerOffLevel == 3) {
                                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_8h);
                            } else if (timeLapsePowerOffLevel == 4) {
                                timeLapsePowerOffText.setText(R.string.xhf_time_lapse_48h);
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                timeLapsePowerOffDialog.dismiss();
            }
        });

        speedUnitDialog = new CustomDialog(this, speedUnitLevel, 20, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                speedUnitLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: speed_unit_level---" + speedUnitLevel);
                // The unit label changes on selection, before OK. The speed limit label is
                // converted only after the camera accepts the new unit.
                if (speedUnitLevel == 0) {
                    speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
                } else if (speedUnitLevel == 1) {
                    speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
                }
            }
        });
        speedUnitDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSpeedUnit(DvrSettingActivity.this, speedUnitLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: speed unit exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed unit response---" + callback);
                        // After the new unit is accepted, speedLevel is moved into the new unit's
                        // range and the speed limit label is redrawn, so the next limit dialog
                        // opens on the matching step.
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);

                            Log.i("DvrSettingActivity", "onResponse--971速度单位: speed_unit_level---" + speedUnitLevel);
                            // Switching to km/h leaves levels 0 to 16 as they are and maps mph
                            // levels down by 16. Example: level 20 (50 mph) becomes 4 (80 km/h).
                            // Level 33 (off in mph) becomes 0.
                            if (speedUnitLevel == 0) {
                                if (speedLevel == 0) {
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                } else if (speedLevel == 1) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                } else if (speedLevel == 2) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                } else if (speedLevel == 3) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                } else if (speedLevel == 4) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                } else if (speedLevel == 5) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                } else if (speedLevel == 6) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                } else if (speedLevel == 7) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                } else if (speedLevel == 8) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                } else if (speedLevel == 9) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                } else if (speedLevel == 10) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                } else if (speedLevel == 11) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                } else if (speedLevel == 12) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                } else if (speedLevel == 13) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                } else if (speedLevel == 14) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                } else if (speedLevel == 15) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                } else if (speedLevel == 16) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                }
                                //mph--->km
                                else if (speedLevel == 17) {
                                    // The mph-to-km conversion is step-to-step by position, not a
                                    // unit conversion: 17 (30 mph) becomes 1 (50 km/h).
                                    speedLevel = 1;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                } else if (speedLevel == 18) {
                                    speedLevel = 2;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                } else if (speedLevel == 19) {
                                    speedLevel = 3;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                } else if (speedLevel == 20) {
                                    speedLevel = 4;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                } else if (speedLevel == 21) {
                                    speedLevel = 5;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                } else if (speedLevel == 22) {
                                    speedLevel = 6;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                } else if (speedLevel == 23) {
                                    speedLevel = 7;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                } else if (speedLevel == 24) {
                                    speedLevel = 8;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                } else if (speedLevel == 25) {
                                    speedLevel = 9;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                } else if (speedLevel == 26) {
                                    speedLevel = 10;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                } else if (speedLevel == 27) {
                                    speedLevel = 11;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                } else if (speedLevel == 28) {
                                    speedLevel = 12;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                } else if (speedLevel == 29) {
                                    speedLevel = 13;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                } else if (speedLevel == 30) {
                                    speedLevel = 14;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                } else if (speedLevel == 31) {
                                    speedLevel = 15;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                } else if (speedLevel == 32) {
                                    speedLevel = 16;

                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                } else if (speedLevel == 33) {
                                    // Off in mph becomes off in km/h.
                                    speedLevel = 0;

                                    speedLimitAlertText.setText(R.string.xhf_off);
                                }
                            } else if (speedUnitLevel == 1) {
                                // Switching to mph maps km levels up by 16 and 0 to 33. Example:
                                // level 4 (80 km/h) becomes 20 (50 mph). Levels already in mph
                                // keep their value and only get their label redrawn.
                                if (speedLevel == 0) {
                                    speedLevel = 33;
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                } else if (speedLevel == 1) {
                                    speedLevel = 17;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                } else if (speedLevel == 2) {
                                    speedLevel = 18;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                } else if (speedLevel == 3) {
                                    speedLevel = 19;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                } else if (speedLevel == 4) {
                                    speedLevel = 20;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                } else if (speedLevel == 5) {
                                    speedLevel = 21;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                } else if (speedLevel == 6) {
                                    speedLevel = 22;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                } else if (speedLevel == 7) {
                                    speedLevel = 23;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                } else if (speedLevel == 8) {
                                    speedLevel = 24;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                } else if (speedLevel == 9) {
                                    speedLevel = 25;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                } else if (speedLevel == 10) {
                                    speedLevel = 26;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                } else if (speedLevel == 11) {
                                    speedLevel = 27;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                } else if (speedLevel == 12) {
                                    speedLevel = 28;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                } else if (speedLevel == 13) {
                                    speedLevel = 29;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                } else if (speedLevel == 14) {
                                    speedLevel = 30;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                } else if (speedLevel == 15) {
                                    speedLevel = 31;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                } else if (speedLevel == 16) {
                                    speedLevel = 32;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                } else if (speedLevel == 17) {
                                    // An mph level under an mph unit is kept unchanged.
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                } else if (speedLevel == 18) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                } else if (speedLevel == 19) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                } else if (speedLevel == 20) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                } else if (speedLevel == 21) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                } else if (speedLevel == 22) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                } else if (speedLevel == 23) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                } else if (speedLevel == 24) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                } else if (speedLevel == 25) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                } else if (speedLevel == 26) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                } else if (speedLevel == 27) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                } else if (speedLevel == 28) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                } else if (speedLevel == 29) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                } else if (speedLevel == 30) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                } else if (speedLevel == 31) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                } else if (speedLevel == 32) {
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                } else if (speedLevel == 33) {
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                }
                            }

                            Log.i("DvrSettingActivity", "onYesClick: 新的自定测速---" + speedLevel);
                            // The speed limit dialog is rebuilt with the converted speedLevel, so
                            // its preselected option matches the new unit. The dialog built in
                            // applyMenuInfo is replaced by this one.
                            speedLimitAlertDialog = new CustomDialog(DvrSettingActivity.this, speedLevel, 22, new CustomDialog.ValueListener() {
                                @Override
                                public void onValueSelected(int value) {
                                    speedLevel = value;
                                    Log.i("DvrSettingActivity", "onRadioListener: speed_limit_alert_level---" + speedLevel);
                                    if (speedLevel == 0) {
                                        speedLimitAlertText.setText(R.string.xhf_off);
                                    } else if (speedLevel == 1) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                    } else if (speedLevel == 2) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                    } else if (speedLevel == 3) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                    } else if (speedLevel == 4) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                    } else if (speedLevel == 5) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                    } else if (speedLevel == 6) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                    } else if (speedLevel == 7) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                    } else if (speedLevel == 8) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                    } else if (speedLevel == 9) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                    } else if (speedLevel == 10) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                    } else if (speedLevel == 11) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                    } else if (speedLevel == 12) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                    } else if (speedLevel == 13) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                    } else if (speedLevel == 14) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                    } else if (speedLevel == 15) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                    } else if (speedLevel == 16) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                    } else if (speedLevel == 17) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                    } else if (speedLevel == 18) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                    } else if (speedLevel == 19) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                    } else if (speedLevel == 20) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                    } else if (speedLevel == 21) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                    } else if (speedLevel == 22) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                    } else if (speedLevel == 23) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                    } else if (speedLevel == 24) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                    } else if (speedLevel == 25) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                    } else if (speedLevel == 26) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                    } else if (speedLevel == 27) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                    } else if (speedLevel == 28) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                    } else if (speedLevel == 29) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                    } else if (speedLevel == 30) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                    } else if (speedLevel == 31) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                    } else if (speedLevel == 32) {
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                    } else if (speedLevel == 33) {
                                        speedLimitAlertText.setText(R.string.xhf_off);
                                    }
                                }
                            });

                            speedLimitAlertDialog.setOkListener(new CustomDialog.OkListener() {
                                @Override
                                public void onOkClick() {
                                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                                    DvrApp.settingsLocked = false;
                                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                                    // The rebuilt dialog sends the chosen speedLevel exactly as
                                    // the initial one does and reports through the same toasts.
                                    cameraProvider.setSpeedLimitAlert(DvrSettingActivity.this, speedLevel, new StringCallback() {
                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            DvrApp.settingsLocked = true;
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                                            Log.i("DvrSettingActivity", "onError: speed limit alert level exception---" + e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String callback) {
                                            Log.i("DvrSettingActivity", "onResponse: speed limit alert level response---" + callback);
                                            if (callback.contains(CameraCommand.statusOk)) {
                                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                                            } else {
                                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                                            }
                                        }
                                    });
                                    speedLimitAlertDialog.dismiss();
                                }
                            });
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                speedUnitDialog.dismiss();
            }
        });
        // The dialog starts on speedCameraAlertLevel, where 0 means on and 1 means off, and the
        // label changes on selection.
        speedCameraAlertDialog = new CustomDialog(this, speedCameraAlertLevel, 21, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                speedCameraAlertLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: speed_camera_alert_level---" + speedCameraAlertLevel);
                if (speedCameraAlertLevel == 0) {
                    speedCameraAlertText.setText(R.string.xhf_on);
                } else if (speedCameraAlertLevel == 1) {
                    speedCameraAlertText.setText(R.string.xhf_off);
                }
            }
        });
        speedCameraAlertDialog.setOkListener(new CustomDialog.OkListener() {


            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSpeedCamAlert(DvrSettingActivity.this, speedCameraAlertLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: speed camera alert exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed camera alert response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                speedCameraAlertDialog.dismiss();
            }
        });

        ///////////// speedLimitAlertDialog////////////////
        speedLimitAlertDialog = new CustomDialog(this, speedLevel, 22, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                speedLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: speed_limit_alert_level---" + speedLevel);
                // The label follows the selection at once. Levels 0 and 33 both show off, and km
                // and mph levels show their own texts.
                if (speedLevel == 0) {
                    speedLimitAlertText.setText(R.string.xhf_off);
                } else if (speedLevel == 1) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                } else if (speedLevel == 2) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                } else if (speedLevel == 3) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                } else if (speedLevel == 4) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                } else if (speedLevel == 5) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                } else if (speedLevel == 6) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                } else if (speedLevel == 7) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                } else if (speedLevel == 8) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                } else if (speedLevel == 9) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                } else if (speedLevel == 10) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                } else if (speedLevel == 11) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                } else if (speedLevel == 12) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                } else if (speedLevel == 13) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                } else if (speedLevel == 14) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                } else if (speedLevel == 15) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                } else if (speedLevel == 16) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                } else if (speedLevel == 17) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                } else if (speedLevel == 18) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                } else if (speedLevel == 19) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                } else if (speedLevel == 20) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                } else if (speedLevel == 21) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                } else if (speedLevel == 22) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                } else if (speedLevel == 23) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                } else if (speedLevel == 24) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                } else if (speedLevel == 25) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                } else if (speedLevel == 26) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                } else if (speedLevel == 27) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                } else if (speedLevel == 28) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                } else if (speedLevel == 29) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                } else if (speedLevel == 30) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                } else if (speedLevel == 31) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                } else if (speedLevel == 32) {
                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                } else if (speedLevel == 33) {
                    speedLimitAlertText.setText(R.string.xhf_off);
                }
            }
        });
        // The level sent is the raw position on the 0 to 33 scale, whichever unit is active.
        speedLimitAlertDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSpeedLimitAlert(DvrSettingActivity.this, speedLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: speed limit alert level exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed limit alert level response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                speedLimitAlertDialog.dismiss();
            }
        });

        ///////////// speedLimitAlertDialog end////////////////

        timeZoneDialog = new CustomDialog(this, timeZoneLevel, 23, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                timeZoneLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: time_zone_level---" + timeZoneLevel);
                // The label changes on selection, one hour per step from GMT-12 at 0 to GMT+14 at
                // 26.
                if (timeZoneLevel == 0) {
                    timeZoneText.setText(R.string.glm_12_sub);
                } else if (timeZoneLevel == 1) {
                    timeZoneText.setText(R.string.glm_11_sub);
                } else if (timeZoneLevel == 2) {
                    timeZoneText.setText(R.string.glm_10_sub);
                } else if (timeZoneLevel == 3) {
                    timeZoneText.setText(R.string.glm_09_sub);
                } else if (timeZoneLevel == 4) {
                    timeZoneText.setText(R.string.glm_08_sub);
                } else if (timeZoneLevel == 5) {
                    timeZoneText.setText(R.string.glm_07_sub);
                } else if (timeZoneLevel == 6) {
                    timeZoneText.setText(R.string.glm_06_sub);
                } else if (timeZoneLevel == 7) {
                    timeZoneText.setText(R.string.glm_05_sub);
                } else if (timeZoneLevel == 8) {
                    timeZoneText.setText(R.string.glm_04_sub);
                } else if (timeZoneLevel == 9) {
                    timeZoneText.setText(R.string.glm_03_sub);
                } else if (timeZoneLevel == 10) {
                    timeZoneText.setText(R.string.glm_02_sub);
                } else if (timeZoneLevel == 11) {
                    timeZoneText.setText(R.string.glm_01_sub);
                } else if (timeZoneLevel == 12) {
                    timeZoneText.setText(R.string.glm_00_sub);
                } else if (timeZoneLevel == 13) {
                    timeZoneText.setText(R.string.glm_01_add);
                } else if (timeZoneLevel == 14) {
                    timeZoneText.setText(R.string.glm_02_add);
                } else if (timeZoneLevel == 15) {
                    timeZoneText.setText(R.string.glm_03_add);
                } else if (timeZoneLevel == 16) {
                    timeZoneText.setText(R.string.glm_04_add);
                } else if (timeZoneLevel == 17) {
                    timeZoneText.setText(R.string.glm_05_add);
                } else if (timeZoneLevel == 18) {
                    timeZoneText.setText(R.string.glm_06_add);
                } else if (timeZoneLevel == 19) {
                    timeZoneText.setText(R.string.glm_07_add);
                } else if (timeZoneLevel == 20) {
                    timeZoneText.setText(R.string.glm_08_add);
                } else if (timeZoneLevel == 21) {
                    timeZoneText.setText(R.string.glm_09_add);
                } else if (timeZoneLevel == 22) {
                    timeZoneText.setText(R.string.glm_10_add);
                } else if (timeZoneLevel == 23) {
                    timeZoneText.setText(R.string.glm_11_add);
                } else if (timeZoneLevel == 24) {
                    timeZoneText.setText(R.string.glm_12_add);
                } else if (timeZoneLevel == 25) {
                    timeZoneText.setText(R.string.glm_13_add);
                } else if (timeZoneLevel == 26) {
                    timeZoneText.setText(R.string.glm_14_add);
                }
            }
        });
        timeZoneDialog.setOkListener(new CustomDialog.OkListener() {
            @Override

            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                // The position on the 0 to 26 scale is sent as the time zone index.
                cameraProvider.setTimeZoneIndex(DvrSettingActivity.this, timeZoneLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: time zone exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time zone response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                timeZoneDialog.dismiss();
            }
        });

        // Time sync uses 0 for on and 1 for off, and the label changes on selection.
        timeSyncDialog = new CustomDialog(this, timeSyncLevel, 24, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                timeSyncLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: time_sync_level---" + timeSyncLevel);
                if (timeSyncLevel == 0) {
                    syncTimeText.setText(R.string.xhf_on);
                } else if (timeSyncLevel == 1) {
                    syncTimeText.setText(R.string.xhf_off);
                }
            }
        });
        timeSyncDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setSyncTime(DvrSettingActivity.this, timeSyncLevel, new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        Log.i("DvrSettingActivity", "onError: time sync exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time sync response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
                timeSyncDialog.dismiss();
            }
        });
        pointAddDeleteDialog = new CustomDialog(this, pointAddDeleteLevel, 25, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                pointAddDeleteLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: point_add_delete_level---" + timeSyncLevel);

            }
        });
        pointAddDeleteDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // The choice picks the command: 0 adds a point, 1 deletes the last, 2 deletes all.
                // Each command is sent with the value 0. Other values send nothing.
                if (pointAddDeleteLevel == 0) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setPosAdd(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            } else {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            }
                        }
                    });
                } else if (pointAddDeleteLevel == 1) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setPosDelLast(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            } else {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            }
                        }
                    });
                } else if (pointAddDeleteLevel == 2) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setPosDelAll(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                            } else {
                                messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                            }
                        }
                    });
                }
                pointAddDeleteDialog.dismiss();
            }
        });


        flickerDialog = new CustomDialog(this, flickerLevel, 28, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                // Only 0 and 1 are accepted, so any other value the dialog reports leaves
                // flickerLevel unchanged.
                if (value == 0) {
                    flickerLevel = 0;
                } else if (value == 1) {
                    flickerLevel = 1;
                }
            }
        });
        // The flicker, video SOS and volume handlers skip the heartbeat cancel and the lock. Their
        // dialogs stay open until the reply and are dismissed from inside the callback.
        flickerDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setFlicker(DvrSettingActivity.this, flickerLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        flickerDialog.dismiss();
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String callback) {
                        // Here the dialog closes on any reply, accepted or not, before the result
                        // is examined.
                        flickerDialog.dismiss();
                        if (callback.contains(CameraCommand.statusOk)) {
                            if (flickerLevel == 0) {
                                flickerText.setText(getResources().getString(R.string.xhf_video_50hz));
                            } else if (flickerLevel == 1) {
                                flickerText.setText(getResources().getString(R.string.xhf_video_60hz));
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                    }
                });
            }
        });

        videoSosDialog = new CustomDialog(this, videoSosLevel, 29, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                if (value == 0) {
                    videoSosLevel = 0;
                } else if (value == 1) {
                    videoSosLevel = 1;
                }
            }
        });
        videoSosDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setVideoSos(DvrSettingActivity.this, videoSosLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        videoSosDialog.dismiss();
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String callback) {
                        // Video SOS level 0 shows on and 1 shows off. The dialog closes only after
                        // the label and toast have been handled.
                        if (callback.contains(CameraCommand.statusOk)) {
                            if (videoSosLevel == 0) {
                                videoSosText.setText(getResources().getString(R.string.xhf_on));
                            } else if (videoSosLevel == 1) {
                                videoSosText.setText(getResources().getString(R.string.xhf_off));
                            }
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                        videoSosDialog.dismiss();
                    }
                });
            }
        });

        // The volume dialog starts on the level parsed from Volume, or 5.
        soundSetDialog = new CustomDialog(this, volumeLevel, 30, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                volumeLevel = value;
            }
        });
        soundSetDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                // The chosen volume is sent as is. The label shows the number only after the
                // camera accepts it.
                cameraProvider.setVolumeLevel(DvrSettingActivity.this, volumeLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        soundSetDialog.dismiss();
                        messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                    }

                    @Override
                    public void onResponse(String callback) {
                        if (callback.contains(CameraCommand.statusOk)) {
                            soundSetText.setText(volumeLevel + "");
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MODIFY_CAR_INFO_FAIL);
                        }
                        soundSetDialog.dismiss();
                    }
                });
            }
        });

        // The format progress dialog is created with a null listener, unlike formatSdDialog and
        // returnDefaultDialog, which report to this activity.
        progressDialog = new CustomDialog(this, null, getString(R.string.dvr_sdcard_format_msg), 5, null);
        // "c_model" is set to "m_setting" each time the menu info is applied.
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_setting");

    }

    @Override
    public void onStatusReceived(String status) {
        // Status pushes are ignored entirely while the connected recorder's model is exactly
        // "A106-M5".
        if ("A106-M5".equals(DvrApp.deviceType)) {
            return;
        }
        if (!TextUtils.isEmpty(status)) {
            // Only SD-format results are handled here. "status=0" posts FORMAT_OK_ALT and any other
            // status posts FORMAT_FAIL_ALT, so a missing status also takes the failure path.
            if (status.contains("sd_format")) {
                if (status.contains("status=0")) {
                    Log.i("DvrSettingActivity", "onStreamStatus: 格式化SD成功");
                    messageHandler.sendEmptyMessage(FORMAT_OK_ALT);
                } else {
                    messageHandler.sendEmptyMessage(FORMAT_FAIL_ALT);
                }
            }
        }
    }

    // Each character of the firmware code enables or hides a settings row.
    private void applyFirmwareInfo(String info) {

        // The key is tried first as "FWversion=" and then as "FWVersion=". Neither split matches
        // other letter cases.
        String[] fwParts = info.split("FWversion=");
        if (fwParts.length < 2) {
            fwParts = info.split("FWVersion=");
        }
        if (fwParts.length > 1) {
            // Example: "FWversion=A:B:V1.0$0106..." gives the line "A:B:V1.0$0106...". The last
            // colon field "V1.0$0106..." is split into versionParts[0]="V1.0" and
            // versionParts[1]="0106...", which makes productCode "06".
            String[] lineFields = fwParts[1].split("\n")[0].split(":");
            // The whole first line after the key is stored under "product_info", whether or not a
            // firmware code is found in it.
            WifiPrefs.putString(this, "product_info", fwParts[1].split("\n")[0]);
            Log.i("DvrSettingActivity", "getMenuInfo2: tmp的长度---" + lineFields.length);
            // split always returns at least one element, so the last colon field is always read.
            if (lineFields.length >= 1) {
                String version = lineFields[lineFields.length - 1];
                Log.i("DvrSettingActivity", "onResponse: 版本信息---" + version);
                // The version is split on "$" first and then on "@". With neither separator there
                // is no firmware code and the branch below applies defaults.
                String[] versionParts = version.split("\\$");
                if (versionParts.length <= 1) {
                    versionParts = version.split("@");
                }
                // Without a firmware code the speed, time sync and point rows are hidden,
                // DvrApp.selectedIndex is reset, and the "00" resolution table is loaded. The
                // firmware version label is not written in this case.
                if (versionParts.length < 2) {
                    speedGroupLayout.setVisibility(View.GONE);
                    speedAlertLayout.setVisibility(View.GONE);
                    speedLimitAlertLayout.setVisibility(View.GONE);
                    speedLimitLayout.setVisibility(View.GONE);
                    timeSyncLayout.setVisibility(View.GONE);
                    pointAddDeleteLayout.setVisibility(View.GONE);
                    DvrApp.selectedIndex = 0;

                    productCode = "00";
                    productNameMap = com.vallator.dvr.utils.VideoRatioUtils.readVideoRatios(this, productCode);
                } else {
                    Log.i("DvrSettingActivity", "getMenuInfo2: tmp02长度---" + versionParts.length);
                    Log.i("DvrSettingActivity", "getMenuInfo2: ---" + versionParts[0]);
                    Log.i("DvrSettingActivity", "getMenuInfo2: ---" + versionParts[1]);

                    // Trace for the code "1006120130": position 1 is '0', so the speed rows are
                    // hidden; positions 2 and 3 give "06", so the ratio row is hidden; position 4
                    // is '1', which shows both time lapse rows; position 5 is '2', which leaves
                    // the reset-password row as it is; position 7 is '1', so photoQuality is 1;
                    // position 8 is '3', which shows the park guard and collide rows; position 9
                    // is '0', so recordTimeMode is 0 and the record time row is shown.
                    String codeInfo1 = versionParts[1];
                    // The raw code string is kept in firmwareCode alongside the local copy.
                    firmwareCode = versionParts[1];

                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 2) {
                            // Position 1 set to '0' hides the speed, time zone, time sync and
                            // point rows. Any other character leaves them as they are.
                            if (String.valueOf(codeInfo1.charAt(1)).equals("0")) {
                                speedGroupLayout.setVisibility(View.GONE);
                                speedAlertLayout.setVisibility(View.GONE);
                                speedLimitAlertLayout.setVisibility(View.GONE);
                                speedLimitLayout.setVisibility(View.GONE);
                                timeSyncLayout.setVisibility(View.GONE);
                                pointAddDeleteLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    //型号名称
                    if (!TextUtils.isEmpty(codeInfo1) && codeInfo1.length() >= 4) {
                        // Characters 2 and 3 choose the resolution table. "06" also hides the
                        // video ratio row, and every other code shows it.
                        productCode = codeInfo1.substring(2, 4);
                        productNameMap = com.vallator.dvr.utils.VideoRatioUtils.readVideoRatios(this, productCode);
                        if ("06".equals(productCode)) {
                            videoRatioLayout.setVisibility(View.GONE);
                        } else {
                            videoRatioLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A code shorter than four characters falls back to product "00" and
                        // resets DvrApp.selectedIndex.
                        productCode = "00";
                        DvrApp.selectedIndex = 0;
                        productNameMap = com.vallator.dvr.utils.VideoRatioUtils.readVideoRatios(this, productCode);
                    }
                    //延时拍摄
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 5) {
                            // Position 4 sets time lapse: '0' hides both time lapse rows; '1'
                            // shows them with the first pair of titles; '2', '3' and '4' show them
                            // with the second pair. timeLapseMode becomes 0, 0, 0, 2 and 4 for
                            // these digits.
                            timeLapseCode = String.valueOf(codeInfo1.charAt(4));
                            if (timeLapseCode.equals("0")) {
                                timeLapseLayout.setVisibility(View.GONE);
                                timeLapsePowerOffLayout.setVisibility(View.GONE);
                                timeLapseMode = 0;
                            } else if (timeLapseCode.equals("1")) {
                                timeLapseLayout.setVisibility(View.VISIBLE);
                                timeLapsePowerOffLayout.setVisibility(View.VISIBLE);
                                timeLapseStatusText.setText(getResources().getString(R.string.xhf_time_lapse));
                                timeLapsePowerOffStatusText.setText(getResources().getString(R.string.xhf_time_lapse_power_off));
                                // CustomDialog.timeLapse03Enabled is static. It is true only for
                                // code '2', and codes 1, 3 and 4 clear it.
                                CustomDialog.timeLapse03Enabled = false;
                                timeLapseMode = 0;
                            } else if (timeLapseCode.equals("2")) {
                                timeLapseLayout.setVisibility(View.VISIBLE);
                                timeLapsePowerOffLayout.setVisibility(View.VISIBLE);
                                timeLapseStatusText.setText(getResources().getString(R.string.xhf_time_lapse_));
                                timeLapsePowerOffStatusText.setText(getResources().getString(R.string.xhf_time_lapse_power_off_));
                                timeLapseMode = 0;
                                CustomDialog.timeLapse03Enabled = true;
                            } else if (timeLapseCode.equals("3")) {
                                timeLapseLayout.setVisibility(View.VISIBLE);
                                timeLapsePowerOffLayout.setVisibility(View.VISIBLE);
                                timeLapseStatusText.setText(getResources().getString(R.string.xhf_time_lapse_));
                                timeLapsePowerOffStatusText.setText(getResources().getString(R.string.xhf_time_lapse_power_off_));
                                timeLapseMode = 2;
                                CustomDialog.timeLapse03Enabled = false;
                            } else if (timeLapseCode.equals("4")) {
                                timeLapseLayout.setVisibility(View.VISIBLE);
                                timeLapsePowerOffLayout.setVisibility(View.VISIBLE);
                                timeLapseStatusText.setText(getResources().getString(R.string.xhf_time_lapse_));
                                timeLapsePowerOffStatusText.setText(getResources().getString(R.string.xhf_time_lapse_power_off_));
                                timeLapseMode = 4;
                                CustomDialog.timeLapse03Enabled = false;
                            }

                        }
                    }

                    //停车监控
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 6) {
                            // Position 5 controls the reset Wi-Fi password row, which parkLayout
                            // holds: '1' hides it, '0' shows it, and other characters leave it
                            // alone.
                            if (String.valueOf(codeInfo1.charAt(5)).equals("1")) {
                                parkLayout.setVisibility(View.GONE);
                            } else if (String.valueOf(codeInfo1.charAt(5)).equals("0")) {
                                parkLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    //拍照质量
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 8) {
                            // Position 7 sets DvrApp.photoQuality to its digit for '0' to '5'. '4'
                            // also hides the time stamp row, and any other character gives quality
                            // 1.
                            modeLayout.setVisibility(View.VISIBLE);
                            if (String.valueOf(codeInfo1.charAt(7)).equals("0")) {
                                DvrApp.photoQuality = 0;
                            } else if (String.valueOf(codeInfo1.charAt(7)).equals("1")) {
                                DvrApp.photoQuality = 1;
                            } else if (String.valueOf(codeInfo1.charAt(7)).equals("2")) {
                                DvrApp.photoQuality = 2;
                            } else if (String.valueOf(codeInfo1.charAt(7)).equals("3")) {
                                DvrApp.photoQuality = 3;
                            } else if (String.valueOf(codeInfo1.charAt(7)).equals("4")) {
                                DvrApp.photoQuality = 4;
                                modeLayout.setVisibility(View.GONE);
                            } else if (String.valueOf(codeInfo1.charAt(7)).equals("5")) {
                                DvrApp.photoQuality = 5;
                            } else {
                                DvrApp.photoQuality = 1;
                            }
                        }
                    }

                    //碰撞解锁
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 9) {
                            // Position 8 is stored in parkCode, which applyMenuInfo later parses
                            // for the park guard dialog.
                            parkCode = String.valueOf(codeInfo1.charAt(8));

                            // When the connected SSID starts with "XMY", only the park guard row
                            // is hidden, and the collide row keeps its current visibility.
                            if (IpAddressUtil.getConnectedDvrSsid(this).startsWith("XMY")) {
                                parkGuardLayout.setVisibility(View.GONE);
                            } else {
                                //解锁录制
                                if (parkCode.equals("0")) {
                                    // '0' hides both rows, '1' and '3' show both, and '2' shows
                                    // only the collide row.
                                    parkGuardLayout.setVisibility(View.GONE);
                                    collideLayout.setVisibility(View.GONE);
                                } else if (parkCode.equals("1")) {
                                    parkGuardLayout.setVisibility(View.VISIBLE);
                                    collideLayout.setVisibility(View.VISIBLE);
                                } else if (parkCode.equals("2")) {
                                    parkGuardLayout.setVisibility(View.GONE);
                                    collideLayout.setVisibility(View.VISIBLE);
                                } else if (parkCode.equals("3")) {
                                    parkGuardLayout.setVisibility(View.VISIBLE);
                                    collideLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }

                    if (!TextUtils.isEmpty(codeInfo1) && codeInfo1.length() >= 10) {
                        // Position 9 is read as a single decimal digit for recordTimeMode. Codes
                        // shorter than 10 characters use recordTimeMode 1.
                        recordTimeMode = Integer.parseInt(codeInfo1.charAt(9) + "");
                    } else {
                        recordTimeMode = 1;
                    }

                    //视频SOS
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 11) {
                            // Position 10 shows the video SOS row on '1' and hides it on '0'.
                            if (String.valueOf(codeInfo1.charAt(10)).equals("0")) {
                                videoSosLayout.setVisibility(View.GONE);
                            } else if (String.valueOf(codeInfo1.charAt(10)).equals("1")) {
                                videoSosLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //Hz
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 12) {
                            // Position 11 does the same for the flicker row.
                            if (String.valueOf(codeInfo1.charAt(11)).equals("0")) {
                                videoHzLayout.setVisibility(View.GONE);
                            } else if (String.valueOf(codeInfo1.charAt(11)).equals("1")) {
                                videoHzLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    //SOS
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 14) {
                            // Position 13 shows the sound-set row only on '1'. Any other character
                            // hides it, but a code shorter than 14 characters leaves it unchanged.
                            if (String.valueOf(codeInfo1.charAt(13)).equals("1")) {
                                sosLayout.setVisibility(View.VISIBLE);
                            } else {
                                sosLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // versionParts[0], the part before the separator, is what the screen shows as
                    // the firmware version.
                    firmwareVersionText.setText(versionParts[0]);

                    // Position 9, already parsed as recordTimeMode, also hides the record time row
                    // when it is '3'. Shorter codes show the row.
                    if (codeInfo1.length() >= 10) {
                        if (String.valueOf(codeInfo1.charAt(9)).equals("3")) {
                            gpsLayout.setVisibility(View.GONE);
                        } else {
                            gpsLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        gpsLayout.setVisibility(View.VISIBLE);
                    }


                    //自动格式化SD卡
                    if (codeInfo1.length() >= 16) {
                        // Position 15 must be '1' for the speech recognition row. Any other
                        // character, or a shorter code, hides it.
                        if (String.valueOf(codeInfo1.charAt(15)).equals("1")) {
                            autoFormatLayout.setVisibility(View.VISIBLE);
                        } else {
                            autoFormatLayout.setVisibility(View.GONE);
                        }
                    } else {
                        autoFormatLayout.setVisibility(View.GONE);

                    }


                    //狗机预警
                    if (codeInfo1.length() >= 25) {
                        // Position 24 must be '1' for the dog alert row. Any other character, or a
                        // shorter code, hides it.
                        if (String.valueOf(codeInfo1.charAt(24)).equals("1")) {
                            dogLayout.setVisibility(View.VISIBLE);
                        } else {
                            dogLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dogLayout.setVisibility(View.GONE);
                    }


                }
            }
        }
        // The menu parse always runs last, even when no firmware code was found, so timeLapseCode,
        // parkCode, recordTimeMode, timeLapseMode and productNameMap are set before the dialogs
        // that use them are built.
        applyMenuInfo(info);
    }

    /**
     * viewIndex is the record mode passed on from the status query. Only the format row reads it.
     * Each case opens its dialog only if it exists and is not already showing.
     */
    private void handleMenuClick(String viewIndex, int viewId) {
        switch (viewId) {
            case R.id.fr_tv_left:
                // This case finishes the activity directly, even though onClick has already called
                // onBackPressed for the same id.
                finish();
                break;
            case R.id.dvr_point_add_delete_parent:
                Log.i("DvrSettingActivity", "onResponse: 增删测速点");
                if (pointAddDeleteDialog != null) {
                    if (!pointAddDeleteDialog.isShowing()) {
                        pointAddDeleteDialog.show();
                    }
                }
                break;
            case R.id.dvr_speed_camera_alert_parent:
                Log.i("DvrSettingActivity", "onResponse: 测速照相提醒");
                if (speedCameraAlertDialog != null) {
                    if (!speedCameraAlertDialog.isShowing()) {
                        speedCameraAlertDialog.show();
                    }
                }
                break;
            case R.id.dvr_time_zone_parent:
                Log.i("DvrSettingActivity", "onResponse: 设定时区");
                if (timeZoneDialog != null) {
                    if (!timeZoneDialog.isShowing()) {
                        timeZoneDialog.show();
                    }
                }
                break;
            case R.id.dvr_format_sdcard_parent:
                // While the camera reports "Idlemode", formatting is refused with a toast asking
                // the user to leave file playback first.
                if ("Idlemode".equals(viewIndex)) {
                    ToastUtils.show(this, getResources().getString(R.string.exit_dvr_file_playback), Toast.LENGTH_LONG);
                    return;
                }
                // The title is set again before showing, because the same dialog instance may have
                // shown other text.
                if (formatSdDialog != null && !formatSdDialog.isShowing()) {
                    formatSdDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                    formatSdDialog.show();

                    // operationType must be set here, because onConfirm picks the format action
                    // from it once the dialog is confirmed.
                    operationType = 0;
                }

                break;
            //恢复出厂设置
            case R.id.dvr_return_default_parent:
                if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {
                    returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                    returnDefaultDialog.show();
                    // Value 2 makes onConfirm run a factory reset instead of a format.
                    operationType = 2;
                }
                break;
            case R.id.dvr_photo_size_parent:
                if (imageSizeDialog != null && !imageSizeDialog.isShowing()) {
                    imageSizeDialog.show();
                }
                break;
            case R.id.dvr_video_ratio_parent:
                if (videoRatioDialog != null && !videoRatioDialog.isShowing()) {
                    videoRatioDialog.show();
                }
                break;
            case R.id.dvr_video_record_time_parent:
                if (videoLengthDialog != null && !videoLengthDialog.isShowing()) {
                    videoLengthDialog.show();
                }
                break;
            case R.id.dvr_gesture_photo_parent:
                if (gesturePhotoDialog != null && !gesturePhotoDialog.isShowing()) {
                    gesturePhotoDialog.show();
                }
                break;
            case R.id.dvr_speech_recognition_parent:
                // Built on the first tap and kept. The choice is stored in speechRecognitionLevel
                // and sent after OK.
                if (speechRecognitionDialog == null) {
                    speechRecognitionDialog = new CustomDialog(this, speechRecognitionLevel, 14, selectValue -> speechRecognitionLevel = selectValue);
                    // The dialog is dismissed before the command is sent. ToggleStateCallbackTwo
                    // handles the reply.
                    speechRecognitionDialog.setOkListener(() -> {
                        speechRecognitionDialog.dismiss();
                        CameraProvider.getInstance().setSpeechRecognition(DvrSettingActivity.this, speechRecognitionLevel, new ToggleStateCallbackTwo(DvrSettingActivity.this));
                    });
                }
                if (!speechRecognitionDialog.isShowing()) {
                    speechRecognitionDialog.show();
                }
                break;
            case R.id.dvr_shutter_release_parent:
                if (shutterDialog != null && !shutterDialog.isShowing()) {
                    shutterDialog.show();
                }
                break;
            case R.id.dvr_reset_wifi_password_parent:
                Log.i("DvrSettingActivity", "onClick: reset wifi passcode");
                // A new Wi-Fi dialog is built on each tap of the reset-password row.
                showWifiSelectDialog();
                break;
            case R.id.dvr_speed_unit_parent:
                Log.i("DvrSettingActivity", "onResponse: 速度单位");
                if (speedUnitDialog != null && !speedUnitDialog.isShowing()) {
                    speedUnitDialog.show();
                }
                break;
            case R.id.dvr_set_park_guard_parent:
                if (parkGuardDialog != null && !parkGuardDialog.isShowing()) {
                    parkGuardDialog.show();

                }
                break;
            case R.id.dvr_set_collide_parent:
                if (collideDialog != null && !collideDialog.isShowing()) {
                    collideDialog.show();
                }
                break;

            case R.id.dvr_video_sos:
                if (videoSosDialog != null) {
                    if (!videoSosDialog.isShowing()) {
                        videoSosDialog.show();
                    }
                }
                break;

            case R.id.dvr_video_Hz:
                if (flickerDialog != null) {
                    if (!flickerDialog.isShowing()) {
                        flickerDialog.show();
                    }
                }
                break;

            case R.id.dvr_time_syn_parent:
                Log.i("DvrSettingActivity", "onResponse: 卫星时间同步");
                if (timeSyncDialog != null) {
                    if (!timeSyncDialog.isShowing()) {
                        timeSyncDialog.show();
                    }
                }
                break;

            case R.id.dvr_speed_limit_alert_parent:
                Log.i("DvrSettingActivity", "onResponse: 自定测速提示");
                Log.i("DvrSettingActivity", "onResponse:测速等级---" + speedLevel);
                if (speedLimitAlertDialog != null) {
                    if (!speedLimitAlertDialog.isShowing()) {
                        speedLimitAlertDialog.show();
                    }
                }
                break;

            case R.id.dvr_time_lapse_power_off_parent:
                if (timeLapsePowerOffDialog != null) {
                    if (!timeLapsePowerOffDialog.isShowing()) {
                        timeLapsePowerOffDialog.show();
                    }
                }
                break;
            case R.id.dvr_time_lapse_parent:
                if (timeLapseDialog != null) {
                    if (!timeLapseDialog.isShowing()) {
                        timeLapseDialog.show();
                    }
                }
                break;

            case R.id.dvr_time_stamp_parent:
                if (timeStampDialog != null && !timeStampDialog.isShowing()) {
                    timeStampDialog.show();
                }
                break;
            case R.id.dvr_warn_sound_parent:
                if (warnSoundDialog != null && !warnSoundDialog.isShowing()) {
                    warnSoundDialog.show();
                }
                break;
            case R.id.dvr_sound_record_parent:
                if (soundRecordDialog != null && !soundRecordDialog.isShowing()) {
                    soundRecordDialog.show();
                }
                break;
            case R.id.dvr_sound_set_parent:
                if (soundSetDialog != null) {
                    if (!soundSetDialog.isShowing()) {
                        soundSetDialog.show();
                    }
                }
                break;

            case R.id.rl_auto_format_sd:
                if (autoFormatSdDialog == null) {
                    // Built once and reused like the speech dialog. The chosen value goes to the
                    // recorder through setFormatRegularly.
                    autoFormatSdDialog = new CustomDialog(this, autoFormatValue, 32, selectValue -> autoFormatValue = selectValue);
                    autoFormatSdDialog.setOkListener(() -> {
                        autoFormatSdDialog.dismiss();
                        CameraProvider.getInstance().setFormatRegularly(DvrSettingActivity.this, autoFormatValue, new ToggleStateCallbackThree(DvrSettingActivity.this));
                    });
                }

                if (!autoFormatSdDialog.isShowing()) {
                    autoFormatSdDialog.show();
                }

                break;

            //狗机预警值
            case R.id.dvr_dog_parent:
                if (dogDialog == null) {
                    // The dog alert value is sent through setEdog after the dialog closes.
                    // The dialog is built lazily and reused like the two above.
                    dogDialog = new CustomDialog(this, dogValue, 14, selectValue -> dogValue = selectValue);
                    dogDialog.setOkListener(() -> {
                        dogDialog.dismiss();
                        CameraProvider.getInstance().setEdog(DvrSettingActivity.this, dogValue, new ToggleStateCallbackOne(DvrSettingActivity.this));
                    });
                }

                if (!dogDialog.isShowing()) {
                    dogDialog.show();
                }

                break;
            //镜像翻转
            case R.id.dvrMirrorFlip:
                // The mirror dialog is built lazily inside showMirrorFlipDialog, seeded with
                // deviceInfo.
                showMirrorFlipDialog();
                break;
            //检查版本号
            case R.id.app_version_parent:
                Log.i("DvrSettingActivity", "onResponse: 点击APP版本");
                // The update check runs only after the record-status and SD queries for this tap
                // have both answered.
                DvrUpdateManager appUpdate = new DvrUpdateManager(this);
                appUpdate.checkVersions(false);
                break;
        }
    }
    /**
     * 0是格式化dvr的存储卡
     */
    public int operationType = 0;

    DownloadTipDialog downloadDialog;

    private boolean formatSucceeded = false;

    @Override
    public void onConfirm() {
        // Formatting shows progressDialog and posts a 60 s DISMISS_DIALOG as a timeout before
        // wipeData is sent.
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
            // 60000 ms is 60 s. If no usable reply arrives, this timeout closes the progress
            // dialog.
            messageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 60000);
            // Heartbeat requests are cancelled and the lock cleared before the wipe. onAfter sets
            // the lock again.
            OkHttpUtils.getInstance().cancelTag("heartbeat");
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
                    // On a transport error the timeout is removed and the progress dialog closed
                    // at once, without a toast.
                    messageHandler.removeMessages(DISMISS_DIALOG);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    AppLogger.debug(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: mSdFormat---" + response);
                    // On an accepted reply the timeout is removed and the dialog closed right
                    // after the success toast.
                    if (response.contains(CameraCommand.statusOk)) {
                        ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                        messageHandler.removeMessages(DISMISS_DIALOG);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // A reply without statusOk shows the failure toast only when non-empty.
                        // Either way the progress dialog stays until the 60 s timeout.
                        if (!TextUtils.isEmpty(response)) {
                            ToastUtils.show(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                        }
                    }
                }
            });
        } else if (operationType == 2) {//恢复默认
            // Restore uses the same progress dialog with the init title and the same 60 s timeout.
            if (returnDefaultDialog != null) {
                returnDefaultDialog.dismiss();
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessageTitle(getString(R.string.xhf_init));
                progressDialog.show();
            }
            // As with formatting, the timeout covers a reply that never arrives or is not
            // accepted.
            messageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 60000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            CameraProvider.getInstance().restoreFactorySettings(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    DvrApp.settingsLocked = true;
                }

                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(DISMISS_DIALOG);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    AppLogger.debug(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: return default---" + response);
                    if (response.contains(CameraCommand.statusOk)) {
                        // On success the title changes and DISMISS_DIALOG is sent at once,
                        // replacing the pending 60 s timeout. Without statusOk nothing happens
                        // here, so the timeout closes the dialog.
                        progressDialog.setMessageTitle(getString(R.string.xhf_already_down));
                        messageHandler.removeMessages(DISMISS_DIALOG);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            messageHandler.sendEmptyMessage(DISMISS_DIALOG);
                        }
                    }
                }
            });
        } else if (operationType == 1) {
            // Value 1 shows the progress dialog with a 150 s timeout and sends startRecording.
            if (formatSdDialog != null) {
                formatSdDialog.dismiss();
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 150000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            CameraProvider.getInstance().startRecording(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // On error or refusal the timeout is removed and DISMISS_PROGRESS closes the
                    // dialog. The lock is set again here because this request has no onAfter.
                    messageHandler.removeMessages(DISMISS_DIALOG);
                    messageHandler.sendEmptyMessage(DISMISS_PROGRESS);
                    DvrApp.settingsLocked = true;
                    formatSucceeded = false;
                }

                @Override
                public void onResponse(String response) {
                    // An OK reply leaves the delayed DISMISS_DIALOG pending and sends no DISMISS_PROGRESS.
                    if (response.contains(CameraCommand.statusOk)) {
                        formatSucceeded = true;
                        // On success formatSucceeded is set and warningText hidden. The lock stays
                        // cleared and the dialog waits for the 150 s timeout.
                        warningText.setVisibility(View.GONE);
                    } else {
                        messageHandler.removeMessages(DISMISS_DIALOG);
                        messageHandler.sendEmptyMessage(DISMISS_PROGRESS);
                        DvrApp.settingsLocked = true;
                        formatSucceeded = false;
                    }
                }
            });
        }

    }

    /**
     * Download events arrive on the main thread as IntHolder values: -1 means started, 200
     * finished, 400 failed, and any other value is a percentage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(IntHolder integer) {
        Log.e("devlog", "" + integer.getValue());
        if (integer.getValue() == -1) {
            // The download dialog is built once and shown on the first -1.
            if (downloadDialog == null) {
                downloadDialog = new DownloadTipDialog(this);
            }
            downloadDialog.setContentText(getResources().getString(R.string.xhf_download_ing));
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        } else if (integer.getValue() == 200) {
            if (downloadDialog != null) {
                downloadDialog.setContentText(getString(R.string.xhf_down_fw_success));
                // The process is bound to the Wi-Fi network first, and the push starts only in
                // onBound.
                SwitchNetworkUtils.bindToWifi(this, new SwitchNetworkUtils.OnWifiBoundListener() {
                    @Override
                    public void onBound() {
                        downloadDialog.setContentText("正在推送固件到机器端...");
                        // The firmware file is always AppConfig.FIRMWARE_DIR plus "image.tar".
                        // File.length returns 0 for a missing file.
                        String firmwares = AppConfig.FIRMWARE_DIR + File.separator + "image.tar";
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
            SwitchNetworkUtils.bindToWifi(this, null);
            //下载异常
        } else {
            // Example: a value of 42 sets the text to the downloading string followed by " 42%".
            if (downloadDialog != null) {
                downloadDialog.setContentText(getResources().getString(R.string.xhf_download_ing) + " " + integer.getValue() + "%");
            }
        }
    }
    /**
     * 推送固件
     */
    private void pushFirmware(long length,String path) {
        // The SD card query is sent first; the file length and path travel inside
        // SdCardCheckCallback.
        CameraProvider.getInstance().getSdInfo(this, new SdCardCheckCallback(this, length,path));
    }

    /**
     * WifiState handles two broadcasts: a connectivity change that may re-enter setting mode, and
     * a Wi-Fi state change that is only logged.
     */
    public class WifiState extends BroadcastReceiver {

        String tag = WifiState.class.getSimpleName() + "";


        @Override
        public void onReceive(Context ctx, Intent intent) {

            // Only an active Wi-Fi network that is connected counts. A null network or any other
            // type is ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getActiveNetworkInfo();

                if (mWifi != null) {
                    if (mWifi.getType() == ConnectivityManager.TYPE_WIFI && mWifi.isConnected()) {
                        Log.e(tag, " Wifi Connected2032 ");
                        // Setting mode is re-entered only while the screen is resumed; background
                        // reconnects are ignored.
                        if (resumed) {
                            Log.i(tag, "onReceive: 设置界面在前台");
                            CameraProvider.getInstance().enterSetting(new CameraCommand(DvrSettingActivity.this), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                                    // On error the setting-mode command is resent once with no
                                    // callback, so a second failure is not reported.
                                    CameraProvider.getInstance().enterSetting(new CameraCommand(DvrSettingActivity.this), null);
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
                // A missing extra defaults to 4, which is WifiManager.WIFI_STATE_UNKNOWN. Only the
                // disabled state is logged.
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
