/*
 * Walks the app's screens from the launcher, with a StandInCamera over a temp folder as the
 * wifi_gateway. Each pass builds the activity named by the last started intent and prints its
 * class with the texts of its shown views. It then advances the main looper by 3 seconds so
 * delayed starts fire, and takes the next started intent. The walk ends when nothing more is
 * started or the intent names no component.
 */
package com.vallator.dvr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import standin.StandInCamera;

/**
 * The start command (README, "Start the app"): starts the app under Robolectric from the manifest's launcher, with
 * the stand-in camera on loopback over a temp folder and wifi_info/wifi_gateway pointing at it, and prints each
 * screen that opens with its visible texts. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File sd = Files.createTempDirectory("standin-sd").toFile();
        sd.deleteOnExit();
        StandInCamera camera = new StandInCamera(sd, 0).start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            WifiPrefs.putString(app, "wifi_gateway", camera.address());
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // An intent with no component, such as a system settings action, ends the walk.
            while (next != null && next.getComponent() != null) {
                // asSubclass throws if the named class is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                List<String> texts = new ArrayList<>();
                visibleTexts(activity.getWindow().getDecorView(), texts);
                System.out.println(screen.getName() + " " + texts);
                // Three seconds of looper time let posted delays, such as the splash's, start
                // their next screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // Only one intent is taken per pass; any further starts stay queued for later
                // passes.
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            camera.stop();
        }
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // TextViews with text are collected rather than descended; hidden branches are skipped
        // above.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
