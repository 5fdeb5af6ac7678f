/*
 * Checks how FirmwareVersion turns a camera menu reply into the six fixed setting rows. Each row's
 * error code holds its title's resource id as text, the firmware row's timestamp holds the version
 * text, and fetchVersion returns the part after the '$'.
 */
package com.vallator.dvr.firmware;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallator.dvr.R;
import com.vallator.dvr.bean.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The model's version text, the rows' titles from their numeric ids. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fixedRowsCarryTheModelVersionAndTheirTitles() {
        // In this line, the text between ':' and '$' is what the firmware row shows, and the text
        // after '$' is what fetchVersion returns.
        String menu = "Camera.Menu.FWversion=N3:N3_V1.19$0108102011\n";
        ArrayList<ApiResponse> rows = FirmwareVersion.buildSettingList(context, new ArrayList<>(), menu);
        int[] titles = {R.string.setting_factory_reset, R.string.setting_wifi_password, R.string.setting_format_sd,
                R.string.setting_firmware_version, R.string.setting_app_version, R.string.setting_agreement};
        assertEquals(titles.length, rows.size());
        for (int i = 0; i < titles.length; i++) {
            // Rows are compared in order, so the row order is part of what is checked, and row 3
            // is the firmware version row.
            assertEquals(String.valueOf(titles[i]), rows.get(i).getErrorCode());
        }
        assertEquals("N3_V1.19", rows.get(3).getTimestamp());
        assertEquals("0108102011", FirmwareVersion.fetchVersion(context, menu));
    }
}
