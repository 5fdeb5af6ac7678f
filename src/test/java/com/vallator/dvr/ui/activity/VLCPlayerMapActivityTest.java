package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VLCPlayerMapActivityTest {
    private Application app;
    private File video;

    @Before
    public void videoWithTrack() throws Exception {
        app = LocalFiles.freshFolders();
        CameraConstants.GPS_DIR = AppConfig.NMEA_DIR;
        CameraConstants.VIDEO_DIR = AppConfig.NORMAL_DIR;
        video = LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120000F.MOV");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        LocalFiles.file(AppConfig.NMEA_DIR, "FILE20240101-120000F.NMEA", LocalFiles.track(8));
        DvrApp.mapType = 1;
    }

    @After
    public void defaultMap() {
        DvrApp.mapType = 0;
    }

    /** The line of that many points, the last one drawn. */
    private static PolylineOptions line(GoogleMap map, int points) {
        PolylineOptions found = null;
        for (Polyline line : new ArrayList<>(map.getPolylines())) {
            if (line.options.points.size() == points) {
                found = line.options;
            }
        }
        return found;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Plays until the bar shows that time, just after the player's tick that reports it. */
    private static void playTo(SeekBar time, int ms) {
        for (int i = 0; i < 1000 && time.getProgress() < ms; i++) {
            advance(10);
        }
    }

    @Test
    public void playsWithTrackSeekEndFullScreenAndShare() throws Exception {
        FileBrowser file = FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR).get(0);
        Intent intent = new Intent(app, VLCPlayerMapActivity.class)
                .putExtra("localMediaFile", file).putExtra("VideoType", "Local");
        VLCPlayerMapActivity activity = Robolectric.buildActivity(VLCPlayerMapActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map_view))
                .getMapAsync(ready -> map[0] = ready);
        advance(0);
        SeekBar time = activity.findViewById(R.id.seekBarTime);
        TextView current = activity.findViewById(R.id.tvCurrentTime);
        assertEquals(4000, time.getMax());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.tvTotalTime)).getText().toString());

        PolylineOptions line = null;
        advance(200);
        for (int i = 0; i < 100 && line == null; i++) {
            Thread.sleep(20);
            advance(0);
            line = line(map[0], 8);
        }
        assertNotNull(line);
        assertEquals(2, map[0].getMarkers().size());

        // playing: time reported, the red trail follows the second
        playTo(time, 2000);
        assertEquals(2000, time.getProgress());
        assertEquals("00:02", current.getText().toString());
        assertEquals(line.points.subList(0, 3), line(map[0], 3).points);

        // a drag seeks the player
        shadowOf(time).getOnSeekBarChangeListener().onProgressChanged(time, 3000, true);
        assertEquals("00:03", current.getText().toString());
        advance(250);
        assertEquals(3250, time.getProgress());

        // the end rewinds and stops
        advance(1000);
        assertEquals(0, time.getProgress());
        advance(1000);
        assertEquals(0, time.getProgress());

        activity.findViewById(R.id.vlc_full_screen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlHub).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        activity.findViewById(R.id.vlc_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(video.getName()));
    }
}
