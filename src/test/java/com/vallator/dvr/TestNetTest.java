/*
 * Grants storage permissions, opens TestNet, clicks the first view of its layout, and checks that
 * the started service intent names DownloadFirmwareService with the expected url extra.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.vallator.dvr.service.DownloadFirmwareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download test screen starts the firmware download service with its address once storage is granted. */
@RunWith(RobolectricTestRunner.class)
public class TestNetTest {

    @Test
    public void buttonStartsTheDownloadService() {
        // Granted before the activity is built, so the permission check passes from its first
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestNet activity = Robolectric.buildActivity(TestNet.class).setup().get();

        // The content frame's first child is the inflated layout root, and that root's first child
        // is the view clicked.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();

        // The service start is recorded on the activity's shadow.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFirmwareService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://files.example/archive/master.zip", service.getStringExtra("url"));
    }
}
