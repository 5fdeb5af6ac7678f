/*
 * Runs the live view of a camera device reached over Wi‑Fi or Wi‑Fi Direct: it finds the camera
 * link, picks a stream URL, reads the camera's menu to learn its features, then plays the stream
 * and asks the camera to record. WifiState and the P2P connection callback call switchStream,
 * which sends MSG_REQUEST_MENU to messageHandler. The menu reply feeds parseFirmwareVersion, which
 * ends in playDvr, MSG_PLAY_DVR and startPlayer, and the player's onPrepared schedules
 * startRecording. Most work passes through messageHandler on the main thread. The static
 * cameraState and fields such as rearState, mediaUrl and isCaptureReady are shared by the handler,
 * the click handlers and CameraSwitchTask. onResume registers the receivers and listeners, and
 * onPause, onStop and onDestroy take them down.
 */
package com.vallator.dvr.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.DvrSettingByXMLActivity;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.ui.widget.EmptyControlVideo;
import com.vallator.dvr.ui.widget.LoadingDialogHelper;
import com.vallator.dvr.utils.ClickUtils;
import com.vallator.dvr.utils.DeviceInfo;
import com.vallator.dvr.utils.DeviceUtils;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.NetworkUtils;
import com.vallator.dvr.utils.OrientationController;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.TapUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unistrong.yang.zb_permission.PermissionDispatcher;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.GlobalState;
import dvr.oneed.com.ait_wifi_lib.enums.MachineType;
import dvr.oneed.com.ait_wifi_lib.file.manager.FileBrowserManager;
import dvr.oneed.com.ait_wifi_lib.net.StreamClient;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import io.reactivex.functions.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 设备活动
 */
public class DeviceActivity extends BaseActivity implements View.OnClickListener, StreamClient.StreamCallback, CustomDialog.DialogListener, UdpService.StatusListener, WifiP2pManager.ConnectionInfoListener, EmptyControlVideo.VideoStateListener {
    /**
     * Static, so it outlives a single instance; onCancel resets it to 1, and onConfirm finishes
     * the activity only while it equals 1. As a private field, only this class can change it, and
     * it only ever assigns 1.
     */
    private static int exitState = 1;
    private static final String RECORDING_TAG = "Recording";
    /**
     * Request code for the local file browser; when that screen returns OK, onActivityResult
     * checks the camera Wi‑Fi link and may show the attention dialog.
     */
    private static final int REQUEST_LOCAL_FILE = 32;
    /**
     * Request code whose OK result carries a currentState extra back into cameraState.
     */
    public static final int REQUEST_LANDSCAPE = 34;
    /**
     * Which camera the stream shows, shared statically. The menu reply maps PreViewMode FRONT, MID
     * and REAR to 0, 1 and 2. switchStream modes 4 and 5 force 0, onActivityResult copies it back
     * from the landscape screen, and CameraSwitchTask advances it after each accepted switch
     * command.
     */
    public static int cameraState;
    private static final int MSG_PLAY_COMPLETE = 35;//播放结束
    private static final String TAG = "DeviceActivity";
    private static final int MSG_WIFI_CHECK = 1;
    private static final int MSG_REQUEST_MENU = 2;//记录仪菜单
    private static final int MSG_UNUSED_3 = 3;
    private static final int MSG_TAKE_PHOTO = 4;
    private static final int MSG_TAKE_VIDEO = 5;
    private static final int MSG_PREVIEW_START = 6;
    private static final int MSG_PREVIEW_RESTART = 7;
    private static final int MSG_HIDE_SHARE = 8;
    private static final int MSG_RESET_CAPTURE = 80;
    private static final int MSG_UNUSED_9 = 9;
    private static final int MSG_PLAY_DVR = 10;
    private static final int MSG_HIDE_CONTROLS = 11;
    private static final int MSG_START_RECORD = 12;
    private static final int MSG_UNUSED_13 = 13;
    private static final int MSG_SDCARD_EXIST = 14;
    private static final int MSG_SDCARD_FULL = 15;
    private static final int MSG_HIDE_CAPTURE_DIALOG = 16;
    private static final int MSG_CAPTURE_READY = 17;
    private static final int MSG_SHOW_LOADING = 18;
    private static final int MSG_HIDE_LOADING = 19;
    private static final int MSG_UDP_OFF = 21;
    /**
     * Milliseconds (23 s) after a successful short clip before MSG_HIDE_SHARE closes the capture
     * dialog.
     */
    private static final int CAPTURE_HIDE_DELAY = 23000;
    /**
     * Shared 3 s delay: it re-arms isCaptureReady after a snapshot and postpones MSG_START_RECORD
     * when MSG_PREVIEW_START runs.
     */
    private static final int RETRY_DELAY = 3000;// 重试延迟（毫秒）
    private static final int MODE_FRONT = 1;
    private static final int MODE_REAR = 2;
    private ImageView backButton;
    private FrameLayout playerFrame;
    private ImageView settingButton;
    TextView showRecText;
    private View fullScreenButton;
    ImageView previewButton;
    private ImageView lockButton;
    RelativeLayout shareParent;
    private ImageView switchButton;
    ImageView thumbShare;
    private ImageView lockButton2;
    TextView shareText;
    private ImageView takePicButton;
    ImageView updateIcon;
    /**
     * Built by onResume and switchStream and copied into mediaUrl; the player only ever reads
     * mediaUrl, which later code may overwrite per device type.
     */
    private String liveStreamUrl;
    /**
     * Raw menu reply from the camera, plus any separately fetched firmware reply appended to it;
     * openSettings passes it on to both settings screens.
     */
    private String menuInfo;
    private View titleBar;//标题栏
    WifiManager wifiManager;
    private WifiP2pManager p2pManager;
    String deviceSsid;
    private WifiP2pManager.Channel p2pChannel;
    String wifiPassword;
    private EditText ipInput;
    private TextView versionText;//版本文字
    String phoneIp;
    private ImageView mirrorButton;
    /**
     * URL handed to the player; startPlayer does nothing while this is null.
     */
    String mediaUrl;
    private ImageView mirrorButton2;
    CameraCommand cameraApi;
    private WifiState wifiReceiver;
    StreamClient streamClient;
    private TextView titleText3;
    FileBrowserManager fileManager;
    private TextView timeText;
    CustomDialog connectDialog;
    private TextView logoText;
    CustomDialog captureDialog;
    private Intent dvrInitIntent;//初始化dvr配置信息的入口
    private ImageView snapButton;
    private LinearLayout timeLayout;
    private ImageView recordButton;
    private ConfirmDialog permissionDialog;
    private ImageView videoButton;
    /**
     * Created empty in initView only when an active network exists, so the share-panel branches
     * check it for null and emptiness before use.
     */
    private ArrayList<FileBrowser> fileList;
    /**
     * Compared with 1 in MSG_HIDE_SHARE and with 2 in MSG_RESET_CAPTURE to decide which capture
     * flow may show the share panel; it starts at 0.
     */
    private int shareMode;
    MediaPlayer shutterPlayer;
    /**
     * The timer and its task are created together in startStatusTimer and cleared together in
     * cancelStatusTimer.
     */
    private Timer statusTimer;
    private TimerTask statusTask;
    private ConnectivityManager connectivityManager;//网络判断
    private ConnectivityManager.NetworkCallback networkCallback;
    private Dialog loadingDialog;
    /**
     * Scratch array reused by the menu parser and by parseFirmwareVersion; each use reassigns it,
     * so its contents mean something only right after the split that filled it.
     */
    String[] splitParts;
    /**
     * Held so onPause and onStop can stop the same UdpService that switchStream started; it is
     * nulled after each stop.
     */
    private Intent udpIntent;//保存UDP启动状态的intent
    private EmptyControlVideo videoPlayer;
    /**
     * True between onResume and onPause; WifiState ignores CONNECTED broadcasts while it is false.
     */
    private boolean isActive;
    private ImageView recordIcon;
    private AnimationDrawable recordAnim;
    private OrientationController viewController;
    private LinearLayout bottomControl;
    private FrameLayout titleLayout;
    private LinearLayout rightControl;
    public boolean isBackPressed = false;
    /**
     * Initial value only; onResume replaces it with the IP from CameraCommand before building any
     * stream URL from it.
     */
    String deviceIp = "192.72.1.1";
    /**
     * Set when any file browser opens and cleared again in onResume.
     */
    boolean fileBrowserOpen = false;
    private boolean isRecording = false;
    private int previewCount = 0;
    private int sdState = 0;
    /**
     * Gate for snapshot clicks. It is cleared when the snapshot request starts and set again on
     * error, on any reply, or by MSG_CAPTURE_READY three seconds after the request ends; onResume
     * also resets it.
     */
    private boolean isCaptureReady = true;//是否可以进行抓拍了
    private boolean isPreviewOn = true;//预览窗是否开启
    private boolean isResumed = false;
    private boolean skipRecord = false;//部分设备切换镜头时仅仅让activity 停止播放即可，无需发送录像指令
    /**
     * Set when a menu reply contains a UIMode key; cleared when the menu retries on transport
     * errors run out.
     */
    boolean hasVideoMode = false;
    /**
     * Shared by both failure paths of MSG_REQUEST_MENU and reset only by a successful menu reply,
     * so failures left over from an earlier attempt shorten a later retry run.
     */
    private int retryCount = 0;
    /**
     * Camera layout from the rear-status query, such as FR, FM, FMR, FRM or ON. It decides which
     * switch URL CameraSwitchTask sends and how cameraState advances. It stays FR until the switch
     * button first queries the device.
     */
    private String rearState = "FR";
    /**
     * Set from the firmware feature flags in parseFirmwareVersion; false turns snapshot clicks
     * into a not-supported toast.
     */
    private boolean snapSupported = true;
    /**
     * Set from firmware flag 14; false makes startRecordAnim hide the recording indicator instead
     * of animating it.
     */
    private boolean recordSupported = true;
    /**
     * Reply to fetchTempCameraSetting, refreshed on every menu request. openSettings picks the
     * XML-driven screen only when the reply names both VideoRes and VideoClipTime, so the empty
     * default selects the other screen.
     */
    private String settingsInfo = "";
    /**
     * Created while the activity is constructed, so it is bound to the main thread. UI changes
     * started from network callbacks, the status timer and the UDP listener are funnelled through
     * these message codes, and removeMessages calls elsewhere cancel pending steps by code.
     */
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fetches the full menu and, in parallel, the temporary settings. The two requests
                // are independent, so settingsInfo may arrive before or after the menu is parsed.
                case MSG_REQUEST_MENU:
                    CameraProvider.getInstance().getMenuAll(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e(TAG, "失败===》》获取记录仪菜单");
                            Log.i("RTSP_CONNECT", "获取菜单失败");
                            // Retry budget: the counter runs 1 to 5 with a 500 ms retry each time.
                            // The sixth consecutive failure (counter 6) gives up, closes the
                            // loading dialog and restores the play image on the preview button.
                            retryCount++;
                            if (retryCount <= 5) {
                                messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_MENU, 500);
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                loadingDialog = null;
                                hasVideoMode = false;
                                IpAddressUtil.setAnimationImage(previewButton, R.mipmap.dvr_preview_play);
                            }
                        }

                        @Override
                        public void onResponse(String pResult) {
                            // The password line is masked with a regex before the reply is logged;
                            // keep that replacement if this log line changes.
                            Log.i(TAG, "onResponse: 获取记录仪菜单---" + pResult.replaceAll("Camera\\.Menu\\.PWD=[^\\n]*", "Camera.Menu.PWD=***"));
                            if (pResult.contains(CameraCommand.statusOk)) {
                                Log.e(TAG, "成功获取记录仪菜单");
                                Log.i("RTSP_CONNECT", "成功获取记录仪菜单");
                                retryCount = 0;
                                menuInfo = pResult;
                                String modeSyncString = "Camera.Menu.PreViewMode=";
                                // Example: a reply holding Camera.Menu.PreViewMode=REAR splits
                                // into two parts. The text of the second part up to its first
                                // newline is REAR, so cameraState becomes 2. An unknown value or a
                                // missing key leaves cameraState as it was.
                                String[] split = pResult.split(modeSyncString);
                                if (split.length > 1) {
                                    String substring = split[1].split("\n")[0];
                                    if ("FRONT".equals(substring)) {
                                        cameraState = 0;
                                    } else if ("MID".equals(substring)) {
                                        cameraState = 1;
                                    } else if ("REAR".equals(substring)) {
                                        cameraState = 2;
                                    }
                                }
                                // Whatever its value, a UIMode key marks the device as having
                                // video mode. It starts DvrInitService, keeping the intent for
                                // onDestroy, and begins polling the record status every 5 s.
                                splitParts = pResult.split("Camera.Menu.UIMode=");
                                if (splitParts.length > 1) {
                                    Log.i(TAG, "onResponse: VideoMode");
                                    hasVideoMode = true;
                                    dvrInitIntent = new Intent(DeviceActivity.this, DvrInitService.class);
                                    startService(dvrInitIntent);

                                    Log.e(TAG, "即将播放执行播放视频");
                                    startStatusTimer();
                                }
                                // Each key below is read the same way, as the text after the key
                                // up to the next newline. A missing key stores a fallback: "0" for
                                // language, empty for the others.
                                splitParts = pResult.split("DeviceLanguage=");
                                if (splitParts.length > 1) {
                                    DvrApp.deviceLanguage = splitParts[1].split("\n")[0];
                                } else {
                                    DvrApp.deviceLanguage = "0";
                                }

                                //获取设备连接密码Camera.Menu.PWD=
                                splitParts = pResult.split("Camera.Menu.PWD=");
                                if (splitParts.length > 1) {
                                    String wifiPwd = splitParts[1].split("\n")[0];
                                    // The stored password is what onDeviceInfo later reads back
                                    // under the same preference key.
                                    WifiPrefs.putString(DeviceActivity.this, "wifi_pwd", wifiPwd);
                                } else {
                                    WifiPrefs.putString(DeviceActivity.this, "wifi_pwd", "");
                                }
                                //获取设备类型camera.menu.DeviceType=
                                splitParts = pResult.split("DeviceType=");
                                if (splitParts.length > 1) {
                                    DvrApp.deviceType = splitParts[1].split("\n")[0];
                                } else {
                                    DvrApp.deviceType = "";
                                }
                                // Every device type except one also leaves setting mode here.
                                if (!"AE-DC4328-K5".equals(DvrApp.deviceType)) {
                                    CameraProvider.getInstance().exitSettingMode(DeviceActivity.this, null);
                                }
                                //获取是否支持回放
                                splitParts = pResult.split("PlayBackMode=");
                                if (splitParts.length > 1) {
                                    DvrApp.playBackMode = splitParts[1].split("\n")[0];
                                    // PlayBackMode 1 hides the camera-switch button; any other
                                    // value, or a missing key, shows it.
                                    if ("1".equals(DvrApp.playBackMode)) {
                                        switchButton.setVisibility(View.GONE);
                                    } else {
                                        switchButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    DvrApp.playBackMode = "";
                                    switchButton.setVisibility(View.VISIBLE);
                                }
                                // The firmware version may be in the menu itself, matched without
                                // regard to case; otherwise a second request fetches it and
                                // appends it to menuInfo. parseFirmwareVersion, and through it
                                // playDvr, runs only once a reply contains the key, so a failed
                                // version request leaves the preview unstarted.
                                if (pResult.toLowerCase().contains("fwversion=")) {
                                    parseFirmwareVersion(pResult);
                                } else {
                                    CameraProvider.getInstance().getFwVersion(DeviceActivity.this, new StringCallback() {
                                        @Override
                                        public void onResponse(String response) {
                                            if (response.toLowerCase().contains("fwversion=")) {
                                                menuInfo += response;
                                                parseFirmwareVersion(response);
                                                Log.i(TAG, "onResponse:菜单 " + response);
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Log.i(TAG, "onError: getFWVersion获取失败");
                                        }
                                    });
                                }

                                // The time and logo overlay exists for one product value only.
                                // RecStamp date shows the time text alone, datelogo shows time and
                                // logo, and off hides the row; any other stamp leaves visibility
                                // as it was. Every other product, or a missing key, hides the row.
                                splitParts = pResult.split("Camera.Menu.product=");
                                if (splitParts.length > 1) {
                                    if ("eplutus_W2@ALD".equals(splitParts[1].split("\n")[0])) {
                                        //开启该功能
                                        timeLayout.setVisibility(View.VISIBLE);
                                        splitParts = pResult.split("Camera.Menu.RecStamp=");
                                        if (splitParts.length > 1) {
                                            String time = splitParts[1].split("\n")[0];
                                            if (time.toLowerCase().equals("date")) {
                                                timeText.setVisibility(View.VISIBLE);
                                                logoText.setVisibility(View.GONE);
                                            } else if (time.toLowerCase().equals("off")) {
                                                timeLayout.setVisibility(View.GONE);
                                            } else if (time.toLowerCase().equals("datelogo")) {
                                                timeText.setVisibility(View.VISIBLE);
                                                logoText.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        timeLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    timeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // A reply without the OK status also retries, at 1000 ms, but
                                // after five retries it simply stops and leaves the loading dialog
                                // open.
                                Log.i(TAG, "onResponse: 重复获取记录仪菜单");
                                IpAddressUtil.setAnimationImage(previewButton, R.mipmap.dvr_preview_play);
                                retryCount++;
                                if (retryCount <= 5) {
                                    messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_MENU, 1000);
                                }
                            }
                        }
                    });
                    CameraProvider.getInstance().fetchTempCameraSetting(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onResponse(String s1) {
                            settingsInfo = s1;
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
                    break;
                case MSG_START_RECORD:
                    Log.e(TAG, "收到开启录像消息");
                    startRecording();
                    break;
                // Reached 200 ms after playDvr; hides the preview button before the player is
                // rebuilt.
                case MSG_PLAY_DVR:
                    IpAddressUtil.setAnimationImage(previewButton, R.mipmap.dvr_preview_play);
                    previewButton.setVisibility(View.INVISIBLE);
                    startPlayer();
                    break;
                // The callbacks below drive isCaptureReady: onBefore clears it, the reply or an
                // error sets it again, and onAfter schedules MSG_CAPTURE_READY as a fallback if it
                // is still false.
                case MSG_TAKE_PHOTO:
                    Log.i(TAG, "handleMessage: 668");
                    CameraProvider.getInstance().takeSnapshot(DeviceActivity.this, cameraApi, new StringCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            isCaptureReady = false;
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            //延时三秒恢复抓拍准备状态
                            if (!isCaptureReady) {
                                messageHandler.removeMessages(MSG_CAPTURE_READY);
                                messageHandler.sendEmptyMessageDelayed(MSG_CAPTURE_READY, RETRY_DELAY);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug(e + "------getPhotoShot");
                            ToastUtils.showToast(DeviceActivity.this, getString(R.string.dvr_catch_pic_fail), Toast.LENGTH_SHORT);
                            isCaptureReady = true;
                        }

                        @Override
                        public void onResponse(String pResult) {
                            Log.i(TAG, "onResponse: 抓拍---" + pResult);
                            if (pResult.contains(CameraCommand.statusOk)) {
                                // A successful snapshot also schedules MSG_RESET_CAPTURE in 3 s,
                                // replacing any pending one; that message may show the share
                                // panel.
                                messageHandler.removeMessages(MSG_RESET_CAPTURE);
                                messageHandler.sendEmptyMessageDelayed(MSG_RESET_CAPTURE, RETRY_DELAY);
                                AppLogger.debug("capture------ok");
                                isCaptureReady = true;
                                Log.i(TAG, "onResponse: 抓拍成功");
                                ToastUtils.showToast(DeviceActivity.this, getString(R.string.dvr_aptured_success), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(DeviceActivity.this, getString(R.string.dvr_catch_pic_fail), Toast.LENGTH_SHORT);
                                isCaptureReady = true;
                            }

                        }
                    });
                    break;
                case MSG_CAPTURE_READY:
                    isCaptureReady = true;
                    break;
                // Shows the share panel for five seconds only when a file list exists, is
                // non-empty and shareMode is 2; MSG_HIDE_CONTROLS hides it again.
                case MSG_RESET_CAPTURE:
                    isCaptureReady = true;
                    if (fileList != null && fileList.size() > 0 && shareMode == 2) {
                        shareParent.setVisibility(View.VISIBLE);
                        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    }
                    break;
                // Plays the shutter sound before the request, then asks the camera for a short
                // clip. On OK it schedules MSG_HIDE_SHARE 23 s later, replacing any pending one,
                // and shows the capture dialog.
                case MSG_TAKE_VIDEO:
                    playShutterSound();
                    CameraProvider.getInstance().setRecShort(DeviceActivity.this, cameraApi, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppLogger.debug(e + "------getVideoShot");
                        }

                        @Override
                        public void onResponse(String pResult) {
                            AppLogger.debug(pResult + "------getVideoShot");
                            if (pResult.contains(CameraCommand.statusOk)) {
                                messageHandler.removeMessages(MSG_HIDE_SHARE);
                                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_SHARE, CAPTURE_HIDE_DELAY);
                                if (captureDialog != null && !captureDialog.isShowing()) {
                                    int state = sdState;
                                }
                                captureDialog.show();
                            }
                        }
                    });
                    break;
                case MSG_HIDE_CAPTURE_DIALOG:
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    break;
                // Closes the capture dialog and, for shareMode 1 with files present, shows the
                // share panel for five seconds.
                case MSG_HIDE_SHARE:
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    if (fileList != null && fileList.size() > 0 && shareMode == 1) {
                        shareParent.setVisibility(View.VISIBLE);
                        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    }
                    break;
                // Restores the play image and stores the preview mode in preferences. Unless a
                // camera switch set skipRecord, it asks for recording 3 s later.
                case MSG_PREVIEW_START:
                    IpAddressUtil.setAnimationImage(previewButton, R.mipmap.dvr_preview_play);
                    if (previewButton.getVisibility() == View.VISIBLE) {
                        previewButton.setVisibility(View.INVISIBLE);

                    }
                    WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                    if (skipRecord) {
                        Log.i(TAG, "handleMessage: 不发录像指令");
                    } else {
                        messageHandler.sendEmptyMessageDelayed(MSG_START_RECORD, RETRY_DELAY);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_PREVIEW_RESTART:
                    if (previewButton.getVisibility() == View.INVISIBLE) {
                        previewButton.setVisibility(View.VISIBLE);
                    }
                    IpAddressUtil.setAnimationImage(previewButton, R.mipmap.dvr_preview_play);
                    break;

                // UDP reported the stream off, so the player is released and record polling stops.
                // Polling restarts only when a later menu reply again contains UIMode.
                case MSG_UDP_OFF:
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        cancelStatusTimer();
                    }
                    break;
                case MSG_HIDE_CONTROLS:
                    shareParent.setVisibility(View.INVISIBLE);
                    break;
                case MSG_HIDE_LOADING:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                // 设备处于录像状态时刷新录像按钮
                case 100:
                    if (recordButton != null) {
                        recordButton.setImageResource(R.drawable.weimi_dvr_record);
                    }
                    videoButton.setImageResource(R.drawable.img_record);
                    break;
                case MSG_SDCARD_EXIST:
                    ToastUtils.showToast(DeviceActivity.this, getString(R.string.rem_sdcard_exist), Toast.LENGTH_SHORT);
                    break;
                case MSG_SDCARD_FULL:
                    ToastUtils.showToast(DeviceActivity.this, getString(R.string.rem_sdcard_memory_not_enough), Toast.LENGTH_SHORT);
                    break;
                // Used by the switch button. It shows the loading dialog, creating it lazily
                // because onStop and onDestroy null it, and then starts CameraSwitchTask.
                case MSG_SHOW_LOADING:
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialogHelper.createLoadingDialog(DeviceActivity.this, getString(R.string.rem_loading), true);
                    }
                    loadingDialog.show();
                    new CameraSwitchTask().execute();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts retries for P2P connection info; onConnectionInfoAvailable caps it at 5, and success
     * and onResume reset it.
     */
    int p2pRetryCount = 0;

    /**
     * Marks the activity as leaving the foreground, then opens one of two settings screens. Both
     * receive menuInfo, and both use CLEAR_TOP with SINGLE_TOP so an existing instance is reused
     * instead of stacking another.
     */
    private void openSettings() {
        inForeground = false;
        if (settingsInfo.contains("VideoRes") && settingsInfo.contains("VideoClipTime")) {
            Intent intent = new Intent(DeviceActivity.this, DvrSettingByXMLActivity.class);
            intent.putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, menuInfo);
            intent.putExtra(AppConstants.ConfigKeys.SETTING_CONFIG_KEY, settingsInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DvrSettingActivity.class);
            intent.putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, menuInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    /**
     * Flips recording through chained requests: SD status, then record status, then on or off.
     * Only SD status ON goes on. OFF shows a no-card toast and greys the buttons, and any other
     * value, or a reply without the SDInfo key, does nothing.
     */
    private void toggleRecord() {
        CameraProvider.getInstance().getSdInfo(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                if (recordButton != null) {
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                }
                videoButton.setImageResource(R.drawable.img_unrecord);
            }

            @Override
            public void onResponse(String pResult) {
                String splitTag = "Camera.Menu.SDInfo=";
                String[] split = pResult.split(splitTag);
                if (split.length > 1) {
                    String[] split1 = split[1].split("\n");
                    if (split1.length > 0) {
                        String mSDStatus = split1[0];
                        Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                        if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                            CameraProvider.getInstance().getMjpegStatus(DeviceActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    isRecording = false;
                                    Log.i(TAG, "onError: 获取录影状态---" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String pResult) {
                                    if (pResult.contains(CameraCommand.statusOk)) {
                                        String recordState = "";
                                        String splitFlag = "Camera.Preview.MJPEG.status.record=";
                                        String[] split = pResult.split(splitFlag);
                                        if (split.length > 1) {
                                            // This reply is split on the platform line separator,
                                            // not on a literal newline as in the SDInfo parse
                                            // above.
                                            String[] split1 = split[1].split(System.getProperty("line.separator"));
                                            if (split1.length > 0) {
                                                recordState = split1[0];
                                            }
                                        }
                                        Log.i(TAG, "onResponse: mRecordStatus---" + recordState);
                                        // Standby means idle, so the toggle turns recording on.
                                        // Any other status, including an empty one when the key is
                                        // missing, turns it off.
                                        if (recordState.contains("Standby")) {
                                            CameraProvider.getInstance().setRecordOn(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {

                                                    isRecording = false;
                                                    stopRecordAnim();
                                                    Log.i(TAG, "onError: 设置为录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String pResult) {
                                                    Log.i(TAG, "onResponse: 1754---" + pResult);
                                                    if (pResult.contains(CameraCommand.statusOk)) {
                                                        isRecording = true;
                                                        startRecordAnim();
                                                        if (recordButton != null) {
                                                            recordButton.setImageResource(R.drawable.weimi_dvr_record);
                                                        }
                                                        videoButton.setImageResource(R.drawable.img_record);
                                                    } else {
                                                        isRecording = false;
                                                        stopRecordAnim();
                                                        if (recordButton != null) {
                                                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                        }
                                                        videoButton.setImageResource(R.drawable.img_unrecord);
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为录像");
                                                }
                                            });
                                        } else {
                                            CameraProvider.getInstance().setRecordOff(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    // If the off request fails, the camera is taken to
                                                    // be still recording.
                                                    isRecording = true;
                                                    Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String pResult) {
                                                    if (pResult.contains(CameraCommand.statusOk)) {
                                                        isRecording = false;
                                                        stopRecordAnim();
                                                        if (recordButton != null) {
                                                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                        }
                                                        videoButton.setImageResource(R.drawable.img_unrecord);
                                                    } else {
                                                        isRecording = true;
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为不录像");
                                                }
                                            });
                                        }
                                    } else {
                                        isRecording = false;
                                    }

                                }
                            });
                        } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                            Log.i(TAG, "onResponse: 无SD卡");
                            ToastUtils.showToast(DeviceActivity.this, getString(R.string.dvr_no_sd), Toast.LENGTH_LONG);
                            if (recordButton != null) {
                                recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                            }
                            videoButton.setImageResource(R.drawable.img_unrecord);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same chain as toggleRecord but in one direction only: it sends setRecordOn only when the
     * camera reports Standby, leaves a recording camera alone, and shows no toast for a missing
     * card. MSG_START_RECORD runs it after the player is prepared or the preview starts.
     */
    private void startRecording() {
        CameraProvider.getInstance().getSdInfo(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                if (recordButton != null) {
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                }
                videoButton.setImageResource(R.drawable.img_unrecord);
                Log.e(TAG, "开启录像失败onError卡状态");
            }

            @Override
            public void onResponse(String pResult) {
                String mSplitTag = "Camera.Menu.SDInfo=";
                String[] split = pResult.split(mSplitTag);
                if (split.length > 1) {
                    String[] split1 = split[1].split("\n");
                    if (split1.length > 0) {
                        String mSDStatus = split1[0];
                        Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                        if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                            CameraProvider.getInstance().getMjpegStatus(DeviceActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    isRecording = false;
                                    Log.i(TAG, "onError: 获取录影状态---" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String pResult) {
                                    if (pResult.contains(CameraCommand.statusOk)) {
                                        String recordState = "";
                                        String tagString = "Camera.Preview.MJPEG.status.record=";
                                        String[] split = pResult.split(tagString);
                                        if (split.length > 1) {
                                            String[] split1 = split[1].split(System.getProperty("line.separator"));
                                            if (split1.length > 0) {
                                                recordState = split1[0];
                                            }
                                        }
                                        Log.i(TAG, "onResponse: mRecordStatus---" + recordState);
                                        if (recordState.contains("Standby")) {
                                            CameraProvider.getInstance().setRecordOn(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {

                                                    isRecording = false;
                                                    stopRecordAnim();
                                                    Log.i(TAG, "onError: 设置为录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String pResult) {
                                                    Log.i(TAG, "onResponse: 1754---" + pResult);
                                                    if (pResult.contains(CameraCommand.statusOk)) {
                                                        Log.e(TAG, "开启录像成功");
                                                        isRecording = true;
                                                        startRecordAnim();
                                                        if (recordButton != null) {
                                                            recordButton.setImageResource(R.drawable.weimi_dvr_record);
                                                        }
                                                        videoButton.setImageResource(R.drawable.img_record);
                                                    } else {
                                                        Log.e(TAG, "开启录像失败");
                                                        isRecording = false;
                                                        stopRecordAnim();
                                                        if (recordButton != null) {
                                                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                        }
                                                        videoButton.setImageResource(R.drawable.img_unrecord);
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为录像");
                                                }
                                            });
                                        }
                                    } else {
                                        isRecording = false;
                                    }

                                }
                            });
                        } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                            Log.i(TAG, "onResponse: 无SD卡");
                            if (recordButton != null) {
                                recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                            }
                            videoButton.setImageResource(R.drawable.img_unrecord);
                            Log.e(TAG, "开启录像失败--无卡");
                        }
                    }
                }

            }
        });
    }

    /**
     * Each call gets a new P2P channel and asks for connection info with this activity as
     * listener, so the result arrives in onConnectionInfoAvailable. If a manager already exists,
     * its old channel is first queried with no listener.
     */
    private void initP2p() {
        if (p2pManager != null) {
            p2pManager.requestConnectionInfo(p2pChannel, null);
        }
        p2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);
        p2pChannel = p2pManager.initialize(this, getMainLooper(), null);
        p2pManager.requestConnectionInfo(p2pChannel, this);
    }

    /**
     * Keeps the screen on and puts off the actual player start by 200 ms through MSG_PLAY_DVR;
     * nothing happens while videoPlayer is unbound.
     */
    private void playDvr() {
        Log.i("RTSP_CONNECT", "播放playDvr()");
        if (videoPlayer != null) {
            videoPlayer.setKeepScreenOn(true);
            messageHandler.sendEmptyMessageDelayed(MSG_PLAY_DVR, 200);
            Log.i(TAG, "playDvr: 打开预览视频");
        }
    }

    /**
     * Releases the previous shutter player before creating a new one, so repeated clips do not
     * pile up players.
     */
    private void playShutterSound() {
        if (shutterPlayer != null) {
            shutterPlayer.release();
        }
        shutterPlayer = MediaPlayer.create(this, R.raw.record_short);
        shutterPlayer.start();
    }

    /**
     * Rebuilds playback from scratch. The old session is released and its callbacks cleared before
     * new options go to the shared GSYVideoManager instance, so each call changes the one global
     * player setup. It needs both videoPlayer and mediaUrl.
     */
    private void startPlayer() {
        if (videoPlayer != null && mediaUrl != null) {
            videoPlayer.release();
            videoPlayer.setVideoAllCallBack(null);
            List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> options = new ArrayList<>();
            // Transport choice: the UDP flag from the firmware forces UDP. Otherwise TCP is used
            // for several SSID patterns or when the cached P2P gateway matches, and UDP for
            // everything else, including an empty SSID.
            String wifiStatus = IpAddressUtil.getCurrentSsid(wifiManager, this);
            if (DvrApp.useUdp) {
                options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "rtsp_transport", "udp"));
            } else if (!TextUtils.isEmpty(wifiStatus) && (IpAddressUtil.isI6Device(wifiStatus) || wifiStatus.contains("HIKVISION-D1")
                    || "192.168.10.1".equals(CameraCommand.cachedGatewayIp) || IpAddressUtil.isLegacyModel(wifiStatus))) {
                options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "rtsp_transport", "tcp"));//tcp 传输
            } else {
                options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "rtsp_transport", "udp"));//udp 传输
            }
            // Frame dropping, video-only streams, a minimal analyzeduration and packet buffering
            // turned off are applied to every stream.
            options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "framedrop", 1)); //丢帧处理
            options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "allowed_media_types", "video"));
            options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "analyzeduration", 1));
            options.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "packet-buffering", 0));

            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setOptionModelList(options);
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(-4);
            com.shuyu.gsyvideoplayer.utils.GSYVideoType.setRenderType(0);
            com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
            // One device type always plays the v1 path, whatever switchStream chose, and the
            // override is written back into mediaUrl.
            if ("D160-M5".equals(DvrApp.deviceType)) {
                mediaUrl = "rtsp://" + new CameraCommand(DvrApp.getInstance().getApplicationContext()).getCameraIp()
                        + "/liveRTSP/v1";
            }
            videoPlayer.setUp(mediaUrl, false, "");
            Log.i("RTSP_CONNECT", "medioUrl--》" + mediaUrl);
            // onPrepared is the step that schedules recording (MSG_START_RECORD after 1 s).
            // onPlayError hides the player, the loading dialog and the recording indicator without
            // retrying here.
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    Log.e(TAG, "播放结束onAutoComplete");
                    messageHandler.sendEmptyMessageDelayed(MSG_PLAY_COMPLETE, 500);
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    Log.e(TAG, "播放结束onPlayError");
                    stopRecordAnim();
                    videoPlayer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    Log.e(TAG, "视频预览中onPrepared");
                    videoPlayer.setVisibility(View.VISIBLE);
                    messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    messageHandler.sendEmptyMessageDelayed(MSG_START_RECORD, 1000);
                    Log.e(TAG, "开启录像添加到消息队列");
                }
            });
            videoPlayer.startPlayLogic();
        }

    }

    /**
     * Shuts down the player's HTTP proxy cache and clears the stored proxy. Any exception is
     * swallowed, so callers in teardown and network-loss paths go on whether or not a cache
     * exists.
     */
    private void releaseVideoCache() {
        try {
            com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.getProxy(this, null).shutdown();
            com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.instance().setProxy((com.danikula.videocache.HttpProxyCacheServer) null);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the indicator when recording isn't supported. Otherwise it shows it and starts the
     * frame animation from its background only when none is running, so repeated status polls do
     * not restart it.
     */
    private void startRecordAnim() {
        if (!recordSupported) {
            recordIcon.setVisibility(View.GONE);
            return;
        }
        if (recordIcon.getVisibility() == View.GONE || recordIcon.getVisibility() == View.INVISIBLE) {
            recordIcon.setVisibility(View.VISIBLE);
        }
        if (recordAnim == null || !recordAnim.isRunning()) {
            recordAnim = (AnimationDrawable) recordIcon.getBackground();
            recordAnim.start();
        }
    }

    /**
     * The animation reference is cleared after stopping, so the next startRecordAnim reads the
     * background drawable again.
     */
    private void stopRecordAnim() {
        if (recordAnim != null && recordAnim.isRunning()) {
            recordAnim.stop();
            recordAnim = null;
        }
        if (recordIcon.getVisibility() == View.VISIBLE) {
            recordIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 取消状态定时器
     */
    private void cancelStatusTimer() {
        // Both references are nulled because a cancelled Timer cannot schedule again, and
        // startStatusTimer builds new ones only when these are null.
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (statusTask != null) {
            statusTask.cancel();
            statusTask = null;
        }
    }

    /**
     * Any reply without the OK status is treated like a transport error and shows the lock-failed
     * toast.
     */
    private void lockVideo() {
        CameraProvider.getInstance().lockVideo(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(DeviceActivity.this, getString(R.string.xhf_video_lock_failed), Toast.LENGTH_LONG);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(CameraCommand.statusOk)) {
                    ToastUtils.showToast(DeviceActivity.this, getString(R.string.xhf_video_lock_success), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(DeviceActivity.this, getString(R.string.xhf_video_lock_failed), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 提示用户连接正确wifi
     */
    private void showWifiAttentionDialog() {
        // Shown after the local file browser returns while the phone is not on the camera's
        // network. Confirming opens the system Wi‑Fi settings; the other button only closes the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        TextView topTitle = view.findViewById(R.id.dialog_xhf_top_title);
        topTitle.setVisibility(View.VISIBLE);
        ImageView img = view.findViewById(R.id.dialog_xhf_img);
        img.setVisibility(View.GONE);

        TextView message = view.findViewById(R.id.dialog_xhf_tv1);
        TextView message2 = view.findViewById(R.id.dialog_xhf_tv2);
        Button nodo = view.findViewById(R.id.dialog_xhf_no);
        Button yesdo = view.findViewById(R.id.dialog_xhf_ok);

        message.setText(R.string.xhf_attention_text);
        message2.setVisibility(View.INVISIBLE);

        yesdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        nodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; cancelled returns change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCAL_FILE:
                    //从本地文件浏览返回
                    Log.i(TAG, "onActivityResult: 从本地文件返回");
                    if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                        showWifiAttentionDialog();
                    }
                    break;
                case REQUEST_LANDSCAPE:
                    //横屏返回
                    cameraState = data.getIntExtra("currentState", 0);
                    Log.i(TAG, "onActivityResult: 从横屏返回 currentState---" + cameraState);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        inForeground = true;
        if (viewController == null || viewController.exitFullscreen() == 0) {
            finishActivity();
        }
        rightControl.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //快速点击处理
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (id) {
            // Plays whatever was typed into the input field, which replaces mediaUrl.
            case R.id.mButon://设置IP
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                mediaUrl = ipInput.getText().toString().trim();
                playDvr();
                break;
            case R.id.weimi_dvr_switch:
                if (TapUtils.isFastTap()) {
                    return;
                }
                Log.i(TAG, "onClick: 摄像头切换");
                Log.i("trackingproblem", "onClick: 摄像头切换");

                // Without a camera connection, the switch opens Wi‑Fi settings instead of querying
                // the device.
                if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                    NetworkUtils.openWifiSettings(this);
                    return;
                }

                CameraProvider.getInstance().getRearStatus(this, new StringCallback() {   //后拉状态检测进入
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: 获取后拉状态异常---" + e.getMessage());
                        Log.i("trackingproblem", "onError: 获取后拉状态异常---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String pResult) {
                        Log.i(TAG, "onResponse: 后拉状态---" + pResult);
                        Log.i("trackingproblem", "onResponse: 后拉状态---" + pResult);

                        if (pResult.contains(CameraCommand.statusOk)) {
                            String splitTag = "Camera.Menu.RearStarus=";
                            // rearState is cleared before parsing, so a reply without the
                            // RearStarus key leaves it empty, and that blocks the switch below.
                            rearState = "";
                            if (pResult.contains(splitTag)) {
                                String[] split = pResult.split(splitTag);
                                if (split.length >= 2) {
                                    rearState = split[1].split("\n")[0].trim();
                                }
                            }
                            // Any "=OFF" anywhere in the reply is read as no rear camera.
                            if (pResult.contains("=OFF")) {
                                ToastUtils.showToast(DeviceActivity.this, getString(R.string.n3_no_rear_camera), Toast.LENGTH_SHORT);
                            } else {
                                if (!TextUtils.isEmpty(rearState)) {
                                    // skipRecord keeps MSG_PREVIEW_START from asking for recording
                                    // again after this switch. Pending loading, photo and menu
                                    // steps are dropped so they cannot race the switch that
                                    // MSG_SHOW_LOADING starts 100 ms later.
                                    skipRecord = true;
                                    if (videoPlayer != null) {
                                        videoPlayer.release();
                                    }
                                    messageHandler.removeMessages(MSG_SHOW_LOADING);
                                    messageHandler.removeMessages(MSG_TAKE_PHOTO);
                                    messageHandler.removeMessages(MSG_REQUEST_MENU);
                                    messageHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 100);
                                }
                            }

                        }
                    }
                });
                break;
            case R.id.dvr_rec_ibt:
                Log.i(TAG, "onClick: 录影点击");
                toggleRecord();
                break;
            case R.id.img_take_video:
                toggleRecord();
                break;
            case R.id.img_take_pic:
                if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                    Log.i(TAG, "onClick: 1194---拍照未连接");
                    return;
                }
                // Taps are ignored while a snapshot is in flight; the 500 ms delay plus
                // removeMessages folds repeated taps into one request.
                if (isCaptureReady) {
                    messageHandler.removeMessages(MSG_TAKE_PHOTO);
                    messageHandler.removeMessages(MSG_SHOW_LOADING);
                    messageHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, 500);
                }
                break;

            case R.id.img_lock:
            case R.id.img_lock2:
                lockVideo();
                break;
            case R.id.img_mirror_flip:
            case R.id.img_mirror_flip2:
                if (DeviceActivity.cameraState == 0) {
                    ToastUtils.showToast(this, getString(R.string.xhf_flipped), Toast.LENGTH_LONG);
                } else {
                    // Cycles the mirror index between 0 and 1: 0 becomes 1, and 1 becomes 2, which
                    // wraps to 0.
                    int next_index = videoPlayer.getMirrorFlipIndex() + 1;
                    if (next_index > 1) {
                        next_index = 0;
                    }
                    videoPlayer.setMirrorFlip(next_index);
                }
                break;

            case R.id.img_back:
            case R.id.vertical_full_screen:
                Log.i(TAG, "onClick: 全屏切换被点击");
                if (viewController != null) {
                    viewController.toggleFullscreen();
                }
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            // Android 13 and later skip the storage-permission check; older versions need both
            // read and write before the DVR browser opens.
            case R.id.iv_local_file: {
                if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                    NetworkUtils.openWifiSettings(this);
                    return;
                }
                RxPermissions rxPermission = new RxPermissions(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    openDvrBrowser();
                } else {
                    if (rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        openDvrBrowser();
                    } else {
                        // Only one permission dialog is shown at a time.
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            return;
                        }
                        permissionDialog = new ConfirmDialog(this);
                        permissionDialog.setMessage(getString(R.string.xhf_open_permission_storage));
                        permissionDialog.setListener(v -> rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe((Consumer<Boolean>) granted -> {
                            if (granted) {
                                openDvrBrowser();
                            } else {
                                Intent local = new Intent();
                                local.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                local.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(local);
                            }
                        }));
                        permissionDialog.show();
                    }
                }
                break;
            }
            case R.id.iv_snap:
                Log.i(TAG, "onClick: 拍照");
                if (!snapSupported) {
                    Log.i(TAG, "onClick: 没有抓拍功能");
                    ToastUtils.showToast(DeviceActivity.this, getResources().getString(R.string.xhf_not_support_capture), Toast.LENGTH_LONG);
                    return;
                }
                if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                    Log.i(TAG, "onClick: 1191---拍照未连接");
                    return;
                }
                Log.i(TAG, ",isCaptureOk---" + isCaptureReady);
                if (isCaptureReady) {
                    messageHandler.removeMessages(MSG_TAKE_PHOTO);
                    messageHandler.removeMessages(MSG_SHOW_LOADING);
                    messageHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, 500);
                }
                break;
            case R.id.setting_dvr:
                // Settings fetches the menu again each time. Pending menu, record, preview and
                // loading steps are cancelled first so they don't run while the settings screen
                // opens.
                if (ClickUtils.isFastClick(R.id.setting_dvr, 500)) {
                    return;
                }
                if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
                    NetworkUtils.openWifiSettings(this);
                    return;
                }
                Log.i(TAG, "onClick: 点击设置");
                messageHandler.removeMessages(MSG_REQUEST_MENU);
                messageHandler.removeMessages(MSG_START_RECORD);
                messageHandler.removeMessages(MSG_PREVIEW_START);
                messageHandler.removeMessages(MSG_SHOW_LOADING);
                CameraProvider.getInstance().getMenuAll(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: 获取记录仪菜单---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: 获取记录仪菜单---" + response.replaceAll("Camera\\.Menu\\.PWD=[^\\n]*", "Camera.Menu.PWD=***"));
                        if (response.contains(CameraCommand.statusOk)) {
                            menuInfo = response;
                            // The settings screen opens only once menuInfo holds a firmware
                            // version, which is fetched and appended when the menu lacks it. If
                            // that fetch fails or lacks the key, nothing opens.
                            if (response.toLowerCase().contains("fwversion=")) {
                                openSettings();
                            } else {
                                CameraProvider.getInstance().getFwVersion(DeviceActivity.this, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        Log.i(TAG, "onError: getFWVersion获取失败");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        if (response.toLowerCase().contains("fwversion=")) {
                                            menuInfo += response;
                                            openSettings();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                break;
            case R.id.tv_av4:
                // These buttons map to stream modes 4 and 7, the av4 and av5 paths in
                // switchStream.
                switchStream(4);
                break;
            case R.id.tv_av5:
                switchStream(7);
                break;
            case R.id.start_play_preview:
                // The preview button only resets previewCount.
                previewCount = 0;
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (DeviceActivity.cameraState == 0) {
                        mirrorButton2.setVisibility(View.GONE);
                        mirrorButton.setVisibility(View.GONE);
                        videoPlayer.setMirrorFlip(0);
                    } else {
                        mirrorButton.setVisibility(View.GONE);
                        mirrorButton2.setVisibility(View.VISIBLE);
                        //重新设置回之前翻转角度
                        videoPlayer.setMirrorFlip(videoPlayer.getMirrorFlipIndex());
                    }
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    if (DeviceActivity.cameraState == 0) {
                        mirrorButton2.setVisibility(View.GONE);
                        mirrorButton.setVisibility(View.GONE);
                        videoPlayer.setMirrorFlip(0);
                    } else {
                        mirrorButton.setVisibility(View.VISIBLE);
                        mirrorButton2.setVisibility(View.GONE);
                        //重新设置回之前翻转角度
                        videoPlayer.setMirrorFlip(videoPlayer.getMirrorFlipIndex());
                    }
                    backButton.setVisibility(View.GONE);
                }
            }
        }, 100);
    }


    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (info != null && info.groupOwnerAddress != null) {
            if ("192.168.10.1".equals(info.groupOwnerAddress.getHostAddress())) {
                CameraCommand.cachedGatewayIp = info.groupOwnerAddress.getHostAddress();
                titleText3.setText(getResources().getString(R.string.xhf_direct_device));
                switchStream(4);
                p2pRetryCount = 0;
                Log.e(TAG, "ip=192.168.10.1");
            } else {
                CameraCommand.cachedGatewayIp = null;
            }
        } else {
            CameraCommand.cachedGatewayIp = null;
            //未取得组主地址时稍后重试，最多5次
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter is checked inside the runnable, so there are at most five more
                    // initP2p calls, 300 ms apart, each possibly scheduling the next.
                    if (p2pRetryCount < 5) {
                        p2pRetryCount++;
                        initP2p();
                    }
                }
            }, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.isLandscapeDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i(TAG, "======onCreate");
        setupTitleBar(true, deviceSsid);
        // The title-bar back button cancels pending menu, record and preview steps before
        // finishing.
        setLeftButton(0, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHandler.removeMessages(MSG_REQUEST_MENU);
                messageHandler.removeMessages(MSG_START_RECORD);
                messageHandler.removeMessages(MSG_PREVIEW_START);
                finishActivity();
            }
        });
        isResumed = true;
        wifiReceiver = new WifiState();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (!DvrApp.useUdp) {
            if (DvrApp.heartServiceIntent != null) {
                stopService(DvrApp.heartServiceIntent);
                DvrApp.heartServiceIntent = null;
            }
        }
        if (viewController != null) {
            viewController.disableOrientationListener();
        }
        releaseVideoCache();
        DvrApp.deviceType = "";

        if (dvrInitIntent != null) {
            stopService(dvrInitIntent);
        }
        dvrInitIntent = null;
        ToastUtils.cancelToast();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (p2pManager != null) {
            p2pManager.requestConnectionInfo(p2pChannel, null);
        }
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        UdpService.setListener(null);
        UdpService.setRunning(false);
        if (udpIntent != null) {
            stopService(udpIntent);
            udpIntent = null;
        }
        if (videoPlayer != null) {
            videoPlayer.setmVideoStateListener(null);
            videoPlayer.release();
            stopRecordAnim();
        }

        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        releaseVideoCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        videoPlayer.setmVideoStateListener(DeviceActivity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
        initP2p();

        skipRecord = false;
        fileBrowserOpen = false;
        isCaptureReady = true;
        cameraApi = new CameraCommand(this);
        deviceIp = cameraApi.getCameraIp();
        liveStreamUrl = "rtsp://" + deviceIp + "/liveRTSP/v3";
        mediaUrl = liveStreamUrl;
        p2pRetryCount = 0;
        if ("192.168.10.1".equals(deviceIp)) {
            bindNetwork(false);
        } else {
            bindNetwork(true);
        }
    }

    @Override
    protected void onStop() {
        if (streamClient != null) {
            streamClient.stop();
        }
        if (streamClient != null && streamClient.callback != null) {
            streamClient.setCallback(null);
        }
        if (udpIntent != null) {
            stopService(udpIntent);
            udpIntent = null;
        }
        messageHandler.removeMessages(MSG_PLAY_DVR);
        messageHandler.removeMessages(MSG_REQUEST_MENU);
        messageHandler.removeMessages(MSG_START_RECORD);
        messageHandler.removeMessages(MSG_RESET_CAPTURE);
        isBackPressed = false;
        cancelStatusTimer();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onStop();
    }

    /**
     * Sets cameraState to the state whose switch command targets the front camera, so
     * CameraSwitchTask sends the front URL and advances the state to 0. Example FM: the state is
     * set to 1, the task sends switchFrontCameraUrl, and success turns 1 into 0. An unknown
     * rearState leaves the state alone, and the task sends nothing.
     */
    private void switchCameraNext() {
        if ("FMR".equals(rearState) || "FRM".equals(rearState)) {
            cameraState = 2;
        } else if ("FR".equals(rearState) || "ON".equals(rearState)) {
            cameraState = 2;
        } else if ("FM".equals(rearState)) {
            cameraState = 1;
        }
        new CameraSwitchTask().execute();
    }


    /**
     * Counterpart of switchCameraNext aimed at the rear camera. Example FR: the state is set to 0,
     * the task sends switchRearCameraUrl, and success moves 0 to 2. FMR sets 1, which sends the
     * rear URL and moves 1 to 2. FM has no rear camera, so it shows a toast and returns without
     * starting the task.
     */
    private void switchCameraPrev() {
        if ("FMR".equals(rearState) || "FRM".equals(rearState)) {
            cameraState = 1;
        } else if ("FR".equals(rearState) || "ON".equals(rearState)) {
            cameraState = 0;
        } else if ("FM".equals(rearState)) {
            ToastUtils.showToast(DeviceActivity.this, getString(R.string.n3_no_rear_camera), Toast.LENGTH_LONG);
            return;
        }
        new CameraSwitchTask().execute();
    }

    /**
     * Cancels pending play, menu, record and capture-reset steps so none fires after finish().
     */
    private void finishActivity() {
        messageHandler.removeMessages(MSG_PLAY_DVR);
        messageHandler.removeMessages(MSG_REQUEST_MENU);
        messageHandler.removeMessages(MSG_START_RECORD);
        messageHandler.removeMessages(MSG_RESET_CAPTURE);
        finish();
    }

    private ArrayList<FileBrowser> getFileList() {
        return fileManager.getFileBrowsers();

    }

    /**
     * Polls the record status every 5 s after a 1 s delay, on the Timer's own thread, where the
     * connection check also runs; the reply updates isRecording, the animation and the buttons.
     * While a task exists, further calls do nothing, so repeated menu replies don't stack timers.
     */
    private void startStatusTimer() {
        if (statusTimer == null) {
            statusTimer = new Timer();
        }
        if (statusTask == null) {
            statusTask = new TimerTask() {
                @Override
                public void run() {
                    if (!IpAddressUtil.isDvrConnected(wifiManager, DeviceActivity.this)) {
                        Log.i(TAG, "getRecordStatus: 1600");
                    } else {
                        CameraProvider.getInstance().getMjpegStatus(DeviceActivity.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
                                isRecording = false;
                                stopRecordAnim();
                            }

                            @Override
                            public void onResponse(String pResult) {
                                if (pResult.contains(CameraCommand.statusOk)) {
                                    String splitTag = "Camera.Preview.MJPEG.status.record=";
                                    String recordStatus = "";
                                    String[] split = pResult.split(splitTag);
                                    if (split.length > 1) {
                                        String[] split1 = split[1].split(System.getProperty("line.separator"));
                                        if (split1.length > 0) {
                                            recordStatus = split1[0];
                                        }
                                    }
                                    // Standby means idle. Any other value, including empty when
                                    // the key is missing, counts as recording and posts message
                                    // 100 to refresh the buttons.
                                    if (recordStatus.contains("Standby")) {
                                        isRecording = false;
                                        stopRecordAnim();
                                        if (recordButton != null) {
                                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                        }
                                        videoButton.setImageResource(R.drawable.img_unrecord);
                                    } else {
                                        isRecording = true;
                                        startRecordAnim();
                                        messageHandler.sendEmptyMessage(100);
                                    }
                                }
                            }
                        });
                    }
                }
            };
            statusTimer.schedule(statusTask, 1000, 5000);
        }
    }

    /**
     * 打开截图缩略图预览
     */
    private void openCaptureBrowser() {
        // Flags the activity as backgrounded with a file browser open before starting the capture
        // browser; no result is expected back.
        inForeground = false;
        fileBrowserOpen = true;
        Intent intent = new Intent(DeviceActivity.this, CaptureFileBrowserActivity.class);
        startActivity(intent);
    }

    /**
     * 打开本地文件浏览
     */
    private void openLocalBrowser() {
        // Releases the player first and starts the local browser for a result, so onActivityResult
        // can check the Wi‑Fi link on return.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        inForeground = false;
        fileBrowserOpen = true;
        Intent intent = new Intent(DeviceActivity.this, LocalFileBrowserActivity.class);
        startActivityForResult(intent, REQUEST_LOCAL_FILE);
    }

    /**
     * 进入回放
     */
    private void openDvrBrowser() {
        // Releases the player and cancels pending menu, record, preview, share-hide and loading
        // steps before opening playback, so the live view doesn't restart behind it.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        messageHandler.removeMessages(MSG_REQUEST_MENU);
        messageHandler.removeMessages(MSG_START_RECORD);
        messageHandler.removeMessages(MSG_PREVIEW_START);
        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
        messageHandler.removeMessages(MSG_SHOW_LOADING);
        inForeground = false;
        fileBrowserOpen = true;
        Intent intent = new Intent(DeviceActivity.this, DvrFileBrowserActivity.class);
        startActivity(intent);
        Log.i(TAG, "goToVideoPlaybackActivity: 跳转到视频回放");
    }

    /**
     * Reads the FWversion or FWVersion line (only these two spellings) and keeps the text after
     * its last colon as DvrApp.fwVersion. The part after the first $, or failing that @, is read
     * as per-character feature flags. Example: X:ABC$1000001 gives flags 1000001: snapshots on,
     * lock hidden (too short for index 12), record shown, heartbeat started, streamMode 0, UDP
     * off, platformCode 0.
     */
    private void parseFirmwareVersion(String pResult) {
        splitParts = pResult.split("FWversion=");
        if (splitParts.length < 2) {
            splitParts = pResult.split("FWVersion=");
        }
        if (splitParts.length > 1) {
            String firmwaredata = splitParts[1].split("\n")[0];
            String[] strings = firmwaredata.split(":");
            if (strings.length >= 1) {
                String Fw = strings[strings.length - 1];
                Log.i(TAG, "onResponse: 版本信息FWversion---" + Fw);
                DvrApp.fwVersion = Fw;
                // "$" 或 "@" 之后的字符串按位表示设备功能开关
                strings = Fw.split("\\$");
                if (strings.length < 2) {
                    strings = Fw.split("@");
                }
                if (strings.length >= 2) {
                    // Flag 0: "0" hides both snapshot controls and turns off snapshot clicks, "1"
                    // shows them, and other characters leave them unchanged.
                    if (String.valueOf(strings[1].charAt(0)).equals("0")) {
                        takePicButton.setVisibility(View.GONE);
                        snapSupported = false;
                        snapButton.setImageResource(R.drawable.icon_not_support_snapshots);
                        snapButton.setVisibility(View.GONE);
                    } else if (String.valueOf(strings[1].charAt(0)).equals("1")) {
                        snapButton.setImageResource(R.drawable.weimi_dvr_capture);
                        takePicButton.setVisibility(View.VISIBLE);
                        snapButton.setVisibility(View.VISIBLE);
                        snapSupported = true;

                        snapButton.setImageResource(R.drawable.weimi_dvr_capture);
                    }
                    // Flag 12 equal to "1" shows both lock buttons; a shorter string or any other
                    // value hides them.
                    if (strings[1].length() >= 13 && String.valueOf(strings[1].charAt(12)).equals("1")) {
                        lockButton.setVisibility(View.VISIBLE);
                        lockButton2.setVisibility(View.VISIBLE);
                    } else {
                        lockButton.setVisibility(View.GONE);
                        lockButton2.setVisibility(View.GONE);

                    }
                    // Flag 14 equal to "1" hides the record controls and turns off the recording
                    // indicator; otherwise they show.
                    if (strings[1].length() >= 15 && String.valueOf(strings[1].charAt(14)).equals("1")) {
                        recordButton.setVisibility(View.GONE);
                        findViewById(R.id.mShadowLayout).setVisibility(View.GONE);
                        recordSupported = false;
                    } else {
                        recordButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.mShadowLayout).setVisibility(View.VISIBLE);
                        recordSupported = true;

                    }
                    // Flag 20 equal to "1" stops the heartbeat service. Otherwise the service is
                    // started once, and its intent is kept in DvrApp so onDestroy can stop it.
                    if (strings[1].length() >= 21 && String.valueOf(strings[1].charAt(20)).equals("1")) {
                        if (DvrApp.heartServiceIntent != null) {
                            stopService(DvrApp.heartServiceIntent);
                            DvrApp.heartServiceIntent = null;
                        }
                    } else {
                        if (DvrApp.heartServiceIntent == null) {
                            DvrApp.heartServiceIntent = new Intent(getApplicationContext(), HeartService.class);
                            Log.i(TAG, "MSG_START_PREVIEW: 开启心跳服务");
                            startService(DvrApp.heartServiceIntent);
                        }
                    }

                }
                Log.i(TAG, ",length---" + strings.length);
                // Flag 6 selects streamMode ("0" gives 1, "1" gives 0). Together with one firmware
                // tag in the part before the separator, it also turns on UDP mode, which
                // startPlayer and onDestroy read. With fewer than seven flag characters, UDP stays
                // off.
                if (strings.length >= 2 && strings[1].length() >= 7) {
                    if (String.valueOf(strings[1].charAt(6)).equals("0")) {
                        DvrApp.streamMode = 1;
                    } else if (String.valueOf(strings[1].charAt(6)).equals("1")) {
                        DvrApp.streamMode = 0;
                    }
                    if (String.valueOf(strings[1].charAt(6)).equals("1") && strings[0].contains("N3_V1.19")) {
                        DvrApp.useUdp = true;
                    } else {
                        DvrApp.useUdp = false;
                    }
                } else {
                    DvrApp.useUdp = false;
                }

                // Characters 2 and 3 equal to "08" set platformCode 8; anything else, or fewer
                // than four characters, sets 0.
                if (strings.length >= 2 && strings[1].length() >= 4) {
                    if ("08".equals(strings[1].substring(2, 4))) {
                        DvrApp.platformCode = 8;
                    } else {
                        DvrApp.platformCode = 0;
                    }
                } else {
                    DvrApp.platformCode = 0;
                }
            }
        } else {
            DvrApp.useUdp = false;
        }

        // Playback starts here whether or not a version was found. Every reply that reaches this
        // method, directly or through getFwVersion, restarts the preview.
        playDvr();
    }

    /**
     * Replaces any earlier callback, then requests a network. With block true, the request needs
     * Wi‑Fi transport, and onAvailable binds the whole process to that network, using
     * bindProcessToNetwork from API 23 and the older static call before that. With block false, it
     * only clears any existing process binding.
     */
    private void bindNetwork(boolean block) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        if (block) {
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Log.i(TAG, "WiFi模式");
        } else {
            Log.i(TAG, "p2p模式");
        }
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // Any earlier process binding is cleared first, on every availability event.
                connectivityManager.bindProcessToNetwork(null);
                if (!block) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
            }
        };
        connectivityManager.requestNetwork(builder.build(), networkCallback);
    }

    //切换镜头，视频切换播放
    public void switchStream(int mode) {
        // Starts UdpService and registers as its listener before choosing a URL, so status
        // messages can arrive while the menu is fetched.
        if (udpIntent == null) {
            udpIntent = new Intent(DeviceActivity.this, UdpService.class);
        }
        startService(udpIntent);
        UdpService.setListener(DeviceActivity.this);
        String camIp = new CameraCommand(DvrApp.getInstance().getApplicationContext()).getCameraIp();
        Log.i(TAG, "getProductInfo: camIp---" + camIp);
        liveStreamUrl = "http://" + camIp + "/cgi-bin/liveMJPEG";
        Log.i(TAG, "getProductInfo: mLiveStreamUrl---" + liveStreamUrl);
        try {
            switch (mode) {
                case 1:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av1";
                    break;
                case 2:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v1";
                    break;
                case 3:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av2";
                    break;
                case 4:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av4";
                    cameraState = 0;
                    break;
                case 5:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v3";
                    cameraState = 0;
                    break;
                case 6:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/v2";
                    break;
                case 7:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av5";
                    break;
                case 8:
                    liveStreamUrl = "rtsp://" + camIp + "/liveRTSP/av6";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        mediaUrl = liveStreamUrl;
        // Hides the preview button, shows the loading dialog (created lazily) and replaces any
        // pending menu request with an immediate one; the menu reply is what later leads to
        // playback.
        previewButton.setVisibility(View.INVISIBLE);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.createLoadingDialog(DeviceActivity.this, getString(R.string.rem_loading), true);
        }
        loadingDialog.show();

        messageHandler.removeMessages(MSG_REQUEST_MENU);
        messageHandler.sendEmptyMessage(MSG_REQUEST_MENU);
    }

    @SuppressLint("WifiManagerLeak")
    @Override
    protected void initView() {
        // Asks the camera to leave setting mode, then resets the app folders when storage is
        // usable: cached thumbnails and downloaded release APKs are deleted and the directories
        // are created again. Below Android 13 this happens only with both storage permissions
        // granted.
        CameraProvider.getInstance().exitSettingMode(this, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            FileUtils.deleteFolder(AppConstants.thumbnailsDir, true);
            FileUtils.makeDirs(AppConstants.appDir);
            FileUtils.makeDirs(AppConstants.thumbnailsDir);
            FileUtils.makeDirs(AppConfig.NORMAL_DIR);
            FileUtils.makeDirs(AppConfig.EVENT_DIR);
            FileUtils.makeDirs(AppConfig.PHOTO_DIR);
            FileUtils.makeDirs(AppConfig.NMEA_DIR);
            FileUtils.deleteReleaseApk();
        } else {
            RxPermissions rxPermission = new RxPermissions(this);
            if (rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                FileUtils.deleteFolder(AppConstants.thumbnailsDir, true);
                FileUtils.makeDirs(AppConstants.appDir);
                FileUtils.makeDirs(AppConstants.thumbnailsDir);
                FileUtils.makeDirs(AppConfig.NORMAL_DIR);
                FileUtils.makeDirs(AppConfig.EVENT_DIR);
                FileUtils.makeDirs(AppConfig.PHOTO_DIR);
                FileUtils.makeDirs(AppConfig.NMEA_DIR);
                //删除升级后台下载文件夹中的所有文件
                FileUtils.deleteReleaseApk();
            }
        }


        fileManager = new FileBrowserManager(this);
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity manager or an active network, this returns early, leaving
        // fileList null and sdState 0.
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return;
        }
        // The SSID is taken from the active network's extra info and stored in preferences under
        // wifi_ssid.
        String ssid = networkInfo.getExtraInfo();
        Log.i(TAG, "initData: ssid---" + ssid);
        WifiPrefs.putString(DeviceActivity.this, "wifi_ssid", ssid);
        fileList = new ArrayList<>();
        sdState = DeviceInfo.getCameraNum(DeviceActivity.this);
    }


    @Override
    protected void initListener() {
        recordIcon = (ImageView) findViewById(R.id.iv_vcr);
        switchButton = (ImageView) findViewById(R.id.weimi_dvr_switch);
        switchButton.setOnClickListener(this);

        playerFrame = (FrameLayout) findViewById(R.id.player_surface_frame);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerFrame.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        // The player frame is sized to 16:9 of the screen width with integer arithmetic: a width
        // of 1080 gives a height of 1080*9/16 = 607.
        lp.height = lp.width * 9 / 16;
        previewButton = (ImageView) findViewById(R.id.start_play_preview);
        previewButton.setOnClickListener(this);
        //记录灯
        showRecText = (TextView) findViewById(R.id.show_rec);
        fullScreenButton = findViewById(R.id.vertical_full_screen);
        fullScreenButton.setOnClickListener(this);
        ipInput = (EditText) findViewById(R.id.mIP);
        bottomControl = (LinearLayout) findViewById(R.id.rl_bottom_control);
        titleLayout = (FrameLayout) findViewById(R.id.ll_title);
        //连接弹窗
        connectDialog = new CustomDialog(this, null, getResources().getString(R.string.dvr_cut_connect), 1, DeviceActivity.this);
        captureDialog = new CustomDialog(this, null, getResources().getString(R.string.dvr_catch_loading), 5, null);
        //一级界面设置按钮
        settingButton = (ImageView) findViewById(R.id.setting_dvr);
        settingButton.setOnClickListener(this);
        videoPlayer = (EmptyControlVideo) findViewById(R.id.emptyControlVideo);
        playerFrame.setLayoutParams(lp);
        shareParent = (RelativeLayout) findViewById(R.id.minute_share_parent);

        thumbShare = (ImageView) findViewById(R.id.thumb_share);
        shareText = (TextView) findViewById(R.id.minute_share);
        updateIcon = (ImageView) findViewById(R.id.iv_show_dvr_update);
        shareText.setOnClickListener(this);

        rightControl = (LinearLayout) findViewById(R.id.rl_right_contral);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        videoButton = (ImageView) findViewById(R.id.img_take_video);
        lockButton = (ImageView) findViewById(R.id.img_lock);
        takePicButton = (ImageView) findViewById(R.id.img_take_pic);
        snapButton = (ImageView) findViewById(R.id.iv_snap);
        snapButton.setOnClickListener(this);
        recordButton = (ImageView) findViewById(R.id.dvr_rec_ibt);
        recordButton.setOnClickListener(this);
        lockButton2 = (ImageView) findViewById(R.id.img_lock2);
        titleBar = findViewById(R.id.titileBar);

        versionText = (TextView) findViewById(R.id.tvVersion);
        titleText3 = (TextView) findViewById(R.id.device_title_tv);
        mirrorButton = (ImageView) findViewById(R.id.img_mirror_flip);
        mirrorButton.setOnClickListener(this);
        mirrorButton2 = (ImageView) findViewById(R.id.img_mirror_flip2);
        mirrorButton2.setOnClickListener(this);
        com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(1);

        // OrientationController gets the views it toggles between portrait and full screen;
        // onBackPressed and the full-screen buttons act through it.
        viewController = new OrientationController(this, rightControl, backButton, fullScreenButton, videoPlayer, playerFrame, titleBar);
        viewController.setInfoLayout(bottomControl);
        viewController.setCoverLayout(titleLayout);

        versionText.setText(DeviceUtils.getVersionName(this));
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        logoText = (TextView) findViewById(R.id.tv_logo);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_02);
    }

    @Override
    public void onCancel() {
        // Closes the connect dialog and resets exitState, so a later confirm still exits.
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        exitState = 1;
    }

    @Override
    public void onStatusReceived(String deviceStatus) {
        // Handles UDP status text with substring tests in order: record acknowledgements are
        // ignored, then "off", then "on", then the set_stream cases. Any message holding "off" or
        // "on" anywhere is therefore taken by those branches first. off releases the player and on
        // fetches the menu again, both after 500 ms.
        Log.i(TAG, "onStreamStatus: devices---" + deviceStatus);
        if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("action=record\nstatus=0\n")) || (!TextUtils.isEmpty(deviceStatus) && deviceStatus.contains("action=record\nstatus=1\n"))) {
            return;
        } else if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("off"))) {
            Log.i(TAG, "onStreamStatus: UDP关闭流");
            messageHandler.sendEmptyMessageDelayed(MSG_UDP_OFF, 500);
        } else if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("on"))) {
            Log.i(TAG, "onStreamStatus: UDP开启流");
            messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_MENU, 500);
        } else if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("set_stream=f") || deviceStatus.contains("set_stream_f"))) {
            Log.i(TAG, "onStreamStatus: 后拉被拔掉");
            messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            if (1 == (cameraState) || 2 == (cameraState)) {
                if (IpAddressUtil.isLegacyModel(IpAddressUtil.getCurrentSsid(wifiManager, this))) {
                    mediaUrl = "rtsp://" + new CameraCommand(DvrApp.getInstance().getApplicationContext()).getCameraIp() + "/liveRTSP/av4";
                }
                switchCameraNext();
            }
        } else if (!TextUtils.isEmpty(deviceStatus) && (deviceStatus.contains("set_stream=b"))) {
            Log.i(TAG, "onStreamStatus: 开始倒车切换到后路");
            if (IpAddressUtil.isLegacyModel(IpAddressUtil.getCurrentSsid(wifiManager, this))) {
                mediaUrl = "rtsp://" + new CameraCommand(DvrApp.getInstance().getApplicationContext()).getCameraIp() + "/liveRTSP/av5";
            }
            messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            if (cameraState == 0 || cameraState == 1) {//如果是前拉或中拉切换
                switchCameraPrev();
            }
        }
    }

    public void onDeviceInfo(String gatewayIp, String phoneIp, String ssid, String password) {
        // Stores the SSID and phone IP; gatewayIp is ignored. The password comes from preferences
        // written by the menu parser, with a fixed default when none was saved.
        deviceSsid = ssid;
        this.phoneIp = phoneIp;
        wifiPassword = WifiPrefs.getString(this, "wifi_pwd", "12345678");
    }

    @Override
    public void onWarning() {
        // A warning from the stream source only releases the player; nothing here restarts it.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onStreamError(int i, String s) {
        AppLogger.debug("devcie-onError-" + s);
    }

    @Override
    public void onConfirm() {
        // Cancels pending play, menu, record and capture-reset steps before finishing, the same
        // set finishActivity clears.
        if (exitState == 1) {//退出
            messageHandler.removeMessages(MSG_PLAY_DVR);
            messageHandler.removeMessages(MSG_REQUEST_MENU);
            messageHandler.removeMessages(MSG_START_RECORD);
            messageHandler.removeMessages(MSG_RESET_CAPTURE);
            finish();
        }
    }

    @Override
    public void onTimeoutChanged(boolean timeout) {
        // Called by the player's state listener. On timeout, with Wi‑Fi on and checkWifiState
        // returning 1, it restarts playback with the current mediaUrl and logs any exception
        // instead of letting it propagate.
        if (timeout && wifiManager.isWifiEnabled() && IpAddressUtil.checkWifiState(wifiManager, DeviceActivity.this) == 1) {
            try {
                Log.i(TAG, "8秒黑屏执行了播放");
                startPlayer();
            } catch (Exception e) {
                Log.i(TAG, "画面监听播放出错");
            }
        }
    }

    public class WifiState extends BroadcastReceiver {
        String className = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only NETWORK_STATE_CHANGED is acted on; the other registered actions reach this
            // receiver and do nothing.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A disconnect counts only outside direct mode, when no P2P gateway is cached. The
                // record UI is reset and onBackPressed leaves full screen or finishes.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED) && CameraCommand.cachedGatewayIp == null) {
                    //断开连接
                    if (recordButton != null) {
                        recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                    }
                    videoButton.setImageResource(R.drawable.img_unrecord);
                    releaseVideoCache();
                    stopRecordAnim();
                    titleText3.setText(DeviceActivity.this.getResources().getString(R.string.device_title));
                    onBackPressed();
                } else if (isActive && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // 1 restarts the stream only when nothing is playing, using mode 4 for two
                    // machine types and mode 5 otherwise. 0 and 2 leave the screen; for 0 the
                    // cache is released only on Android 9 and later.
                    int wifiStatus = IpAddressUtil.checkWifiState(wifiManager, DeviceActivity.this);
                    if (wifiStatus == 1) {
                        Log.i("RTSP_CONNECT", "onReceive: wifi连接成功");
                        if (videoPlayer != null && !videoPlayer.getGSYVideoManager().isPlaying()) {
                            mirrorButton.setVisibility(View.GONE);
                            mirrorButton2.setVisibility(View.GONE);
                            if (GlobalState.machineType == MachineType.OZ_OMS_WIFI_OR_I6 || GlobalState.machineType == MachineType.HIKVISION_K5) {
                                switchStream(4);
                            } else {
                                switchStream(5);
                            }
                        }
                        String ssid = IpAddressUtil.getCurrentSsid(wifiManager, DeviceActivity.this);
                        if ("192.168.10.1".equals(CameraCommand.cachedGatewayIp)) {
                            titleText3.setText(DeviceActivity.this.getResources().getString(R.string.xhf_direct_device));
                        } else {
                            titleText3.setText(ssid);
                        }
                    } else if (wifiStatus == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            releaseVideoCache();
                        }
                        titleText3.setText(DeviceActivity.this.getResources().getString(R.string.device_title));
                        onBackPressed();
                    } else if (wifiStatus == 2) {
                        releaseVideoCache();
                        titleText3.setText(DeviceActivity.this.getResources().getString(R.string.device_title));
                        onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Sends one camera-switch command off the main thread, then replays the stream. The URL
     * depends on rearState and the current cameraState: FMR and FRM cycle front to mid to rear to
     * front, FR and ON alternate front and rear, and FM alternates front and mid; unexpected
     * states go to front. The execute() parameters are not used.
     */
    private class CameraSwitchTask extends AsyncTask<URL, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... params) {
            try {
                // Waits 500 ms before sending the command.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            URL commandUrl = null;
            if ("FMR".equals(rearState) || "FRM".equals(rearState)) {
                if (cameraState == 0) {
                    commandUrl = cameraApi.switchMidCameraUrl();
                } else if (1 == cameraState) {
                    commandUrl = cameraApi.switchRearCameraUrl();
                } else if (2 == cameraState) {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                } else {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                }
            } else if ("FR".equals(rearState) || "ON".equals(rearState)) {
                if (cameraState == 0) {
                    commandUrl = cameraApi.switchRearCameraUrl();
                } else if (2 == cameraState) {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                } else {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                }
            } else if ("FM".equals(rearState)) {
                if (cameraState == 0) {
                    commandUrl = cameraApi.switchMidCameraUrl();
                } else if (1 == cameraState) {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                } else {
                    commandUrl = cameraApi.switchFrontCameraUrl();
                }
            }
            String lastResult = null;

            if (commandUrl != null) {
                Log.i("trackingproblem", "切换 + url：" + commandUrl);
                Log.i(TAG, "doInBackground: url---" + commandUrl);
                // The request runs synchronously here; an unrecognised rearState leaves commandUrl
                // null, so the result is null.
                lastResult = CameraCommand.executeRequest(commandUrl);
            }

            return lastResult;
        }


        @Override
        protected void onPostExecute(String result) {
            // Loading is dismissed 500 ms later in every case, including the early return on an
            // empty result, which skips restarting playback.
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 500);
            Log.i(TAG, "CameraIdSwitch:" + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            String codePart = result.substring(0, 3);
            // cameraState advances by the same cycle used to pick the URL, unless the reply begins
            // with 709. Example: FR at state 0 becomes 2.
            if (result != null && !codePart.equals("709")) {

                if ("FMR".equals(rearState) || "FRM".equals(rearState)) {
                    if (cameraState == 0) {
                        cameraState = 1;
                    } else if (1 == cameraState) {
                        cameraState = 2;
                    } else if (2 == cameraState) {
                        cameraState = 0;
                    } else {
                        cameraState = 0;
                    }
                } else if ("FR".equals(rearState) || "ON".equals(rearState)) {
                    if (cameraState == 0) {
                        cameraState = 2;
                    } else if (2 == cameraState) {
                        cameraState = 0;
                    } else {
                        cameraState = 0;
                    }
                } else if ("FM".equals(rearState)) {
                    if (cameraState == 0) {
                        cameraState = 1;
                    } else if (1 == cameraState) {
                        cameraState = 0;
                    } else {
                        cameraState = 0;
                    }
                }

            }
            Log.i(TAG, "onPostExecute: currentState---" + cameraState);
            String camIp = new CameraCommand(DvrApp.getInstance().getApplicationContext()).getCameraIp();
            // For one machine type, the URL follows the new state: 0 gives av4, 2 gives av5, 1
            // gives av6. Other types keep mediaUrl.
            if (GlobalState.machineType == MachineType.HIKVISION_K5) {
                if (cameraState == 0) {
                    mediaUrl = "rtsp://" + camIp + "/liveRTSP/av4";
                } else if (cameraState == 2) {
                    mediaUrl = "rtsp://" + camIp + "/liveRTSP/av5";
                } else if (cameraState == 1) {
                    mediaUrl = "rtsp://" + camIp + "/liveRTSP/av6";
                }
            }

            // The front camera resets the mirror flip and hides both mirror buttons. Other cameras
            // apply the stored flip index again and show both buttons before startPlayer restarts
            // playback.
            if (cameraState == 0) {
                videoPlayer.setMirrorFlip(0);
                mirrorButton.setVisibility(View.GONE);
                mirrorButton2.setVisibility(View.GONE);

            } else {
                int next_index = videoPlayer.getMirrorFlipIndex();
                videoPlayer.setMirrorFlip(next_index);
                mirrorButton.setVisibility(View.VISIBLE);
                mirrorButton2.setVisibility(View.VISIBLE);
            }

            startPlayer();
            super.onPostExecute(result);
        }
    }
}
