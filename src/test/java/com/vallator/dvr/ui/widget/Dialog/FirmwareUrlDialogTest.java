/*
 * Checks FirmwareUrlDialog on a plain activity. A confirmed address is passed to the listener only
 * when it is https; an http address shows the error-URL toast and reaches no listener.
 */
package com.vallator.dvr.ui.widget.Dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.vallator.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The hidden entry takes https addresses only; an http one gets the error toast. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUrlDialogTest {
    @Test
    public void onlyHttpsAddressesReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        FirmwareUrlDialog dialog = new FirmwareUrlDialog(activity);
        dialog.setListener(confirmed::add);
        dialog.show();
        // The same edit field is reused for both attempts, so the second confirm sees only the new
        // text.
        TextView edit = dialog.findViewById(R.id.edit);

        edit.setText("http://127.0.0.1/image.zip");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.xhf_error_url), ShadowToast.getTextOfLatestToast());
        // The rejected address must not have reached the listener at all.
        assertEquals(0, confirmed.size());

        edit.setText("https://127.0.0.1/image.zip");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The listener gets the typed text exactly, once.
        assertEquals(List.of("https://127.0.0.1/image.zip"), confirmed);
    }
}
