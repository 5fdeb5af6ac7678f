package com.vallator.dvr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.widget.Dialog.UpgradeTipDialog;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInCamera;
import standin.StandInUpdateServer;

/**
 * DRAFT (issue 7, job 2 and its rules): online firmware upgrade from the settings screen's firmware
 * row, against the stand-in FOTA server and camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInCamera camera;
    private StandInUpdateServer server;
    private Activity activity;
    private TextView versionView;

    private void start(String serverVersion) throws Exception {
        camera = new StandInCamera(folder.newFolder("sd")).start(0);
        CameraCommand.cachedGatewayIp = camera.address();
        DvrApp.deviceType = camera.getSetting("DeviceType");
        File image = folder.newFile("image.tar");
        Files.write(image.toPath(), new byte[4096]);
        server = new StandInUpdateServer(serverVersion, 1, image).start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefsUtils.put(activity, "fota_url", server.url("/fota/version/check"));
        SharedPrefsUtils.put(activity, "key_current_fw_version", "V1.0.0");
        versionView = new TextView(activity);
        new FirmwareUpgrade(activity, versionView).startUpgradeCheck();
    }

    @After
    public void tearDown() {
        CameraCommand.cachedGatewayIp = null;
        if (server != null) server.stop();
        if (camera != null) camera.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static boolean offered() {
        return ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void newerFirmwareIsDownloadedAnnouncedUploadedAndStarted() throws Exception {
        start("V1.0.1");
        waitFor(FirmwareUpgradeTest::offered);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        waitFor(() -> camera.isUpgradeStarted());
        assertEquals("V1.0.1:4096", camera.getOtaAnnounce());
        assertEquals(4096, camera.getUploadedFile().length());
        assertTrue(camera.isUpgradeStarted());
        assertEquals("V1.0.0", versionView.getText().toString());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        start("V1.0.0");
        waitFor(FirmwareUpgradeTest::offered);
        assertTrue(!offered());
    }

    @Test
    public void aFailedDownloadSendsNothingToTheCamera() throws Exception {
        start("V1.0.1");
        server.setFailDownloads(true);
        waitFor(FirmwareUpgradeTest::offered);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, camera.getOtaAnnounce());
    }

    @Test
    public void aRefusedUploadIsReported() throws Exception {
        start("V1.0.1");
        camera.setRefuseUpload(true);
        waitFor(FirmwareUpgradeTest::offered);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        waitFor(() -> activity.getString(R.string.dvr_file_update_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.dvr_file_update_faild), ShadowToast.getTextOfLatestToast());
    }
}
