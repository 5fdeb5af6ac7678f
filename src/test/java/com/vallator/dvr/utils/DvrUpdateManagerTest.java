/*
 * Checks the app-version row of DvrSettingActivity against a local update server whose address
 * goes into the "server_url" preference. With a higher version code, the test accepts the offer
 * and waits for the 5000-byte download. It then grants install permission through
 * InstallPermissionActivity and checks the install intent that follows. With an equal code,
 * nothing is shown. Static state shared across tests is restored in tearDown: BASE_URL, the
 * install callback and FileProvider's root cache. That cache has to be cleared before the test
 * moves external storage, or old roots would resolve the download's URI.
 */
package com.vallator.dvr.utils;

import static com.vallator.dvr.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import com.vallator.dvr.R;
import com.vallator.dvr.constant.ApiEndpoints;
import com.vallator.dvr.ui.activity.InstallPermissionActivity;
import com.vallator.dvr.ui.device.DvrSettingActivity;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import standin.StandInCamera;
import standin.StandInUpdateServer;

/**
 * The settings screen's app-version row asks the stand-in update server (the "server_url"
 * setting) through DvrUpdateManager.checkVersions; a newer version is offered, downloaded, checked and
 * installed through InstallPermissionActivity and the FileProvider; the same version offers nothing and says nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrUpdateManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved so tearDown can restore the static field.
     */
    private final String baseDefault = ApiEndpoints.BASE_URL;
    private StandInUpdateServer server;
    private StandInCamera camera;

    /**
     * Serves a 5000-byte file under version name "V2" with the given code, on a free port chosen
     * by port 0.
     */
    private void serve(int versionCode) throws Exception {
        File apk = folder.newFile("TDRelease.apk");
        Files.write(apk.toPath(), new byte[5000]);
        server = new StandInUpdateServer("V2", versionCode, apk).start(0);
        SharedPrefsUtils.put(context, "server_url", server.url("/dvr/app/"));
    }

    private static void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its parsed roots per authority in this static map; clearing it makes
        // the next lookup read them again against the current storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        clearFileProviderRoots();
        ApiEndpoints.BASE_URL = baseDefault;
        // Static callback; left set, it would reach into the next test.
        InstallPermissionActivity.installResultCallback = null;
        server.stop();
        if (camera != null) camera.stop();
    }

    @Test
    public void aNewerAppIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        // One above the installed code, so the server's version counts as newer.
        serve(DeviceUtils.getVersionCode(context) + 1);
        // DvrUpdateManager keeps the download path of its first use in this JVM and FileProvider caches its roots:
        // put this run's storage where that path lies.
        Field path = DvrUpdateManager.class.getDeclaredField("APK_FILE_PATH");
        path.setAccessible(true);
        File downloaded = new File((String) path.get(null));
        // Three levels above the download file become the external storage directory, so the file
        // lies inside the storage that FileProvider's roots are read against.
        ShadowEnvironment.setExternalStorageDirectory(downloaded.getParentFile().getParentFile().getParentFile().toPath());
        // The cache is cleared after moving storage, so roots are read again from the new
        // directory.
        clearFileProviderRoots();
        downloaded.getParentFile().getParentFile().mkdirs(); // AppConstants.appDir, made by DeviceActivity
        // The download must carry the installed app's signatures.
        Signature[] signatures = {new Signature(new byte[]{1, 2, 3})};
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.signatures = signatures;
        // The archive at the download path reports the same signatures as the installed package,
        // so the signature check passes.
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), archive);

        // Port 0 again; the settings screen reaches the camera through the "wifi_gateway"
        // preference.
        camera = new StandInCamera(folder.newFolder("sd"), 0).start(0);
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
        Activity activity = Robolectric.buildActivity(DvrSettingActivity.class, new Intent(context, DvrSettingActivity.class)).setup().get();
        Thread.sleep(600); // taps within 500 ms of the screen's last one are dropped
        activity.findViewById(R.id.app_version_parent).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the offer starts the download; a started activity is what marks its end.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The whole 5000-byte file must have landed at the remembered path.
        assertEquals(5000, downloaded.length());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the download's progress dialog

        // Not yet allowed to install: InstallPermissionActivity asks for it, then installs.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallPermissionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InstallPermissionActivity> permission = Robolectric.buildActivity(InstallPermissionActivity.class, started).setup();
        // InstallPermissionActivity asks for install permission with the unknown-sources settings
        // screen.
        Intent ask = shadowOf(permission.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // The permission is granted before the result is delivered, so the install goes ahead when
        // the result arrives.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(permission.get()).receiveResult(ask, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The install URI must come from this FileProvider authority and carry read permission,
        // checked by masking that one flag bit.
        assertEquals("com.vallator.dvr.n3.fileprovider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void theSameVersionOffersNothingAndSaysNothing() throws Exception {
        // Equal to the installed code, so there is nothing newer to offer.
        serve(DeviceUtils.getVersionCode(context));
        camera = new StandInCamera(folder.newFolder("sd"), 0).start(0);
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
        Activity activity = Robolectric.buildActivity(DvrSettingActivity.class, new Intent(context, DvrSettingActivity.class)).setup().get();
        Thread.sleep(600); // taps within 500 ms of the screen's last one are dropped
        activity.findViewById(R.id.app_version_parent).performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("UpdateManager").isEmpty()); // the server's answer, logged as it is handled
        // No "already newest" toast and no dialog: the same version is handled silently.
        assertNotEquals(context.getString(R.string.update_apk_is_new), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
