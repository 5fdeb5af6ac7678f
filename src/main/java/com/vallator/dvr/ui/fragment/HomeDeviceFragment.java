/*
 * Shows either a connected-camera panel or an add-device panel, and keeps that choice current from
 * two sources. One is a broadcast receiver that is registered in onResume and removed in onPause.
 * The other is a Wi-Fi Direct connection-info query that retries on a handler. When the group
 * owner has the expected address, that address is cached in CameraCommand and the connected panel
 * is shown. bindNetwork requests a network and, in Wi-Fi mode, binds the whole process to it; the
 * label tv records which mode is active. Taps lead to location-permission checks and the
 * add-device guide, or into camera setting mode before the device screen opens.
 */
package com.vallator.dvr.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.ui.device.GuideAddDeviceActivity;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.ui.widget.RoadViewRL;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

import me.jessyan.autosize.AutoSizeCompat;

import okhttp3.Call;

/**
 * 首页 设备界面
 */

public class HomeDeviceFragment extends BaseTitleBarFragment implements WifiP2pManager.ConnectionInfoListener {
    @BindView(R.id.mRoadView)
    RoadViewRL mRoadView;
    @BindView(R.id.rl_ll)
    RelativeLayout rlLl;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.rl_connected)
    RelativeLayout rlConnected;
    @BindView(R.id.tv_add_device)
    TextView tvAddDevice;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * Obtained from the application context in onCreateView and reused by every Wi-Fi state check.
     */
    private WifiManager wifiManager;
    /**
     * Bound to this fragment; used both to check and to request the two location permissions.
     */
    private RxPermissions permissions;
    private WifiState wifiState;//广播接收者

    /**
     * The fragment that opens DeviceActivity once the camera has answered.
     */
    static class DeviceOwner {
        final Fragment fragment;

        DeviceOwner(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Builds the fragment with no arguments; all state is set up in onCreateView.
     */
    public static HomeDeviceFragment newInstance() {
        HomeDeviceFragment instance = new HomeDeviceFragment();
        return instance;
    }

    /**
     * Kept so that showLocationDialog can skip creating a second dialog while one is visible.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Handler created in onCreateView on the main thread; it schedules the Wi-Fi Direct retries.
     */
    private Handler handler;
    /**
     * Counts Wi-Fi Direct retries. It is reset only when the expected owner address is found, so
     * after five failed retries no more are scheduled until that happens.
     */
    private long retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_device, container, false);
        ButterKnife.bind(this, view);
        // Sets the height of the animated view to 978 dp, converted to pixels for the screen
        // density.
        mRoadView.getLayoutParams().height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(getActivity(), 978);
        permissions = new RxPermissions(this);
        //获取wifi信息
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiState = new WifiState();
        handler = new Handler();

        // Picks the first panel from the current Wi-Fi connection; the receiver and the Wi-Fi
        // Direct answer may change it later.
        if (IpAddressUtil.isDvrConnected(wifiManager, getActivity())) {
            rlAddDevice.setVisibility(View.GONE);
            rlConnected.setVisibility(View.VISIBLE);
        } else {
            rlAddDevice.setVisibility(View.VISIBLE);
            rlConnected.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregister relies on the matching register in onResume; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(wifiState);
        mRoadView.stopAnimation();
    }

    @Override
    public void onResume() {
        IpAddressUtil.getConnectedDvrSsid(getActivity());
        // Density is adapted to a width-based design size of 750, and this happens before
        // super.onResume runs.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        super.onResume();
        //监听WIFI连接状态广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Seven actions are registered, but WifiState acts only on NETWORK_STATE_CHANGED_ACTION;
        // the other broadcasts reach it and are ignored.
        getActivity().registerReceiver(wifiState, filter);
        // Starts a fresh Wi-Fi Direct query on each resume; its answer arrives in
        // onConnectionInfoAvailable.
        requestWifiP2pInfo();
        mRoadView.startTimer();
    }

    /**
     * 查看位置权限，不开启无法使用
     */

    private void showLocationDialog() {
        // Returns early while a dialog is already showing, so repeated taps do not stack dialogs.
        if (null != confirmDialog && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(requireContext());
        confirmDialog.setMessage(getString(R.string.xhf_cofirm_request_location));
        // Confirming the dialog only starts the runtime permission request.
        confirmDialog.setListener(dialogConfirmed -> requestLocationPermission());
        confirmDialog.show();

    }

    @OnClick({R.id.iv_add_device, R.id.tv_device, R.id.tv, R.id.tv_add_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_device:
            case R.id.tv_add_device:
                // Both coarse and fine location must be granted; if either is missing, the
                // explanation dialog is shown instead.
                if (permissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // With the permissions granted, GPS must also be enabled; otherwise the system
                    // location settings open and the guide is not started.
                    if (!((LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), GuideAddDeviceActivity.class));
                    }
                } else {
                    showLocationDialog();
                }
                break;
            case R.id.tv_device:
                // Acts only when checkWifiState returns 1, the same value that WifiState treats as
                // connected; for any other value the tap does nothing.
                if (IpAddressUtil.checkWifiState(wifiManager, getActivity()) == 1) {
                    String dvrSSID = IpAddressUtil.getConnectedDvrSsid(getActivity());
                    // For SSIDs starting with "XMY", heartbeat-tagged requests are cancelled and
                    // settingsLocked is cleared before setting mode is entered. It is set again only in
                    // onResponse, so on error it stays false.
                    if (dvrSSID.startsWith("XMY")) {
                        OkHttpUtils.getInstance().cancelTag("heartbeat");
                        DvrApp.settingsLocked = false;
                        CameraProvider.getInstance().enterSettingMode(getActivity(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                DvrApp.settingsLocked = true;
                                // Runs 200 ms after the response.
                                tvDevice.postDelayed(() -> CameraProvider.getInstance().setParkingGuard(getActivity(), 0, new OpenDeviceCallback(new DeviceOwner(HomeDeviceFragment.this))), 200);
                            }
                        });
                    } else {
                        // Any other SSID opens the device screen directly, without entering
                        // setting mode.
                        startActivity(new Intent(getActivity(), DeviceActivity.class));
                    }


                }
                break;

            case R.id.tv:
                // The current label text decides the switch. If the label shows the direct-connect
                // text, it changes to Wi-Fi mode and binds with Wi-Fi transport. Otherwise it
                // changes back, and the process binding is cleared once a network becomes
                // available.
                if (tv.getText().toString().equals("直连模式")) {
                    tv.setText("WiFi模式");
                    bindNetwork(true);
                } else {
                    tv.setText("直连模式");
                    bindNetwork(false);
                }

                break;
        }
    }

    /**
     * 显示连接状态
     */
    public void showConnectedState() {
        // Shows the connected panel and fills in the network name. It then asks the camera to
        // leave playback and setting mode, passing no callbacks.
        rlLl.setVisibility(View.VISIBLE);
        rlConnected.setVisibility(View.VISIBLE);
        rlAddDevice.setVisibility(View.GONE);
        // When the value from getConnectedDvrSsid equals the fixed owner address, a fixed
        // direct-device label is shown instead of an SSID.
        if ("192.168.10.1".equals(IpAddressUtil.getConnectedDvrSsid(getActivity()))) {
            tvWifiName.setText(getActivity().getResources().getString(R.string.xhf_direct_device));
        } else {
            String currentSsid = IpAddressUtil.getCurrentSsid(wifiManager, getActivity());
            // Concatenating with an empty string turns a null SSID into the text "null" instead of
            // throwing.
            tvWifiName.setText("" + currentSsid);
        }

        CameraProvider.getInstance().exitPlayback(getActivity(), null);
        CameraProvider.getInstance().exitSettingMode(getActivity(), null);
    }

    /**
     * 显示添加设备 的UI
     */
    public void showAddDeviceState() {
        rlLl.setVisibility(View.GONE);
        rlConnected.setVisibility(View.GONE);
        rlAddDevice.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the panels from NETWORK_STATE_CHANGED_ACTION broadcasts. DISCONNECTED shows the
     * add-device panel. CONNECTED checks the Wi-Fi state again: 1 shows the connected panel, and 0
     * or 2 show the add-device panel. Any other state or value leaves the UI unchanged.
     */
    public class WifiState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (network.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    showAddDeviceState();
                } else if (network.getState().equals(NetworkInfo.State.CONNECTED)) {
                    int checkWifiState = IpAddressUtil.checkWifiState(wifiManager, context);
                    if (checkWifiState == 1) {
                        showConnectedState();
                    } else if (checkWifiState == 0) {
                        showAddDeviceState();
                    } else if (checkWifiState == 2) {
                        showAddDeviceState();
                    }
                }
            }
        }
    }

    /**
     * 请求GPS权限
     */
    private void requestLocationPermission() {
        // RxPermissions emits one boolean, true only when both permissions are granted. A denial
        // opens the system settings page for this app.
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        goToAddDevice();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                        startActivity(intent);
                    }
                });

    }

    /**
     * Repeats the GPS check from onViewClicked after the permissions are granted, so the guide
     * starts only while the GPS provider is enabled.
     */
    private void goToAddDevice() {
        if (!((LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            getActivity().startActivity(new Intent(getActivity(), GuideAddDeviceActivity.class));
        }

    }


    /**
     * The manager and channel are replaced on every call to requestWifiP2pInfo.
     */
    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel p2pChannel;
    /**
     * Holds at most one registered callback, because bindNetwork unregisters the previous one
     * before registering the next.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * If a manager already exists, the old channel is first queried with no listener. A new
     * channel is then opened on the main looper and queried with this fragment as listener, so the
     * answer arrives on the main thread.
     */
    private void requestWifiP2pInfo() {
        if (p2pManager != null) {
            p2pManager.requestConnectionInfo(p2pChannel, null);
        }

        // Returns when the fragment is detached, which also ends any retry chain started in
        // onConnectionInfoAvailable.
        if (getActivity() == null) {
            return;
        }
        p2pManager = (WifiP2pManager) getActivity().getSystemService(Context.WIFI_P2P_SERVICE);
        p2pChannel = p2pManager.initialize(getActivity(), getActivity().getMainLooper(), null);
        p2pManager.requestConnectionInfo(p2pChannel, this);
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
        // A missing group or owner address clears the cached IP and retries after 300 ms. Starting
        // from a retryCount of 0, this allows five retries, at least 1.5 s in total, before it
        // stops.
        if (p2pInfo == null || p2pInfo.groupOwnerAddress == null) {
            CameraCommand.cachedGatewayIp = null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 5) {
                        retryCount++;
                        requestWifiP2pInfo();
                    }
                }
            }, 300);
            return;
        }
        String deviceIp = p2pInfo.groupOwnerAddress.getHostAddress();
        // Only this exact owner address counts as the camera: it is cached, the retry count is
        // reset, the connected panel is shown and the process binding is cleared. Any other
        // address shows the add-device panel and binds the process to Wi-Fi.
        if ("192.168.10.1".equals(deviceIp)) {
            CameraCommand.cachedGatewayIp = deviceIp;
            retryCount = 0;
            showConnectedState();
            bindNetwork(false);
        } else {
            CameraCommand.cachedGatewayIp = null;
            showAddDeviceState();
            bindNetwork(true);
        }
    }

    /**
     * With flag true, it requests a Wi-Fi network and binds the process to it when one is
     * available. With flag false, the request has no transport type and only clears the binding.
     */
    private void bindNetwork(boolean flag) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        if (flag) {
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Log.i("DvrNet", "WiFi模式");
        } else {
            Log.i("DvrNet", "直连模式");
        }
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // Clearing first means that no earlier binding survives a new callback, whatever
                // flag is.
                connectivityManager.bindProcessToNetwork(null);
                if (!flag) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    //这里主要是上面方法的兼容性，在6.0以上的版本上 上面的方法也能使用
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
            }
        };
        // The callback stays registered until the next bindNetwork call unregisters it.
        connectivityManager.requestNetwork(builder.build(), networkCallback);

    }

}
