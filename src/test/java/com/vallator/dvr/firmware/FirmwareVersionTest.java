package com.vallator.dvr.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vallator.dvr.bean.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** DRAFT (issue 7, job 4; issue 6, job 3): version text and the fixed rows' numeric title ids. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fixedRowsCarryTheModelVersionAndResolvableTitles() {
        ArrayList<ApiResponse> rows = FirmwareVersion.buildSettingList(context, new ArrayList<>(),
                "Camera.Menu.FWversion=N3:N3_V1.19$0108102011\n");
        assertEquals(6, rows.size());
        assertEquals("N3_V1.19", rows.get(3).getTimestamp());
        for (ApiResponse row : rows) {
            String title = context.getString(Integer.parseInt(row.getErrorCode()));
            assertNotEquals("", title);
        }
        assertEquals("0108102011", FirmwareVersion.fetchVersion(context, "Camera.Menu.FWversion=N3:N3_V1.19$0108102011\n"));
    }
}
