package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.IjkPlayerView;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ijkplayer test screen starts playing the file it is given shortly after it opens. */
@RunWith(RobolectricTestRunner.class)
public class IJKPlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsTheGivenFile() throws Exception {
        File clip = folder.newFile("FILE0001.MOV");
        Files.write(clip.toPath(), new byte[4096]);
        FileBrowser file = new FileBrowser();
        file.filePath = clip.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IJKPlayerActivity.class).putExtra("localMediaFile", file);
        ActivityController<IJKPlayerActivity> controller = Robolectric.buildActivity(IJKPlayerActivity.class, intent).setup();
        IjkPlayerView view = controller.get().findViewById(R.id.test_ijk_view);

        assertNull(view.getIjkMediaPlayer());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        assertNotNull(view.getIjkMediaPlayer());
        controller.pause().stop().destroy();
    }
}
