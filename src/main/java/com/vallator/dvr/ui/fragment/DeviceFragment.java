/*
 * Drives the screen for pairing with a dash-camera over Wi-Fi. The user is sent to the system
 * Wi-Fi settings, and on return or on a DeviceConnection callback the fragment asks the camera for
 * its device ID, then sets the stream bitrate and opens DeviceActivity with the RTSP address. One
 * Handler orders the steps through delayed messages for reconnecting, fetching info, showing the
 * retry dialog and dismissing the popup. Each step removes pending copies of its message before
 * posting again, so only one copy is queued. onStop removes every queued message, detaches the
 * connection listener and disconnects, while a Timer blinks the status text between onResume and
 * onStop.
 */
package com.vallator.dvr.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.DeviceAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.ui.device.UdpService;
import com.vallator.dvr.ui.widget.DeviceRefreshPopup;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.DeviceInfo;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.net.DeviceConnection;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Receives DeviceConnection.ConnectionCallback events only while registered through setListener in
 * onClick; onStop unregisters it, so connection events after stop do not reach this fragment.
 */
public class DeviceFragment extends BaseTitleBarFragment implements View.OnClickListener, DeviceConnection.ConnectionCallback {

    private static final String TAG = "DeviceFragment";

    /**
     * Message codes for the handler; each step is posted with a delay and cancelled with
     * removeMessages, so the codes must stay distinct.
     */
    private static final int MSG_SCAN_WIFI = 1;
    private static final int MSG_RECONNECT_WIFI = 2;
    private static final int MSG_DISMISS_POPUP = 3;
    private static final int MSG_SHOW_RETRY = 4;
    private static final int MSG_GET_DVR_INFO = 5;
    private OnFragmentInteractionListener listener;
    private TextView statusText;
    private Button addDeviceButton;
    CustomDialog tipDialog;
    DeviceConnection deviceConnection;
    /**
     * Loaded from WifiPrefs in onCreateView and overwritten by onDeviceInfo and reConnectWifi;
     * when it is empty the title falls back to the device_dvr string.
     */
    String wifiSsid = null;
    String wifiPassword = null;
    DeviceAdapter deviceAdapter;
    ArrayList<Device> devices = new ArrayList<>();
    private boolean reconnect = false;
    /**
     * Marks that the one automatic second connectWifi attempt has been made; onConnectError reads
     * it to choose between that attempt and the retry dialog.
     */
    private boolean reconnectAgain = false;
    CustomDialog connectDialog;
    CustomDialog retryDialog;
    CustomDialog noticeDialog;
    /**
     * Blink phase 0, 1 or 2, advanced on the UI thread at each 300 ms tick of the blink task.
     */
    private int blinkState = 0;
    private Timer blinkTimer;
    private TimerTask blinkTask;
    DeviceRefreshPopup scanPopup;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    public static final int REQUEST_SETTINGS = 37;
    public static final int REQUEST_WIFI_SETTINGS = 38;
    private WifiManager wifiManager;
    /**
     * Built with the gateway address in onDeviceInfo; gatewayAddress and phoneIp are later passed
     * to DeviceActivity as extras.
     */
    private CameraCommand deviceSession;
    private String gatewayAddress = null;
    private String phoneIp = null;
    private String streamUrl;
    BluetoothAdapter bluetoothAdapter;

    /**
     * When false, onConnectError no longer schedules the retry dialog after the second failed
     * attempt.
     */
    boolean retryEnabled = true;
    /**
     * Cancels the pending connection and shows the connect dialog with its error flag on, unless
     * the dialog is absent or already showing.
     */
    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            deviceConnection.cancelConnect();
            if (connectDialog != null && !connectDialog.isShowing()) {
                showConnectDialog(wifiSsid, true);
            }
        }
    };
    /**
     * Counts failed getDvrInfo requests: one failure triggers a single retry, and the next one
     * resets the count to 0 and disconnects.
     */
    private int errorCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the view and dialog calls in these cases need that to be the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_WIFI:
                    // Starts a Wi-Fi scan and posts itself again every 50 ms; the loop ends only
                    // when MSG_RECONNECT_WIFI or onStop removes the pending message.
                    wifiManager.startScan();
                    handler.sendEmptyMessageDelayed(MSG_SCAN_WIFI, 50);
                    break;

                case MSG_RECONNECT_WIFI:
                    Log.i(TAG, "handleMessage: reConnectWifi");
                    // Ends the MSG_SCAN_WIFI loop before reconnecting.
                    handler.removeMessages(MSG_SCAN_WIFI);
                    reConnectWifi();
                    break;
                case MSG_DISMISS_POPUP:
                    if (scanPopup != null && scanPopup.isShowing()) {
                        scanPopup.stopRefresh();
                        scanPopup.dismiss();
                        // Clearing the field makes a later dismiss message find null and do
                        // nothing.
                        scanPopup = null;
                    }
                    break;
                case MSG_SHOW_RETRY:
                    // Abandons the current connection attempt before offering the retry dialog.
                    deviceConnection.cancelConnect();
                    if (retryDialog != null && !retryDialog.isShowing()) {
                        retryDialog.show();
                    }
                    break;
                case MSG_GET_DVR_INFO:
                    getDvrInfo();
                    Log.i(TAG, "handleMessage: 获取dvr信息");
                    break;
                default:
                    break;
            }
        }
    };

    private void startBlinking() {
        // The null checks keep repeated onResume calls from starting a second timer or task;
        // stopBlinking nulls both so the next call builds new ones, because a cancelled Timer or
        // TimerTask cannot be scheduled again.
        if (blinkTimer == null) {
            blinkTimer = new Timer();
        }

        if (blinkTask == null) {
            blinkTask = new TimerTask() {
                public void run() {
                    // activity produce UI changes must run on UI thread, so use runOnUiThread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tick colours repeat red, white, red every 300 ms, so across the
                            // wrap from phase 2 to phase 0 red holds for two ticks: white shows
                            // for 300 ms out of every 900 ms.
                            if (blinkState == 0) {
                                blinkState = 1;
                                statusText.setTextColor(Color.RED);
                            } else if (blinkState == 1) {
                                blinkState = 2;
                                statusText.setTextColor(Color.WHITE);
                            } else {
                                blinkState = 0;
                                statusText.setTextColor(Color.RED);
                            }
                        }
                    });

                }
            };
            // The first tick comes after 1 ms and then every 300 ms on the Timer thread, which is
            // why the colour change is posted to the UI thread.
            blinkTimer.schedule(blinkTask, 1, 300);
        }
    }

    private void showTipDialog() {
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void stopBlinking() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }

        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the system Wi-Fi settings: if the phone is now on the camera's network,
            // the fragment saves its SSID, connects and fetches device info after 1 s; otherwise
            // it tries the saved SSID again after 300 ms.
            case REQUEST_WIFI_SETTINGS:
                Log.i(TAG, "onActivityResult: -------从WIFI处跳转回来-------");
                if (IpAddressUtil.isWifiConnectedToDvr(getContext(), wifiManager)) {
                    String ssid = wifiManager.getConnectionInfo().getSSID();
                    Log.i(TAG, "onActivityResult: ssid---" + ssid);
                    WifiPrefs.putString(getContext(), "wifi_ssid", ssid);
                    deviceConnection.connect();
                    // Removing before posting leaves at most one pending info request when the
                    // user comes back from settings more than once.
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);
                } else {
                    Log.i(TAG, "onActivityResult: 重连WIFI");
                    // Drops any pending info request, since the phone is not on the camera
                    // network.
                    handler.removeMessages(MSG_GET_DVR_INFO);

                    handler.removeMessages(MSG_RECONNECT_WIFI);
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT_WIFI, 300);
                }
                break;
            // DeviceActivity is started with this code; its return is only logged.
            case REQUEST_SETTINGS:
                Log.i(TAG, "onActivityResult: -------从设置处跳转回来-------");

                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_new_device_tv) {
            // Registers this fragment for connection callbacks on the first tap after creation, or
            // after onStop has cleared the listener.
            if (deviceConnection.listener == null) {
                deviceConnection.setListener(this);
            }

            showNotConnectedDialog();
        }
    }

    private void showNotConnectedDialog() {
        // Builds a dialog from dialog_xhf_r1001 with the title shown and the image and second text
        // hidden; OK opens the system Wi-Fi settings for a result, and Cancel only closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        TextView title = (TextView) view.findViewById(R.id.dialog_xhf_top_title);
        title.setVisibility(View.VISIBLE);

        ImageView image = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        image.setVisibility(View.GONE);
        TextView tv1 = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button cancel = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button ok = (Button) view.findViewById(R.id.dialog_xhf_ok);
        tv2.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i(TAG, "onClick522: wifi未链接");
                String brand = Build.BRAND;
                Log.i(TAG, "onClick: brand---" + brand);
                // Wi-Fi settings open only when Build.BRAND is empty or differs from the one
                // excluded brand; for that brand, OK only dismisses the dialog.
                if (brand.isEmpty() || !brand.equals("NOAIN")) {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // newInstance stores only param1 and param2, so for fragments built there this key is
        // absent and getBoolean returns false; getArguments() must be non-null here.
        reconnect = getArguments().getBoolean("isReconnect");
        Log.i(TAG, "onCreateView: isReconnect---" + reconnect);

        deviceConnection = new DeviceConnection(getActivity(), handler);
        // Replaces the list created when the field was initialised, so the adapter and the field
        // share one list.
        devices  = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(devices, getActivity());
        wifiSsid = WifiPrefs.getString(getActivity(), "wifi_ssid", "");
        // The password falls back to a built-in default when none is saved.
        wifiPassword = WifiPrefs.getString(getActivity(), "wifi_pwd", "12345678");
        Log.i(TAG, "onCreateView: pwd loaded");
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    @SuppressLint("WifiManagerLeak")
    public void onResume() {
        super.onResume();
        // Fetched on every resume; findAvailableSsid and the handler's scan step use it, so they
        // depend on onResume having run.
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        String ssid = TextUtils.isEmpty(wifiSsid) ? getResources().getString(R.string.device_dvr) : wifiSsid;
        titleView.setText(ssid);

        // A stored value of "ok" suppresses blinking for this one resume and is then removed, so
        // the next resume blinks again.
        String isResetWiFi = (String) SharedPrefsUtils.get(getContext(), "reset_wifi", "");
       if (!TextUtils.isEmpty(isResetWiFi) && isResetWiFi.equals("ok")) {
           SharedPrefsUtils.remove(getContext(), "reset_wifi");
       } else {
           startBlinking();
       }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling, unregistering and removing all five message kinds keeps any delayed step
        // from touching the connection or the views after the screen stops.
        if (deviceConnection != null) {
            deviceConnection.cancelConnect();
        }
        if (deviceConnection.listener != null) {
            deviceConnection.setListener(null);
        }

        handler.removeMessages(MSG_GET_DVR_INFO);
        handler.removeMessages(MSG_SHOW_RETRY);
        handler.removeMessages(MSG_DISMISS_POPUP);
        handler.removeMessages(MSG_RECONNECT_WIFI);
        handler.removeMessages(MSG_SCAN_WIFI);

        reconnect = false;
        listener = null;
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (scanPopup != null && scanPopup.isShowing()) {
            scanPopup.dismiss();
        }
        if (deviceConnection != null) {
            deviceConnection.disconnect();
        }

        // Cancels the blink timer so it cannot post to a stopped activity; onResume restarts it.
        stopBlinking();
    }

    public void release() {

    }

    /**
     * Turns Wi-Fi on if needed and starts an asynchronous scan, then checks the results already
     * available. It returns the saved SSID if the results contain it and it is non-empty.
     * Otherwise it returns "dashcam_001" when scanDvrDevices returns any entry, and null if
     * neither case holds.
     */
    public String findAvailableSsid() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();

        if (!IpAddressUtil.isSsidScanned(wifiSsid, wifiManager)) {
            if (IpAddressUtil.scanDvrDevices(getActivity()).size() > 0) {
                return "dashcam_001";
            }
        } else {
            if (!TextUtils.isEmpty(wifiSsid)) {
                return wifiSsid;
            }
        }
        return null;
    }

    public void getDvrInfo() {

        // Uses the application context for the request; onResponse checks getActivity before doing
        // any UI work.
        CameraProvider.getInstance().getDeviceId(DvrApp.getInstance().getApplicationContext(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---" + e.getMessage());
                // Example: a first failure moves errorCount from 0 to 1 and posts MSG_GET_DVR_INFO
                // again after 5 * 300 = 1500 ms; a second failure resets it to 0 and disconnects
                // with no further retry.
                if (errorCount < 1) {
                    errorCount++;
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 5 * 300);
                    return;
                }
                errorCount = 0;

                deviceConnection.disconnect();

            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: getProductInfo---" + response);
                // The response can arrive after the fragment has detached; in that case nothing is
                // saved or started.
                if (getActivity() == null) {
                    return;
                }
                // A reply containing CameraCommand.statusOk counts as success: the setup
                // connection is dropped, preview mode is saved, UdpService starts, the product
                // data is parsed and the device screen opens.
                if (response.contains(CameraCommand.statusOk)) {
                    deviceConnection.disconnect();

                    errorCount = 0;

                    AppLogger.debug(response.toString() + "-------getProductInfo");
                    WifiPrefs.putString(getActivity(), "c_model", "m_preview");
                    Intent bleService = new Intent(getActivity(), UdpService.class);
                    getActivity().startService(bleService);
                    // Takes the text after "Camera.Menu.DeviceID=", strips literal backslash-n
                    // sequences and keeps the result only if it has exactly five colon-separated
                    // fields; for example, "a:b:c:d:e" is stored whole as product_info, with "d"
                    // (index 3) as product_id.
                    String[] productInfoSplit = response.split("Camera.Menu.DeviceID=");
                    if (productInfoSplit != null && productInfoSplit.length > 1) {
                        String productInfo = productInfoSplit[1].replace("\\n", "");
                        if (productInfo.split(":").length == 5) {
                            WifiPrefs.putString(getActivity(), "product_info", productInfo);
                            WifiPrefs.putString(getActivity(), "product_id", productInfo.split(":")[3]);
                        }
                    }

                    DeviceInfo.getCameraNum(getActivity());
                    CameraCommand cc = new CameraCommand(DvrApp.getInstance().getApplicationContext());
                    String ip = cc.getCameraIp();

                    // The HTTP MJPEG address is overwritten on the next statement, so only the
                    // RTSP address built from getCameraIp reaches startDeviceActivity.
                    streamUrl = "http://" + ip + "/cgi-bin/liveMJPEG";
                    try {
                        streamUrl = "rtsp://" + ip + "/liveRTSP/v3";
                    } catch (Exception e) {
                    }
                    AppLogger.debug(streamUrl + "@@@@@@@");
                    startDeviceActivity(streamUrl);
                } else {
                    // Any other reply is ignored except one containing the 503 text, which drops
                    // the connection; neither path retries.
                    if (response.contains("503 Service Unavailable")) {
                        deviceConnection.disconnect();
                    }
                }

            }
        });

    }

    /**
     * Stores the adapter in bluetoothAdapter, which startDeviceActivity reads to pick the bitrate,
     * and saves the enabled state under "bt_status".
     */
    public boolean checkBluetooth(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();

        if (isEnabled) {
            WifiPrefs.putBoolean(getActivity(), "bt_status", true);
        } else {
            WifiPrefs.putBoolean(getActivity(), "bt_status", false);
        }
        return isEnabled;
    }

    /**
     * Resets reconnectAgain so the next onConnectError gets one more automatic attempt, rereads
     * the saved SSID and connects with the saved password, or with AppConfig.DEFAULT_WIFI_PASSWORD
     * when that is empty; with an empty SSID no attempt is made.
     */
    public void reConnectWifi() {
        Log.i(TAG, "reConnectWifi: 439");
        reconnectAgain = false;
        wifiSsid = WifiPrefs.getString(getActivity(), "wifi_ssid", "");
        if (!TextUtils.isEmpty(wifiSsid)) {
            AppLogger.debug(wifiSsid + "--------reConnectWifi");
            deviceConnection.connectWifi(getActivity(), wifiSsid, TextUtils.isEmpty(wifiPassword) ? AppConfig.DEFAULT_WIFI_PASSWORD : wifiPassword);
        }
    }

    /**
     * Sets reconnectAgain before connecting so that a failure of this attempt leads onConnectError
     * to the retry dialog; with an empty SSID nothing is attempted and the flag stays unchanged.
     */
    public void reConnectWifiAgain() {
        if (!TextUtils.isEmpty(wifiSsid)) {
            reconnectAgain = true;
            AppLogger.debug(wifiSsid + "--------reConnectWifiAgain----");
            deviceConnection.connectWifi(getActivity(), wifiSsid, TextUtils.isEmpty(wifiPassword) ? AppConfig.DEFAULT_WIFI_PASSWORD : wifiPassword);
        }

    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    private void startDeviceActivity(final String rtspUrl) {
        // lower bitrate while bluetooth is on
        String streamFormat = bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? "1750000" : "2500000";


        // The callback library calls onAfter once the bitrate request has finished, whether it
        // succeeded or failed, so the device screen opens either way.
        CameraProvider.getInstance().setH264Bitrate(getContext(), streamFormat, new
                StringCallback() {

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
                        // Skips the launch when the fragment has detached while the request was
                        // running.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.i(TAG, "onAfter: 进入设备界面");
                        Intent i = new Intent(getActivity(), DeviceActivity.class);
                        i.putExtra("gateway", gatewayAddress);
                        i.putExtra("wifi_ssid", wifiSsid);
                        i.putExtra("ip", phoneIp);
                        i.putExtra("rtspUrl", rtspUrl);
                        // Started with REQUEST_SETTINGS, so its return reaches onActivityResult.
                        startActivityForResult(i, REQUEST_SETTINGS);
                        Log.i(TAG, "onAfter: 799");
                    }
                });

    }

    /**
     * Puts only param1 and param2 into the arguments; nothing in this class reads them.
     */
    public static DeviceFragment newInstance(String param1, String param2) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        // Read here so that startDeviceActivity can pick the bitrate even when checkBluetooth has
        // never been called.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        statusText = (TextView) view.findViewById(R.id.device_not_connect);
        addDeviceButton = (Button) view.findViewById(R.id.add_new_device_tv);
        addDeviceButton.setOnClickListener(this);


        bindViews(view);

        setLeftButtonVisible(false);

        // The title shows the saved SSID, or the device_dvr string when none is saved; onResume
        // repeats this.
        String ssid = TextUtils.isEmpty(wifiSsid) ? getResources().getString(R.string.device_dvr) : wifiSsid;
        setTitle(ssid);

        // Both confirm and cancel only dismiss the dialog; showTipDialog shows it only when it is
        // not already visible.
        tipDialog = new CustomDialog(getActivity(), null, null, 11, new CustomDialog.DialogListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
    }

    public void notifyListener(Uri uri) {
        // Does nothing after onStop, because onStop clears listener.
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onDeviceInfo(String gatewayIp, String phoneIp, String ssid, String password) {
        // Ignored when the gateway IP is empty; otherwise it cancels a pending retry dialog,
        // closes the scan popup, stores the connection details and schedules getDvrInfo after 1 s.
        if (!TextUtils.isEmpty(gatewayIp)) {
            handler.removeMessages(MSG_SHOW_RETRY);
            handler.sendEmptyMessage(MSG_DISMISS_POPUP);
            AppLogger.info("the connect ip is ------" + gatewayIp);
            deviceSession = new CameraCommand(getActivity());
            deviceSession.setCurrentIp(gatewayIp);
            this.wifiSsid = ssid;
            this.wifiPassword = password;
            this.gatewayAddress = gatewayIp;
            this.phoneIp = phoneIp;
            Log.i(TAG, "onResponse: send rtsp568");
            handler.removeMessages(MSG_GET_DVR_INFO);
            handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);
        }
    }

    public void showConnectDialog(String ssid, boolean show) {
        // connectDialog must be non-null here; the show flag is passed on to
        // setSsidAndErrorVisible.
        if (!connectDialog.isShowing()) {
            connectDialog.setSsidAndErrorVisible(ssid, show);
            connectDialog.show();
        }
    }

    @Override
    public void onConnectError(int type, String rersion) {

        Log.i(TAG, "onError: rersion---" + rersion);
        // Example: the first failure after reConnectWifi triggers reConnectWifiAgain; if that
        // attempt also fails, MSG_SHOW_RETRY is posted 2000 ms later as long as retryEnabled is
        // true.
        if (!reconnectAgain) {
            AppLogger.debug("this is reconncetAgain----");
            handler.removeMessages(MSG_SHOW_RETRY);
            reConnectWifiAgain();
        } else {
            AppLogger.debug("this is -----" + rersion);
            if (retryEnabled) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_RETRY, 2 * 1000);
            }
        }
    }

}
