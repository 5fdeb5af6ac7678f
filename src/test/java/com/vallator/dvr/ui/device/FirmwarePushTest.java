package com.vallator.dvr.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.constant.AppConstants;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInCamera;

/**
 * DRAFT (issue 7, job 3): the hidden entry's downloaded image.tar is pushed to the camera
 * (SD check, OTAUpdate=v10000:len, /action/upload, OTAUpdate=1).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwarePushTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInCamera camera;

    @After
    public void tearDown() {
        CameraCommand.cachedGatewayIp = null;
        camera.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void push() throws Exception {
        CameraCommand.cachedGatewayIp = camera.address();
        Intent intent = new Intent(context, DvrSettingActivity.class)
                .putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, "0\nOK\nCamera.Menu.FWversion=V1.0.0$110000000000100000000\n");
        Robolectric.buildActivity(DvrSettingActivity.class, intent).setup();
        File image = new File(AppConfig.FIRMWARE_DIR, "image.tar");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[2048]);
        EventBus.getDefault().post(new IntHolder(-1)); // what DownloadFirmwareService posts when it starts
        DvrApp.debugMode = true;
        EventBus.getDefault().post(new IntHolder(200)); // ... and when image.tar is ready
        // The push waits for the Wi-Fi network it asked for; hand it the active one.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    @Test
    public void theDownloadedImageIsAnnouncedUploadedAndStarted() throws Exception {
        camera = new StandInCamera(sd.getRoot()).start(0);
        push();
        waitFor(() -> camera.isUpgradeStarted());
        assertEquals("v10000:2048", camera.getOtaAnnounce());
        assertEquals(2048, camera.getUploadedFile().length());
        assertTrue(camera.isUpgradeStarted());
    }

    @Test
    public void noCardStopsThePush() throws Exception {
        camera = new StandInCamera(sd.getRoot()).start(0);
        camera.setSdCardPresent(false);
        push();
        waitFor(() -> context.getString(R.string.dvr_no_sd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.dvr_no_sd), ShadowToast.getTextOfLatestToast());
        assertEquals(null, camera.getOtaAnnounce());
    }
}
