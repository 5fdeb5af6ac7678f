/*
 * Fetches the settings XML from a StandInCamera rooted in a temporary folder, feeds it to
 * MenuXmlParser.parseMenus and checks the ApiResponse rows it builds, one per menu. In each row
 * getJsonData holds the menu key, getErrorCode the title, getErrorMessage the menu's flag, and the
 * params keys list the options in XML order. A second, inline XML then checks titles that do or do
 * not match a string of the app.
 */
package com.vallator.dvr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.bean.ApiResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class MenuXmlParserTest {

    /**
     * JUnit gives each test a fresh directory here and deletes it afterwards, so files the camera
     * writes never carry over.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    @Test
    public void cameraXmlGivesOneRowPerMenuWithItsOptions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInCamera camera = new StandInCamera(sd.getRoot(), 0).start(0);
        String xml;
        try {
            xml = LocalFiles.cameraReply(camera, "/TempCameraSetting.xml");
        } finally {
            // Runs even when the fetch throws, so no camera is left running for later tests.
            camera.stop();
        }

        ArrayList<ApiResponse> rows = MenuXmlParser.parseMenus(context, xml);

        // The camera's XML yields five menus; rows keep the XML order, so index 1 is the second
        // menu.
        assertEquals(5, rows.size());
        ApiResponse clip = rows.get(1);
        assertEquals("VideoClipTime", clip.getJsonData());
        // The title is compared as the decimal text of a resource id, so the parser stores an app
        // string's id, not its text.
        assertEquals(String.valueOf(R.string.label_loop_recording_length), clip.getErrorCode());
        assertEquals("show", clip.getErrorMessage());
        // The key set is compared as a list, so the params map must keep the options in insertion
        // order.
        assertEquals(Arrays.asList("1MIN", "3MIN", "5MIN"), new ArrayList<>(clip.getParams().keySet()));
        // Each option maps to itself.
        assertEquals("3MIN", clip.getParams().get("3MIN"));
        // token and timestamp come from the camera's menu later (DvrSettingByXMLActivity.bindViews)
        assertNull(clip.getToken());
        // Volume's two options are the seek bar's bounds; GSensor's four make a dialog row
        assertEquals("Volume", rows.get(4).getJsonData());
        assertEquals(Arrays.asList("0", "10"), new ArrayList<>(rows.get(4).getParams().keySet()));
        assertEquals(4, rows.get(2).getParams().size());

        // a title that names no string of the app is kept as written, an id stays an id
        rows = MenuXmlParser.parseMenus(context, "<menus><menu key=\"EV\" title=\"Exposure\"/>"
                + "<menu key=\"Flicker\" title=\"" + R.string.label_light_frequency + "\"/></menus>");
        assertEquals("Exposure", rows.get(0).getErrorCode());
        // A menu with no options gets an empty map rather than null; size() on null would throw
        // here.
        assertEquals(0, rows.get(0).getParams().size());
        assertEquals(String.valueOf(R.string.label_light_frequency), rows.get(1).getErrorCode());
    }
}
