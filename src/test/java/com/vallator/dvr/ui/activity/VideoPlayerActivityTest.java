/*
 * Tests VideoPlayerActivity against a camera started on a temporary sd folder holding a 3000-byte
 * loop clip and a 10-byte event clip. Setup points the app's saved gateway at that camera and
 * gives external storage ample free space. Each test then opens the player by path or by a
 * FileBrowser intent and drives its start, download or delete button. Transfers run on other
 * threads, so tests poll with short real sleeps while idling the main looper, and stopCamera shuts
 * the camera down after each test.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.Ui;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInCamera;

/** The camera-file player plays a clip on its start button, saves a loop recording from, and deletes an event clip on, the camera of the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInCamera camera;
    private Context context;

    @Before
    public void startCamera() throws Exception {
        File clip = new File(folder.getRoot(), "sd/Loop-record/FILE0001.MOV");
        clip.getParentFile().mkdirs();
        // 3000 bytes is the size the download test waits for and checks on the saved copy.
        Files.write(clip.toPath(), new byte[3000]);
        new File(folder.getRoot(), "sd/Event").mkdirs();
        // The Event folder and this clip are what the delete tests target.
        Files.write(new File(folder.getRoot(), "sd/Event/EMER0001.MOV").toPath(), new byte[10]);
        camera = new StandInCamera(new File(folder.getRoot(), "sd"), 0).start(0);
        context = RuntimeEnvironment.getApplication();
        // Cleared before the gateway preference is set, so the address of this test's camera is
        // the one used.
        CameraCommand.cachedGatewayIp = null;
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
        // External storage reports 90000 free and available blocks out of 100000, so the download
        // finds free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    private static JZVideoPlayerStandard tapStart(String path) {
        JZVideoPlayerStandard player = LocalFiles.open(VideoPlayerActivity.class, path).findViewById(R.id.video_view);
        // Play begins only on the start button; opening the screen alone does not start it.
        player.startButton.performClick();
        return player;
    }

    @Test
    public void startPlaysALocalAndACameraClipToTheEndAndAMissingFileOffersRetry() throws Exception {
        // Trace with the three second clip: 1200 ms of looper time is 40% of 3000 ms, so the bar
        // shows 40. Another 2000 ms passes the end, the state becomes auto complete and the bar
        // reads 100.
        LocalFiles.localAndCameraClip(folder.newFolder("clips"), 3, path -> {
            JZVideoPlayerStandard player = tapStart(path);
            Ui.await(() -> player.currentState == JZVideoPlayerStandard.CURRENT_STATE_PLAYING);
            assertEquals("00:03", player.totalTimeTextView.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertEquals(40, player.progressBar.getProgress());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(JZVideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
            assertEquals(100, player.progressBar.getProgress());
        });
        // With no file at that path, the retry button shows and the state is error.
        JZVideoPlayerStandard missing = tapStart(new File(folder.getRoot(), "FILE0003.MOV").getPath());
        Ui.await(() -> missing.mRetryBtn.getVisibility() == View.VISIBLE);
        assertEquals(JZVideoPlayerStandard.CURRENT_STATE_ERROR, missing.currentState);
    }

    @Test
    public void downloadSavesTheCameraClipUnderANewName() throws Exception {
        File saveDir = folder.newFolder("save");
        FileBrowser clip = new FileBrowser();
        clip.fileName = "FILE0001.MOV";
        // The path is the camera's own path, as the request-log check below confirms; with
        // file_type cycle and dir set, the copy lands in saveDir.
        clip.filePath = "/SD/Loop-record/FILE0001.MOV";
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("localMediaFile", clip)
                .putExtra("dir", saveDir.getPath())
                .putExtra("file_type", "cycle");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        activity.findViewById(R.id.ib_download).performClick();
        File[] saved = null;
        // Up to 250 waits of 20 ms, 5 s of real time, idling between, until exactly one file of
        // the full 3000 bytes is in saveDir; a partial write does not end the wait.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            saved = saveDir.listFiles();
            if (saved != null && saved.length == 1 && saved[0].length() == 3000) break;
        }

        assertEquals(1, saved.length);
        assertEquals(3000, saved[0].length());
        // The saved name is FILE, five digits, then the original 0001.MOV, so it differs from the
        // camera's name.
        assertTrue(saved[0].getName().matches("FILE\\d{5}0001\\.MOV"));
        assertTrue(camera.requests().toString().contains("/SD/Loop-record/FILE0001.MOV"));
    }

    @Test
    public void deleteRemovesTheClipOnTheCameraAndCloses() throws Exception {
        FileBrowser clip = new FileBrowser();
        clip.fileName = "EMER0001.MOV";
        clip.filePath = "/SD/Event/EMER0001.MOV";
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("localMediaFile", clip).putExtra("dir", CameraConstants.EVENT_DIR);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        activity.findViewById(R.id.ib_delete).performClick();
        // Delete asks for confirmation, and the dialog's ok button is what sends the request to
        // the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // The same polling as for the download, ending when the activity finishes; the clip must
        // then also be gone from the camera's Event folder.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertFalse(new File(folder.getRoot(), "sd/Event/EMER0001.MOV").exists());
    }

    @Test
    public void aDeleteTheCameraCannotTakeKeepsTheScreenOpen() throws Exception {
        FileBrowser clip = new FileBrowser();
        clip.fileName = "EMER0001.MOV";
        // The gateway is set to port 1 on the local host, not the camera started in setup, so the
        // delete request cannot succeed; this clip also has no filePath.
        WifiPrefs.putString(context, "wifi_gateway", "127.0.0.1:1");
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("localMediaFile", clip).putExtra("dir", CameraConstants.EVENT_DIR);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        activity.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // The loop ends when the activity finishes or when its private deleting flag, read by
        // reflection, turns false; the screen must still be open at that point.
        for (int i = 0; i < 250 && !activity.isFinishing() && ReflectionHelpers.<Boolean>getField(activity, "deleting"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(activity.isFinishing());
    }
}
