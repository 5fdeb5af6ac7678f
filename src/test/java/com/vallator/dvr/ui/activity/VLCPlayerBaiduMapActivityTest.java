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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VLCPlayerBaiduMapActivityTest {
    private Application app;
    private File video;

    @Before
    public void videoWithTrack() throws Exception {
        app = LocalFiles.freshFolders();
        CameraConstants.GPS_DIR = AppConfig.NMEA_DIR;
        video = LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120000F.MOV");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        LocalFiles.file(AppConfig.NMEA_DIR, "FILE20240101-120000F.NMEA", LocalFiles.track(8));
        DvrApp.mapType = 1;
    }

    @After
    public void defaultMap() {
        DvrApp.mapType = 0;
    }

    private static <T> T find(BaiduMap map, Class<T> type) {
        for (Overlay overlay : new ArrayList<>(map.getOverlays())) {
            if (type.isInstance(overlay.options)) {
                return type.cast(overlay.options);
            }
        }
        return null;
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
        Intent intent = new Intent(app, VLCPlayerBaiduMapActivity.class)
                .putExtra("localMediaFile", file).putExtra("VideoType", "Local");
        VLCPlayerBaiduMapActivity activity = Robolectric.buildActivity(VLCPlayerBaiduMapActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        SeekBar time = activity.findViewById(R.id.seekBarTime);
        TextView current = activity.findViewById(R.id.tvCurrentTime);
        assertEquals(4000, time.getMax());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.tvTotalTime)).getText().toString());

        PolylineOptions line = null;
        advance(200);
        for (int i = 0; i < 100 && line == null; i++) {
            Thread.sleep(20);
            advance(0);
            line = find(map, PolylineOptions.class);
        }
        assertNotNull(line);
        assertEquals(8, line.points.size());

        // playing: time reported, the marker follows the second
        playTo(time, 1000);
        assertEquals(1000, time.getProgress());
        assertEquals("00:01", current.getText().toString());
        assertEquals(line.points.get(1), find(map, MarkerOptions.class).position);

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

        SeekBar volume = activity.findViewById(R.id.seekBarVolume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 30, true);
        assertEquals(30, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaPlayer"), "volume"));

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
