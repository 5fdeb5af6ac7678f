package com.vallator.dvr.ui.device;

import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Settings screen for the connected camera. applyMenuInfo turns the camera's key=value menu reply
 * into level fields and labels, then rebuilds every setting dialog. Each dialog's OK listener
 * sends one command through CameraProvider and reports the outcome to messageHandler.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.StatusListener {
    /**
     * This field is shared by every instance of the activity. It is set only when a VideoRes match
     * is found, so it keeps its previous value when there is none.
     */
    public static String selectedResolutionKey;
    /**
     * Keys are resolution identifiers searched for inside the VideoRes entry, and values are their
     * display labels. The map must be non-null whenever cameraInfo contains a VideoRes entry.
     */
    public static Map<String, String> productNameMap;

    TextView timeZoneText, syncTimeText, flickerText, videoSOSText, soundSetText, mirrorFlipText, setNum4,
            speechRecognitionText, autoFormatSdText, infoText, parkGuardText, g_sensor_text, videoResolutionText,
            soundRecordText, videoLengthText, photoShutterReleaseText, timeStampText, gesturePhotoText,
            deviceModelText, warnSoundText, timeLapseText, timeLapsePowerOffText, speedUnitText,
            speedCameraAlertText, speedLimitAlertText;
    RelativeLayout mirrorFlipLayout, imeiIccidLayout, autoFormatSdLayout, r8RelativeLayout;
    CustomDialog formatSdDialog, parkGuardDialog, collideDialog, videoRatioDialog, imageSizeDialog, soundRecordDialog,
            videoLengthDialog, shutterDialog, sdcardFormatDialog, timeStampDialog, returnDefaultDialog,
            gesturePhotoDialog, warnSoundDialog, timeLapseDialog, timeLapsePowerOffDialog, speedUnitDialog,
            speedCameraAlertDialog, speedLimitAlertDialog, timeZoneDialog, timeSyncDialog, pointAddDeleteDialog,
            flickerDialog, videoSosDialog, soundSetDialog;

    private String oldPasscode;
    private String cameraInfo;
    private int flickerLevel;
    private int videoSosLevel;
    private WifiP2pManager wifiP2pManager;
    private int timeLapseMode;
    private String deviceInfo;
    private String deviceInfo2;
    private RadioButton selectedRadioButton;
    private String imei;
    private String iccid;

    /**
     * Each level field is an option index shared by three places: the parser in applyMenuInfo, the
     * preselection given to the matching CustomDialog, and the label switch in that dialog's
     * callbacks. Changing a number in one place but not the others shows the wrong label or sends
     * the wrong value.
     */
    private int parkGuardLevel = 0;
    private int protectLevel = 0;
    private int gSensorTempLevel = 0;
    private int imageSizeLevel = 0;
    private int soundRecordLevel = 0;
    private int videoLengthLevel = 0;
    private int shutterLevel = 0;
    private int timeStampLevel = 0;
    private int gesturePhotoLevel = 0;
    private int warnSoundLevel = 0;
    private int timeLapseLevel = 0;
    private int timeLapsePowerOffLevel = 0;
    private int recordMode = 0;
    private int speedUnitLevel = 0;
    private int speedCameraAlertLevel = 0;
    private int speedLevel = 0;
    private int timeZoneLevel = 0;
    private int timeSyncLevel = 0;
    private int pointAddDeleteLevel = 0;
    int dogValue = 0;
    int speechRecognitionLevel = 0;
    int autoFormatValue = 0;
    private int firmwareVersionLevel = 0;
    private int volumeLevel = 5;
    /**
     * Both codes must stay numeric strings, because the dialog construction below passes them
     * through Integer.parseInt. "-1" parses to -1. Non-numeric text would throw
     * NumberFormatException and end this method before the remaining dialogs are assigned.
     */
    private String timeLapseCode = "-1";
    private String parkCode = "-1";
    int settingState = 0;

    // Reads the camera's menu settings into the level fields and labels, then builds the setting dialogs.
    protected void applyMenuInfo(String response) {

        // Every entry is read the same way. The reply is split on the key; more than one piece
        // means the key is present, and the value is the text after its first occurrence up to the
        // next newline. A key missing from the reply leaves that field and its label unchanged.
        // split treats the key as a regular expression, so a new key containing characters such as
        // $, ( or + must be escaped.
        String split = "Camera.Menu.GSensor=";
        String[] strings = response.split(split);
        if (strings.length > 1) {
            // Example: a reply containing "Camera.Menu.GSensor=LEVEL2\n" yields "LEVEL2", so
            // protectLevel becomes 2 and the label shows the middle text.
            String infoValue = strings[1].split("\n")[0];
            // Values are matched with contains. A value not listed here, such as another LEVEL
            // number, keeps the earlier protectLevel.
            if (infoValue.contains("OFF")) {
                protectLevel = 0;
                g_sensor_text.setText(R.string.xhf_off);
            } else if (infoValue.contains("LEVEL4")) {//高
                protectLevel = 1;
                g_sensor_text.setText(R.string.dvr_set_high);
            } else if (infoValue.contains("LEVEL2")) {//中
                protectLevel = 2;
                g_sensor_text.setText(R.string.dvr_set_middle);
            } else if (infoValue.contains("LEVEL0")) {//低
                protectLevel = 3;
                g_sensor_text.setText(R.string.dvr_set_low);
            }
        }

        // The camera may report this setting under either ParkingGuard or ParkingMonitor. The key
        // found is recorded in CameraCommand.parkingGuardKey. When neither key appears,
        // ParkingMonitor is recorded and the level stays unchanged.
        String[] parkGuard = response.split("ParkingGuard=");
        AppLogger.debug("------park_guard_level====>Size:" + parkGuard.length);
        if (parkGuard.length <= 1) {
            parkGuard = response.split("ParkingMonitor=");
            CameraCommand.parkingGuardKey = "ParkingMonitor";
        } else {
            CameraCommand.parkingGuardKey = "ParkingGuard";
        }
        // The level order is off 0, on 1, high 2, middle 3, low 4. The three sensitivity steps run
        // opposite to their LEVEL numbers, and parkGuardDialog's response handler uses this same
        // order for its labels.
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


        // Only the level is recorded for image size; no label is set. A value other than 2MP, 3MP
        // or 5MP keeps the previous level.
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

        // Index 4 is not used; 5MIN maps to 5. The video length response handler expects the same
        // set of 0, 1, 2, 3 and 5.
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
                photoShutterReleaseText.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                shutterLevel = 0;
                photoShutterReleaseText.setText(R.string.xhf_off);
            }
        }

        // The comparison ignores case but requires the whole value, so "DateLogo" and "datelogo"
        // both match. Anything not listed, including an empty value, is treated as off. The six
        // indices line up with the label switch in timeStampDialog's response handler.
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

            // This firmware check sits inside the RecStamp block, so it runs only when the reply
            // also has a RecStamp entry. Without one, firmwareVersionLevel keeps its earlier
            // value. Both spellings of the key are accepted, and the lower-case v is tried first.
            String[] firmwareVersionArray = response.split("FWversion=");
            if (firmwareVersionArray.length < 2) {
                firmwareVersionArray = response.split("FWVersion=");
            }
            if (firmwareVersionArray.length >= 2) {
                String String_fwVersion = null;
                // The $ is escaped because split takes a regular expression, and a bare $ would
                // only match the end of input. This split covers everything after the key, not
                // just that line, so the second segment can run into the following entries.
                firmwareVersionArray = firmwareVersionArray[1].split("\\$");
                // The length check keeps substring(7, 8) in range; it takes the eighth character
                // of the segment after the first $. For a segment "ABCDEFG2X" that character is
                // "2", and firmwareVersionLevel becomes 2. Any other character leaves the level as
                // it was.
                if (firmwareVersionArray.length >= 2 && firmwareVersionArray[1] != null && firmwareVersionArray[1].length() >= 8) {
                    String_fwVersion = firmwareVersionArray[1].substring(7, 8);
                    Log.e("DvrSettingActivity", "fwVersion====>" + firmwareVersionArray[0] + "-------------" + firmwareVersionArray[1]);
                    Log.e("DvrSettingActivity", "fwVersion_length====>" + firmwareVersionArray.length);
                    if ("2".equals(String_fwVersion)) {
                        // firmwareVersionLevel is handed to timeStampDialog when the dialogs are
                        // built below, so this parse has to run first.
                        firmwareVersionLevel = 2;
                    }
                }
            }
        }

        String[] cameraMenuTimeLapseMode = response.split("Camera.Menu.Timelapse=");
        if (cameraMenuTimeLapseMode.length > 1) {
            String infoValue = cameraMenuTimeLapseMode[1].split("\n")[0];
            Log.i("DvrSettingActivity", "getMenuInfo2: tmpp = " + infoValue);
            // The same 1fps value maps to level 4 (shown as on) when timeLapseCode is "4", and to
            // level 0 otherwise. This branch therefore has to stay ahead of the plain 1fps branch,
            // or level 4 could never be reached.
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
                // A value that is neither a listed rate nor "off" leaves timeLapseLevel as it was.
                if (infoValue.toLowerCase().equals("off")) {
                    timeLapseLevel = 3;
                    timeLapseText.setText(R.string.xhf_off);
                }
            }
        }
        // This comparison is exact and case-sensitive. The indices are not in duration order (8H
        // is 3, 48H is 4) and must match the label switch in timeLapsePowerOffDialog's response
        // handler.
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

        // The value is stored under "wifi_pwd" in WifiPrefs. The log line records only that a
        // value arrived, not the value itself.
        String[] callback6 = response.split("PWD=");
        if (callback6.length > 1) {
            String infoValue = callback6[1].split("\n")[0];
            Log.i("DvrSettingActivity", "onResponse: old passcode received");
            oldPasscode = infoValue;
            WifiPrefs.putString(this, "wifi_pwd", oldPasscode);
        }

        // This entry must be parsed before SpeedLimitAlert below, because an OFF speed limit
        // becomes a different index depending on speedUnitLevel. The key is matched literally,
        // spelled SpeedUint.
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

        // For speed camera alert, time sync and video SOS, 0 means on and 1 means off. That is the
        // opposite of the on/off fields above, and their dialogs and response handlers follow the
        // same convention.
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

        // speedLevel indexes one combined list. 0 is off in km/h, 1 to 16 are 50 to 200 km/h in
        // steps of 10, 17 to 32 are the mph limits in the order below, and 33 is off in mph. So
        // OFF becomes 0 with km/h and 33 with mph. With any other speedUnitLevel, speedLevel keeps
        // its old value.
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
            } else if (infoValue.contains("50km")) {
                speedLevel = 1;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
            } else if (infoValue.contains("60km")) {
                speedLevel = 2;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
            } else if (infoValue.contains("70km")) {
                speedLevel = 3;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
            } else if (infoValue.contains("80km")) {
                speedLevel = 4;
                speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
            } else if (infoValue.contains("90km")) {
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

        // GMTD12 down to GMTD1 take indices 0 to 11, GMT00 takes 12, and GMTA01 to GMTA14 take 13
        // to 26. The index is 12 − n for GMTDn and 12 + n for GMTAn; for example GMTD8 gives 4 and
        // GMTA08 gives 20. timeZoneDialog preselects, labels and sends this same index.
        String[] timeZoneArray = response.split("TimeZone=");
        if (timeZoneArray.length > 1) {
            String infoValue = timeZoneArray[1].split("\n")[0];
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
                flickerText.setText("50HZ");
            } else if (infoValue.toLowerCase().contains("60hz")) {
                flickerLevel = 1;
                flickerText.setText("60HZ");
            }
        }

        String[] callback18 = response.split("Camera.Menu.VideoSOS=");
        if (callback18.length > 1) {
            String infoValue = callback18[1].split("\n")[0];
            if (infoValue.toLowerCase().contains("off")) {
                videoSosLevel = 1;
                videoSOSText.setText(this.getResources().getString(R.string.xhf_off));
            } else if (infoValue.toLowerCase().contains("on")) {
                videoSosLevel = 0;
                videoSOSText.setText(this.getResources().getString(R.string.xhf_on));
            }
        }

        // The raw two-character code is kept in deviceInfo. The row is shown whenever the key is
        // present, even for a code other than the four listed; in that case the label keeps its
        // previous text. Without the key, the row is hidden.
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

        // A value containing any non-digit falls back to 5, which is also the field's starting
        // value. The label shows whichever number results.
        String[] callback20 = response.split("Camera.Menu.Volume=");
        if (callback20.length > 1) {
            String infoValue = callback20[1].split("\n")[0];
            Matcher isNum = Pattern.compile("^[0-9]*$").matcher(infoValue);
            if (isNum.matches()) {
                volumeLevel = Integer.parseInt(infoValue);
            } else {
                volumeLevel = 5;
            }
            soundSetText.setText(volumeLevel + "");
        }

        // Unlike the entries above, VideoRes, IMEI and ICCID are read from cameraInfo rather than
        // response, so cameraInfo must be non-null before this method runs. The whole remainder
        // after the key is searched, not just its line. The first productNameMap key found there,
        // compared case-insensitively, wins, in whatever order the map yields its keys.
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

        String[] imeiArray = cameraInfo.split("Camera.Menu.IMEI=");
        String[] iccidArray = cameraInfo.split("Camera.Menu.ICCID=");
        // The IMEI/ICCID row appears only when both entries exist and both values are at least
        // five characters long.
        if (imeiArray.length > 1 && iccidArray.length > 1) {
            imei = imeiArray[1].split("\n")[0];
            iccid = iccidArray[1].split("\n")[0];
            if (!TextUtils.isEmpty(imei) && imei.length() >= 5 && !TextUtils.isEmpty(iccid) && iccid.length() >= 5) {
                imeiIccidLayout.setVisibility(View.VISIBLE);
            } else {
                imeiIccidLayout.setVisibility(View.GONE);
            }
        } else {
            imeiIccidLayout.setVisibility(View.GONE);
        }
        String[] callback22 = response.split("Camera.Menu.Edog=");
        if (callback22.length > 1) {
            String infoValue = callback22[1].split("\n")[0];
            if (infoValue.contains("ON")) {
                dogValue = 1;
                setNum4.setText(R.string.xhf_on);
            } else if (infoValue.contains("OFF")) {
                dogValue = 0;
                setNum4.setText(R.string.xhf_off);

            }
        }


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


        // The automatic format row is shown only when the camera reports this entry at all.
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

        // The dialogs are built only after parsing, because each one takes the current level as
        // its preselected option. Building them earlier would preselect the previous values. They
        // are recreated on every call, and the fields then refer to the new instances. The two
        // confirmation dialogs report back to this activity as its DialogListener.
        formatSdDialog = new CustomDialog(this, null, getString(R.string.dvr_format_sd_really), 1, this);
        returnDefaultDialog = new CustomDialog(this, null, getString(R.string.xhf_return_default_dialog), 1, this);

        ///////////////////停车监控
        parkGuardDialog = new CustomDialog(this, parkGuardLevel, 8, Integer.parseInt(parkCode), new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                parkGuardLevel = value;
                AppLogger.debug(parkGuardLevel + "----- park_guard_level");
            }
        });
        parkGuardDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                // Requests tagged "heartbeat" are cancelled before the command goes out. Every OK
                // listener here does this except the flicker, video SOS and volume ones.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                final CameraProvider mCameraProvider = CameraProvider.getInstance();
                mCameraProvider.setGsensor(DvrSettingActivity.this, parkGuardLevel, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onResponse(String callback) {
                        // The label is set from parkGuardLevel when the reply arrives, using the
                        // parser's order of off, on, high, middle, low.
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
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                // The dialog is dismissed as soon as the request is issued. The outcome arrives
                // later through messageHandler: 4 when the reply contains CameraCommand.statusOk,
                // and 5 for any other reply or a transport error.
                parkGuardDialog.dismiss();
            }
        });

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
                // settingsLocked is cleared before the request and set again in onAfter.
                // OkHttpUtils calls onAfter after a response and after an error alike, so the flag
                // comes back whichever way the request ends. Most OK listeners below repeat this
                // pair.
                DvrApp.settingsLocked = false;
                final CameraProvider mCameraProvider = CameraProvider.getInstance();
                mCameraProvider.setBrightness(DvrSettingActivity.this, protectLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onResponse(String callback) {
                        if (callback.contains(CameraCommand.statusOk)) {
                            // The label order is 1 high, 2 middle, 3 low, 0 off, matching the
                            // GSensor parser.
                            if (protectLevel == 1) {
                                g_sensor_text.setText(R.string.dvr_set_high);
                            } else if (protectLevel == 2) {
                                g_sensor_text.setText(R.string.dvr_set_middle);
                            } else if (protectLevel == 3) {
                                g_sensor_text.setText(R.string.dvr_set_low);
                            } else if (protectLevel == 0) {
                                g_sensor_text.setText(R.string.xhf_off);
                            }
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                collideDialog.dismiss();
            }
        });

        // This dialog has no preselected level. The pick arrives as the RadioButton itself, and
        // its tag text is what the OK listener checks for "2160".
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

                // The dialog closes before any request is made, so the rear camera check and the
                // resolution query run with no dialog showing.
                if (videoRatioDialog != null)
                    videoRatioDialog.dismiss();

                // deviceInfo2 qualifies only when it has at least 20 characters and its 20th
                // character (index 19) is '1'; null or shorter text does not qualify. Either that
                // or a model label starting with G310 makes a 2160 selection go through the rear
                // camera check first.
                boolean deviceInfo2VideoValid = !(deviceInfo2 == null || deviceInfo2.length() < 20 || !String.valueOf(deviceInfo2.charAt(19)).equals("1"));
                boolean modelVideoInVideoValid = deviceModelText.getText().toString().trim().startsWith("G310");
                boolean hdrValid = (deviceInfo2VideoValid || modelVideoInVideoValid);

                // For 2160 resolutions on these devices, check the rear camera state first
                if (selectedRadioButton.getTag().toString().contains("2160") && hdrValid) {
                    // The reply is matched literally, spelling included, against
                    // "Camera.Menu.RearStarus=ON". When it is present, a toast is shown and
                    // queryResolution is not called. A reply without the OK status, or an error,
                    // only logs or does nothing, so no resolution query follows in those cases.
                    CameraProvider.getInstance().clearOsd(DvrSettingActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i("DvrSettingActivity", "onError: 获取后拉状态异常---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: 后拉状态---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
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
        imageSizeDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setPowerMode(DvrSettingActivity.this, imageSizeLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: image size exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: image response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                cameraProvider.setTimeZone(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: gesture photo  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                gesturePhotoDialog.dismiss();
            }
        });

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
                cameraProvider.sendCommand(DvrSettingActivity.this, soundRecordLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: sound record exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: sound record response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                            // Sound record, video length, time stamp, time lapse and time lapse
                            // power-off update their labels only after the camera returns the OK
                            // status.
                            if (soundRecordLevel == 0) {
                                soundRecordText.setText(R.string.xhf_off);
                            } else if (soundRecordLevel == 1) {
                                soundRecordText.setText(R.string.xhf_on);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                // The label follows the selection at once rather than waiting for the camera's
                // reply. The OK callback does not set it again. The shutter, gesture, speed unit,
                // speed camera, speed limit, time zone and time sync dialogs behave the same way.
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
                cameraProvider.setLanguage(DvrSettingActivity.this, warnSoundLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: warn sound exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: warn sound response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                warnSoundDialog.dismiss();
            }
        });

        videoLengthDialog = new CustomDialog(this, videoLengthLevel, 15, recordMode, new CustomDialog.ValueListener() {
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
                cameraProvider.setMode(DvrSettingActivity.this, videoLengthLevel, new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: video length exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: video length response---" + callback);
                        // The label switch must cover the same indices the VideoClipTime parser
                        // produces; an index outside that set keeps the old label.
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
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
                            messageHandler.sendEmptyMessage(5);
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
                if (shutterLevel == 0) {
                    photoShutterReleaseText.setText(R.string.xhf_off);
                } else if (shutterLevel == 1) {
                    photoShutterReleaseText.setText(R.string.xhf_on);
                }
            }
        });
        shutterDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setAudio(DvrSettingActivity.this, shutterLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: photo shutter exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: photo shutter response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                shutterDialog.dismiss();
            }
        });

        // firmwareVersionLevel, parsed earlier in this method, is the extra argument here.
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
                cameraProvider.setFps(DvrSettingActivity.this, timeStampLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: time stamp exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time stamp response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                            // An index outside 0 to 5 falls back to the off label, just as the
                            // parser does for unknown values.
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
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                timeStampDialog.dismiss();
            }
        });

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
                cameraProvider.setTimeZone(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: gesture photo  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                gesturePhotoDialog.dismiss();
            }
        });

        // timeLapseCode goes through Integer.parseInt here. The same code also decides whether a
        // 1fps reply was parsed as level 0 or level 4.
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
                cameraProvider.setOsd(DvrSettingActivity.this, timeLapseLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: time lapse exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time lapse  response---" + callback);
                        // Level 4 shows the on label, matching the parser's reading of 1fps when
                        // timeLapseCode is "4".
                        if (callback.contains(CameraCommand.statusOk)) {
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
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                timeLapseDialog.dismiss();
            }
        });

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
                cameraProvider.setWifiChannel(DvrSettingActivity.this, timeLapsePowerOffLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: timeLapse power off exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: timeLapse power off  response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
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
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                cameraProvider.setCompression(DvrSettingActivity.this, speedUnitLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: speed unit exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed unit response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);

                            Log.i("DvrSettingActivity", "onResponse--971速度单位: speed_unit_level---" + speedUnitLevel);
                            // A unit change moves speedLevel into the other half of the combined
                            // list. km index i (1..16) pairs with mph index i + 16 (17..32), and
                            // off pairs 0 with 33. For example, 90 km/h is index 5; switching to
                            // mph turns it into 21 and shows mph_55, and switching back subtracts
                            // 16 again. An index already in the target unit is only relabelled.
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
                                    speedLevel = 0;

                                    speedLimitAlertText.setText(R.string.xhf_off);
                                }
                            } else if (speedUnitLevel == 1) {
                                // The mph side converts the other way: off moves from 0 to 33, and
                                // 1 to 16 move to 17 to 32.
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
                            // The speed limit dialog is rebuilt after the conversion so that its
                            // preselected option is the converted index. This happens only when
                            // the unit change is confirmed; otherwise the dialog built at the end
                            // of this method stays in place. Its two listeners duplicate those
                            // later ones, so a change to one copy has to be repeated in the other.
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
                                    cameraProvider.setBitrate(DvrSettingActivity.this, speedLevel, new StringCallback() {
                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            DvrApp.settingsLocked = true;
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            messageHandler.sendEmptyMessage(5);
                                            Log.i("DvrSettingActivity", "onError: speed limit alert level exception---" + e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String callback) {
                                            Log.i("DvrSettingActivity", "onResponse: speed limit alert level response---" + callback);
                                            if (callback.contains(CameraCommand.statusOk)) {
                                                messageHandler.sendEmptyMessage(4);
                                            } else {
                                                messageHandler.sendEmptyMessage(5);
                                            }
                                        }
                                    });
                                    speedLimitAlertDialog.dismiss();
                                }
                            });
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                speedUnitDialog.dismiss();
            }
        });
        // Here 0 shows on and 1 shows off.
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
                cameraProvider.setSensitivity(DvrSettingActivity.this, speedCameraAlertLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: speed camera alert exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed camera alert response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                cameraProvider.setBitrate(DvrSettingActivity.this, speedLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: speed limit alert level exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: speed limit alert level response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                // This mapping reverses the TimeZone parser: 0 is the label for GMTD12, 12 for
                // GMT00 and 26 for GMTA14.
                timeZoneLevel = value;
                Log.i("DvrSettingActivity", "onRadioListener: time_zone_level---" + timeZoneLevel);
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
                cameraProvider.setTimeZoneIndex(DvrSettingActivity.this, timeZoneLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: time zone exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time zone response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                    }
                });
                timeZoneDialog.dismiss();
            }
        });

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
                cameraProvider.setRecordTime(DvrSettingActivity.this, timeSyncLevel, new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(5);
                        Log.i("DvrSettingActivity", "onError: time sync exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String callback) {
                        Log.i("DvrSettingActivity", "onResponse: time sync response---" + callback);
                        if (callback.contains(CameraCommand.statusOk)) {
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                // Each of the three options sends a different CameraProvider command, each with
                // the fixed argument 0; pointAddDeleteLevel only chooses which one. Any other
                // value sends nothing, but the dialog is still dismissed.
                if (pointAddDeleteLevel == 0) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setVolume(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(5);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(4);
                            } else {
                                messageHandler.sendEmptyMessage(5);
                            }
                        }
                    });
                } else if (pointAddDeleteLevel == 1) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setResolution(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(5);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(4);
                            } else {
                                messageHandler.sendEmptyMessage(5);
                            }
                        }
                    });
                } else if (pointAddDeleteLevel == 2) {
                    final CameraProvider cameraProvider = CameraProvider.getInstance();
                    cameraProvider.setQuality(DvrSettingActivity.this, 0, new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DvrApp.settingsLocked = true;
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(5);
                            Log.i("DvrSettingActivity", "onError: add point exception---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String callback) {
                            Log.i("DvrSettingActivity", "onResponse: add point response---" + callback);
                            if (callback.contains(CameraCommand.statusOk)) {
                                messageHandler.sendEmptyMessage(4);
                            } else {
                                messageHandler.sendEmptyMessage(5);
                            }
                        }
                    });
                }
                pointAddDeleteDialog.dismiss();
            }
        });


        // The flicker, video SOS and volume dialogs send their command without cancelling
        // heartbeat requests or changing settingsLocked. They stay open until the camera answers
        // or the request fails, because they are dismissed inside the callbacks.
        flickerDialog = new CustomDialog(this, flickerLevel, 28, new CustomDialog.ValueListener() {
            @Override
            public void onValueSelected(int value) {
                // Only 0 and 1 are accepted. Any other value keeps the previous flickerLevel, and
                // video SOS follows the same rule.
                if (value == 0) {
                    flickerLevel = 0;
                } else if (value == 1) {
                    flickerLevel = 1;
                }
            }
        });
        flickerDialog.setOkListener(new CustomDialog.OkListener() {
            @Override
            public void onOkClick() {
                final CameraProvider cameraProvider = CameraProvider.getInstance();
                cameraProvider.setWatermark(DvrSettingActivity.this, flickerLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        flickerDialog.dismiss();
                        messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onResponse(String callback) {
                        flickerDialog.dismiss();
                        if (callback.contains(CameraCommand.statusOk)) {
                            if (flickerLevel == 0) {
                                flickerText.setText(getResources().getString(R.string.xhf_video_50hz));
                            } else if (flickerLevel == 1) {
                                flickerText.setText(getResources().getString(R.string.xhf_video_60hz));
                            }
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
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
                cameraProvider.setParking(DvrSettingActivity.this, videoSosLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        videoSosDialog.dismiss();
                        messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onResponse(String callback) {
                        // Here 0 means on and 1 means off, matching the VideoSOS parser.
                        if (callback.contains(CameraCommand.statusOk)) {
                            if (videoSosLevel == 0) {
                                videoSOSText.setText(getResources().getString(R.string.xhf_on));
                            } else if (videoSosLevel == 1) {
                                videoSOSText.setText(getResources().getString(R.string.xhf_off));
                            }
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                        videoSosDialog.dismiss();
                    }
                });
            }
        });

        // The dialog preselects volumeLevel, which is 5 unless the camera reported a numeric
        // Volume.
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
                cameraProvider.fetchSecondarySetting(DvrSettingActivity.this, volumeLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        soundSetDialog.dismiss();
                        messageHandler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onResponse(String callback) {
                        if (callback.contains(CameraCommand.statusOk)) {
                            // Only the label waits for the OK status. volumeLevel already holds
                            // the picked value from the moment it was selected.
                            soundSetText.setText(volumeLevel + "");
                            messageHandler.sendEmptyMessage(4);
                        } else {
                            messageHandler.sendEmptyMessage(5);
                        }
                        soundSetDialog.dismiss();
                    }
                });
            }
        });

        // This dialog is created with a null listener, unlike formatSdDialog and
        // returnDefaultDialog, which report to this activity.
        sdcardFormatDialog = new CustomDialog(this, null, getString(R.string.dvr_sdcard_format_msg), 5, null);
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_setting");

    }

}
