package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help list: 23 rows. */
@RunWith(RobolectricTestRunner.class)
public class VallatorHelpActivityTest {

    @Test
    public void showsTheHelpRows() {
        VallatorHelpActivity activity = Robolectric.buildActivity(VallatorHelpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.vallator_help_rec);
        assertEquals(23, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(true, list.getChildCount() > 0);
        assertEquals(R.id.help_tv_question, list.getChildAt(0).findViewById(R.id.help_tv_question).getId());
    }
}
