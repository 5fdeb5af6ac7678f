/*
 * Drives JieChaoActivity under Robolectric in three ways: by opening a clip path through
 * LocalFiles, by an intent carrying a FileBrowser with the static CycleVideoFragment.browserList
 * as the strip's source, and by clicks on its speed menu. The activity reads the list from a
 * static field and keeps its play position and speed in static fields, so each test sets the list
 * before building the activity and reset() puts all three back afterwards. Playing time moves only
 * when a test idles the main looper for a given span.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiechao.kernel.JzvdView;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.Ui;
import com.vallator.dvr.ui.device.CycleVideoFragment;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player with a strip of the list's other videos: it plays the video with its length and time, only video rows are in the strip, and a tap plays that one. */
@RunWith(RobolectricTestRunner.class)
public class JieChaoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a list entry with the given row type; filePath puts the name under one fixed address,
     * so only fileName and itemType differ between entries.
     */
    private static FileBrowser video(String name, int type) {
        FileBrowser f = new FileBrowser();
        f.itemType = type;
        f.fileName = name;
        f.filePath = "http://127.0.0.1/SD/Normal/F/" + name;
        f.createTime = "2024-04-10 08:00:00";
        return f;
    }

    /**
     * Without this the list, position and speed would carry into the next test, since the activity
     * reads and writes them as static fields.
     */
    @After
    public void reset() {
        CycleVideoFragment.browserList = null;
        JieChaoActivity.playSpeed = 1;
        JieChaoActivity.playPosition = 0;
    }

    @Test
    public void playsALocalAndACameraClipToTheEndAndAMissingFileEndsInError() throws Exception {
        // The callback gets each clip path in turn, and the asserts expect a three second clip.
        // Trace: 1200 ms of looper time shows 00:01; another 2000 ms takes play to 3200 ms, past
        // the end, so the state is auto complete and the current time rests at 00:03.
        LocalFiles.localAndCameraClip(folder.getRoot(), 3, path -> {
            JzvdView player = LocalFiles.open(JieChaoActivity.class, path).findViewById(R.id.jz_video);
            Ui.await(() -> player.currentState == JzvdView.CURRENT_STATE_PLAYING);
            assertEquals("00:03", player.totalTimeTextView.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertEquals("00:01", player.currentTimeTextView.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(JzvdView.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
            assertEquals("00:03", player.currentTimeTextView.getText().toString());
        });
        // A path with no file behind it: the player reaches the error state and never learns a
        // length, so the total stays 00:00.
        JzvdView missing = LocalFiles.open(JieChaoActivity.class, new File(folder.getRoot(), "FILE0002.MOV").getPath())
                .findViewById(R.id.jz_video);
        Ui.await(() -> missing.currentState == JzvdView.CURRENT_STATE_ERROR);
        assertEquals("00:00", missing.totalTimeTextView.getText().toString());
    }

    @Test
    public void stripHoldsTheVideosAndATapPlaysOne() throws Exception {
        FileBrowser first = video("FILE0001.MOV", 2);
        FileBrowser second = video("FILE0002.MOV", 4);
        BrowserItem header = new BrowserItem();
        header.itemType = 1;
        // Row types 1 for the header, 2 and 4 for the two clips and 3 for the JPG. The strip's
        // count of 2 shows that only the two clip rows are kept, and playPosition 1 is the opened
        // clip's index among them.
        CycleVideoFragment.browserList = new ArrayList<>(Arrays.asList(header, first, video("IMG0001.JPG", 3), second));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JieChaoActivity.class)
                .putExtra("localMediaFile", second)
                .putExtra("fromActivity", "CycleVideoFragment");
        JieChaoActivity activity = Robolectric.buildActivity(JieChaoActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.mRecyclerView);
        TextView title = activity.findViewById(R.id.tv_title);
        // The adapter is set after the screen is built, so the test polls up to 100 times at 10 ms
        // each, running the main looper between waits.
        for (int i = 0; i < 100 && strip.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("FILE0002.MOV", title.getText().toString());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(1, JieChaoActivity.playPosition);

        // A tap on strip entry 0 switches the title and the static position to the first clip
        // without rebuilding the activity.
        activity.onItemClick(0);

        assertEquals("FILE0001.MOV", title.getText().toString());
        assertEquals(0, JieChaoActivity.playPosition);
    }

    @Test
    public void speedMenuSetsTheRate() {
        // An empty list, so the strip has no rows and only the speed menu is exercised.
        CycleVideoFragment.browserList = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JieChaoActivity.class)
                .putExtra("localMediaFile", video("FILE0001.MOV", 2));
        JieChaoActivity activity = Robolectric.buildActivity(JieChaoActivity.class, intent).setup().get();
        View menu = activity.findViewById(R.id.ll_speed);
        TextView speed = activity.findViewById(R.id.tv_speed);

        // The speed label opens the menu; picking tv_2 closes it, sets the static rate to 2 and
        // writes the label as the string resource followed by " 2.0X".
        activity.onClick(speed);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.onClick(activity.findViewById(R.id.tv_2));

        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(2f, JieChaoActivity.playSpeed, 0f);
        assertEquals(activity.getString(R.string.xhf_speed) + " 2.0X", speed.getText().toString());
    }
}
