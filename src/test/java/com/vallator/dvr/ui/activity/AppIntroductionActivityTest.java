/*
 * Walks the intro screen from its first page to its last and presses the start button. It checks
 * that the dot row tracks the page, that the flag is stored and that the screen hands over to
 * DeviceActivity.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app intro: four pages with dots; the last page's button stores is_show_introduction and opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class AppIntroductionActivityTest {

    @Test
    public void lastPageButtonStoresTheFlagAndOpensTheLiveView() {
        AppIntroductionActivity activity = Robolectric.buildActivity(AppIntroductionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.ll);
        assertEquals(4, pager.getAdapter().getCount());
        // The dot of the current page is the disabled one, so on open page 0's dot is off.
        assertFalse(dots.getChildAt(0).isEnabled());

        // Page 3 is the last page; the jump skips scrolling, and the idle delivers the page change
        // so the dots update.
        pager.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(3).isEnabled());

        // iv_start_weibo is the last page's button.
        activity.findViewById(R.id.iv_start_weibo).performClick();

        // Mode 0 is MODE_PRIVATE, and the default false means only a stored true passes.
        assertTrue(activity.getSharedPreferences("vallator", 0).getBoolean("is_show_introduction", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes after starting the live view.
        assertTrue(activity.isFinishing());
    }
}
