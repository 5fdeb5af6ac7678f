/*
 * Runs the XML settings screen against StandInCamera, which serves a temporary folder and records
 * the requests and settings it receives. The test fetches the menu reply and TempCameraSetting.xml
 * from the camera and passes them as extras. It then checks the rows, changes the loop length
 * through the popup, releases the volume seek bar and confirms the SD0 format row, polling the
 * camera each time until the request arrives.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInCamera;

/**
 * The XML settings screen, opened as DeviceActivity opens it (the camera's menu reply and its
 * TempCameraSetting.xml), builds its rows with SettingAdapter and sets values through the option popup, the seek
 * bar and the SD0 row.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingByXMLActivityTest {
    /**
     * The folder root is what StandInCamera serves, made fresh for each test.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = new StandInCamera(sd.getRoot(), 0).start(0);
        // The app finds the camera through the wifi_gateway preference, so it is set to
        // StandInCamera's address before any screen opens.
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
    }

    @After
    public void tearDown() {
        // let ButterKnife turn clicks back on (ConfirmDialog's tv_agree click) before the looper reset drops that task
        shadowOf(Looper.getMainLooper()).idle();
        // The camera is started anew for each test and stopped here after every test, pass or
        // fail.
        camera.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheMenuAndAPickIsSentAndShown() throws Exception {
        Intent intent = new Intent(context, DvrSettingByXMLActivity.class)
                .putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, LocalFiles.cameraReply(camera, "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*"))
                .putExtra(AppConstants.ConfigKeys.SETTING_CONFIG_KEY, LocalFiles.cameraReply(camera, "/TempCameraSetting.xml"));
        DvrSettingByXMLActivity activity = Robolectric.buildActivity(DvrSettingByXMLActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(5 + 6, list.getAdapter().getItemCount()); // the XML's menus, then the fixed rows
        // Row 1 is the loop recording length, showing the camera's current value of 1MIN.
        View clip = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(context.getString(R.string.label_loop_recording_length), text(clip, R.id.tv_title));
        assertEquals("1MIN", text(clip, R.id.tv_selected_title));
        SeekBar volume = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mSeekBar);
        // Volume arrives as 5 on a bar that runs to 10.
        assertEquals(5, volume.getProgress());
        assertEquals(10, volume.getMax());

        clip.findViewById(R.id.dvr_parent).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The option popup's content is a ScrollView holding a RadioGroup, and option 1 is 3MIN.
        RadioGroup options = (RadioGroup) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        ((RadioButton) options.getChildAt(1)).performClick();
        // The poll waits up to 100 rounds of 20 ms for the camera to record the new value. A
        // further 200 ms and an idle then let the reply's update to the row run on the main
        // looper.
        for (int i = 0; i < 100 && !"3MIN".equals(camera.getSetting("VideoClipTime")); i++) Thread.sleep(20);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3MIN", camera.getSetting("VideoClipTime"));
        assertEquals("3MIN", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_selected_title));

        // The seek bar sends its value on release; the fixed SD0 row formats after confirmation.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Position 5 + 2 is the third fixed row. Scrolling and idling bind its view holder, which
        // findViewHolderForAdapterPosition needs.
        list.scrollToPosition(5 + 2);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(5 + 2).itemView.findViewById(R.id.dvr_parent).performClick();
        // The format is sent only after ConfirmDialog's tv_agree is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // The poll waits up to 2 s for any SD0 request before the camera's record is read.
        for (int i = 0; i < 100 && camera.requests().stream().noneMatch(r -> r.contains("SD0")); i++) Thread.sleep(20);
        // The bar was never moved, yet it still sends its value of 5 on release.
        assertEquals("5", camera.getSetting("Volume"));
        // A count of exactly 1 for each request also rules out a repeated send.
        assertEquals(1, camera.requests().stream().filter(r -> r.contains("property=Volume&value=5")).count());
        assertEquals(1, camera.requests().stream().filter(r -> r.contains("property=SD0&value=format")).count());
    }
}
