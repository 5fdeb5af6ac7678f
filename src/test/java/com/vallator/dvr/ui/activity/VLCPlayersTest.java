/*
 * Runs VLCPlayerBaiduMapActivity and VLCPlayerMapActivity on a 4000 ms video whose NMEA file holds
 * an eight-point track. Setup points the camera GPS and video folders and the app's map type at
 * fresh local folders, and teardown restores them from values read when the test object was made.
 * Each test starts the player, waits for the track to be parsed and drawn, plays to a set time and
 * checks the map's line and marker, then runs the shared seek, full screen and share checks.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** VLCPlayerBaiduMapActivity and VLCPlayerMapActivity, started as their extras say, on a 4 s video with an 8 s track. */
@RunWith(RobolectricTestRunner.class)
public class VLCPlayersTest {
    private Application app;
    private File video;
    private final String[] dirs = {CameraConstants.GPS_DIR, CameraConstants.VIDEO_DIR};

    @Before
    public void videoWithTrack() throws Exception {
        app = LocalFiles.freshFolders();
        // Both folders are pointed at the ones the files below are written into.
        CameraConstants.GPS_DIR = AppConfig.NMEA_DIR;
        CameraConstants.VIDEO_DIR = AppConfig.NORMAL_DIR;
        video = LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120000F.MOV");
        // The duration comes only from this metadata, as the 00:04 total-time check in start()
        // shows.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        LocalFiles.file(AppConfig.NMEA_DIR, "FILE20240101-120000F.NMEA", LocalFiles.track(8));
        // Set for these tests and put back to 0 afterwards.
        DvrApp.mapType = 1;
    }

    @After
    public void defaultMapAndFolders() {
        DvrApp.mapType = 0;
        CameraConstants.GPS_DIR = dirs[0];
        CameraConstants.VIDEO_DIR = dirs[1];
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T start(Class<T> type) {
        // Only one file is in the folder, so item 0 is the video written in setup.
        Intent intent = new Intent(app, type).putExtra("VideoType", "Local")
                .putExtra("localMediaFile", FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR).get(0));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.tvTotalTime)).getText().toString());
        return activity;
    }

    /**
     * Lets the track's load run (100 ms after the start), waits for its parse to end, lets the draw's 200 ms run,
     * then plays until the bar shows that time (just after the tick reporting it).
     */
    private static <T> T trackThenPlayTo(Activity activity, Supplier<List<?>> parsed, Supplier<T> drawn, int ms)
            throws InterruptedException {
        advance(100);
        // The parse runs off the main looper, so real time is spent: up to 100 waits of 20 ms
        // until all eight points are in.
        for (int i = 0; i < 100 && parsed.get().size() < 8; i++) {
            Thread.sleep(20);
        }
        advance(200);
        T track = drawn.get();
        assertNotNull(track);
        SeekBar time = activity.findViewById(R.id.seekBarTime);
        // Up to 1000 steps of 10 ms, 10 s of looper time, stopping on the tick that reaches the
        // target; the equality check below holds only if a tick lands on the target exactly.
        for (int i = 0; i < 1000 && time.getProgress() < ms; i++) {
            advance(10);
        }
        assertEquals(ms, time.getProgress());
        // The format holds only below 10 s: 1000 gives 00:01 and 2000 gives 00:02.
        assertEquals(String.format("00:0%d", ms / 1000), ((TextView) activity.findViewById(R.id.tvCurrentTime)).getText().toString());
        return track;
    }

    /** A drag seeks, the end rewinds and stops; full screen hides the controls; share offers the file. */
    private void seekEndFullScreenShare(Activity activity) {
        SeekBar time = activity.findViewById(R.id.seekBarTime);
        // A user drag to 3000 ms shows 00:03 at once, and 250 ms later the bar is at 3250. Another
        // 1000 ms passes the 4000 ms end, where the bar goes back to 0; a further 1000 ms leaves
        // it at 0, so play stopped rather than restarted.
        shadowOf(time).getOnSeekBarChangeListener().onProgressChanged(time, 3000, true);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tvCurrentTime)).getText().toString());
        advance(250);
        assertEquals(3250, time.getProgress());
        advance(1000);
        assertEquals(0, time.getProgress());
        advance(1000);
        assertEquals(0, time.getProgress());

        // Full screen hides the rlHub controls and asks for landscape.
        activity.findViewById(R.id.vlc_full_screen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlHub).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Share starts a chooser whose wrapped intent carries the video as EXTRA_STREAM; only the
        // end of its path is checked.
        activity.findViewById(R.id.vlc_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(video.getName()));
    }

    private static <T> T drawn(BaiduMap map, Class<T> type) {
        // Walks a copy of the overlay list and returns the options of the first overlay of the
        // wanted type, or null when none is drawn yet.
        for (Overlay overlay : new ArrayList<>(map.getOverlays())) {
            if (type.isInstance(overlay.options)) {
                return type.cast(overlay.options);
            }
        }
        return null;
    }

    @Test
    public void baiduPlayerDrawsTheTrackMovesTheMarkerAndTakesTheVolume() throws Exception {
        VLCPlayerBaiduMapActivity activity = start(VLCPlayerBaiduMapActivity.class);
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        com.baidu.mapapi.map.PolylineOptions line =
                trackThenPlayTo(activity, () -> activity.mapHelper.latLngs,
                        () -> drawn(map, com.baidu.mapapi.map.PolylineOptions.class), 1000);
        // At 1000 ms on the eight-point track, the marker sits on point 1, the second.
        assertEquals(8, line.points.size());
        assertEquals(line.points.get(1), drawn(map, MarkerOptions.class).position);

        SeekBar volume = activity.findViewById(R.id.seekBarVolume);
        // The volume bar's value of 30 reaches the mediaPlayer field's volume unchanged; both
        // names are read by reflection.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 30, true);
        assertEquals(30, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaPlayer"), "volume"));
        seekEndFullScreenShare(activity);
    }

    /** The last line drawn with that many points. */
    private static PolylineOptions line(GoogleMap map, int points) {
        // Keeps the last match, so a later line with the same number of points wins over an
        // earlier one; null when none matches.
        PolylineOptions found = null;
        for (Polyline line : new ArrayList<>(map.getPolylines())) {
            if (line.options.points.size() == points) {
                found = line.options;
            }
        }
        return found;
    }

    @Test
    public void googlePlayerDrawsTheTrackAndItsTrailFollowsTheSecond() throws Exception {
        VLCPlayerMapActivity activity = start(VLCPlayerMapActivity.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map_view))
                .getMapAsync(ready -> map[0] = ready);
        advance(0);
        PolylineOptions line = trackThenPlayTo(activity, () -> activity.mapController.latLngs, () -> line(map[0], 8), 2000);
        // At 2000 ms two markers are shown, and the trail is a second line whose three points are
        // the track's points 0 to 2.
        assertEquals(2, map[0].getMarkers().size());
        assertEquals(line.points.subList(0, 3), line(map[0], 3).points);
        seekEndFullScreenShare(activity);
    }
}
