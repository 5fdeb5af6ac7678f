/*
 * Checks what MainDeviceActivity does when the app goes to the background while the phone is on
 * the camera's Wi-Fi. Before each test, a StandInCamera is started over a temp folder,
 * wifi_gateway is pointed at it, and Robolectric's WifiManager reports a connected SSID with no
 * scan results. Each test stores a c_model and calls leaveTheApp, which creates, pauses and stops
 * the activity and then waits until UdpService has been stopped. The test then checks the camera's
 * requests, whether HeartService was stopped, and DvrApp.inBackground. reset stops the camera and
 * clears that static flag.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.activity.MainDeviceActivity;
import com.vallator.dvr.ui.device.HeartService;
import com.vallator.dvr.ui.device.UdpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import standin.StandInCamera;

/** Going to the background on the camera's Wi-Fi, once MainDeviceActivity was created. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Class names of every service stopped so far, drained from the shadow's queue across all
     * polls of leaveTheApp.
     */
    private final List<String> stopped = new ArrayList<>();
    private StandInCamera camera;

    @Before
    public void onTheCameraWifi() throws Exception {
        camera = new StandInCamera(sd.getRoot(), 0).start(0);
        WifiPrefs.putString(app, "wifi_gateway", camera.address());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarDV_1234");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<>());
    }

    @After
    public void reset() {
        camera.stop();
        // DvrApp.inBackground is static, so without this reset the next test would start already
        // in the background.
        DvrApp.inBackground = false;
    }

    /** Creates MainDeviceActivity, sends the app to the background, waits for UdpService to be stopped. */
    private void leaveTheApp() throws InterruptedException {
        Robolectric.buildActivity(MainDeviceActivity.class).setup().pause().stop();
        Ui.await(() -> {
            // getNextStoppedService consumes the queue, so each poll appends what is new and
            // earlier names stay counted.
            for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
                stopped.add(i.getComponent().getClassName());
            }
            return stopped.contains(UdpService.class.getName());
        });
        // The mode ends at m_preview in both cases, whether it started from playback or from
        // setting.
        assertEquals("m_preview", WifiPrefs.getString(app, "c_model", ""));
    }

    @Test
    public void leavingInPlaybackExitsPlaybackOnTheCameraAndStopsUdp() throws Exception {
        WifiPrefs.putString(app, "c_model", "m_playback");
        leaveTheApp();
        // The whole request log is a single call: leaving playback on the camera.
        assertEquals("[/cgi-bin/Config.cgi?action=set&property=Playback&value=exit]", camera.requests().toString());
        assertTrue(stopped.contains(HeartService.class.getName()));
        assertTrue(DvrApp.inBackground);
    }

    @Test
    public void leavingInSettingResetsTheModeAndReturnsBeforeTheHeartbeat() throws Exception {
        WifiPrefs.putString(app, "c_model", "m_setting");
        leaveTheApp();
        // In setting mode nothing reaches the camera, HeartService keeps running and the
        // background flag stays false.
        assertEquals("[]", camera.requests().toString());
        assertFalse(stopped.contains(HeartService.class.getName()));
        assertFalse(DvrApp.inBackground);
    }
}
