/*
 * Works out which Wi-Fi network the phone is on, decides whether it belongs to a dash camera, and
 * moves the phone between saved networks. getCurrentSsid and getConnectedDvrSsid read the SSID by
 * a different route for each Android version. When the system reports an unknown SSID, they fall
 * back to the saved configuration list. checkWifiState, isDvrConnected and getConnectedDvrSsid
 * then match the SSID against fixed name fragments, and a non-null CameraCommand.cachedGatewayIp
 * overrides those SSID checks in all three. The first two also set GlobalState.machineType. The
 * connect helpers look up saved configurations by quoted SSID and drive WifiManager's
 * enableNetwork, disconnect and reconnect.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.config.GlobalState;
import dvr.oneed.com.ait_wifi_lib.enums.MachineType;

import java.util.ArrayList;
import java.util.List;

public class IpAddressUtil {

    private static final String TAG = "DvrUtils";

    /**
     * Formats the int as dotted IPv4 with the lowest byte first; for example, 0x0100A8C0 gives
     * 192.168.0.1. Each & 0xFF drops the sign bits that the arithmetic shift carries in.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Compares exactly, and case-sensitively, against the last scan's SSIDs; scan results hold the
     * bare name without quotes.
     */
    public static boolean isSsidScanned(String str, WifiManager wifiManager) {
        for (ScanResult scanResult : wifiManager.getScanResults()) {
            if (scanResult.SSID.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the current networkId among the saved configurations and strips the quotes from the
     * stored SSID. It returns an empty string when there is no WifiManager, no saved list, or no
     * matching entry.
     */
    private static String getSsidByNetworkId(Context mContext) {
        String str = "";
        int currentNetWorkId;
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            currentNetWorkId = wifiManager.getConnectionInfo().getNetworkId();

            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                return "";
            }
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == currentNetWorkId) {
                    str = wifiConfiguration.SSID;
                    break;
                }
            }
        }
        if (str.contains("\"")) {
            str = str.replace("\"","");
        }
        Log.i(TAG, "getSSIDByNetWorkId: ssid = " + str);
        return str;
    }

    public static String getCurrentSsid(WifiManager mWifiManager, Context mContext) {
        WifiInfo connectionInfo;

        String ssidTemp = "unknown id";

        // Routes by API level. Level 27 reads the active NetworkInfo's extra info, and 29 and
        // above use WifiInfo with the saved-list fallback. Level 26 or lower, and level 28, take
        // the else branch. Inside this if, only 27 and 29 or above can occur.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT != (Build.VERSION_CODES.P)) {
            if (Build.VERSION.SDK_INT == (Build.VERSION_CODES.O_MR1)) {
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager mConnectivityManager =  (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // On 27 the result stays "unknown id" unless a network is connected and carries
                // extra info.
                if (mNetworkInfo != null && mNetworkInfo.isConnected()  && mNetworkInfo.getExtraInfo() != null ){
                    ssidTemp = mNetworkInfo.getExtraInfo().replace("\"","");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ssidTemp = mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                // When the platform withholds the name it reports <unknown ssid>, which contains
                // "unknown" and so triggers the saved-list lookup.
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(mContext);
                }
            }
        } else {
            connectionInfo = mWifiManager.getConnectionInfo();
            // Below KitKat the SSID is returned as reported, with any quotes left in and no
            // fallback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                ssidTemp = connectionInfo.getSSID();
            } else {
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                ssidTemp = connectionInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(mContext);
                }
            }
        }
        return ssidTemp;
    }

    /**
     * Updates the global machine type from the given SSID.
     */
    private static void  updateMachineType(String str) {
        if (!TextUtils.isEmpty(str) && (str.contains("OZ_DMS_WIFI") || isI6Device(str) || str.contains("HIKVISION-D1")| "192.168.10.1".equals(CameraCommand.cachedGatewayIp))){
            GlobalState.machineType = MachineType.OZ_OMS_WIFI_OR_I6;
        } else if (!TextUtils.isEmpty(str) && isLegacyModel(str)){
            GlobalState.machineType = MachineType.HIKVISION_K5;
        } else {
            GlobalState.machineType = MachineType.OTHER;
        }
    }

    /**
     * Returns 1 when a gateway IP is cached or the SSID has a camera fragment. Returns 2 when
     * Wi-Fi is off or the SSID names some other network. Returns 0 when Wi-Fi is on but the SSID
     * is empty or contains "unknown". For example, "unknown id" gives 0, "MyHome" gives 2 and
     * "CarDV_1234" gives 1.
     */
    public static int checkWifiState(WifiManager mWifiManager, Context mContext){
        int iSDvrConnect=0;
        String ssidTemp = getCurrentSsid(mWifiManager, mContext);
        // The machine type is updated before the gateway shortcut, so it is refreshed on every
        // call whatever the result.
        updateMachineType(ssidTemp);
        if (CameraCommand.cachedGatewayIp != null){
            return 1;
        }else if (mWifiManager == null || mWifiManager.isWifiEnabled()) {
            if (!TextUtils.isEmpty(ssidTemp) && !ssidTemp.contains("unknown")) {
                // Matching is by substring and case-sensitive; "Go" matches any SSID that contains
                // those two letters, such as GoodHome.
                if (ssidTemp.contains("CarDV") || ssidTemp.contains("Go") || ssidTemp.contains("hp_") || ssidTemp.contains("_M5_")
                        || ssidTemp.contains("_M6_") || ssidTemp.contains("HP_") || isI6Device(ssidTemp) || ssidTemp.contains("HIKVISION")
                        || isLegacyModel(ssidTemp) || ssidTemp.contains("F666") || ssidTemp.contains("_E50") || ssidTemp.contains("HZV")) {
                    iSDvrConnect = 1;
                } else {
                    iSDvrConnect = 2;
                }
            } else {
                iSDvrConnect = 0;
            }
        }else {
            iSDvrConnect = 2;
        }
        return iSDvrConnect;
    }

    /**
     * Boolean version of checkWifiState's code 1, except that this method does not check whether
     * Wi-Fi is enabled.
     */
    public static boolean isDvrConnected(WifiManager mWifiManager, Context mContext) {
        boolean isSupportedOrNot = false;
        String ssidTemp = getCurrentSsid(mWifiManager, mContext);
        updateMachineType(ssidTemp);
        Log.i(TAG, "iSDvrConnect: ssid---" + ssidTemp +",传进来的---"+ssidTemp+ "\n" + "支持的WiFi名 CarDV，Go，hp_，_M5_，HP_，OZ_DMS_WIFI，_I6,-I6,HIKVISION-D1,HIKVISION-K5,_E50,-I6E/e-");

        // A cached gateway IP returns true before any SSID test. In the condition below, the
        // empty-string guard covers only the six bracketed fragments; the remaining tests call
        // contains on ssidTemp directly.
        if (CameraCommand.cachedGatewayIp != null){
            isSupportedOrNot = true;
        }else if (!TextUtils.isEmpty(ssidTemp) && (ssidTemp.contains("CarDV") || ssidTemp.contains("Go") || ssidTemp.contains("hp_")
                || ssidTemp.contains("_M5_") || ssidTemp.contains("_M6_") || ssidTemp.contains("HP_") )
                || ssidTemp.contains("OZ_DMS_WIFI") || isI6Device(ssidTemp) || isLegacyModel(ssidTemp) || ssidTemp.contains("HIKVISION")
                || ssidTemp.contains("F666") || ssidTemp.contains("_E50") || ssidTemp.contains("HZV")) {
            isSupportedOrNot = true;
        }
        return isSupportedOrNot;
    }

    /**
     * Repeats getCurrentSsid's per-version lookup on this context's WifiManager but does not
     * update the machine type. It returns the cached gateway IP if one is set, otherwise the SSID
     * if it has a camera fragment, otherwise an empty string. Callers may therefore receive either
     * an IP or an SSID.
     */
    public static String getConnectedDvrSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssidTemp = "unknown id";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT != (Build.VERSION_CODES.P)) {
            if (Build.VERSION.SDK_INT == (Build.VERSION_CODES.O_MR1)) {
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager mConnectivityManager =  (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()  && mNetworkInfo.getExtraInfo() != null ){
                    ssidTemp = mNetworkInfo.getExtraInfo().replace("\"","");
                }
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ssidTemp = wifiManager.getConnectionInfo().getSSID().replace("\"","");
                Log.i(TAG, "iSDvrConnect: ssidTemp---1" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(context);
                    Log.i(TAG, "iSDvrConnect: ssidTemp---2" + ssidTemp);
                }
            }
        } else {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ssidTemp = connectionInfo.getSSID();
            } else {
                ssidTemp = connectionInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---"+ ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp)&& ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(context);
                }
            }
        }

        if (CameraCommand.cachedGatewayIp != null){
            return CameraCommand.cachedGatewayIp;
        }else if (!TextUtils.isEmpty(ssidTemp) && (ssidTemp.contains("CarDV") || ssidTemp.contains("Go")
                || ssidTemp.contains("hp_") || ssidTemp.contains("_M5_") || ssidTemp.contains("_M6_") || ssidTemp.contains("HP_"))
                || ssidTemp.contains("OZ_DMS_WIFI") || isI6Device(ssidTemp) || isLegacyModel(ssidTemp)
                || ssidTemp.contains("HIKVISION") || ssidTemp.contains("F666") || ssidTemp.contains("_E50") || ssidTemp.contains("HZV")) {
            return ssidTemp;
        }else {
            return "";
        }
    }

    /**
     * I6 must be bounded by an underscore or hyphen on both sides: _I6_ and -I6- match, but _I6E
     * and a bare I6 do not. Only uppercase matches.
     */
    public static boolean isI6Device(String ssidTemp) {
        if (TextUtils.isEmpty(ssidTemp))
            return false;
        return ssidTemp.contains("_I6_")
                || ssidTemp.contains("_I6-")
                || ssidTemp.contains("-I6_")
                || ssidTemp.contains("-I6-");
    }

    /**
     * Uses a different fragment set (-e-, _DVR_, xiaofang, HYPERION) from the checks above, the
     * same set that scanDvrDevices filters by. The name is taken from the active network's extra
     * info and is checked only while the Wi-Fi network reports connected.
     */
    public static boolean isWifiConnectedToDvr(Context context, WifiManager wifiManager) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo mWiFiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
        if (mNetworkInfo == null){
            return false;
        }

        boolean isConnected = false;
        if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
            String ssid = mNetworkInfo.getExtraInfo();
            Log.d(TAG, "isWifiConnected: ssid---" + ssid);
            isConnected = ssid != null && (ssid.contains("-e-") || ssid.contains("_DVR_") || ssid.contains("xiaofang") || ssid.contains("HYPERION"));
        }
        return isConnected;
    }


    /**
     * Connects to the first scanned network that is saved and is not a DVR hotspot.
     */
    public static void connectToOtherSavedNetwork(WifiManager wifi) {
        // Skips hotspots by name and skips scan results that have no saved configuration. It then
        // connects to the first remaining network and stops; nothing happens if no network
        // qualifies.
        List<ScanResult> scanResults = wifi.getScanResults();
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.contains("360行车记录仪") || scanResult.SSID.contains("_DDPai_") || scanResult.SSID.contains("-e-") || scanResult.SSID.contains("_DVR_") || scanResult.SSID.contains("xiaofang") || scanResult.SSID.contains("HYPERION")
                    || findConfiguredNetwork(scanResult.SSID, wifi) == null) {
                continue;
            }
            int netId = findConfiguredNetwork(scanResult.SSID, wifi).networkId;
            // API 19 and above use the enable-and-retry loop; older versions go through
            // reconnectToSsid, which also turns Wi-Fi off and on.
            if (Build.VERSION.SDK_INT >= 19) {
                enableNetworkAndWait(wifi, netId);
            } else {
                reconnectToSsid(wifi, netId, scanResult.SSID);
            }
            break;
        }
    }

    /**
     * Looks the network up again by SSID and does not use the id argument. It throws
     * NullPointerException if the SSID has no saved configuration, and it always returns false.
     */
    public static boolean reconnectToSsid(WifiManager wifi, int i, String str) {

        int nId = findConfiguredNetwork(str, wifi).networkId;
        AppLogger.verbose("ConnectNewWifi18+-----" + nId);
        wifi.enableNetwork(nId, true);
        wifi.reconnect();
        if (Build.VERSION.SDK_INT < 19) {
            wifi.setWifiEnabled(false);
            wifi.setWifiEnabled(true);
        }
        return false;
    }

    /**
     * Retries while enabling the network fails, reconnecting when the saved status is 2.
     */
    public static boolean enableNetworkAndWait(WifiManager wifiManager, int nId){

        // Loops with no delay until enableNetwork succeeds, the saved list or entry disappears, or
        // the status is 0 or 1, and returns false in every case. The status values match
        // WifiConfiguration.Status: 0 is CURRENT, 1 is DISABLED and 2 is ENABLED. Status 2 causes
        // a disconnect, enable and reconnect before the next attempt.
        while (!wifiManager.enableNetwork(nId, true)) {

            if (wifiManager.getConfiguredNetworks() == null) {
                return false;
            }
            WifiConfiguration configuration = findConfiguredNetworkById(wifiManager, nId);
            if (configuration == null) {
                return false;
            }

            String str = configuration.status + "";
            AppLogger.info(str + "------ConnectNewWifi");
            if (wifiManager.getConfiguredNetworks() == null) return false;
            if (str.equals("0") || str.equals("1")) {
                break;
            }
            if (str.equals("2")) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(nId, true);
                wifiManager.reconnect();
            }
        }

        return false;
    }

    /**
     * Returns null when the saved list is unavailable or holds no entry with that id.
     */
    private static WifiConfiguration findConfiguredNetworkById(WifiManager wifiManager, int nId) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration configuration : configuredNetworks) {
            if (configuration.networkId == nId) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Reads the stored SSID and password (default 12345678) from WifiPrefs. With force, it
     * connects to that SSID, first adding a configuration with the password as the pre-shared key
     * if none is saved. Without force, it disables that network, disconnects, moves to another
     * saved network and stores m_preview under c_model. It returns reconnect's result only when
     * the network is saved and force is set, and false otherwise.
     */
    public static boolean connectSavedWifi(WifiManager wifi, Context context, boolean force) {
        String ssId = WifiPrefs.getString(context, "wifi_ssid", "");
        String pwd = WifiPrefs.getString(context, "wifi_pwd", "12345678");
        if (WifiPrefs.getBoolean(context, "bt_status", false)) {
            enableBluetooth();
        }
        // -10 marks that no saved configuration was found for the stored SSID.
        int networkId = -10;
        WifiConfiguration wifiConfig = findConfiguredNetwork(ssId, wifi);
        if (wifiConfig != null) {
            networkId = wifiConfig.networkId;
        }
        if (networkId != -10){
            if (force) {
                wifi.disconnect();
                wifi.enableNetwork(networkId, true);
                return wifi.reconnect();
            } else {
                wifi.disableNetwork(networkId);
                wifi.disconnect();
                connectToOtherSavedNetwork(wifi);
                WifiPrefs.putString(context, "c_model", "m_preview");
            }
        }else {
            if (force){
                if (wifiConfig == null) {
                    wifiConfig = new WifiConfiguration();
                }
                // The SSID and key are wrapped in literal quotes; for example, ssid Cam1 is stored
                // as "Cam1".
                wifiConfig.SSID = String.format("\"%s\"", ssId);
                wifiConfig.preSharedKey = String.format("\"%s\"", pwd);
                wifiConfig.status = WifiConfiguration.Status.ENABLED;
                wifiConfig.hiddenSSID = false;
                int netId = wifi.addNetwork(wifiConfig);
                wifi.disconnect();
                wifi.enableNetwork(netId, true);
                wifi.reconnect();
            } else {
                // On this branch networkId is still -10, so disableNetwork receives the marker
                // value rather than an id from the saved list.
                wifi.disableNetwork(networkId);
                wifi.disconnect();
                connectToOtherSavedNetwork(wifi);
                WifiPrefs.putString(context, "c_model", "m_preview");
            }
        }
        return false;
    }

    /**
     * Compares against the quoted form, so pass the bare SSID. A null or empty ssid, a missing
     * saved list, or no match all give null.
     */
    public static WifiConfiguration findConfiguredNetwork(String ssid, WifiManager wifi) {
        List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration connectifecConfiguration : configuredNetworks) {
            if (!TextUtils.isEmpty(ssid) && connectifecConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return connectifecConfiguration;
            }
        }
        return null;
    }

    /**
     * Cameras reached over the Wi-Fi Direct group (gateway 192.168.10.1) record files that are
     * converted after download.
     */
    public static boolean needsTranscode(String ip) {
        return "192.168.10.1".equals(ip);
    }

    public static void enableBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth, and isEnabled would then
        // throw NullPointerException.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
        }
    }

    public static boolean isLegacyModel(String ssidName) {
        if (TextUtils.isEmpty(ssidName)) {
            return false;
        }
        return  isI6Device(ssidName) || ssidName.toLowerCase().contains("i6e")|| ssidName.contains("HIKVISION") || ssidName.contains("OZ_N3S") || ssidName.contains("_f969x_")
                || ssidName.contains("_M6_");
    }

    public static void setAnimationImage(ImageView imageView, int res) {
        // The cast works only if the background is an AnimationDrawable or null. Stopping the
        // animation and clearing the background leaves only the static image res visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        imageView.setBackground(null);
        imageView.setImageResource(res);
    }


    /**
     * startScan only requests a scan, so the list read right after it may still hold the previous
     * scan's results. Matching SSIDs become Device entries with select status 1, and an empty list
     * is returned when there are no results.
     */
    public static ArrayList<Device> scanDvrDevices(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
        List<ScanResult> resultList = wifiManager.getScanResults();
        ArrayList<Device> devices = new ArrayList<>();
        if (resultList == null) {
            return devices;
        }
        for (ScanResult scanResult : resultList) {
            if (scanResult.SSID.contains("-e-") || scanResult.SSID.contains("_DVR_") || scanResult.SSID.contains("xiaofang")
                    || scanResult.SSID.contains("HYPERION")) {
                Device device = new Device();
                device.setSsid(scanResult.SSID);
                device.setSelectStatus(1);
                devices.add(device);
            }
        }
        return devices;
    }
}
