package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vallator.dvr.R;

import dvr.oneed.com.ait_wifi_lib.VideoView.VideoViewer;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stream player starts the camera stream shortly after it shows and fits its frame to the video size. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity2Test {

    @Test
    public void streamStartsAndTheFrameTakesTheVideoSize() {
        FileBrowser clip = new FileBrowser();
        clip.filePath = "rtsp://127.0.0.1/SD/Normal/F/FILE0001.MOV";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity2.class).putExtra("localMediaFile", clip);
        VideoPlayerActivity2 activity = Robolectric.buildActivity(VideoPlayerActivity2.class, intent).setup().get();
        ViewGroup frame = activity.findViewById(R.id.net_player_surface_frame);
        VideoViewer viewer = activity.findViewById(R.id.net_player_surface);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().width);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(viewer.videoWidth, frame.getLayoutParams().width);
        assertEquals(viewer.videoHeight, frame.getLayoutParams().height);
    }
}
