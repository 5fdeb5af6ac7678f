/*
 * Opens IJKPlayerActivity on three-second clips, one local and one from the camera, and on a file
 * that does not exist. Playback is prepared on other threads, so each test first waits in real
 * time with Ui.await. It then steps the looper clock to move the played time.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.Ui;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ijkplayer test screen plays the file it is given, shortly after it opens, with its length and the time played. */
@RunWith(RobolectricTestRunner.class)
public class IJKPlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsALocalAndACameraClipToTheirEnd() throws Exception {
        // The lambda runs once with a local path and once with a camera path, each to a clip of 3
        // seconds.
        LocalFiles.localAndCameraClip(folder.getRoot(), 3, path -> {
            IJKPlayerActivity activity = LocalFiles.open(IJKPlayerActivity.class, path);
            TextView time = activity.findViewById(R.id.ijk_tvCurrentTime);
            TextView total = activity.findViewById(R.id.ijk_tvTotalTime);
            SeekBar bar = activity.findViewById(R.id.ijk_seekBarTime);
            // The total time appears once the player has prepared on its own threads.
            Ui.await(() -> total.length() > 0);
            assertEquals("00:00:03", total.getText().toString());
            // The bar counts milliseconds, so 3 s gives a max of 3000.
            assertEquals(3000, bar.getMax());

            // Progress follows the looper clock: 1000 ms in, the bar reads 1000 and the time
            // 00:01.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("00:01", time.getText().toString());
            assertEquals(1000, bar.getProgress());
            // A further 3000 ms passes the end, and both stop at the clip's length: 3000 and
            // 00:03.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals("00:03", time.getText().toString());
            assertEquals(3000, bar.getProgress());
        });
    }

    @Test
    public void aMissingFileShowsNoLengthOrTime() throws Exception {
        IJKPlayerActivity activity = LocalFiles.open(IJKPlayerActivity.class, new File(folder.getRoot(), "FILE0002.MOV").getPath());
        // The player reports the missing file through an onError log under the IjkPlayerView tag,
        // and the idle then runs any work that was posted.
        Ui.await(() -> ShadowLog.getLogsForTag("IjkPlayerView").stream().anyMatch(l -> l.msg.startsWith("onError")));
        shadowOf(Looper.getMainLooper()).idle();

        // No length or time was ever written, so both texts stay empty and the bar stays at 0.
        assertEquals("", ((TextView) activity.findViewById(R.id.ijk_tvTotalTime)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.ijk_tvCurrentTime)).getText().toString());
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.ijk_seekBarTime)).getProgress());
    }
}
