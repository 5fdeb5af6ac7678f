/*
 * Builds the help screen and checks its list: the adapter holds 23 rows. After the list is
 * measured and laid out at an exact 480 by 800 pixel size, more than one row view exists, so
 * several rows fit on one screen.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help list: 23 rows, several on one screen. */
@RunWith(RobolectricTestRunner.class)
public class VallatorHelpActivityTest {

    @Test
    public void showsTheHelpRows() {
        VallatorHelpActivity activity = Robolectric.buildActivity(VallatorHelpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.vallator_help_rec);
        assertEquals(23, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getChildCount() > 1);
    }
}
