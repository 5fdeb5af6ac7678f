/*
 * Builds PermissionActivity under different permission grants and GPS provider states, then checks
 * which rows show and whether HomeActivity is started. Grants and the provider flag are set on
 * Robolectric shadows before setup, because the activity checks them as it starts; the later tests
 * drive its authorize button.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The storage/location/GPS rows: each shows while missing; with all three in place the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // The provider flag set on this LocationManager's shadow is what the activity sees when it
        // checks GPS.
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        // a ButterKnife click turns clicks off until the main looper runs; let it run, or the looper's
        // reset drops that task and every later test's ButterKnife clicks are ignored
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void grantAll() {
        // Storage and both location permissions; with GPS also on, the activity has nothing left
        // to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void everythingInPlaceOpensHome() {
        grantAll();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // With everything granted and GPS on, setup alone starts the home screen, with no click
        // needed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingRowsShowAndTurningGpsOnContinues() {
        // Location granted, storage denied, GPS off: the storage and GPS rows show, the location
        // row hides, and nothing is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sd_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_phone_location).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_open_gps).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The system broadcast refreshes the rows while the screen is shown.
        grantAll();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The broadcast is sent only after the grants and provider flag change, and the idle
        // delivers it; the activity rechecks, hides the GPS row and goes on to home.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_open_gps).getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void authorizeWithGpsOffOpensLocationSettings() {
        grantAll();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Drains whatever setup started, so the next read is the intent the authorize click
        // starts.
        shadowOf(activity).getNextStartedActivity();

        // All permissions are granted but GPS is off, so authorizing opens the system location
        // settings.
        activity.findViewById(R.id.tv_authorization).performClick();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void authorizeTappedAgainWhileTheFirstAskIsPendingDoesNotCrash() {
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on this thread are collected instead of failing in place, so the test
        // can assert that none came from the second tap; the handler is cleared before the assert
        // so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.tv_authorization).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per looper turn
        activity.findViewById(R.id.tv_authorization).performClick(); // the system answers this one at once
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }
}
