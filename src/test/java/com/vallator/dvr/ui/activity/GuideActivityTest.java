/*
 * Walks the guide's three pages to the last one and presses its start button, which must be
 * visible there. It then checks the stored flag, the started DeviceActivity and that the guide
 * finishes.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old guide: three pages; the last page's start button stores key_first_used=false and opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void startOnTheLastPageOpensTheLiveView() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        View start = activity.findViewById(R.id.guide_btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();

        // The default passed is true, so only a stored false passes.
        assertFalse((Boolean) SharedPrefsUtils.get(activity, "key_first_used", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes after starting the live view.
        assertEquals(true, activity.isFinishing());
    }
}
