package dvr.oneed.com.ait_wifi_lib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import dvr.oneed.com.ait_wifi_lib.event.WifiStateEvent;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

import org.greenrobot.eventbus.EventBus;

public class WifiBrodCastReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiBrodCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is dereferenced directly, so the intent must carry one.
        final String action=intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
            NetworkInfo networkInfo=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
           WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // The adapter state is only logged; it has no effect on whether an event is posted.
            int wifiState=wifiManager.getWifiState();
            android.util.Log.i(TAG, "onReceive: ---"+" WIFI状态---"+wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    android.util.Log.d(TAG, "--- WIFI状态：" + "正在关闭WIFI功能" + " ---");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    android.util.Log.d(TAG, "--- WIFI状态：" + "已关闭WIFI功能" + " ---");
                    break;
            }

            // DhcpInfo.gateway is an int-packed IPv4 address, turned into dotted text by
            // IpAddressUtil.intToIp for both the log and the check below.
            DhcpInfo info=wifiManager.getDhcpInfo();
            WifiInfo wifiInfo=wifiManager.getConnectionInfo();
            if (networkInfo!=null&&networkInfo.isConnected()){


                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    AppLogger.debug(networkInfo.isConnected() + "@@@@@@" + wifiInfo.getSSID()+"----"+IpAddressUtil.intToIp(info.gateway));
                    // Either SSID marker qualifies. A gateway equal to ANY_ADDRESS counts as not
                    // usable, so no event is posted for it.
                    if ((wifiInfo.getSSID().indexOf("_DVR_") != -1 || wifiInfo.getSSID().indexOf("-e-") != -1) && !IpAddressUtil.intToIp(info.gateway).equals(ANY_ADDRESS)) {
                        // device access point with a usable gateway
                        EventBus.getDefault().post(new WifiStateEvent(2, wifiManager));
                    }else if (wifiInfo.getSSID().indexOf("-e-") != -1 && wifiInfo.getSSID().indexOf("-e-") != -1){
                    }else if (IpAddressUtil.intToIp(info.gateway).equals(ANY_ADDRESS)){
                    }
                }

            }


        }else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            NetworkInfo networkInfo=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo info=wifiManager.getDhcpInfo();
            if (networkInfo!=null&&networkInfo.isConnected()){
                if (networkInfo.getType()==ConnectivityManager.TYPE_WIFI){

                }

            }
        }
    }
    /**
     * Dotted text of an unset IPv4 gateway, compared with the converted DHCP gateway.
     */
    public static final String ANY_ADDRESS = "0.0.0.0";
}
