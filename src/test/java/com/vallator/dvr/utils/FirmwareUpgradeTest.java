/*
 * Runs the online firmware upgrade from the settings screen's firmware row, with an update server
 * whose check URL goes into "fota_url" and a camera reached through "wifi_gateway". start reports
 * installed firmware V1.0.0 through the menu info and taps the row, which begins the version
 * check. downloadAndReturnToTheCamera accepts the offer, waits for the download, then fakes
 * rejoining the camera's Wi-Fi with a connected broadcast. That broadcast is what triggers the
 * upload. The tests then read back from the camera what it was announced and sent, and whether it
 * started upgrading, including the cases of a failed download and a refused upload.
 */
package com.vallator.dvr.utils;

import static com.vallator.dvr.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.device.DvrSettingActivity;
import com.vallator.dvr.ui.widget.Dialog.UpgradeTipDialog;

import dvr.oneed.com.ait_wifi_lib.config.ApiUrls;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

import standin.StandInCamera;
import standin.StandInUpdateServer;

/**
 * The online firmware upgrade started by the settings screen's firmware row,
 * against the stand-in FOTA server and camera. The phone checks and downloads away from the camera's Wi-Fi,
 * then pushes the file once it is back on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved so tearDown can restore the static URL.
     */
    private final String fotaDefault = ApiUrls.FOTA_URL;
    private StandInCamera camera;
    private StandInUpdateServer server;

    private void start(String serverVersion) throws Exception {
        camera = new StandInCamera(folder.newFolder("sd"), 0).start(0);
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
        // The settings screen expects the device type to be set already.
        DvrApp.deviceType = camera.getSetting("DeviceType"); // as DeviceActivity reads it from the menu
        File image = folder.newFile("fota-image.tar"); // served as the file, not as the check's answer
        Files.write(image.toPath(), new byte[4096]);
        // The server answers the check with serverVersion and serves the 4096-byte image as the
        // download.
        server = new StandInUpdateServer(serverVersion, 1, image).start(0);
        SharedPrefsUtils.put(context, "fota_url", server.url("/fota/version/check"));
        // External storage gets block counts, so code reading StatFs for it finds space for the
        // image.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The menu info reports installed firmware V1.0.0, which the server's version is compared
        // against.
        Intent intent = new Intent(context, DvrSettingActivity.class)
                .putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, "0\nOK\nCamera.Menu.FWversion=V1.0.0$110000000000100000000\n");
        DvrSettingActivity activity = Robolectric.buildActivity(DvrSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.dvr_firmware_version_parent).performClick();
    }

    @After
    public void tearDown() {
        ApiUrls.FOTA_URL = fotaDefault;
        DvrApp.deviceType = null;
        // Removes downloaded images so the next test starts with none.
        FileUtils.deleteFolder(AppConfig.FIRMWARE_DIR, true);
        if (server != null) server.stop();
        if (camera != null) camera.stop();
    }

    private static boolean offered() {
        // Checks both the type and that it is showing, because a dismissed offer stays the latest
        // dialog.
        return ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Agrees to the offer, waits for the download, then joins the camera's Wi-Fi. */
    private void downloadAndReturnToTheCamera() throws Exception {
        waitFor(FirmwareUpgradeTest::offered);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        File image = new File(AppConfig.FIRMWARE_DIR, "DVR-STANDIN/imageV1.0.1.tar");
        // Stops waiting on a complete 4096-byte image or on the dialog closing, so a failed
        // download does not wait out the full timeout.
        waitFor(() -> image.length() == 4096 || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        WifiManager wifi = context.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarDV_STANDIN");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        // Sets the camera's SSID and DHCP info, then broadcasts a connected Wi-Fi state, so the
        // app sees it is back on the camera's network.
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
    }

    @Test
    public void newerFirmwareIsDownloadedAnnouncedUploadedAndStarted() throws Exception {
        start("V1.0.1");
        downloadAndReturnToTheCamera();
        waitFor(() -> camera.isUpgradeStarted());
        // The camera is announced the version and the size, joined by a colon.
        assertEquals("V1.0.1:4096", camera.getOtaAnnounce());
        assertEquals(4096, camera.getUploadedFile().length());
        assertTrue(camera.isUpgradeStarted());
        assertEquals(context.getString(R.string.dvr_file_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        // Only the case of the prefix differs from V1.0.0, and the offer must still not appear.
        start("v1.0.0");
        // There is no event to wait for when nothing is offered, so the test gives the check a
        // fixed time and then runs pending main-thread work.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offered());
    }

    @Test
    public void aFailedDownloadSendsNothingToTheCamera() throws Exception {
        start("V1.0.1");
        server.setFailDownloads(true);
        downloadAndReturnToTheCamera();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download must leave the camera with neither an announce nor a file.
        assertNull(camera.getOtaAnnounce());
        assertNull(camera.getUploadedFile());
    }

    @Test
    public void aRefusedUploadIsReported() throws Exception {
        start("V1.0.1");
        camera.setRefuseUpload(true);
        downloadAndReturnToTheCamera();
        // A refused upload must end in the failure toast, with no upgrade started on the camera.
        waitFor(() -> context.getString(R.string.dvr_file_update_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.dvr_file_update_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isUpgradeStarted());
    }
}
