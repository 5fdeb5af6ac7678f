package com.vallator.dvr.ui.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {
    private static final String WITH_TRACK = "FILE20240101-120000F.MOV";
    private static final String OTHER = "FILE20240101-120100F.MOV";
    private Application app;
    private File track;

    private static File pipe(File file) throws Exception {
        file.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
        return file;
    }

    /**
     * The video with a track is a clip of a minute, so the player stand-in plays it all through
     * a test; its track is a pipe, whose reader waits for a writer. The other video is a plain file.
     */
    @Before
    public void twoVideosOneWithTrack() throws Exception {
        app = LocalFiles.freshFolders();
        LocalFiles.clip(new File(AppConfig.NORMAL_DIR, WITH_TRACK), 60);
        track = pipe(new File(AppConfig.NMEA_DIR, "FILE20240101-120000F.NMEA"));
        LocalFiles.file(AppConfig.NORMAL_DIR, OTHER);
    }

    /** Ends the track pipe: a track reader or writer still waiting. */
    @After
    public void endStreams() throws Exception {
        new RandomAccessFile(track, "rw").close();
    }

    /** Opens the player as the local browser does, on the file of that name. */
    private LocalVideoActivity open(String name) {
        ArrayList<FileBrowser> files = FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR);
        int index = files.get(0).fileName.equals(name) ? 0 : 1;
        Intent intent = new Intent(app, LocalVideoActivity.class).putExtra("localMediaFile", files.get(index))
                .putExtra("dir", AppConfig.NORMAL_DIR).putExtra("video_position", index).putExtra("localVideoFile", "1");
        return Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
    }

    private static <T> T drawn(BaiduMap map, Class<T> type) {
        for (Overlay overlay : new ArrayList<>(map.getOverlays())) {
            if (type.isInstance(overlay.options)) {
                return type.cast(overlay.options);
            }
        }
        return null;
    }

    @Test
    public void trackIsDrawnWhenParsedAndTheMarkerFollowsThePlayingSecond() throws Exception {
        LocalVideoActivity activity = open(WITH_TRACK);
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // the parse takes longer than the first draw's delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(track)) {
                out.write(String.join("\n", LocalFiles.track(5)).getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        PolylineOptions line = null;
        for (int i = 0; i < 100 && (line == null || !GSYVideoManager.instance().isPlaying()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            line = drawn(map, PolylineOptions.class);
        }
        assertNotNull(line);
        assertEquals(5, line.points.size());
        assertEquals(line.points.get(0), drawn(map, MarkerOptions.class).position);

        ((TextView) activity.findViewById(R.id.current)).setText("00:03");
        shadowOf(Looper.getMainLooper()).idle();
        LatLng third = line.points.get(3);
        assertEquals(third, drawn(map, MarkerOptions.class).position);
        assertEquals(third.latitude, map.getMapStatus().target.latitude, 1e-9);
    }

    /** On a phone the track map gets the room left below the player, its bar and the file strip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTrackMapTakesTheRestOfTheScreen() {
        assertTrue(open(OTHER).findViewById(R.id.bmapView).getHeight() > 0);
    }

    @Test
    public void stripMovesBetweenFilesAndShareOffersTheFile() throws Exception {
        LocalVideoActivity activity = open(WITH_TRACK);
        RecyclerView strip = activity.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < 100 && strip.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, strip.getAdapter().getItemCount());

        int other = 1 - LocalVideoActivity.currentPosition;
        LocalFiles.row(strip, other).findViewById(R.id.rl).performClick();
        assertEquals(OTHER, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(other, LocalVideoActivity.currentPosition);

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll).getVisibility());
        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(OTHER));
    }
}
