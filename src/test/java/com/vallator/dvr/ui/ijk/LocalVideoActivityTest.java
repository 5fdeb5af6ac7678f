/*
 * Runs LocalVideoActivity under Robolectric, opened with the same extras the local file browser
 * sends, in a folder holding two videos of which only one has an NMEA track beside it. Some work
 * ends off the main thread (track parse, strip adapter, player start), so the helpers advance the
 * main looper by hand and poll with 20 ms sleeps for up to about 2 s. The tests check that the
 * track's polyline and marker follow the "current" time label and are cleared for a file without a
 * track, that the map gets height on a phone screen, the strip's label size, and that sharing
 * offers a content URI. The static LocalVideoActivity.currentPosition is shared state read to find
 * the other row.
 */
package com.vallator.dvr.ui.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.map.BaiduMapOperation;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {
    /**
     * Shares the stem FILE20240101-120000F with the NMEA file written in setup, while OTHER has no
     * NMEA file, so only this video is expected to get a track.
     */
    private static final String WITH_TRACK = "FILE20240101-120000F.MOV";
    private static final String OTHER = "FILE20240101-120100F.MOV";
    private Application app;

    /**
     * The video with a track is a clip of a minute, so the player stand-in plays it all through
     * a test. The other video is a plain file.
     */
    @Before
    public void twoVideosOneWithTrack() throws Exception {
        app = LocalFiles.freshFolders();
        LocalFiles.clip(new File(AppConfig.NORMAL_DIR, WITH_TRACK), 60);
        // Five track points, which is the polyline size the first test expects.
        LocalFiles.file(AppConfig.NMEA_DIR, "FILE20240101-120000F.NMEA", LocalFiles.track(5));
        LocalFiles.file(AppConfig.NORMAL_DIR, OTHER);
    }

    /** Opens the player as the local browser does, on the file of that name. */
    private LocalVideoActivity open(String name) {
        ArrayList<FileBrowser> files = FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR);
        // The folder order is not assumed: index 0 if the first entry has this name, else 1, which
        // holds only because NORMAL_DIR has exactly two files.
        int index = files.get(0).fileName.equals(name) ? 0 : 1;
        Intent intent = new Intent(app, LocalVideoActivity.class).putExtra("localMediaFile", files.get(index))
                .putExtra("dir", AppConfig.NORMAL_DIR).putExtra("video_position", index).putExtra("localVideoFile", "1");
        // setup() takes the activity through create, start, resume and layout, so views have sizes
        // and the delayed load is already posted.
        return Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
    }

    /**
     * Returns the options of the first overlay whose options are of the given type, or null if
     * none is drawn; it walks a copy of the overlay list.
     */
    private static <T> T drawn(BaiduMap map, Class<T> type) {
        for (Overlay overlay : new ArrayList<>(map.getOverlays())) {
            if (type.isInstance(overlay.options)) {
                return type.cast(overlay.options);
            }
        }
        return null;
    }

    /** Lets the track's load run (100 ms after the open or tap), waits for its parse to end, then lets the draw's 200 ms run. */
    private static void loadTrack(LocalVideoActivity activity, int points) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The track parser is read from the private mapOperation field, since its point list is
        // how the test knows parsing has ended.
        BaiduMapOperation operation = ReflectionHelpers.getField(activity, "mapOperation");
        // Waits until the parsed point count matches; with points 0 it waits for the previous
        // file's list to be emptied. On timeout the loop just ends and the assertions report it.
        for (int i = 0; i < 100 && operation.latLngs.size() != points; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static RecyclerView strip(LocalVideoActivity activity) throws InterruptedException {
        RecyclerView strip = activity.findViewById(R.id.mRecyclerView);
        // The adapter is attached after background work; each round idles the main looper so a
        // posted setAdapter can run.
        for (int i = 0; i < 100 && strip.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return strip;
    }

    @Test
    public void trackIsDrawnTheMarkerFollowsThePlayingSecondAndAVideoWithoutTrackClearsIt() throws Exception {
        LocalVideoActivity activity = open(WITH_TRACK);
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        loadTrack(activity, 5);
        // Waits for playback to start, since the marker only tracks the time label while the video
        // plays.
        for (int i = 0; i < 100 && !GSYVideoManager.instance().isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PolylineOptions line = drawn(map, PolylineOptions.class);
        assertNotNull(line);
        assertEquals(5, line.points.size());
        // Before any time change the marker sits on the first track point.
        assertEquals(line.points.get(0), drawn(map, MarkerOptions.class).position);

        ((TextView) activity.findViewById(R.id.current)).setText("00:03");
        shadowOf(Looper.getMainLooper()).idle();
        LatLng third = line.points.get(3);
        assertEquals(third, drawn(map, MarkerOptions.class).position);
        // The map camera is re-centred on the marker, checked on latitude within 1e-9.
        assertEquals(third.latitude, map.getMapStatus().target.latitude, 1e-9);

        // currentPosition is 0 or 1, so 1 minus it is the other file's row; clicking its rl view
        // switches to OTHER, which has no track.
        LocalFiles.row(strip(activity), 1 - LocalVideoActivity.currentPosition).findViewById(R.id.rl).performClick();
        loadTrack(activity, 0);
        assertNull(drawn(map, PolylineOptions.class));
        assertNull(drawn(map, MarkerOptions.class));
    }

    /** On a phone the track map gets the room left below the player, its bar and the file strip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTrackMapTakesTheRestOfTheScreen() {
        // Height is only nonzero after layout, so this shows the map's weight or constraints leave
        // it room on a 360x640 dp screen.
        assertTrue(open(OTHER).findViewById(R.id.bmapView).getHeight() > 0);
    }

    /** The strip converts the label's 16sp to pixels once, on a screen where a pixel isn't a dp. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void stripRowsShowTheirTimeAt16sp() throws Exception {
        RecyclerView strip = strip(open(OTHER));
        TextView time = LocalFiles.row(strip, 0).findViewById(R.id.tv_time);
        // At xhdpi (density 2, font scale 1) 16sp is 32 px; the adapter's int textSize must match
        // the row's text size within 0.5 px.
        assertEquals((int) ReflectionHelpers.getField(strip.getAdapter(), "textSize"), time.getTextSize(), 0.5f);
    }

    @Test
    public void stripMovesBetweenFilesAndShareOffersTheFile() throws Exception {
        LocalVideoActivity activity = open(WITH_TRACK);
        RecyclerView strip = strip(activity);
        assertEquals(2, strip.getAdapter().getItemCount());

        // Switching rows must update both the title text and the static currentPosition.
        int other = 1 - LocalVideoActivity.currentPosition;
        LocalFiles.row(strip, other).findViewById(R.id.rl).performClick();
        assertEquals(OTHER, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(other, LocalVideoActivity.currentPosition);

        // tv_right shows the ll menu, whose share item starts the chooser.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll).getVisibility());
        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its EXTRA_STREAM must be a content
        // URI whose path ends with the shared file's name.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(OTHER));
    }
}
