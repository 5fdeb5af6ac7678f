/*
 * Drives DeviceActivity, its services and DeviceLanscapeActivity under Robolectric against a
 * StandInCamera that serves a temporary card folder and logs each request it gets. setUp starts
 * the camera, stores its address as wifi_gateway and sets a connected SSID on the shadow
 * WifiManager; open() builds the screen, sends the Wi-Fi connected broadcast and waits for the
 * preview to play. Replies arrive on other threads, so waitFor and idle step the main looper in 50
 * ms slices and sleep briefly between them. tearDown stops the camera and resets the statics the
 * screen keeps across tests: the cached gateway, the heart service intent and cameraState.
 */
package com.vallator.dvr.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.activity.DvrSettingByXMLActivity;
import com.vallator.dvr.ui.widget.EmptyControlVideo;
import com.vallator.dvr.ui.widget.IjkPlayerView;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInCamera;

/**
 * One test per job: DeviceActivity opened as HomeDeviceFragment opens it (a plain intent),
 * on the camera's Wi-Fi, against the stand-in camera; the camera address is the wifi_gateway
 * setting. Video is not decoded: the player stand-in reports the states the screen listens for.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInCamera camera;
    private ActivityController<DeviceActivity> controller;
    private DeviceActivity activity;
    /** The screen's click guards keep their last click time across tests; each test's clock starts later. */
    private static int testNumber;

    @Before
    public void setUp() throws Exception {
        // Advances by 1 h in the first test, 2 h more in the second and so on, so each test starts
        // at a later clock than the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testNumber));
        camera = new StandInCamera(sd.getRoot()).start(0);
        // Every request the screen makes then goes to this camera's address.
        WifiPrefs.putString(app, "wifi_gateway", camera.address());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarDV_standin");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo()); // no DHCP gateway: the setting gives the camera
    }

    @After
    public void tearDown() {
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        camera.stop();
        // Cleared so that the next test starts on the front camera (state 0) with no cached
        // address or heart service intent left over.
        CameraCommand.cachedGatewayIp = null;
        DvrApp.heartServiceIntent = null;
        DeviceActivity.cameraState = 0;
    }

    /** Lets the main looper's clock follow the real one while background replies come in. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, which is 10 s of looper time and about 4 s of real sleep; it returns
        // quietly on timeout, so each caller asserts the condition again afterwards to report a
        // failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Advances the looper by millis in 50 ms steps; idle(600) is 12 steps and about 240 ms of
        // real sleep.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private EmptyControlVideo player() {
        return activity.findViewById(R.id.emptyControlVideo);
    }

    /** Opens the screen and tells it the Wi-Fi is connected, as the system does. */
    private void open() throws InterruptedException {
        // setup() runs create, start and resume with the same plain intent the home fragment uses.
        controller = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)).setup();
        activity = controller.get();
        // A connected Wi-Fi NetworkInfo goes in as the extra of NETWORK_STATE_CHANGED_ACTION, the
        // broadcast the system sends when Wi-Fi joins.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        // Waits for the live preview to play; on timeout the test goes on and its later assertions
        // catch it.
        waitFor(() -> player().getGSYVideoManager().isPlaying());
    }

    private void click(int id) throws InterruptedException {
        idle(600); // past the screen's fast-click guard
        activity.findViewById(id).performClick();
    }

    private boolean toastIs(int text) {
        // Only the latest toast counts, so an older toast with the same text still matches until
        // another toast replaces it.
        return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private long requestsWith(String text) {
        // Counts logged requests that contain text; tests compare counts before and after an
        // action to see whether it reached the camera.
        return camera.requests().stream().filter(r -> r.contains(text)).count();
    }

    @Test
    public void openingReadsTheCameraAndPlaysItsLiveStream() throws Exception {
        open();
        // Opening reads the camera's menu properties and its settings XML, and the firmware
        // version string ends up in DvrApp.fwVersion.
        assertTrue(requestsWith("property=Camera.Menu.*") > 0);
        assertTrue(camera.requests().contains("/TempCameraSetting.xml"));
        assertEquals("V1.0.0$110000000000100000000", DvrApp.fwVersion);
        List<ShadowLog.LogItem> urls = ShadowLog.getLogsForTag("RTSP_CONNECT");
        // The RTSP_CONNECT log line ends with the live stream URL built from the camera address.
        assertTrue(urls.stream().anyMatch(l -> l.msg.endsWith("rtsp://" + camera.address() + "/liveRTSP/v3")));
        assertTrue(player().getGSYVideoManager().isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    /** In portrait the playing picture shows no full-screen controls, no start button of its own, no dimming layer. */
    @Test
    public void portraitShowsOnlyThePortraitControlsOverThePicture() throws Exception {
        open();
        // Each of these views is either not inflated in portrait or not shown.
        for (int id : new int[]{R.id.rl_right_contral, R.id.img_back, R.id.start}) {
            View view = activity.findViewById(id);
            assertTrue(view == null || !view.isShown());
        }
        // No background on mShadowLayout means no dimming layer is drawn.
        assertNull(activity.findViewById(R.id.mShadowLayout).getBackground());
    }

    @Test
    public void theRecordButtonStopsAndStartsRecordingAndSaysWhenThereIsNoCard() throws Exception {
        open();
        waitFor(() -> camera.isRecording()); // recording starts by itself a second after the preview
        View light = activity.findViewById(R.id.iv_vcr);
        // iv_vcr is the recording light: it is visible while the camera records and gone once it
        // stops.
        assertEquals(View.VISIBLE, light.getVisibility());
        // dvr_rec_ibt and img_take_video toggle the same recording; the test stops it with one
        // button and restarts it with the other.
        click(R.id.dvr_rec_ibt);
        waitFor(() -> !camera.isRecording() && light.getVisibility() == View.GONE);
        assertFalse(camera.isRecording());
        assertEquals(View.GONE, light.getVisibility());
        click(R.id.img_take_video);
        waitFor(() -> camera.isRecording() && light.getVisibility() == View.VISIBLE);
        assertTrue(camera.isRecording());
        assertEquals(View.VISIBLE, light.getVisibility());
        // With the card gone, the next record press must give the no-card toast.
        camera.setSdCardPresent(false);
        click(R.id.dvr_rec_ibt);
        waitFor(() -> toastIs(R.string.dvr_no_sd));
        assertTrue(toastIs(R.string.dvr_no_sd));
    }

    @Test
    public void snapshotCapturesOnTheCameraOrSaysItFailed() throws Exception {
        open();
        // The test expects the failure toast while the camera is set with setFailStatus(200);
        // setFailStatus(0) below lets the iv_snap capture succeed.
        camera.setFailStatus(200);
        click(R.id.img_take_pic);
        waitFor(() -> toastIs(R.string.dvr_catch_pic_fail));
        assertTrue(toastIs(R.string.dvr_catch_pic_fail));
        camera.setFailStatus(0);
        click(R.id.iv_snap);
        waitFor(() -> toastIs(R.string.dvr_aptured_success));
        assertTrue(toastIs(R.string.dvr_aptured_success));
        // More than one capture request shows that both snapshot buttons reached the camera.
        assertTrue(requestsWith("value=capture") > 1);
    }

    @Test
    public void lockLocksTheCurrentVideo() throws Exception {
        open();
        click(R.id.img_lock);
        waitFor(() -> toastIs(R.string.xhf_video_lock_success));
        assertTrue(toastIs(R.string.xhf_video_lock_success));
        // The success toast must come with a lock request sent to the camera.
        assertTrue(requestsWith("value=lock") > 0);
    }

    @Test
    public void switchGoesToTheRearCameraAndReplaysOrSaysThereIsNone() throws Exception {
        open();
        // Log count before the switch, so that a new RTSP_CONNECT entry shows the stream was
        // replayed.
        int plays = ShadowLog.getLogsForTag("RTSP_CONNECT").size();
        click(R.id.weimi_dvr_switch);
        // cameraState 2 is the rear view; the wait also needs a fresh connect log and playback
        // again.
        waitFor(() -> DeviceActivity.cameraState == 2 && ShadowLog.getLogsForTag("RTSP_CONNECT").size() > plays
                && player().getGSYVideoManager().isPlaying());
        assertEquals("rear", camera.getCameraId());
        assertEquals(2, DeviceActivity.cameraState);
        assertTrue(player().getGSYVideoManager().isPlaying());
        // With the rear camera reported off, a second switch gives the no-rear toast and the
        // camera stays on rear.
        camera.setSetting("RearStarus", "OFF");
        // These 500 ms plus the 600 ms in click make 1.1 s, which is past the switch button's
        // one-second guard.
        idle(500); // the switch button's own guard is a second
        click(R.id.weimi_dvr_switch);
        waitFor(() -> toastIs(R.string.n3_no_rear_camera));
        assertTrue(toastIs(R.string.n3_no_rear_camera));
        assertEquals("rear", camera.getCameraId());
    }

    @Test
    public void mirrorFlipsOnlyTheRearViewAndFullScreenTurnsTheScreen() throws Exception {
        open();
        click(R.id.img_mirror_flip);
        waitFor(() -> toastIs(R.string.xhf_flipped)); // the front view is not flipped
        assertTrue(toastIs(R.string.xhf_flipped));
        // Set directly so that the screen treats the view as the rear one without a real switch;
        // the next flip must then change the player's mirror index.
        DeviceActivity.cameraState = 2;
        int before = player().getMirrorFlipIndex();
        click(R.id.img_mirror_flip);
        assertNotEquals(before, player().getMirrorFlipIndex());
        click(R.id.vertical_full_screen);
        // Full screen turns the activity to landscape and shows the right-hand controls.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_right_contral).getVisibility());
        // Back in full screen returns to portrait and keeps the activity open instead of finishing
        // it.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsOpenTheXmlScreenWhenTheCameraOffersIt() throws Exception {
        open();
        // With VideoRes present in the camera's XML, settings opens the XML-driven screen.
        click(R.id.setting_dvr);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DvrSettingByXMLActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsOpenTheMenuScreenWithoutVideoResInTheXml() throws Exception {
        // Removing VideoRes before the screen reads the XML makes settings open DvrSettingActivity
        // instead.
        camera.setSetting("VideoRes", null);
        open();
        click(R.id.setting_dvr);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DvrSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fileButtonOpensTheCameraFileBrowser() throws Exception {
        open();
        click(R.id.iv_local_file); // API 33+: no storage permission to ask
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DvrFileBrowserActivity.class.getName(), next.getComponent().getClassName());
        // Leaving for the file browser stops the live preview.
        assertFalse(player().getGSYVideoManager().isPlaying());
    }

    @Test
    public void inTheBackgroundThePollHeartbeatClockAndPushesReachTheCamera() throws Exception {
        open();
        // Baselines for the status poll and heartbeat counts that are checked at the end.
        long polls = requestsWith("MJPEG.status"), beats = requestsWith("heartbeat");
        List<String> started = new ArrayList<>();
        // Drains every service start the screen asked for; Robolectric records them without
        // running them, so the test builds the three services below itself.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(s.getComponent().getClassName());
        }
        assertTrue(started.containsAll(List.of(UdpService.class.getName(), DvrInitService.class.getName(),
                HeartService.class.getName())));
        assertEquals(HeartService.class.getName(), DvrApp.heartServiceIntent.getComponent().getClassName());
        // Runs the heart service from the exact intent the app stored, as if the system had
        // started it.
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class, DvrApp.heartServiceIntent)
                .create().startCommand(0, 1);
        // Runs DvrInitService's work directly on the test thread.
        Robolectric.buildService(DvrInitService.class).create().get().onHandleIntent(new Intent(app, DvrInitService.class));
        Robolectric.buildService(UdpService.class).create();
        // Gives the services time to begin before the camera pushes messages.
        Thread.sleep(300);
        long menus = requestsWith("property=Camera.Menu.*");
        camera.setSdCardPresent(false); // pushes action=sd_status: the screen reads the menu again
        waitFor(() -> requestsWith("property=Camera.Menu.*") > menus && player().getGSYVideoManager().isPlaying());
        assertTrue(requestsWith("property=Camera.Menu.*") > menus);
        camera.push("set_stream=b\n"); // reverse gear: the rear camera shows
        waitFor(() -> "rear".equals(camera.getCameraId()) && DeviceActivity.cameraState == 2);
        assertEquals("rear", camera.getCameraId());
        camera.push("stream=off\n"); // the camera stopped its stream: the preview stops
        waitFor(() -> !player().getGSYVideoManager().isPlaying());
        assertFalse(player().getGSYVideoManager().isPlaying());
        // The clock part of the test: by now some request carried TimeSettings.
        assertTrue(requestsWith("TimeSettings") > 0);
        // 5.5 s of real time for more polls and at least two more heartbeats; the heart service is
        // destroyed before the counts are checked.
        Thread.sleep(5500);
        heart.destroy();
        assertTrue(requestsWith("MJPEG.status") > polls);
        assertTrue(requestsWith("heartbeat") > beats + 1);
    }

    @Test
    public void leavingStopsPreviewPollAndServices() throws Exception {
        open();
        // Runs the whole teardown path at once; everything after it checks what teardown released.
        controller.pause().stop().destroy();
        assertFalse(player().getGSYVideoManager().isPlaying());
        // The UDP listener is cleared and the service's running flag is off.
        assertNull(UdpService.listener);
        assertFalse(UdpService.running);
        assertNull(DvrApp.heartServiceIntent);
        List<String> stopped = new ArrayList<>();
        // Drains every service stop the screen asked for from the shadow application.
        for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(s.getComponent().getClassName());
        }
        assertTrue(stopped.containsAll(List.of(UdpService.class.getName(), DvrInitService.class.getName(),
                HeartService.class.getName())));
        long polls = requestsWith("MJPEG.status");
        // No status poll may arrive in the 5.5 s after the screen is gone.
        Thread.sleep(5500);
        assertEquals(polls, requestsWith("MJPEG.status"));
    }

    @Test
    public void theFullScreenPlayerPlaysAgainAfterAStopAndLetsGoOfTheCameraMessagesWhenClosed() throws Exception {
        // The landscape screen takes its stream from the rtsp_url extra, here the camera's av1
        // path.
        ActivityController<DeviceLanscapeActivity> landscape = Robolectric.buildActivity(DeviceLanscapeActivity.class,
                new Intent(app, DeviceLanscapeActivity.class).putExtra("rtsp_url", "rtsp://" + camera.address() + "/liveRTSP/av1")).setup();
        IjkPlayerView player = landscape.get().findViewById(R.id.surface_view_landscape);
        waitFor(player::isPlaying);
        // While it is open, the landscape screen is itself the UdpService listener for camera
        // messages.
        assertEquals(landscape.get(), UdpService.listener);
        // Stopping pauses the player; restart and resume must then start it again.
        landscape.pause().stop();
        assertFalse(player.isPlaying());
        landscape.restart().resume();
        waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        landscape.pause().stop().destroy();
        // Destroying the screen frees the listener slot.
        assertNull(UdpService.listener);
    }
}
