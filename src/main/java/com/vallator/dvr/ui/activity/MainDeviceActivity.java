/*
 * Walks the user onto the camera's Wi-Fi and then opens the live-view screen. Tapping the add
 * button shows a Bluetooth tip first when Bluetooth is on, then a Wi-Fi tip that opens the system
 * Wi-Fi settings. On return, an active SSID containing "-e-" starts the DeviceConnection and posts
 * a delayed message to the Handler, which asks the camera for its device id; onDeviceInfo can
 * schedule the same query. A reply with the status-ok marker stores product data, starts
 * UdpService and sets the H.264 bitrate, and when that request finishes DeviceActivity starts with
 * the stream URL and network details. onStop clears every pending message, disconnects and stops
 * the text blinking that onResume starts.
 */
package com.vallator.dvr.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.ui.device.UdpService;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.DeviceInfo;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.net.DeviceConnection;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * @desc: 主设备类
 */
public class MainDeviceActivity extends BaseActivity implements View.OnClickListener, DeviceConnection.ConnectionCallback {
    private static final String TAG = "MainDeviceActivity";
    //wifi设置界面返回标识
    public static final int REQUEST_WIFI_SETTINGS = 38;
    /**
     * Request codes for startActivityForResult; onActivityResult tells a return from Wi-Fi
     * settings (38) from a return from the device screen (37).
     */
    public static final int REQUEST_DEVICE = 37;

    /**
     * What-codes for the handler; onStop removes all five, so no delayed step runs after the
     * screen stops.
     */
    private static final int MSG_WIFI_SCAN = 1;
    private static final int MSG_RECONNECT_WIFI = 2;
    private static final int MSG_CONNECTING = 3;
    private static final int MSG_SHOW_RECONNECT_DIALOG = 4;
    private static final int MSG_GET_DVR_INFO = 5;

    private TextView deviceNotConnectText;
    private Button addNewDeviceButton;
    private WifiManager wifiManager;
    DeviceConnection wifiConnector;
    /**
     * SSID and password of the camera Wi-Fi: loaded from WifiPrefs in onCreate, replaced by
     * onDeviceInfo, and the SSID is passed on to DeviceActivity.
     */
    String wifiSsid = null;
    String wifiPassword = null;
    /**
     * Gateway and phone IP reported by onDeviceInfo; they stay null until that callback delivers a
     * non-empty gateway, and are forwarded as intent extras.
     */
    private String gateway = null;
    private String phoneIp = null;
    private CameraCommand cameraClient;
    private String streamUrl;

    private boolean isActive = false;
    CustomDialog loadingDialog;
    CustomDialog noticeDialog;
    CustomDialog reconnectDialog;
    BluetoothAdapter bluetoothAdapter;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Phase of the blink cycle run by startBlinking, stepping 0, 1, 2 and back to 0.
     */
    private int blinkState = 0;
    private int retryCount = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_device);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new DeviceConnection(this, handler);
        // With nothing saved the SSID is empty, which makes reconnectWifi return without
        // connecting.
        wifiSsid = WifiPrefs.getString(this, "wifi_ssid", "");
        wifiPassword = WifiPrefs.getString(this, "wifi_pwd", "12345678");
        Log.i(TAG, "onCreateView: pwd---" + wifiPassword);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Blinking restarts on every resume because onStop cancels and discards the timer.
        startBlinking();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wifiConnector != null) {
            wifiConnector.cancelConnect();
        }
        if (wifiConnector.context != null) {
            wifiConnector.setListener(null);
        }
        // Drops every pending step so a delayed device-info query, scan loop or reconnect dialog
        // does not fire while the activity is stopped.
        handler.removeMessages(MSG_GET_DVR_INFO);
        handler.removeMessages(MSG_SHOW_RECONNECT_DIALOG);
        handler.removeMessages(MSG_RECONNECT_WIFI);
        handler.removeMessages(MSG_CONNECTING);
        handler.removeMessages(MSG_WIFI_SCAN);
        isActive = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (wifiConnector != null) {
            wifiConnector.disconnect();
        }

        stopBlinking();
    }

    @Override
    protected void initListener() {
        deviceNotConnectText = (TextView) findViewById(R.id.device_not_connect);
        addNewDeviceButton = (Button) findViewById(R.id.add_new_device_tv);
        addNewDeviceButton.setOnClickListener(this);
    }

    /**
     * Builds the timer and task only when they are absent, so a second call without stopBlinking
     * does not schedule a second task. Each 300 ms tick moves the state 0→1 (red), 1→2 (white),
     * 2→0 (red), so the text shows red for two ticks (600 ms) and white for one.
     */
    private void startBlinking() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the colour change is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (blinkState == 0) {
                                blinkState = 1;
                                deviceNotConnectText.setTextColor(Color.RED);
                            } else if (blinkState == 1) {
                                blinkState = 2;
                                deviceNotConnectText.setTextColor(Color.WHITE);
                            } else {
                                blinkState = 0;
                                deviceNotConnectText.setTextColor(Color.RED);
                            }
                        }
                    });
                }
            };

            // First tick after 1 ms, then one every 300 ms.
            timer.schedule(timerTask, 1, 300);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both references are nulled and
     * startBlinking builds fresh ones next time.
     */
    private void stopBlinking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WIFI_SCAN: {
                    // Requests a scan and reposts itself every 50 ms, so scanning continues until
                    // MSG_RECONNECT_WIFI or onStop removes the message.
                    wifiManager.startScan();
                    handler.sendEmptyMessageDelayed(MSG_WIFI_SCAN, 50);
                    break;
                }
                case MSG_RECONNECT_WIFI: {
                    Log.i(TAG, "handleMessage: reConnectWifi");
                    // Ends the scan loop before the saved network is joined again.
                    handler.removeMessages(MSG_WIFI_SCAN);
                    reconnectWifi();

                    break;
                }
                //停止连接并弹出重连dialog
                case MSG_SHOW_RECONNECT_DIALOG: {
                    // Stops the connection attempt first; the dialog shows only when it exists and
                    // is not already up.
                    wifiConnector.cancelConnect();
                    if (reconnectDialog != null && !reconnectDialog.isShowing()) {
                        reconnectDialog.show();
                    }
                    break;

                }
                //获取产品信息
                case MSG_GET_DVR_INFO: {
                    // Runs the device-id query; onActivityResult and onDeviceInfo both post this
                    // message with a 1000 ms delay.
                    bindViews();
                    Log.i(TAG, "handleMessage: 获取dvr信息");
                    break;
                }

            }
        }
    };

    /**
     * 弹出蓝牙连接提示框
     */
    private void showBluetoothTipDialog() {
        // Only the OK button stays visible, and OK opens the Wi-Fi tip, so with Bluetooth on the
        // user sees two dialogs in a row.
        final AlertDialog tipDialog = new AlertDialog.Builder(this).create();
        View mView = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        tipDialog.setView(mView, 0, 0, 0, 0);
        TextView topTitle = (TextView) mView.findViewById(R.id.dialog_xhf_top_title);
        topTitle.setVisibility(View.GONE);
        ImageView mImageView = (ImageView) mView.findViewById(R.id.dialog_xhf_img);
        mImageView.setImageResource(R.drawable.blue_tip);
        TextView mTextView1 = (TextView) mView.findViewById(R.id.dialog_xhf_tv1);
        TextView mTextView2 = (TextView) mView.findViewById(R.id.dialog_xhf_tv2);

        Button noButton = (Button) mView.findViewById(R.id.dialog_xhf_no);
        noButton.setVisibility(View.GONE);

        Button okButton = (Button) mView.findViewById(R.id.dialog_xhf_ok);
        mTextView2.setVisibility(View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                showWifiTipDialog();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * 弹出wifi连接提示框
     */
    private void showWifiTipDialog() {
        // OK opens the system Wi-Fi settings for a result, so the network the user picks comes
        // back through onActivityResult with REQUEST_WIFI_SETTINGS.
        final AlertDialog tipDialog = new AlertDialog.Builder(this).create();
        View mView = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        tipDialog.setView(mView, 0, 0, 0, 0);
        TextView tvTopTitle = (TextView) mView.findViewById(R.id.dialog_xhf_top_title);
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.getPaint().setFakeBoldText(true);
        ImageView mImageView = (ImageView) mView.findViewById(R.id.dialog_xhf_img);
        mImageView.setVisibility(View.GONE);
        TextView mTextView1 = (TextView) mView.findViewById(R.id.dialog_xhf_tv1);
        TextView mTextView2 = (TextView) mView.findViewById(R.id.dialog_xhf_tv2);
        Button noButton = (Button) mView.findViewById(R.id.dialog_xhf_no);
        Button okButton = (Button) mView.findViewById(R.id.dialog_xhf_ok);

        mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTextView2.getPaint().setFakeBoldText(true);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                Log.i(TAG, "onClick: brand---" + Build.BRAND);
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * Asks the camera for its device id (product info). On success it stores the product data and
     * moves on to the device screen.
     */
    public void bindViews() {
        CameraProvider.getInstance().getDeviceId(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---" + e.getMessage());
                // On error the connection is dropped; nothing here schedules the query again.
                retryCount = 0;
                wifiConnector.disconnect();

            }

            public void onResponse(String s) {
                Log.i(TAG, "onResponse: getProductInfo---" + s);
                // Only a reply containing the status-ok marker leads on to the device screen.
                if (s.contains(CameraCommand.statusOk)) {
                    wifiConnector.disconnect();
                    retryCount = 0;
                    AppLogger.debug(s.toString() + "-------getProductInfo");
                    WifiPrefs.putString(MainDeviceActivity.this, "c_model", "m_preview");
                    Intent intent = new Intent(MainDeviceActivity.this, UdpService.class);
                    startService(intent);
                    //处理产品id
                    String array[] = s.split("Camera.Menu.DeviceID=");
                    if (array != null && array.length > 1) {
                        String productStr = array[1].replace("\\n", "");
                        if (productStr.split(":").length == 5) {
                            WifiPrefs.putString(MainDeviceActivity.this, "product_info", productStr);
                            WifiPrefs.putString(MainDeviceActivity.this, "product_id", productStr.split(":")[3]);
                        }
                    }
                    //处理镜头标识
                    DeviceInfo.getCameraNum(MainDeviceActivity.this);

                    CameraCommand commandClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
                    String cameraIp = commandClient.getCameraIp();
                    // The rtsp address assigned next replaces this one, and that is the URL handed
                    // to DeviceActivity.
                    streamUrl = "http://" + cameraIp + "/cgi-bin/liveMJPEG";
                    try {
                        streamUrl = "rtsp://" + cameraIp + "/liveRTSP/av1";
                    } catch (Exception e) {
                    }
                    AppLogger.debug(streamUrl + "@@@@@@@");
                    openDeviceActivity(streamUrl);

                } else if (s.contains("503 Service Unavailable")) {
                    wifiConnector.disconnect();
                }
            }
        });
    }

    /**
     * Also caches the adapter in bluetoothAdapter, which openDeviceActivity reads later to pick
     * the bitrate. getDefaultAdapter gives null on hardware without Bluetooth, which counts as
     * off.
     */
    public boolean isBluetoothEnabled() {
        //判断蓝牙设备是否打开
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean status = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        Log.i(TAG, "isBTOpen: 蓝牙是否打开---" + status);
        return status;
    }


    /**
     * Rereads the SSID from WifiPrefs, so it joins whatever onActivityResult last saved. An empty
     * password falls back to AppConfig.DEFAULT_WIFI_PASSWORD.
     */
    public void reconnectWifi() {
        Log.i(TAG, "reConnectWifi: 439");
        wifiSsid = WifiPrefs.getString(this, "wifi_ssid", "");

        if (TextUtils.isEmpty(wifiSsid)) {
            return;
        }
        AppLogger.debug(wifiSsid + "--------reConnectWifi" + wifiPassword);
        wifiConnector.connectWifi(this, wifiSsid, TextUtils.isEmpty(wifiPassword) ? AppConfig.DEFAULT_WIFI_PASSWORD : wifiPassword);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DEVICE:
                Log.i(TAG, "onActivityResult: -------从设置处跳转回来-------");
                break;
            case REQUEST_WIFI_SETTINGS:
                Log.i(TAG, "onActivityResult: -------从WIFI处跳转回来-------");
                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null)
                    return;
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null)
                    return;
                // The active network's extra info is saved as wifi_ssid before the check below, so
                // it is stored even when it is not the camera's network.
                String ssid = networkInfo.getExtraInfo();
                Log.i(TAG, "onActivityResult: ssid---" + ssid);
                WifiPrefs.putString(this, "wifi_ssid", ssid);
                // Only an SSID containing "-e-" counts as the camera network; otherwise a toast
                // asks the user to join it and nothing connects.
                if (ssid == null || !ssid.contains("-e-")) {
                    ToastUtils.show(this, getString(R.string.xhf_dvr_wifi), Toast.LENGTH_SHORT);
                    return;
                } else {
                    wifiConnector.connect();
                    // Removing first leaves a single pending query even if onDeviceInfo already
                    // scheduled one.
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_device_tv:
                // The connector is initialised on the first tap when its context is still unset.
                if (wifiConnector.context == null) {
                    wifiConnector.init(this);
                }
                if (isBluetoothEnabled()) {
                    showBluetoothTipDialog();
                } else {
                    showWifiTipDialog();
                }

                break;
            default:
                break;
        }
    }

    private void openDeviceActivity(final String streamUrl) {
        // Bitrate is 2500000 when Bluetooth is off or was never checked, and 1750000 when the
        // adapter from the last isBluetoothEnabled call is enabled.
        String rateFsp = "2500000";//蓝牙未打开
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            rateFsp = "1750000";//蓝牙已打开
        }
        Log.i(TAG, "isBlueOpen:  rateFsp = " + rateFsp);
        CameraProvider.getInstance().setH264Bitrate(this, rateFsp, new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: response782---" + response);

            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // 进入DeviceActivity界面
                Log.i(TAG, "onAfter: 进入设备界面");
                Intent intent = new Intent(MainDeviceActivity.this, DeviceActivity.class);
                intent.putExtra("gateway", gateway);
                intent.putExtra("wifi_ssid", wifiSsid);
                intent.putExtra("ip", phoneIp);
                intent.putExtra("rtspUrl", streamUrl);
                startActivityForResult(intent, REQUEST_DEVICE);
                Log.i(TAG, "onAfter: 799");

            }
        });
    }

    @Override
    public void onDeviceInfo(String gatewayIp, String phoneIpStr, String dvrWifiName, String dvrWifiPsw) {
        if (!TextUtils.isEmpty(gatewayIp)) {
            handler.removeMessages(MSG_SHOW_RECONNECT_DIALOG);
            handler.sendEmptyMessage(MSG_CONNECTING);
            AppLogger.info("the connect ip is ------" + gatewayIp);
            cameraClient = new CameraCommand(this);
            cameraClient.setCurrentIp(gatewayIp);
            wifiSsid = dvrWifiName;
            wifiPassword = dvrWifiPsw;
            gateway = gatewayIp;
            phoneIp = phoneIpStr;
            Log.i(TAG, "onResponse: send rtsp568");
            handler.removeMessages(MSG_GET_DVR_INFO);
            handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);
        }
    }

    @Override
    public void onConnectError(int code, String msg) {
        // Connection errors are only logged; this callback starts no retry and shows no dialog.
        Log.i(TAG, "onError: rersion---" + msg);
    }

}
