package com.vallator.dvr.ui.device;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.DvrUpdateManager;
import com.vallator.dvr.utils.ToastUtils;
import java.util.Map;

import dvr.vallator.com.ait_wifi_lib.api.CameraProvider;
import dvr.vallator.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.vallator.com.ait_wifi_lib.util.WifiPrefs;

/**
 * Settings screen for the connected recorder. Which rows are shown depends on the firmware code
 * parsed in applyFirmwareInfo, and each row's tap opens its own CustomDialog.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.UdpListener {

    CustomDialog imageSizeDialog;
    CustomDialog timeLapseDialog;
    CustomDialog timeStampDialog;
    CustomDialog returnDefaultDialog;
    CustomDialog warnSoundDialog;
    CustomDialog videoLengthDialog;
    CustomDialog speedUnitDialog;
    CustomDialog speechRecognitionDialog;
    CustomDialog gesturePhotoDialog;
    CustomDialog soundRecordDialog;
    CustomDialog dogDialog;

    CustomDialog autoFormatSdDialog;
    CustomDialog speedLimitAlertDialog;
    int speechRecognitionLevel = 0;

    int autoFormatValue = 0;

    RelativeLayout timeLapseLayout;
    RelativeLayout timeLapsePowerOffLayout;
    RelativeLayout speedAlertLayout;
    RelativeLayout speedLimitAlertLayout;
    RelativeLayout speedGroupLayout;
    RelativeLayout videoHzLayout;
    RelativeLayout speedLimitLayout;
    RelativeLayout timeSyncLayout;
    RelativeLayout pointAddDeleteLayout;
    RelativeLayout videoSosLayout;
    RelativeLayout collideLayout;
    RelativeLayout parkGuardLayout;
    RelativeLayout parkLayout;
    RelativeLayout modeLayout;
    RelativeLayout sosLayout;
    RelativeLayout dogLayout;
    RelativeLayout videoRatioLayout;
    TextView timeLapseStatusText;
    TextView timeLapsePowerOffStatusText;
    CustomDialog timeLapsePowerOffDialog;

    CustomDialog flickerDialog;
    RelativeLayout gpsLayout;

    private int recordMode = 0;
    RelativeLayout autoFormatLayout;

    @Override
    public void onStatusReceived(String status) {
        // Status pushes are ignored entirely while the connected recorder's SSID is exactly
        // "A106-M5".
        if ("A106-M5".equals(DvrApp.deviceType)) {
            return;
        }
        if (!TextUtils.isEmpty(status)) {
            // Only SD-format results are handled here. "status=0" posts message 38 and any other
            // status posts message 39, so a missing status also takes the 39 path.
            if (status.contains("sd_format")) {
                if (status.contains("status=0")) {
                    Log.i("DvrSettingActivity", "onStreamStatus: 格式化SD成功");
                    messageHandler.sendEmptyMessage(38);
                } else {
                    messageHandler.sendEmptyMessage(39);
                }
            }
        }
    }

    int dogValue = 0;

    private String parkCode = "-1";
    private String timeLapseCode = "-1";
    public static Map<String, String> productNameMap;

    int pageState = 0;

    private int timeLapseMode;

    // Each character of the firmware code enables or hides a settings row.
    private void applyFirmwareInfo(String info) {

        // The version line may be keyed "FWversion=" or "FWVersion=". The second spelling is tried
        // only when the first gives nothing after the key, and only the text up to the first
        // newline is used.
        String[] tmp = info.split("FWversion=");
        if (tmp.length < 2) {
            tmp = info.split("FWVersion=");
        }
        if (tmp.length > 1) {
            // Example: "FWversion=A:B:V1.0$0106..." gives the line "A:B:V1.0$0106...". The last
            // colon field "V1.0$0106..." is split into t9[0]="V1.0" and t9[1]="0106...", which
            // makes productCode "06".
            String[] tmp01 = tmp[1].split("\n")[0].split(":");
            WifiPrefs.putString(this, "product_info", tmp[1].split("\n")[0]);
            Log.i("DvrSettingActivity", "getMenuInfo2: tmp的长度---" + tmp01.length);
            // String.split drops trailing empty fields, so a line made only of colons yields zero
            // parts and skips all parsing.
            if (tmp01.length >= 1) {
                String version = tmp01[tmp01.length - 1];
                Log.i("DvrSettingActivity", "onResponse: 版本信息---" + version);
                String[] t9 = version.split("\\$");
                // '$' is the preferred separator. '@' is tried only when there is no '$', or when
                // '$' splits off nothing non-empty.
                if (t9.length <= 1) {
                    t9 = version.split("@");
                }
                // With no code part, the speed-related rows are hidden, selectedIndex is reset and
                // productCode falls back to "00".
                if (t9.length < 2) {
                    speedGroupLayout.setVisibility(View.GONE);
                    speedAlertLayout.setVisibility(View.GONE);
                    speedLimitAlertLayout.setVisibility(View.GONE);
                    speedLimitLayout.setVisibility(View.GONE);
                    timeSyncLayout.setVisibility(View.GONE);
                    pointAddDeleteLayout.setVisibility(View.GONE);
                    DvrApp.selectedIndex = 0;

                    productCode = "00";
                } else {
                    Log.i("DvrSettingActivity", "getMenuInfo2: tmp02长度---" + t9.length);
                    Log.i("DvrSettingActivity", "getMenuInfo2: ---" + t9[0]);
                    Log.i("DvrSettingActivity", "getMenuInfo2: ---" + t9[1]);

                    String codeInfo1 = t9[1];
                    // The raw code string is kept in deviceInfo2 alongside the local copy.
                    deviceInfo2 = t9[1];

                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 2) {
                            // Position 1 equal to '0' hides the speed group rows. Any other
                            // character leaves their current visibility unchanged.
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
                        // Positions 2-3 form the two-character product code, which selects the
                        // video ratio table. Product "06" hides the ratio row.
                        productCode = codeInfo1.substring(2, 4);
                        productNameMap = com.vallator.dvr.utils.VideoRatioUtils.readVideoRatios(this, productCode);
                        if ("06".equals(productCode)) {
                            videoRatioLayout.setVisibility(View.GONE);
                        } else {
                            videoRatioLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A code shorter than 4 characters uses product "00" and resets
                        // selectedIndex, the same as having no code at all.
                        productCode = "00";
                        DvrApp.selectedIndex = 0;
                        productNameMap = com.vallator.dvr.utils.VideoRatioUtils.readVideoRatios(this, productCode);
                    }
                    //延时拍摄
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 5) {
                            // Position 4 picks the time-lapse variant. Only '2' turns on
                            // CustomDialog.timeLapse03Enabled, and this flag is static, so every
                            // dialog shares it. Characters other than '0'-'4' leave rows, labels
                            // and the flag untouched.
                            timeLapseCode = String.valueOf(codeInfo1.charAt(4));
                            if (timeLapseCode.equals("0")) {
                                timeLapseLayout.setVisibility(View.GONE);
                                timeLapsePowerOffLayout.setVisibility(View.GONE);
                                // Code '0' hides both time-lapse rows but leaves
                                // timeLapse03Enabled at whatever value it already had.
                                timeLapseMode = 0;
                            } else if (timeLapseCode.equals("1")) {
                                timeLapseLayout.setVisibility(View.VISIBLE);
                                timeLapsePowerOffLayout.setVisibility(View.VISIBLE);
                                timeLapseStatusText.setText(getResources().getString(R.string.xhf_time_lapse));
                                timeLapsePowerOffStatusText.setText(getResources().getString(R.string.xhf_time_lapse_power_off));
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
                            // Position 5 is inverted compared with most flags: '1' hides the park
                            // row and '0' shows it.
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
                            // The mode row is made visible first, so only quality '4' ends up
                            // hiding it. An unrecognised character at position 7 falls back to
                            // quality 1 with the row shown.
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
                            // Position 8 sets which of the park-guard and collide rows appear. '1'
                            // and '3' show both, '2' shows only collide, and '0' shows neither.
                            parkCode = String.valueOf(codeInfo1.charAt(8));

                            // On networks whose name starts with "XMY", only the park-guard row is
                            // hidden. The collide row keeps its current visibility.
                            if (IpAddressUtil.getWifiName(this).startsWith("XMY")) {
                                parkGuardLayout.setVisibility(View.GONE);
                            } else {
                                //解锁录制
                                if (parkCode.equals("0")) {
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
                        // Position 9 is read as a single decimal digit for recordMode. Codes
                        // shorter than 10 characters use recordMode 1.
                        recordMode = Integer.parseInt(codeInfo1.charAt(9) + "");
                    } else {
                        recordMode = 1;
                    }

                    //视频SOS
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 11) {
                            if (String.valueOf(codeInfo1.charAt(10)).equals("0")) {
                                // For the optional flags at positions 10, 11 and 13, a code too
                                // short to contain the flag leaves the row's visibility as it was.
                                videoSosLayout.setVisibility(View.GONE);
                            } else if (String.valueOf(codeInfo1.charAt(10)).equals("1")) {
                                videoSosLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //Hz
                    if (!TextUtils.isEmpty(codeInfo1)) {
                        if (codeInfo1.length() >= 12) {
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
                            if (String.valueOf(codeInfo1.charAt(13)).equals("1")) {
                                sosLayout.setVisibility(View.VISIBLE);
                            } else {
                                sosLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // t9[0], the part before the separator, is what the screen shows as the
                    // firmware version.
                    firmwareVersionText.setText(t9[0]);

                    if (codeInfo1.length() >= 10) {
                        // A record mode of '3' at position 9 hides the GPS row. Shorter codes
                        // always show it.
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
        // Menu info is applied on every call, including when no firmware version could be found.
        applyMenuInfo(info);
    }

    CustomDialog pointAddDeleteDialog;
    CustomDialog timeSyncDialog;
    CustomDialog videoRatioDialog;
    CustomDialog videoSosDialog;
    CustomDialog timeZoneDialog;
    CustomDialog speedCameraAlertDialog;

    /**
     * viewIndex is the recorder's current mode string. Tapping a row whose dialog has not been
     * built yet does nothing.
     */
    private void handleMenuClick(String viewIndex, int viewId) {
        switch (viewId) {
            case R.id.fr_tv_left:
                finish();
                break;
            case R.id.dvr_point_add_delete_parent:
                Log.i("DvrSettingActivity", "onResponse: 增删测速点");
                if (pointAddDeleteDialog != null) {
                    // The isShowing checks stop a second tap from showing a dialog that is already
                    // open.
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
                // Formatting is refused while the recorder reports "Idlemode". A toast explains
                // why and no dialog opens.
                if ("Idlemode".equals(viewIndex)) {
                    ToastUtils.show(this, getResources().getString(R.string.exit_dvr_file_playback), Toast.LENGTH_LONG);
                    return;
                }
                if (formatSdDialog != null && !formatSdDialog.isShowing()) {
                    formatSdDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                    formatSdDialog.show();

                    // operationType records which confirmation is pending: 0 for the SD format and
                    // 2 for factory reset. It is set only when the dialog is actually shown.
                    operationType = 0;
                }

                break;
            //恢复出厂设置
            case R.id.dvr_return_default_parent:
                if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {
                    returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                    returnDefaultDialog.show();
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
                // This dialog is built on first tap and then reused. Its starting selection is the
                // level at that moment, and later changes are kept in speechRecognitionLevel by
                // the selection callback.
                if (speechRecognitionDialog == null) {
                    speechRecognitionDialog = new CustomDialog(this, speechRecognitionLevel, 14, selectValue -> speechRecognitionLevel = selectValue);
                    speechRecognitionDialog.setDialogListener(() -> {
                        // The dialog is closed before the request is sent, and the value sent is
                        // the field as last set by the selection callback.
                        speechRecognitionDialog.dismiss();
                        CameraProvider.getInstance().fetchWithOptionValue(DvrSettingActivity.this, speechRecognitionLevel, new ToggleStateCallbackThree(DvrSettingActivity.this));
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
                    // recorder through fetchBySharpness.
                    autoFormatSdDialog = new CustomDialog(this, autoFormatValue, 32, selectValue -> autoFormatValue = selectValue);
                    autoFormatSdDialog.setDialogListener(() -> {
                        autoFormatSdDialog.dismiss();
                        CameraProvider.getInstance().fetchBySharpness(DvrSettingActivity.this, autoFormatValue, new ToggleStateCallbackTwo(DvrSettingActivity.this));
                    });
                }

                if (!autoFormatSdDialog.isShowing()) {
                    autoFormatSdDialog.show();
                }

                break;

            //狗机预警值
            case R.id.dvr_dog_parent:
                if (dogDialog == null) {
                    // The dog alert value is sent through fetchByContrast after the dialog closes.
                    // The dialog is built lazily and reused like the two above.
                    dogDialog = new CustomDialog(this, dogValue, 14, selectValue -> dogValue = selectValue);
                    dogDialog.setDialogListener(() -> {
                        dogDialog.dismiss();
                        CameraProvider.getInstance().fetchByContrast(DvrSettingActivity.this, dogValue, new ToggleStateCallbackOne(DvrSettingActivity.this));
                    });
                }

                if (!dogDialog.isShowing()) {
                    dogDialog.show();
                }

                break;
            //镜像翻转
            case R.id.dvrMirrorFlip:
                showMirrorFlipDialog();
                break;
            //检查版本号
            case R.id.app_version_parent:
                Log.i("DvrSettingActivity", "onResponse: 点击APP版本");
                // A new update manager is created on each tap of the app version row.
                DvrUpdateManager appUpdate = new DvrUpdateManager(this);
                appUpdate.checkVersions(false);
                break;
        }
    }

    private int speedLevel = 0;

    CustomDialog soundSetDialog;
    private int gSensorTempLevel = 0;

    private String productCode;
    TextView firmwareVersionText;
    CustomDialog formatSdDialog;
    /**
     * 0是格式化dvr的存储卡
     */
    public int operationType = 0;
    private String deviceInfo2;
    CustomDialog parkGuardDialog;
    CustomDialog shutterDialog;
    TextView soundRecordText;
    CustomDialog collideDialog;
}
