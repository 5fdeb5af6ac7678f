package com.vallator.dvr.ui.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.DeviceUtils;
import com.vallator.dvr.utils.NetworkUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.config.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.api.CameraProvider;
import dvr.vallator.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.vallator.com.ait_wifi_lib.util.WifiPrefs;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

/**
 * Device settings screen. DvrApp.settingsLocked stays true while this screen is resumed, and
 * UdpService runs with this activity as its listener only between onResume and onPause.
 */
public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, CustomDialog.DialogListener, UdpService.UdpListener {


    TextView parkGuardText, gSensorText;
    TextView videoResolutionText;
    TextView photoSizeText;
    TextView soundRecordText;
    TextView videoLengthText;
    TextView shutterReleaseText;
    TextView timeStampText;
    TextView gesturePhotoText;
    TextView returnDefaultText;
    TextView firmwareVersionText;
    TextView warnSoundText;
    TextView timeLapseText;
    TextView timeLapsePowerOffText;
    TextView speedUnitText;
    TextView speedCameraAlertText;
    TextView speedLimitAlertText;
    TextView timeZoneText;
    TextView syncTimeText;
    TextView soundSetText;
    TextView videoSosText;
    TextView timeLapseStatusText;
    TextView mirrorFlipText;
    TextView timeLapsePowerOffStatusText;
    TextView autoFormatSdText;
    RelativeLayout parkGuardLayout;
    RelativeLayout formatSdcardLayout;
    RelativeLayout collideLayout;
    RelativeLayout videoRatioLayout;
    RelativeLayout photoSizeLayout;
    RelativeLayout soundRecordLayout;
    RelativeLayout gpsLayout;
    RelativeLayout shutterReleaseLayout;
    RelativeLayout modeLayout;
    RelativeLayout timeLapseLayout;
    RelativeLayout timeLapsePowerOffLayout;
    RelativeLayout gesturePhotoLayout;
    RelativeLayout returnDefaultLayout;
    RelativeLayout parkLayout;
    RelativeLayout firmwareVersionLayout;
    RelativeLayout warnSoundLayout;
    RelativeLayout speedGroupLayout;
    RelativeLayout speedAlertLayout;
    RelativeLayout speedLimitAlertLayout;
    RelativeLayout speedLimitLayout;
    RelativeLayout timeSyncLayout;
    RelativeLayout pointAddDeleteLayout;
    RelativeLayout videoHzLayout;
    RelativeLayout videoSosLayout;
    RelativeLayout sosLayout;
    RelativeLayout imeiIccidLayout;
    RelativeLayout dogLayout;
    //云狗
    TextView cloudDogText;
    RelativeLayout autoFormatLayout;
    TextView speechRecognitionText;
    RelativeLayout autoFormatSdLayout;
    RelativeLayout mirrorFlipLayout;
    TextView flickerText;
    String wifiSsid;
    private String deviceInfo;
    private Intent serviceIntent;
    private boolean resumed=false;

    CustomDialog formatSdDialog;
    CustomDialog returnDefaultDialog;
    CustomDialog mirrorDialog;

    private WifiManager wifiManager;
    long lastTapTime = -1;
    private String cameraInfo;
    private int gSensorTempLevel = 0;
    /**
     * Number of taps in the current run on the firmware row; 0 means no tap yet, and lastTapTime
     * then still holds -1.
     */
    int pageState = 0;

    // Ten taps, each within a second of the last, reveal the firmware upgrade entry.
    public void onFirmwareViewClick(View view){
        long nowTime=System.currentTimeMillis();
        // The first tap starts a run at 1 without looking at lastTapTime, so the initial -1 is
        // never compared.
        if (pageState == 0) {
            pageState++;
        } else {
            // A gap of up to 1000 ms, inclusive, continues the run. Taps at 0, 900 and 1900 ms
            // give 3, and a tap at 3000 ms starts a new run. The absolute value means a clock step
            // backwards inside one second also counts.
            if (Math.abs(nowTime-lastTapTime) <= 1000) {
               pageState++;
            } else {
                // A slow tap starts a new run that includes itself, so it counts as 1, not 0.
                pageState = 1;
            }
        }
        // Later taps keep the count at 10 or more, and nothing here hides the upgrade row again
        // while the screen lives.
        if(pageState >= 10){
            findViewById(R.id.firmware_upgrade_parent).setVisibility(View.VISIBLE);
        }

        // Stored after the check so each gap is measured against the previous tap only.
        lastTapTime = nowTime;
    }

    @Override
    protected void onPause() {
        // Undoes onResume: the listener is cleared before the service is stopped, and the settings
        // lock is released.
        super.onPause();
        UdpService.setListener(null);
        UdpService.setRunning(false);
        if (serviceIntent != null) {
            stopService(serviceIntent);
            // Cleared so the next onResume builds a new intent.
            serviceIntent = null;
        }
        DvrApp.settingsLocked = false;
        Log.i("DvrSettingActivity", "onPause: setting1357");
        resumed = false;
        // The null callback means no result is handled here.
        CameraProvider.getInstance().getInfo(this,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the Wi-Fi check, so the lock and the service stay active even when the method
        // returns early below.
        DvrApp.settingsLocked = true;
        resumed = true;
        if(serviceIntent==null){
            serviceIntent = new Intent(this, UdpService.class);
        }
        // The listener is set before the service starts.
        UdpService.setListener(this);
        startService(serviceIntent);
        // Without the device's Wi-Fi, the system Wi-Fi settings open and no request goes to the
        // camera.
        if (!IpAddressUtil.isDeviceWifiConnected(wifiManager,this)) {
            NetworkUtils.openWifiSettings(this);
            return;
        }
        CameraProvider.getInstance().formatStorage(this,null);
    }

    /**
     * The dialog is built once and reused. Its listener sends the chosen code and updates the
     * label when the answer arrives.
     */
    private void showMirrorFlipDialog() {
        if (mirrorDialog == null) {
            mirrorDialog = new CustomDialog(this, deviceInfo,
                    31, new CustomDialog.MirrorListener() {
                @Override
                public void onMirrorChanged(String data) {
                    CameraProvider.getInstance().fetchByAccount(DvrSettingActivity.this,data, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showToast(DvrSettingActivity.this,
                                    getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onResponse(String response) {
                            // The label changes only when the response contains the OK status. A
                            // code other than the four below leaves the label as it was.
                            if (response.contains(CameraCommand.statusOk)) {
                                ToastUtils.showToast(DvrSettingActivity.this,
                                        getString(R.string.rem_modify_car_info_success), Toast.LENGTH_LONG);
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
                    // Dismissed at once, without waiting for the response.
                    mirrorDialog.dismiss();
                }
            });
        }
        // Keeps a second tap from showing the same dialog twice.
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
        // Hidden, but the click listener stays set, so making the row visible is enough to enable
        // it.
        imeiIccidLayout.setVisibility(View.GONE);

        dogLayout=(RelativeLayout)findViewById(R.id.dvr_dog_parent);
        dogLayout.setOnClickListener(this);
        dogLayout.setVisibility(View.GONE);
        cloudDogText=(TextView) findViewById(R.id.tv_cloud_dog);

        autoFormatLayout = (RelativeLayout) findViewById(R.id.dvr_speech_recognition_parent);
        autoFormatLayout.setOnClickListener(this);
        autoFormatLayout.setVisibility(View.GONE);
        speechRecognitionText = (TextView) findViewById(R.id.tv_speech_recognition);

        autoFormatSdLayout = (RelativeLayout) findViewById(R.id.rl_auto_format_sd);
        autoFormatSdLayout.setOnClickListener(this);
        autoFormatSdLayout.setVisibility(View.GONE);

        flickerText = (TextView) findViewById(R.id.tv_video_Hz);
        sosLayout= (RelativeLayout) findViewById(R.id.dvr_sound_set_parent);

        findViewById(R.id.app_agreement).setOnClickListener(this);

        videoSosLayout = (RelativeLayout) findViewById(R.id.dvr_video_sos);
        videoSosLayout.setOnClickListener(this);

        videoResolutionText= (TextView) findViewById(R.id.video_resolution_tv);
        // Empty string when no SSID has been saved.
        wifiSsid = WifiPrefs.getString2(this, "wifi_ssid", "");
        // The application context is used for WifiManager so the manager does not hold on to this
        // activity.
        wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);


        RelativeLayout appVersion = (RelativeLayout) findViewById(R.id.app_version_parent);
        appVersion.setOnClickListener(this);
        TextView mVersionCodeLabelTv = (TextView) findViewById(R.id.app_version_tv2);
        mVersionCodeLabelTv.setText(DeviceUtils.getVersionName(this));

        // The menu info comes from the launching intent. The firmware check runs only when it is
        // non-null and non-empty.
        cameraInfo = getIntent().getStringExtra(AppConstants.ConfigKeys.MENU_INFO_KEY);
        if(!TextUtils.isEmpty(cameraInfo)){
            checkFirmwareVersion(cameraInfo);
        }

    }

    @Override
    protected void initListener() {
        // Posted on titleText, so initView must bind titleText before this runs. The request runs
        // 500 ms after posting.
        titleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraProvider.getInstance().formatStorage(DvrSettingActivity.this,null);
            }
        },500);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_settings);
        EventBus.getDefault().register(this);

    }

    // Uses the given info if it already carries the firmware version, else asks the device for it.
    private void checkFirmwareVersion(final String info) {
        // The match ignores case, so "FWVersion=" also counts.
        if (info.toLowerCase().contains("fwversion=")) {
            applyFirmwareInfo(info);
        } else {
            CameraProvider.getInstance().fetchPhotoList(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failure is only logged, and the firmware text keeps its current value.
                    Log.i("DvrSettingActivity", "onError: getFWVersion获取失败");
                }

                @Override
                public void onResponse(String response) {
                    // The response is appended to the original info so applyFirmwareInfo sees
                    // both. A response without the key is dropped silently.
                    if (response.toLowerCase().contains("fwversion=")){
                        String msg = info + response;
                        applyFirmwareInfo(msg);
                    }
                }
            });
        }

    }
    @Override
    public void onCancel() {
        if (formatSdDialog != null) {
            formatSdDialog.dismiss();
        }
        if (returnDefaultDialog != null) {
            returnDefaultDialog.dismiss();
        }
    }
}
