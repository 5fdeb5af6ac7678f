/*
 * Runs the video cut end to end under Robolectric. A real ffmpeg call makes a six-second clip in
 * the normal-video folder, and trim opens it in LocalVideoActivity, follows the cut button into
 * VideoHandleActivity and sets the trimmer's range. The tests then check the file written to the
 * share folder, its length via ffprobe, the MediaStore row and the share chooser. ffmpeg and
 * ffprobe must be on the host's PATH.
 */
package com.frank.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoHandleActivityTest {
    private Application app;
    private File video;
    private File shareDir;

    /**
     * Runs a host command with stderr merged into stdout, and reads all output before waiting so a
     * full pipe can't stall the process. Unless the exit code is 0, it fails with the output as
     * the message.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString().trim();
    }

    @Before
    public void sixSecondVideo() throws Exception {
        app = LocalFiles.freshFolders();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(AppConfig.NORMAL_DIR);
        dir.mkdirs();
        video = new File(dir, "FILE20240101-120000F.MP4");
        // Makes a 160x120 test pattern at 10 fps; -g 1 makes every frame a keyframe, so a cut at
        // any whole second can start exactly there.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=6:size=160x120:rate=10",
                "-c:v", "mpeg4", "-g", "1", video.getPath());
        // Robolectric's retriever only returns registered values, so the 6000 ms duration is set
        // by hand; this is what gives the end bar a maximum of 6.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        // The folder the trimmer writes its output into, checked by both tests.
        shareDir = new File(ContextCompat.getExternalFilesDirs(app, null)[0], "DVR-N3/shareVideo");
    }

    /** LocalVideoActivity's cut button, then the trimmer it opens, with the range chosen and confirmed. */
    private VideoHandleActivity trim(int start, int end) {
        // The folder holds only the generated clip, so the first entry is that clip.
        FileBrowser browser = FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR).get(0);
        Intent play = new Intent(app, LocalVideoActivity.class).putExtra("localMediaFile", browser)
                .putExtra("dir", AppConfig.NORMAL_DIR).putExtra("localVideoFile", "1");
        LocalVideoActivity player = Robolectric.buildActivity(LocalVideoActivity.class, play).setup().get();
        player.findViewById(R.id.tv_cut).performClick();
        Intent cut = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoHandleActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.getStringExtra("video-file-path"));

        VideoHandleActivity activity = Robolectric.buildActivity(VideoHandleActivity.class, cut).setup().get();
        List<View> found = new ArrayList<>();
        // collect walks depth-first in layout order, so index 0 is the start bar, 1 the end bar
        // and 2 the first button, which confirms the cut.
        collect(activity.findViewById(com.frank.R.id.trimmer_view), found);
        SeekBar startBar = (SeekBar) found.get(0);
        SeekBar endBar = (SeekBar) found.get(1);
        assertEquals(6, endBar.getMax());
        startBar.setProgress(start);
        endBar.setProgress(end);
        found.get(2).performClick();
        return activity;
    }

    private static void collect(View view, List<View> found) {
        if (view instanceof SeekBar || view instanceof Button) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void cutWritesTheRangeIndexesItAndOffersTheShare() throws Exception {
        VideoHandleActivity activity = trim(1, 4);
        Intent chooser = null;
        // Polls for up to 30 s (300 × 100 ms), idling the main looper each time so work the cut
        // posts back gets run, until an activity is started.
        for (int i = 0; i < 300 && chooser == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);

        File[] outs = shareDir.listFiles();
        assertEquals(1, outs.length);
        assertTrue(outs[0].getName().matches("\\d+\\.mp4"));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", outs[0].getPath()));
        // The range 1 to 4 should give 3 s, accepted within 0.3 s.
        assertEquals(3.0, seconds, 0.3);
        assertTrue(shared.toString().endsWith(outs[0].getName()));

        ContentValues row = null;
        // Keeps the last insert into the external video table; its display name must equal the
        // written file's name.
        for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                row = s.getContentValues();
            }
        }
        assertEquals(outs[0].getName(), row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyRangeRunsNothing() throws Exception {
        // With start equal to end, no dialog, no started activity and no output file are expected.
        VideoHandleActivity activity = trim(3, 3);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog()); // the trimming dialog can't be cancelled
        assertNull(shadowOf(activity).getNextStartedActivity());
        File[] outs = shareDir.listFiles();
        // listFiles returns null when the folder was never created, which counts as empty.
        assertEquals(0, outs == null ? 0 : outs.length);
    }
}
