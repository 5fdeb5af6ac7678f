/*
 * Drives HomeActivity and the screens it opens under Robolectric, mostly judging each click by the
 * next intent the application shadow recorded. agreed stores consent before every test, and leave
 * pauses and stops any home screen built by home(). leave also resets the static
 * CameraCommand.cachedGatewayIp and DvrApp.settingsLocked, which one test sets and later tests
 * would otherwise inherit. The camera test serves a StandInCamera over the temp folder and fakes
 * the Wi-Fi SSID, then follows the device tab through the requests it sends. Layout checks run at
 * a 360x640 dp qualifier so onScreen has a real screen to measure against.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.AboutActivity;
import com.vallator.dvr.ui.activity.AgreementActivity;
import com.vallator.dvr.ui.activity.AppSettingActivity;
import com.vallator.dvr.ui.activity.OfflineMapActivity;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.ui.device.GuideAddDeviceActivity;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.ui.fragment.HomeAboutFragment;
import com.vallator.dvr.ui.fragment.HomeDeviceFragment;
import com.vallator.dvr.ui.fragment.LocalFileFragment;
import com.vallator.dvr.utils.SharedPrefsUtils;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.List;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import standin.StandInCamera;

/** The home tabs, the about tab's screens, the device tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by home(); stays null in tests that never open home, so leave skips it.
     */
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void agreed() {
        // Consent is stored as 1 so that a started HomeActivity behaves as after the agreement.
        SharedPrefsUtils.put(app, "show_agreement_key", 1);
    }

    /** Leaves home, so that its road view's timer stops as it does on the device. */
    @After
    public void leave() {
        if (homeScreen != null) {
            homeScreen.pause().stop();
        }
        // Static and set once the camera test has connected; clearing it keeps its address out of
        // later tests.
        CameraCommand.cachedGatewayIp = null;
        DvrApp.settingsLocked = false;
    }

    private HomeActivity home() {
        // setup() runs create, start, resume and visible; the controller is kept so leave can stop
        // it.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        return homeScreen.get();
    }

    /** The whole view lies on the screen, where a finger can reach it. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        // A false return means nothing is visible; matching width and height rejects clipping, so
        // a 300 px tall view showing only 200 px counts as off screen.
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    private String next() {
        // Consumes the next started intent, so consecutive calls see consecutive starts; with none
        // recorded this throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchPages() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        int[] tabs = {R.id.ll_about, R.id.ll_local_file, R.id.ll_device};
        Class<?>[] pages = {HomeAboutFragment.class, LocalFileFragment.class, HomeDeviceFragment.class};
        // tabs[i] and pages[i] pair up by index, and each click must leave the pager on an item of
        // that fragment class.
        for (int i = 0; i < tabs.length; i++) {
            Ui.click(home.findViewById(tabs[i]));
            assertTrue(pages[i].isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())));
        }
    }

    @Test
    public void aboutTabRowsOpenSettingsAndAbout() {
        HomeActivity home = home();
        Ui.click(home.findViewById(R.id.ll_about));
        Ui.click(home.findViewById(R.id.ll_setting_));
        // next() consumed the settings start, so the following assertion sees only the About
        // start.
        assertEquals(AppSettingActivity.class.getName(), next());
        Ui.click(home.findViewById(R.id.ll_about_));
        assertEquals(AboutActivity.class.getName(), next());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh")
    public void appSettingsClearsTheCacheAndOpensConsentAndOfflineMaps() throws Exception {
        // A thumbnail under AppConstants.thumbnailsDir gives clear-cache something to delete and a
        // size to zero.
        File thumb = new File(AppConstants.thumbnailsDir, "a.jpg");
        thumb.getParentFile().mkdirs();
        assertTrue(thumb.createNewFile());
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        Ui.click(settings.findViewById(R.id.ll_clear_cache));
        assertFalse(thumb.exists());
        // After clearing, the cache label reads 0.0KB.
        assertEquals("0.0KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        Ui.click(settings.findViewById(R.id.ll_privacy));
        Intent consent = shadowOf(app).getNextStartedActivity();
        // The consent screen is built from the intent the privacy row started.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, consent).setup().get();
        Ui.click(agreement.findViewById(R.id.tv_agree));
        assertTrue(agreement.isFinishing());
        // Agreeing from settings finishes the consent screen without starting anything else.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Under the zh qualifier set on this test, the offline map row is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_offline_map).getVisibility());
        Ui.click(settings.findViewById(R.id.ll_offline_map));
        assertEquals(OfflineMapActivity.class.getName(), next());
    }

    @Test
    public void modeTogglesKeepOneNetworkRequest() {
        HomeActivity home = home();
        for (int i = 0; i < 3; i++) {
            // Three clicks leave the mode toggled an odd number of times.
            Ui.click(home.findViewById(R.id.tv));
        }
        // However often the mode toggles, only one network callback stays registered.
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceOnTheCameraWifiEntersSettingThenOpensTheLiveView() throws Exception {
        // The camera serves the temp folder, and its address becomes the wifi_gateway the app
        // talks to.
        StandInCamera camera = new StandInCamera(sd.getRoot(), 0).start(0);
        try {
            WifiPrefs.putString(app, "wifi_gateway", camera.address());
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("XMY_CarDV_01");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            HomeActivity home = home();
            assertTrue(onScreen(home.findViewById(R.id.rl_connected)));
            Ui.click(home.findViewById(R.id.tv_device));
            // A one-element array lets the lambda keep the intent it polled; await repeats until a
            // start is recorded.
            Intent[] started = new Intent[1];
            Ui.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(DeviceActivity.class.getName(), started[0].getComponent().getClassName());
            List<String> sent = camera.requests();
            // Exactly two calls: entering setting first, then one whose value is OFF.
            assertEquals(2, sent.size());
            assertEquals("/cgi-bin/Config.cgi?action=set&property=Setting&value=enter", sent.get(0));
            assertTrue(sent.get(1), sent.get(1).endsWith("&value=OFF"));
            // Entering setting locks the settings flag; leave clears it for the next test.
            assertTrue(DvrApp.settingsLocked);
        } finally {
            camera.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addDeviceGuideLeadsToWifiSettings() {
        // Location permission and an enabled GPS provider are in place before home opens; with
        // them, the add-device row is expected on screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = home();
        assertTrue(onScreen(home.findViewById(R.id.rl_add_device)));
        Ui.click(home.findViewById(R.id.tv_add_device));
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideAddDeviceActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideAddDeviceActivity guide = Robolectric.buildActivity(GuideAddDeviceActivity.class, guideIntent).setup().get();
        Ui.click(guide.findViewById(R.id.tv_next));
        // The first next click keeps the guide open; the second opens the system Wi-Fi settings
        // and finishes it.
        assertFalse(guide.isFinishing());
        Ui.click(guide.findViewById(R.id.tv_next));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }
}
