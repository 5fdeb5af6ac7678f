/*
 * Tests P2PTestActivity against a replaced WifiP2pManager. P2pHost records discovery calls and the
 * connect config and hands back a fixed peer list, and setUp resets that state. Each test then
 * drives the activity through resume and a peers-changed broadcast.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/** The Wi-Fi Direct test screen discovers peers while resumed and connects to the first one named "I6e". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2PTestActivityTest.P2pHost.class)
public class P2PTestActivityTest {

    /** The host's Wi-Fi P2P: discovery succeeds, the peers are the ones the test sets, connect is recorded. */
    @Implements(WifiP2pManager.class)
    public static class P2pHost extends ShadowWifiP2pManager {
        /**
         * Static, so the tests read them through the class; setUp resets them because they outlive
         * each test.
         */
        static int discoveries;
        static WifiP2pDeviceList peers = new WifiP2pDeviceList();
        static WifiP2pConfig connected;

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
            discoveries++;
            // Success is reported at once, with no real radio work.
            listener.onSuccess();
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener listener) {
            // Synchronously returns whatever list setUp or a test stored.
            listener.onPeersAvailable(peers);
        }

        @Implementation
        @Override
        protected void connect(WifiP2pManager.Channel c, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
            connected = config;
            listener.onSuccess();
        }
    }

    private static WifiP2pDevice device(String name, String address) {
        WifiP2pDevice d = new WifiP2pDevice();
        d.deviceName = name;
        d.deviceAddress = address;
        return d;
    }

    @Before
    public void setUp() {
        P2pHost.discoveries = 0;
        P2pHost.connected = null;
        // Two peers with the camera second, so connecting to its address shows the activity looks
        // past the first peer and matches by name, since I6e-DVR is not exactly I6e.
        P2pHost.peers = new WifiP2pDeviceList(new ArrayList<>(Arrays.asList(
                device("Phone", "02:00:00:00:00:01"), device("I6e-DVR", "02:00:00:00:00:02"))));
    }

    @Test
    public void connectsToTheCameraPeer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        P2PTestActivity activity = Robolectric.buildActivity(P2PTestActivity.class).setup().get();
        // setup runs through onResume, which starts exactly one discovery when location is
        // granted.
        assertEquals(1, P2pHost.discoveries);

        activity.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        // Idling the main looper delivers the broadcast, which is expected to lead to requestPeers
        // and then connect.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("02:00:00:00:00:02", P2pHost.connected.deviceAddress);
    }

    @Test
    public void withoutLocationNothingIsDiscovered() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        P2PTestActivity activity = Robolectric.buildActivity(P2PTestActivity.class).setup().get();
        activity.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // With location denied, resume starts no discovery and the broadcast leads to no connect.
        assertEquals(0, P2pHost.discoveries);
        assertNull(P2pHost.connected);
    }
}
