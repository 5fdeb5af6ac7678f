/*
 * Carries an int state, plus the WifiManager that subscribers can use to act on the network.
 */
package dvr.oneed.com.ait_wifi_lib.event;

import android.net.wifi.WifiManager;

/**
 * Posted on the EventBus when the phone joins a camera's Wi-Fi.
 */
public class WifiStateEvent {

    public int state;
    public WifiManager wifiManager;

    public WifiStateEvent(int state, WifiManager wifiManager) {
        this.state = state;
        this.wifiManager = wifiManager;
    }
}
