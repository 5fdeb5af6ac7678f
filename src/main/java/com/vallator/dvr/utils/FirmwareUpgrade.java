/*
 * Checks an update server for newer recorder firmware, downloads the image to local storage and
 * pushes it to the recorder over Wi-Fi. checkFirmwareUpdate compares the stored version with the
 * server reply and either offers a download or, when a complete image is already on disk, moves to
 * queryFirmwareVersion. downloadFirmware streams the file and posts progress to messageHandler,
 * which updates the dialogs on its own thread. queryFirmwareVersion reads the recorder's version
 * and type, and handleVersionResponse then checks the SD card, stops recording, announces the
 * update, uploads the file and signals the recorder. The fields downloading, syncing, updateInfo
 * and firmwarePath link these steps, and CameraCommand.cachedGatewayIp, filled from Wi-Fi P2P
 * connection info, decides whether the recorder counts as reachable.
 */
package com.vallator.dvr.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.widget.LoadingDialogHelper;
import com.vallator.dvr.ui.widget.Dialog.UpgradeTipDialog;
import com.vallator.dvr.ui.widget.Dialog.WifiTipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.UpdateFWBean;
import dvr.oneed.com.ait_wifi_lib.config.ApiUrls;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.FileUploader;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

import java.io.File;
import java.net.InetAddress;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements ConnectionInfoListener so refreshP2pInfo can pass this object to
 * requestConnectionInfo and get the group owner address back.
 */
public class FirmwareUpgrade implements WifiP2pManager.ConnectionInfoListener {

    private static final String TAG = "FirmwareUpgrade";
    /**
     * Message codes read only by messageHandler; they need only be distinct from each other.
     */
    private static final int MSG_SYNC_RESULT = 33, MSG_SHOW_DOWNLOAD = 34, MSG_PROGRESS = 35, MSG_DOWNLOAD_DONE = 36, MSG_DOWNLOAD_ERROR = 37;
    private UpgradeTipDialog upgradeDialog; // 升级提示框
    private WifiManager wifiManager;
    private UpdateFWBean updateInfo = null; // 升级固件信息
    /**
     * Set while a download is running, so checkFirmwareUpdate and downloadFirmware return at once;
     * cleared when progress reaches 100, on error and in onAfter.
     */
    private boolean downloading;
    /**
     * Set for the whole SD check, announce and upload sequence so a second version reply cannot
     * start another one; every failure branch and MSG_SYNC_RESULT clear it.
     */
    private boolean syncing;
    /**
     * Last whole percent posted, so inProgress sends MSG_PROGRESS only when the percent changes
     * rather than on every chunk.
     */
    private double lastProgress; // 上次的进度
    private Context context;
    /**
     * Built as FIRMWARE_DIR/deviceType/image<VERSION>.tar with the version upper-cased, so server
     * version v2.1 gives imageV2.1.tar; read by the upload and by deletions.
     */
    private String firmwarePath; // 固件本地路径
    private Dialog syncDialog = null; // 加载框
    private WifiTipDialog loadingDialog;
    private TextView versionView;
    /**
     * Created lazily in showDownloadDialog together with tipsText, so MSG_PROGRESS depends on
     * MSG_SHOW_DOWNLOAD having been handled first.
     */
    AlertDialog downloadDialog; // 显示下载进度条
    TextView tipsText, tipsSubText;

    /**
     * Set when a complete image is waiting for the recorder to be reached, and after each download
     * ends.
     */
    private boolean upgradePending;

    public FirmwareUpgrade(Context context, TextView versionView) {
        this.context = context;
        this.versionView = versionView;

        // Passed to the IpAddressUtil checks in the receiver and in startUpgradeCheck.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        upgradeDialog = new UpgradeTipDialog(context);
    }


    /**
     * A Handler built without a Looper binds to the Looper of the thread running the constructor,
     * so this object must be created on the main thread for the dialog and toast calls below.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SYNC_RESULT:
                    // obj carries the boolean given to FileUploader's onResult.
                    boolean success = (boolean) msg.obj;
                    syncing = false;
                    if (success) {
                        Log.i(TAG, "升级包同步至记录仪成功");
                        ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_success), 1);
                    } else {
                        Log.i(TAG, "升级包同步至记录仪失败");
                        // On success the sync dialog stays open here; the final setOtaUpdate
                        // callback closes it.
                        syncDialog.dismiss();
                        ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 1);
                    }
                    break;
                case MSG_SHOW_DOWNLOAD:
                    showDownloadDialog();
                    break;
                case MSG_PROGRESS:
                    int progress = (int) msg.obj;
                    // Appends the percent to the tip text, so 42 shows the tip followed by 42%.
                    tipsText.setText(context.getString(R.string.xhf_down_tips) + progress + "%");
                    break;
                case MSG_DOWNLOAD_DONE:
                    downloadDialog.dismiss();

                    // With a known gateway the image goes straight to the version check and
                    // upload; otherwise a Wi-Fi tip is shown and WifiState resumes the flow once
                    // Wi-Fi connects.
                    if (CameraCommand.cachedGatewayIp != null) {
                        queryFirmwareVersion();
                    } else {
                        if (loadingDialog == null) {
                            loadingDialog = new WifiTipDialog(context);
                        }
                        loadingDialog.setTitle(context.getString(R.string.dvr_connect_device_synchronize_last_firmsoft));
                        loadingDialog.setDismissOnWifi(true);
                        loadingDialog.setMode(2);
                    }
                    break;

                case MSG_DOWNLOAD_ERROR:
                    downloadDialog.dismiss();
                    break;
            }
        }
    };

    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel p2pChannel;

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // A null reply clears the gateway and asks again after 300 ms, at most five times;
        // retryCount is reset on an accepted address and in registerWifiReceiver.
        if (info == null) {
            CameraCommand.cachedGatewayIp = null;
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 5) {
                        retryCount++;
                        refreshP2pInfo();
                        Log.e("aaa", "ip=null");
                    }
                }
            }, 300);
        } else if (info.groupOwnerAddress == null) {
            CameraCommand.cachedGatewayIp = null;
        } else if ("192.168.10.1".equals(info.groupOwnerAddress.getHostAddress())) {
            CameraCommand.cachedGatewayIp = info.groupOwnerAddress.getHostAddress();
            retryCount = 0;
        } else {
            CameraCommand.cachedGatewayIp = null;
        }

    }

    /**
     * Counts consecutive null connection-info replies for the retry limit in
     * onConnectionInfoAvailable.
     */
    int retryCount = 0;


    /**
     * 检测是否有新版本固件
     */
    private void checkFirmwareUpdate() {
        // A running download blocks a new check, so progress and firmwarePath are not replaced
        // midway.
        if (downloading) return;

        // Version last stored by handleVersionResponse; before any recorder query it defaults to
        // V1.0.0, so any server version differs.
        String currentFw = (String) SharedPrefsUtils.get(context, "key_current_fw_version", "V1.0.0");
        String fileName = DvrApp.deviceType;
        // Language code 2 asks for EN notes; any other value, including unset, asks for CN.
        String params = "2".equals(DvrApp.deviceLanguage) ? "EN" : "CN";
        // The update server's address is a setting whose default is the address written in ApiUrls.
        ApiUrls.FOTA_URL = (String) SharedPrefsUtils.get(context, "fota_url", ApiUrls.FOTA_URL);
        CameraProvider.getInstance().checkFirmwareUpgrade(context, currentFw, "Tachograph", fileName, params, new StringCallback() {
            public void onError(Call call, Exception e) {
                Log.i(TAG, String.valueOf(e.getMessage()));
                ToastUtils.showToast(context, context.getString(R.string.dvr_check_your_net), 0);
            }

            @SuppressLint("StringFormatInvalid")
            public void onResponse(String s) {

                Log.i("HKHY", "" + s);
                // Replies without an errcode field are dropped with no message to the user.
                if (s == null || !s.contains("errcode")) {
                    return;
                }

                updateInfo = new Gson().fromJson(s, UpdateFWBean.class);
                // errcode 0 is success; any other code shows the server's errmsg as a toast.
                if (updateInfo.getErrcode() == 0) {
                    if (updateInfo.getData() != null) {
                        updateInfo.getData().setDeviceType(fileName);
                    }
                    // Versions compare case-insensitively, so v2.1 on the server and V2.1 stored
                    // count as equal and nothing is offered.
                    if (updateInfo.getData() != null && !currentFw.toLowerCase().equals(updateInfo.getData().getVersion().toLowerCase()) && updateInfo.getData().getDeviceType().equals(fileName)) {
                        String fileDir = AppConfig.FIRMWARE_DIR + File.separator + fileName;
                        String filePath = "image" + updateInfo.getData().getVersion().toUpperCase() + ".tar";
                        firmwarePath = fileDir + "/" + filePath;
                        File f = new File(firmwarePath);
                        // An existing image is reused only when its byte length equals the server
                        // fileSize; a partial 3,000,000-byte file against 8,388,608 falls to the
                        // else branch and is deleted.
                        if (f.exists() && f.length() == updateInfo.getData().getFileSize()) {
                            if (CameraCommand.cachedGatewayIp != null) {
                                // Integer division, so 8,388,608 bytes shows as 8 MB and anything
                                // under 1 MB shows as 0.
                                int sizeInMb = updateInfo.getData().getFileSize() / 1024 / 1024;
                                upgradeDialog.setTipText(
                                        String.format(context.getString(R.string.dvr_fw_upgrade), updateInfo.getData().getVersion(), sizeInMb));
                                upgradeDialog.setListener(new UpgradeTipDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        queryFirmwareVersion();

                                    }
                                });
                                if (!upgradeDialog.isShowing()) {
                                    upgradeDialog.show();
                                }
                            } else {
                                // The image is ready but the recorder is not reached: show the
                                // Wi-Fi tip and let WifiState call queryFirmwareVersion on
                                // connect.
                                if (loadingDialog == null) {
                                    loadingDialog = new WifiTipDialog(context);
                                }
                                loadingDialog.setTitle(context.getString(R.string.dvr_connect_device_synchronize_last_firmsoft));
                                loadingDialog.setDismissOnWifi(true);
                                loadingDialog.setMode(2);
                                upgradePending = true;
                            }
                        } else {
                            // Removes the whole device folder, including older or partial images,
                            // before offering a fresh download.
                            FileUtils.deleteFolder(fileDir, true);
                            int sizeInMb = updateInfo.getData().getFileSize() / 1024 / 1024;
                            upgradeDialog.setTipText(
                                    String.format(context.getString(R.string.dvr_fw_upgrade), updateInfo.getData().getVersion(), sizeInMb));
                            upgradeDialog.setListener(new UpgradeTipDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming starts the download with the server URL; the
                                    // device type names the folder and the version names the file.
                                    downloadFirmware(updateInfo.getData().getDownloadUrl(), updateInfo.getData().getDeviceType(), updateInfo.getData().getVersion());
                                }
                            });
                            if (!upgradeDialog.isShowing()) {
                                upgradeDialog.show();
                            }
                        }

                    }


                } else {
                    ToastUtils.showToast(context, updateInfo.getErrmsg() + "", 1);
                }
            }
        });
    }

    /**
     * Gets a channel on the main Looper so connection-info callbacks run on the main thread and
     * reach onConnectionInfoAvailable.
     */
    private void refreshP2pInfo() {
        // 试图获取分组拥有着的ip,以此设置android端的网关
        if (p2pManager != null) {
            p2pManager.requestConnectionInfo(p2pChannel, null);
        }
        p2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        p2pChannel = p2pManager.initialize(context, Looper.getMainLooper(), null);
        p2pManager.requestConnectionInfo(p2pChannel, this);
    }

    /**
     * 下载前提示
     */
    private void showDownloadDialog() {
        // Built once and reused across downloads; only its visibility changes later.
        if (downloadDialog == null) {
            downloadDialog = new AlertDialog.Builder(context).create();
            View view = View.inflate(context, R.layout.dialog_xhf_r1001, null);
            downloadDialog.setView(view, 0, 0, 0, 0);
            ImageView img = (ImageView) view.findViewById(R.id.dialog_xhf_img);
            tipsText = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
            tipsSubText = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
            Button cancel = (Button) view.findViewById(R.id.dialog_xhf_no);
            Button ok = (Button) view.findViewById(R.id.dialog_xhf_ok);
            tipsText.setText(R.string.xhf_down_tips);
            tipsSubText.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
            // While a download runs, cancel drops the tagged request and removes the partial image
            // so the next size check will not see it.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDialog.dismiss();
                    if (downloading) {
                        OkHttpUtils.getInstance().cancelTag("lastfirmsoftdownload"); // 释放请求
                        FileUtils.deleteFolder(firmwarePath, true);
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                }
            });

            // Back and outside touches do not close it; only cancel, MSG_DOWNLOAD_DONE or
            // MSG_DOWNLOAD_ERROR do.
            downloadDialog.setCancelable(false);
        }

        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }

    }

    //固件下载
    private void downloadFirmware(String downloadUrl, String fileName, String version) {
        if (downloading) return;
        // Needs at least 50 MB free before starting, whatever the image size.
        if (DeviceUtils.getAvailableStorageMb() < 50) {
            ToastUtils.showToast(context, context.getString(R.string.rem_sdcard_memory_not_enough), 1);
            return;
        }
        downloading = true;
        String fileDir = AppConfig.FIRMWARE_DIR + File.separator + fileName;
        String filePath = "image" + version.toUpperCase() + ".tar";
        // Same path that checkFirmwareUpdate builds, so its size check finds this file on the next
        // check.
        firmwarePath = fileDir + "/image" + version.toUpperCase() + ".tar";
        Log.e("lastFirmSoftPath", "最新软件保存地址：" + firmwarePath + "/" + filePath);
        // Cancels requests tagged heartbeat before the download starts.
        OkHttpUtils.getInstance().cancelTag("heartbeat"); // 释放心跳请求

        // FileCallBack writes into fileDir under filePath; the lastfirmsoftdownload tag lets the
        // cancel button stop it.
        OkHttpUtils.get().tag("lastfirmsoftdownload").url(downloadUrl).build().execute(new FileCallBack(fileDir, filePath) {
            public void onBefore(Request request) {
                super.onBefore(request);
                // Posted before any progress message, and the handler runs messages in order, so
                // the dialog and tipsText exist by the first MSG_PROGRESS.
                messageHandler.sendEmptyMessage(MSG_SHOW_DOWNLOAD);
            }

            public void inProgress(float progress, long total) {
                // progress is a fraction from 0 to 1, so 0.437 becomes 43; maxProgress is the
                // total in whole MB and is only logged.
                int currentProgress = (int) (100 * progress);
                int maxProgress = (int) (total / 1024 / 1024);
                if (lastProgress != currentProgress) {

                    Message msg = messageHandler.obtainMessage();
                    msg.what = MSG_PROGRESS;
                    msg.obj = currentProgress;
                    messageHandler.sendMessage(msg);
                    LogUtils.debug(currentProgress + "%  " + maxProgress);
                }
                // Completion is detected here at 100 percent, not in onResponse, which does
                // nothing.
                if (currentProgress >= 100) {

                    downloading = false;
                    messageHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);

                } else {
                    downloading = true;


                }
                lastProgress = currentProgress;
            }

            public void onResponse(File file) {
            }

            public void onError(Call call, Exception e) {
                // Deletes the partial file and closes the progress dialog; onAfter then clears the
                // flags as well.
                FileUtils.deleteFile(firmwarePath);
                messageHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                downloading = false;
            }

            // Runs after success or error, so downloading is always cleared once the request ends.
            @Override
            public void onAfter() {
                super.onAfter();
                downloading = false;
                upgradePending = true;
            }
        });
    }

    /**
     * 广播接收wifi连接情况
     */
    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // A result of 1 from checkWifiState leads to a recorder version query, which
                    // pushes a ready image; any other result checks the server.
                    if (1 == IpAddressUtil.checkWifiState(wifiManager, FirmwareUpgrade.this.context)) {
                        queryFirmwareVersion();
                    } else {
                        checkFirmwareUpdate();
                    }
                    Log.i(tag, "onReceive: 设置界面在前台");
                    // Sent on every connect; one retry follows an error, and its result is
                    // ignored.
                    CameraProvider.getInstance().enterSettingMode(FirmwareUpgrade.this.context, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                            CameraProvider.getInstance().enterSettingMode(FirmwareUpgrade.this.context, null);
                        }

                        @Override
                        public void onResponse(String s) {
                            Log.i(tag, "onReceive: 发送设置指令---" + s);
                        }
                    });
                }
            }


        }
    }

    /**
     * Reads the recorder's record status and turns recording off unless the value contains
     * Standby.
     */
    private void stopRecordingIfActive() {
        CameraProvider.getInstance().getMjpegStatus(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                // Only replies containing statusOk are parsed; if the key is missing statusLine
                // stays empty, which lacks Standby, so recording is switched off too.
                if (s.contains(CameraCommand.statusOk)) {
                    String statusLine = "";
                    String[] arr = s.split("Camera.Preview.MJPEG.status.record=");
                    if (arr.length > 1) {
                        String[] arr1 = arr[1].split(System.getProperty("line.separator"));

                        if (arr1.length > 0) {
                            statusLine = arr1[0];
                        }
                    }
                    if (!statusLine.contains("Standby")) {
                        // 说明在录像
                        CameraProvider.getInstance().setRecordOff(context, null);
                    }
                }
            }
        });
    }

    /**
     * Prefers the full menu reply; only when it lacks the version key does it fall back to
     * getFwVersion.
     */
    private void queryFirmwareVersion() {

        CameraProvider.getInstance().getMenuAll(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String s) {
                Log.e(TAG, s);

                String deviceType = null; // 设备类型
                if (s.contains("Camera.Menu.DeviceType=")) {
                    // Takes the text after the key up to the next newline, so DeviceType=X
                    // followed by a newline yields X.
                    deviceType = s.split("Camera.Menu.DeviceType=")[1].split("\n")[0];
                }

                // Final copy so the nested getFwVersion callback can pass the device type on.
                final String type = deviceType;

                if (s.contains("Camera.Menu.FWversion=")) {
                    handleVersionResponse(s, deviceType);
                } else {
                    // 获取当前的固件版本
                    CameraProvider.getInstance().getFwVersion(context, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: getFWVersion获取失败");
                        }

                        @Override
                        public void onResponse(String s) {
                            // Lower-case check matches the case-insensitive split in
                            // handleVersionResponse.
                            if (s.toLowerCase().contains("fwversion=")) {
                                handleVersionResponse(s, type);
                            }

                        }
                    });
                }
            }
        });

    }

    private void handleVersionResponse(String s, String deviceType) {
        // Takes the value after the key, case-insensitively, up to the newline, then keeps the
        // part before @ or else before $, so V2.1@build7 becomes V2.1; with neither sign the whole
        // value is kept.
        String fw = s.split("(?i)Camera.Menu.FWversion=")[1].split("\n")[0];
        if (fw != null && fw.length() > 0) {
            String[] ver = fw.split("@");
            if (ver.length < 2) {
                ver = fw.split("\\$"); // 使用$ 符号
            }
            fw = ver[0];
            if (versionView != null) {
                versionView.setText(fw + "");
            }
            // Stored so the next checkFirmwareUpdate compares the server against the recorder's
            // real version.
            SharedPrefsUtils.put(context, "key_current_fw_version", fw + "");
        }
        // Without server info the version is only recorded, nothing is pushed.
        if (updateInfo == null || updateInfo.getData() == null) {
            return;
        }
        // The server version is upper-cased and compared with the recorder value as read, so
        // server v2.1 and recorder V2.1 match and no upload starts.
        if (fw != null && updateInfo.getData().getVersion() != null && !updateInfo.getData().getVersion().toUpperCase().equals(fw)) {
            // Device types must match exactly, so an image for one model is never pushed to
            // another.
            if (deviceType != null && updateInfo.getData().getDeviceType() != null && updateInfo.getData().getDeviceType().equals(deviceType)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                File file = new File(firmwarePath);
                // Only an image that is already downloaded is pushed; otherwise nothing happens
                // here.
                if (file.exists()) {
                    if (syncing) {
                        return;
                    }

                    /**
                     * 检测SD卡是否存在
                     */
                    if (syncDialog == null) {
                        syncDialog = LoadingDialogHelper.createLoadingDialog(context, context.getString(R.string.dvr_synchronized), true);
                    }
                    syncDialog.show();
                    syncing = true;
                    // The SD state picks the path: ON continues, OFF shows a no-card toast,
                    // anything else a failure toast; each non-ON path closes the dialog and clears
                    // syncing.
                    CameraProvider.getInstance().getSdInfo(context, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                            syncDialog.dismiss();
                            syncing = false;
                            ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 0);
                        }

                        @Override
                        public void onResponse(String s) {
                            String mSDStatus = "";
                            // "Camera.Menu.SDInfo=ON\n" ---> ON  ,       Camera.Menu.SDInfo=OFF---> OFF
                            String[] arr = s.split("Camera.Menu.SDInfo=");
                            if (arr.length > 1) {
                                String[] arr1 = arr[1].split("\n"); // 直接获取状态ON
                                if (arr1.length > 0) {
                                    mSDStatus = arr1[0];
                                    Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                                    if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                                        //SD卡存在

                                        // 先停止录像
                                        stopRecordingIfActive();

                                        // Announces the update as VERSION:size, such as
                                        // V2.1:8388608, and uploads only after the recorder
                                        // accepts it.
                                        CameraProvider.getInstance().setOtaUpdate(context,
                                                updateInfo.getData().getVersion().toUpperCase() + ":" + updateInfo.getData().getFileSize(),
                                                new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        syncDialog.dismiss();
                                                        syncing = false;
                                                        ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 0);
                                                    }

                                                    @Override
                                                    public void onResponse(String s) {
                                                        // Cleared before upload so later version replies
                                                        // stop at the null check and cannot start a second
                                                        // push until the server is checked again.
                                                        updateInfo = null;
                                                        CameraProvider.getInstance().uploadFirmware(firmwarePath, context, new FileUploader.EventListener() {
                                                            @Override
                                                            public void onResult(boolean b) {

                                                                // The result goes through messageHandler, which
                                                                // clears syncing and shows the toast; the
                                                                // setOtaUpdate 1 signal is sent whether the upload
                                                                // succeeded or not.
                                                                Message msg = new Message();
                                                                msg.obj = b;
                                                                msg.what = MSG_SYNC_RESULT;
                                                                messageHandler.sendMessage(msg);
                                                                CameraProvider.getInstance().setOtaUpdate(context, "1", new StringCallback() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e) {
                                                                        Log.i(TAG, "通知机器升级失败");
                                                                        syncDialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onResponse(String s) {
                                                                        Log.i(TAG, "通知机器升级成功");
                                                                        syncDialog.dismiss();
                                                                        // Clears the gateway after the recorder accepts the
                                                                        // signal, so later checks must find the recorder
                                                                        // again through P2P info.
                                                                        CameraCommand.cachedGatewayIp = null;
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                    } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                                        // SD卡不存在
                                        Log.i(TAG, "onResponse: 无SD卡");

                                        ToastUtils.showToast(context, context.getString(R.string.dvr_no_sd), 1);
                                        syncDialog.dismiss();
                                        syncing = false;


                                    } else {
                                        syncDialog.dismiss();
                                        syncing = false;
                                        // 获取不到SD卡状态
                                        ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 0);
                                    }
                                } else {
                                    syncDialog.dismiss();
                                    syncing = false;
                                    // 获取不到SD卡状态
                                    ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 0);
                                }
                            } else {
                                syncDialog.dismiss();
                                syncing = false;
                                // 获取不到SD卡状态
                                ToastUtils.showToast(context, context.getString(R.string.dvr_file_update_faild), 0);
                            }
                        }
                    });
                }

            }

        }
    }

    private WifiState wifiStateReceiver;

    /**
     * The null check makes a repeat call, or a call before register, do nothing.
     */
    public void unregisterWifiReceiver() {
        if (wifiStateReceiver != null) {
            context.unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
    }

    /**
     * Registers the receiver, starts the first P2P connection-info request and resets the retry
     * count.
     */
    public void registerWifiReceiver() {
        // 注册广播，监听网络
        wifiStateReceiver = new WifiState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION); // 分组内联网设备变化
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        context.registerReceiver(wifiStateReceiver, filter);

        refreshP2pInfo();
        retryCount = 0;
    }

    /**
     * A known gateway goes straight to the server check; otherwise a recorder connection seen by
     * isDvrConnected gets the Wi-Fi tip instead, and any other network checks the server directly.
     */
    public void startUpgradeCheck() {
        if (CameraCommand.cachedGatewayIp != null) {
            checkFirmwareUpdate();
        } else {
            if (IpAddressUtil.isDvrConnected(wifiManager, context)) {
                if (loadingDialog == null) {
                    loadingDialog = new WifiTipDialog(context);
                }
                loadingDialog.setTitle(context.getString(R.string.dvr_wifi_disconnect_tip));
                loadingDialog.setDismissOnWifi(true);
                loadingDialog.setMode(2);
            } else {
                checkFirmwareUpdate();
            }
        }
    }
}
