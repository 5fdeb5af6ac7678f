/*
 * Tests the firmware path end to end, with a StandInCamera as the device and a StandInUpdateServer
 * serving a small zip, both started for each test. setUp builds the zip, points the fota_url
 * preference at the server and opens the settings screen with a one-line menu reply. The tests
 * then either drive the hidden entry or post the download service's EventBus messages directly,
 * release pending network requests through networkAvailable, and read the camera's recorded
 * announce, upload and start. tearDown restores the static FOTA URL, the default SSL factory and
 * the update flag, and deletes image.tar, because all of these outlive a single test.
 */
package com.vallator.dvr.ui.device;

import static com.vallator.dvr.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.service.DownloadFirmwareService;
import com.vallator.dvr.utils.SharedPrefsUtils;

import dvr.oneed.com.ait_wifi_lib.config.ApiUrls;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.StandInCamera;
import standin.StandInUpdateServer;

/**
 * The firmware row's hidden entry (ten quick taps) takes an https address, DownloadFirmwareService
 * fetches the zip in the foreground and makes image.tar, and the settings screen pushes it to the camera
 * (SD check, OTAUpdate=v10000:len, /action/upload, OTAUpdate=1).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwarePushTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is constructed, so tearDown can restore these JVM-wide
     * values after a test has changed them.
     */
    private final String fotaDefault = ApiUrls.FOTA_URL;
    private final SSLSocketFactory sslDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
    private StandInCamera camera;
    private StandInUpdateServer server;
    private DvrSettingActivity activity;
    /**
     * Callbacks already given a network; every later call answers only requests registered since
     * the previous call.
     */
    private final Set<ConnectivityManager.NetworkCallback> handed = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        camera = new StandInCamera(folder.newFolder("sd"), 0).start(0);
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
        new File(AppConfig.ROOT_DIR).mkdirs(); // made by DeviceActivity, which opens the settings screen
        File zip = folder.newFile("image.zip");
        // A zip with one SD_CarDV.bin entry of 3000 zero bytes; the first test expects the
        // image.tar built from it to be larger than 3000 bytes.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("SD_CarDV.bin"));
            out.write(new byte[3000]);
        }
        server = new StandInUpdateServer("V1.0.0", 1, zip).start(0);
        SharedPrefsUtils.put(context, "fota_url", server.url("/fota/version/check")); // the first tap's check
        Intent intent = new Intent(context, DvrSettingActivity.class)
                .putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, "0\nOK\nCamera.Menu.FWversion=V1.0.0$110000000000100000000\n");
        activity = Robolectric.buildActivity(DvrSettingActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        ApiUrls.FOTA_URL = fotaDefault;
        HttpsURLConnection.setDefaultSSLSocketFactory(sslDefault);
        DvrApp.firmwareUpdateActive = false;
        new File(AppConfig.FIRMWARE_DIR, "image.tar").delete();
        EventBus.getDefault().unregister(activity); // as the screen does when left: a later test's download events are not its
        server.stop();
        camera.stop();
    }

    /** The service and the push each wait for the network they asked for; hand it to the newest request. */
    private void networkAvailable() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Iterates over a copy, so callbacks registered while another is being answered do not
        // disturb the loop; those are answered on the next call.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            if (handed.add(callback)) callback.onAvailable(cm.getActiveNetwork());
        }
    }

    @Test
    public void theHiddenEntryDownloadsOverHttpsAndPushesTheImage() throws Exception {
        View row = activity.findViewById(R.id.dvr_firmware_version_parent);
        // Ten clicks back to back with no pause; the upgrade entry must be visible right after
        // them.
        for (int i = 0; i < 10; i++) row.performClick();
        View entry = activity.findViewById(R.id.firmware_upgrade_parent);
        assertEquals(View.VISIBLE, entry.getVisibility());

        // Storage permissions are granted and earlier started services cleared, so the next
        // started service found is the one launched by the dialog's confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clearStartedServices();
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(server.httpsUrl("/files/image.zip"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFirmwareService.class.getName(), started.getComponent().getClassName());
        // Installs the server's client SSL context as the JVM default before the service runs, so
        // its https download accepts the server's certificate; tearDown puts the old factory back.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSslContext().getSocketFactory());
        // create() runs only onCreate, which must already have made the notification channel and
        // gone into the foreground; onStartCommand is then called by hand with the started intent.
        DownloadFirmwareService service = Robolectric.buildService(DownloadFirmwareService.class, started).create().get();
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("com.vallator.dvr.service.channel_id"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        service.onStartCommand(started, 0, 1);
        networkAvailable(); // the download
        shadowOf(Looper.getMainLooper()).idle();
        networkAvailable(); // back on the camera's Wi-Fi
        File image = new File(AppConfig.FIRMWARE_DIR, "image.tar");
        // Waits for the upgrade start, the last step of the push, then checks the earlier steps:
        // the announce carries image.tar's length and the uploaded file has that same length.
        waitFor(() -> camera.isUpgradeStarted());
        assertTrue(image.length() > 3000);
        assertEquals("v10000:" + image.length(), camera.getOtaAnnounce());
        assertEquals(image.length(), camera.getUploadedFile().length());
        assertTrue(camera.isUpgradeStarted());
        assertEquals(context.getString(R.string.dvr_file_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCardStopsThePush() throws Exception {
        camera.setSdCardPresent(false);
        File image = new File(AppConfig.FIRMWARE_DIR, "image.tar");
        // A 2048-byte image.tar is written directly, so this test skips the download and checks
        // only the push's SD check.
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[2048]);
        EventBus.getDefault().post(new IntHolder(-1)); // what DownloadFirmwareService posts when it starts
        DvrApp.firmwareUpdateActive = true;
        EventBus.getDefault().post(new IntHolder(200)); // ... and when image.tar is ready
        // Releases the push's network request. With no card, the push must stop before announcing,
        // so getOtaAnnounce stays null.
        networkAvailable();
        waitFor(() -> context.getString(R.string.dvr_no_sd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.dvr_no_sd), ShadowToast.getTextOfLatestToast());
        assertNull(camera.getOtaAnnounce());
    }
}
