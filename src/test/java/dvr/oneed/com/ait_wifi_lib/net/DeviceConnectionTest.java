/*
 * Drives DeviceConnection's Wi-Fi join: connectWifi asks for the camera's network, then
 * connectedTo fakes the system reporting which network the phone is on. The listener writes both
 * kinds of report, the SSID on onDeviceInfo and the message on onConnectError, into one list, so
 * the list shows how many reports came and of which kind. A report for another network must give
 * nothing at all, and only the matching SSID gives exactly one device report.
 */
package dvr.oneed.com.ait_wifi_lib.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The phone is connected to the network of that name, and the system says so. */
    private void connectedTo(String ssid) {
        // The connection info is set before the broadcast is sent, so a receiver that reads the
        // WifiManager on NETWORK_STATE_CHANGED_ACTION sees the new SSID together with a connected
        // Wi-Fi NetworkInfo.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        // Idling delivers the broadcast and runs anything it posts to the main-looper Handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCameraIsReportedOnlyOnceThePhoneIsOnItsNetwork() {
        List<String> reports = new ArrayList<>();
        // The handler is on the main looper, so its posts run during the idle in connectedTo.
        DeviceConnection connection = new DeviceConnection(context, new Handler(Looper.getMainLooper()));
        connection.setListener(new DeviceConnection.ConnectionCallback() {
            @Override
            public void onDeviceInfo(String gatewayIp, String phoneIp, String ssid, String password) {
                reports.add(ssid);
            }

            @Override
            public void onConnectError(int type, String msg) {
                reports.add(msg);
            }
        });
        connection.connectWifi(context, "CarDV_01", "12345678");
        connectedTo("Home"); // the network the phone was on when the wait began
        // An empty list means neither device info nor an error was reported for the wrong network.
        assertEquals(List.of(), reports);
        connectedTo("CarDV_01");
        assertEquals(List.of("CarDV_01"), reports);
    }
}
