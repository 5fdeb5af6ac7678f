package dvr.oneed.com.ait_wifi_lib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

/**
 * Joins the camera's Wi-Fi and reports the camera's address: onDeviceInfo(gateway, phone ip, ssid,
 * password) once connected, onConnectError when the network is not joined within 20 s.
 */
public class DeviceConnection {

    private static final int CONNECT_TIMEOUT = 20 * 1000;

    public Context context;
    public ConnectionCallback listener;
    private Handler handler;
    private String ssid;
    private String password;
    private BroadcastReceiver receiver;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelConnect();
            if (listener != null) {
                listener.onConnectError(0, "connect " + ssid + " timeout");
            }
        }
    };

    public interface ConnectionCallback {
        void onDeviceInfo(String gatewayIp, String phoneIp, String ssid, String password);

        void onConnectError(int type, String msg);
    }

    public DeviceConnection(Context context, Handler handler) {
        this.handler = handler;
        init(context);
    }

    /** A context that is itself the callback gets the reports. */
    public void init(Context context) {
        this.context = context;
        if (context instanceof ConnectionCallback) {
            listener = (ConnectionCallback) context;
        }
    }

    public void setListener(ConnectionCallback listener) {
        this.listener = listener;
    }

    /** Joins the network ssid (adding it with the password when not saved) and waits for it. */
    public void connectWifi(Context context, String ssid, String password) {
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        cancelConnect();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = IpAddressUtil.findConfiguredNetwork(ssid, wifiManager);
        int netId;
        if (config != null) {
            netId = config.networkId;
        } else {
            config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            netId = wifiManager.addNetwork(config);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The sticky broadcast on registering reports the network the phone is on now,
                // which may be another one.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected() && ssid.equals(IpAddressUtil.getCurrentSsid(wifiManager, ctx))) {
                    connect();
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        handler.postDelayed(timeoutTask, CONNECT_TIMEOUT);
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /** The phone is on the camera's network: reports the gateway (the camera) and the phone's ip. */
    public void connect() {
        cancelConnect();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String gateway = new CameraCommand(context).getCameraIp();
        String phoneIp = dhcpInfo != null ? IpAddressUtil.intToIp(dhcpInfo.ipAddress) : null;
        if (listener != null) {
            listener.onDeviceInfo(gateway, phoneIp, ssid, password);
        }
    }

    /** Stops waiting for the network. */
    public void cancelConnect() {
        handler.removeCallbacks(timeoutTask);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Ends the connector's work once the camera answered (or gave up). */
    public void disconnect() {
        cancelConnect();
    }
}
