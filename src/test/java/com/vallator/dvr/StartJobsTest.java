/*
 * Checks the start path from the manifest's launcher intent. startFromLauncher builds
 * SplashActivity and asserts that nothing starts before its delay. It then runs 1500 ms of looper
 * time and returns the intent the splash started as it finished. With show_agreement_key unset the
 * splash leads to AgreementActivity, and with 1 it leads to HomeActivity. The agree and disagree
 * tests build the consent screen from that intent. The link test opens each policy page from the
 * dialog's clickable spans.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.AgreementActivity;
import com.vallator.dvr.ui.activity.LocalDateWebViewActivity;
import com.vallator.dvr.ui.activity.SplashActivity;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.ui.widget.Dialog.AgreementDialog;
import com.vallator.dvr.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

/** The start jobs (first start, consent, later start), from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity and runs the splash delay; returns the screen it opens. */
    private Intent startFromLauncher() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Nothing starts while the splash is only set up.
        assertNull(shadowOf(app).getNextStartedActivity());
        // 1500 ms of main-looper time is enough for the splash's delay to post its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensConsentAfterTheSplash() {
        // The test host's application is a DvrApp.
        assertTrue(app instanceof DvrApp);
        assertEquals(AgreementActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void agreeStoresConsentOpensHomeAndSetsUpTheFolders() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, startFromLauncher()).setup().get();
        Ui.click(agreement.findViewById(R.id.tv_agree));
        // The read defaults to 0, so reading 1 proves that agreeing stored it.
        assertEquals(1, SharedPrefsUtils.get(app, "show_agreement_key", 0));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Left again, so that its road view's timer stops as it does on the device.
        Robolectric.buildActivity(HomeActivity.class, home).setup().pause().stop();
        // Every app folder must exist as a directory under the external files dir once home has
        // opened.
        for (String dir : new String[]{AppConfig.ROOT_DIR, AppConfig.NORMAL_DIR, AppConfig.PHOTO_DIR,
                AppConfig.EVENT_DIR, AppConfig.NMEA_DIR, AppConstants.thumbnailsDir}) {
            assertTrue(dir, dir.startsWith(app.getExternalFilesDir(null).getPath()) && new File(dir).isDirectory());
        }
    }

    @Test
    public void disagreeEndsTheApp() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, startFromLauncher()).setup().get();
        Ui.click(agreement.findViewById(R.id.tv_disagree));
        // The read defaults to 1, so reading 0 proves that disagreeing stored 0.
        assertEquals(0, SharedPrefsUtils.get(app, "show_agreement_key", 1));
        assertTrue(agreement.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesStraightHome() {
        SharedPrefsUtils.put(app, "show_agreement_key", 1);
        assertEquals(HomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenThePolicyPages() throws Exception {
        AgreementActivity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The dialog is built on an AgreementActivity host; its text view holds the clickable
        // links.
        TextView text = new AgreementDialog(host).findViewById(R.id.supperTextView);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each click starts one intent, which the next line consumes before the next link.
            link.onClick(text);
            Intent intent = shadowOf(app).getNextStartedActivity();
            LocalDateWebViewActivity page = Robolectric.buildActivity(LocalDateWebViewActivity.class, intent).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            // The URL must begin with the asset prefix; opening the remaining path throws when
            // that asset is missing, which fails the test.
            app.getAssets().open(url.substring("file:///android_asset/".length())).close();
            // The page shows the title passed in the intent's title extra.
            assertEquals(intent.getStringExtra("title"), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        }
    }
}
