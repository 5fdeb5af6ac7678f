/*
 * Checks that VideoActivity, given a FileBrowser with only its filePath set, plays that file
 * through the GSY player. The evidence is that the player manager's listener is the activity's own
 * player. The clip is 4096 zero bytes in a temporary folder.
 */
package com.vallator.dvr.ui.ijk;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GSY player screen plays the file it is given, in a loop. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void release() {
        // GSYVideoManager is a single shared instance, so its media player is released after each
        // test so it cannot carry over.
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    @Test
    public void playsTheGivenFile() throws Exception {
        File clip = folder.newFile("FILE0001.MOV");
        Files.write(clip.toPath(), new byte[4096]);
        FileBrowser file = new FileBrowser();
        file.filePath = clip.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("localMediaFile", file);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // Sameness, not equality: the manager must be driving this activity's own player.
        assertSame(activity.getPlayer(), GSYVideoManager.instance().listener());
    }
}
