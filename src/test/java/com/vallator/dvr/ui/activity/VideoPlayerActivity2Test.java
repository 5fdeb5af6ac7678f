/*
 * Opens VideoPlayerActivity2 on clips given by LocalFiles and waits for its surface frame to be
 * resized, expecting 160 by 120 for both a local and a camera clip. For a path with no file, it
 * waits for the activity's stop message in the log, and the frame is never resized from its
 * MATCH_PARENT width.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.Ui;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The stream player starts the video shortly after it shows and fits its frame to the video's size; one that can't be read stops. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFrameTakesTheSizeOfALocalAndACameraClipAndAMissingOneStops() throws Exception {
        LocalFiles.localAndCameraClip(folder.getRoot(), 1, path -> {
            ViewGroup frame = LocalFiles.open(VideoPlayerActivity2.class, path).findViewById(R.id.net_player_surface_frame);
            // Polls on the width, since the resize comes after the video starts rather than during
            // setup.
            Ui.await(() -> frame.getLayoutParams().width == 160);
            assertEquals(120, frame.getLayoutParams().height);
        });
        ViewGroup missing = LocalFiles.open(VideoPlayerActivity2.class, new File(folder.getRoot(), "FILE0002.MOV").getPath())
                .findViewById(R.id.net_player_surface_frame);
        // The log line under tag VideoPlayerActivity2 marks that the failed open has finished, so
        // the width check comes after it.
        Ui.await(() -> ShadowLog.getLogsForTag("VideoPlayerActivity2").stream().anyMatch(l -> l.msg.equals("MSG_VIDEOVIEWER_STOP")));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, missing.getLayoutParams().width);
    }
}
