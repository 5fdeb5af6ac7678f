/*
 * Exercises the camera file browser and the screens it leads to, along with DownloadTask, the
 * back-play player and the photo viewer, under Robolectric against a StandInCamera that serves a
 * temporary sd folder and logs each request. setUp points the app at that camera through both the
 * wifi_gateway setting and the cached gateway, gives external storage free space and clears the
 * static row lists the fragments share between tests. Tests write card files with cameraFile, open
 * the browser, act through clicks and wait with waitFor, which steps the main looper and fails the
 * test on timeout. files() reads only the file rows out of lists that also hold date and footer
 * rows.
 */
package com.vallator.dvr.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.download.DownloadListener;
import com.vallator.dvr.download.DownloadTask;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.ui.ijk.IJKBackPlayActivity;
import com.vallator.dvr.utils.SharedPrefsUtils;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInCamera;

/** The camera file browser as DeviceActivity opens it, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class DvrFileBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInCamera camera;
    private File sd;

    @Before
    public void setUp() throws Exception {
        sd = tmp.newFolder("sd");
        camera = new StandInCamera(sd, 0).start(0);
        WifiPrefs.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", camera.address());
        // the address cache the app keeps for a camera it reaches
        CameraCommand.cachedGatewayIp = camera.address();
        // registerStats(path, 100000 blocks, 100000 free, 100000 available) makes external storage
        // report itself as empty, so any code that reads free space there sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // statics an earlier test's screens left behind
        CycleVideoFragment.browserList = null;
        // These statics outlive a test in the same JVM, and a stale list would satisfy the list
        // waits before the new one loads.
        ExigencyVideoFragment.allFileBrowsers = null;
        com.vallator.dvr.app.DvrApp.thumbnailsLoading = false;
        com.vallator.dvr.app.DvrApp.downloadRunning = false;
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms looper time and 10 ms sleep, which is up to 30 s on the looper and
        // about 6 s of real sleep, followed by a hard assertion.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Writes a file on the camera's card; names read FILE<yyyyMMdd>-<HHmmss><channel>.<ext>. */
    File cameraFile(String path, int size) throws Exception {
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        // A pattern with no long zero runs: for the 33-character path
        // Normal/F/FILE20260101-120000F.MOV byte 0 is 33, byte 1 is 64, and byte 40960 is 33
        // again, because 40960 × 31 is a multiple of 256.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + path.length());
        Files.write(f.toPath(), data);
        return f;
    }

    static List<FileBrowser> files(List<BrowserItem> rows) {
        List<FileBrowser> out = new ArrayList<>();
        // Date header and footer rows are skipped, and only FileBrowser rows count as files.
        for (BrowserItem row : rows) if (row instanceof FileBrowser) out.add((FileBrowser) row);
        return out;
    }

    static CycleVideoFragment cycle(DvrFileBrowserActivity activity) {
        return fragment(activity, CycleVideoFragment.class);
    }

    static <T> T fragment(DvrFileBrowserActivity activity, Class<T> type) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type, or null while the pager has not added one
            // yet.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Opens the browser on the loop-video tab and waits for n files in its list. */
    static DvrFileBrowserActivity open(int n) throws InterruptedException {
        DvrFileBrowserActivity activity = Robolectric.buildActivity(DvrFileBrowserActivity.class).setup().get();
        // CycleVideoFragment.browserList is the static list that the loop-video tab fills.
        waitFor(() -> CycleVideoFragment.browserList != null && files(CycleVideoFragment.browserList).size() == n);
        return activity;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void enteringPutsTheCameraInPlaybackAndReadsTheMiddleFolderLeavingTakesItOut() throws Exception {
        // A single file in the middle folder M, to check that the browser asks for that folder.
        cameraFile("Normal/M/FILE20260101-120000M.MOV", 100);
        ActivityController<DvrFileBrowserActivity> controller = Robolectric.buildActivity(DvrFileBrowserActivity.class).setup();
        // Entering switches the camera to playback mode and sets the current folder to M.
        waitFor(() -> "playback".equals(camera.getMode()) && "M".equals(DvrFileBrowserActivity.currentFolder));
        waitFor(() -> cycle(controller.get()) != null);

        controller.pause();
        // Pausing the browser puts the camera back into preview.
        waitFor(() -> "preview".equals(camera.getMode()));
        assertTrue(camera.requests().stream().anyMatch(r -> r.contains("action=middir&property=Normal")));
    }

    @Test
    public void eachTabListsItsFolderInPagesGroupedByDate() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Names run from FILE20260101-120000F to 120004F for i < 5 and from
            // FILE20260102-120005F to 120009F after that, which gives two dates.
            cameraFile("Normal/F/FILE2026010" + (i < 5 ? 1 : 2) + "-12000" + i + "F.MOV", 100);
        }
        ActivityController<DvrFileBrowserActivity> controller = Robolectric.buildActivity(DvrFileBrowserActivity.class).setup();
        // The first page holds 8 of the 10 files.
        waitFor(() -> CycleVideoFragment.browserList != null && files(CycleVideoFragment.browserList).size() == 8);
        // Newest first, the 8 files run from 120009F down to 120002F: five from the second date
        // and three from the first, so there are two date rows.
        assertEquals(2, CycleVideoFragment.browserList.stream().filter(r -> r instanceof DateHeader).count());
        waitFor(() -> camera.requests().stream().anyMatch(r -> r.startsWith("/thumb/Normal/F/")));

        // One thumbnail request for each listed file.
        waitFor(() -> camera.requests().stream().filter(r -> r.startsWith("/thumb/")).count() == 8);
        // the list takes no pull while thumbnails are still being fetched
        waitFor(() -> !cycle(controller.get()).adapter.hasPendingTasks());
        View refresh = cycle(controller.get()).getView().findViewById(R.id.refresh);
        // A pull-up over the refresh view asks for the next page.
        pullUp(refresh);
        waitFor(() -> files(CycleVideoFragment.browserList).size() == 10);
        // the second page starts after the 8 files listed, whatever date rows stand between them
        assertTrue(camera.requests().stream().anyMatch(r -> r.contains("property=Normal") && r.contains("from=8")));
        // Ten distinct names: the second page adds the last two files without repeating any.
        assertEquals(10, files(CycleVideoFragment.browserList).stream().map(f -> f.fileName).distinct().count());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyState() throws Exception {
        ActivityController<DvrFileBrowserActivity> controller = Robolectric.buildActivity(DvrFileBrowserActivity.class).setup();
        // With no files on the card, the empty image becomes visible.
        waitFor(() -> cycle(controller.get()) != null && cycle(controller.get()).getView() != null
                && cycle(controller.get()).getView().findViewById(R.id.mIVEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFooterRowShowsTheLoadMoreState() throws Exception {
        cameraFile("Normal/F/FILE20260101-120000F.MOV", 100);
        CycleVideoFragment cycle = cycle(open(1));
        // A bare BrowserItem marked as a footer and added at the end of the shared list.
        BrowserItem footer = new BrowserItem();
        footer.itemType = com.vallator.dvr.adapter.MediaAdapter.TYPE_FOOTER;
        CycleVideoFragment.browserList.add(footer);
        // Load state 2 must hide the progress bar and show the down arrow.
        cycle.adapter.setLoadState(2);
        // Reads the view bound for the last row, which is the footer.
        View row = LocalFiles.row(cycle.getView().findViewById(R.id.xrv_media), CycleVideoFragment.browserList.size() - 1);
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_down_arrow).getVisibility());
    }

    /** A drag upwards over the list, as the pull-up gesture makes it. */
    static void pullUp(View view) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y = 400, a move to y = 200, then up there: the finger travels 200 px upward
        // within 100 ms.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void switchingTheChannelRelistsThatChannelsFolder() throws Exception {
        cameraFile("Normal/F/FILE20260101-120000F.MOV", 100);
        cameraFile("Normal/R/FILE20260101-120000R.MOV", 100);
        cameraFile("Normal/R/FILE20260101-120100R.MOV", 100);
        // Only the one front file is listed at first.
        DvrFileBrowserActivity activity = open(1);

        // ll_select_all in the fragment's own view is the control that changes the channel here.
        click(cycle(activity).getView(), R.id.ll_select_all);
        // the camera plays back FR, so the front channel steps to the rear one
        waitFor(() -> files(CycleVideoFragment.browserList).size() == 2);
        // After the switch, cameraId is 2 and every listed path lies under /SD/Normal/R/.
        assertEquals(2, cycle(activity).cameraId);
        assertTrue(files(CycleVideoFragment.browserList).stream().allMatch(f -> f.filePath.contains("/SD/Normal/R/")));
    }

    @Test
    public void titleBarEntersSelectModeSelectsAllAndCancels() throws Exception {
        cameraFile("Normal/F/FILE20260101-120000F.MOV", 100);
        cameraFile("Normal/F/FILE20260101-120100F.MOV", 100);
        cameraFile("Event/F/FILE20260101-120000F.MOV", 100);
        cameraFile("Event/F/FILE20260101-120100F.MOV", 100);
        // Two loop videos in Normal/F and two event videos in Event/F.
        DvrFileBrowserActivity activity = open(2);
        selectAllAndCancel(activity, CycleVideoFragment.browserList);

        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.dvr_viewpager)).setCurrentItem(2);
        // Page 2 of the pager is the event tab, whose list ExigencyVideoFragment keeps in a
        // static.
        waitFor(() -> ExigencyVideoFragment.allFileBrowsers != null && files(ExigencyVideoFragment.allFileBrowsers).size() == 2);
        selectAllAndCancel(activity, ExigencyVideoFragment.allFileBrowsers);
    }

    static void selectAllAndCancel(DvrFileBrowserActivity activity, List<BrowserItem> rows) {
        View bar = activity.getWindow().getDecorView();
        assertFalse(bar.findViewById(R.id.tv_left).isShown()); // select all: in select mode only
        // tv_right enters select mode: every file shows its selector and none is selected.
        click(bar, R.id.tv_right);
        assertTrue(files(rows).stream().allMatch(f -> f.showSelector && !f.selector));
        // tv_left selects all, and a second press clears the selection again.
        click(bar, R.id.tv_left);
        assertTrue(files(rows).stream().allMatch(f -> f.selector));
        click(bar, R.id.tv_left);
        assertTrue(files(rows).stream().allMatch(f -> f.showSelector && !f.selector));
        // Pressing tv_right again leaves select mode and hides every selector.
        click(bar, R.id.tv_right);
        assertTrue(files(rows).stream().noneMatch(f -> f.showSelector || f.selector));
    }

    @Test
    public void downloadsTheTrackThenTheVideosAndConvertsATsToMp4() throws Exception {
        // 300 KiB of patterned bytes, compared byte for byte after the download.
        File mov = cameraFile("Normal/F/FILE20260101-120000F.MOV", 300 * 1024);
        // A track file with the same time stamp as the MOV; it is not counted as a row, so open(2)
        // counts only the MOV and the TS.
        cameraFile("Normal/F/FILE20260101-120000F.NMEA", 50);
        File ts = new File(sd, "Normal/F/FILE20260101-120100F.TS");
        // ffmpeg from /usr/bin writes a one-second 64×48 MPEG-2 test clip as the TS; the test
        // needs ffmpeg installed and an exit code of 0.
        assertEquals(0, new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=64x48:rate=5", "-c:v", "mpeg2video", ts.getPath()).start().waitFor());
        DvrFileBrowserActivity activity = open(2);

        // Select mode, select all, then download the selection.
        click(activity.getWindow().getDecorView(), R.id.tv_right);
        click(activity.getWindow().getDecorView(), R.id.tv_left);
        click(cycle(activity).getView(), R.id.ll_download);

        // The TS must arrive converted to an mp4 with the same base name.
        File mp4 = new File(AppConfig.NORMAL_DIR, "FILE20260101-120100F.mp4");
        File local = new File(AppConfig.NORMAL_DIR, mov.getName());
        // the newest (the .TS) comes first, then the .MOV
        waitFor(() -> mp4.length() > 0 && !new File(AppConfig.NORMAL_DIR + "/temp", ts.getName()).exists()
                && local.length() == mov.length());
        // The MOV copy matches the camera's bytes exactly.
        assertArrayEquals(Files.readAllBytes(mov.toPath()), Files.readAllBytes(local.toPath()));
        // The track file lands in the NMEA folder.
        assertTrue(new File(AppConfig.NMEA_DIR, "FILE20260101-120000F.NMEA").exists());
        // The mp4 is also inserted into the MediaStore under its display name.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(i -> mp4.getName().equals(i.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))));

        // photos: a plain download into the Photo folder
        File photo = cameraFile("Photo/F/FILE20260101-120000F.JPG", 2000);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the photo tab, and its fragment is read here.
        CapturePhotoFragment photos = fragment(activity, CapturePhotoFragment.class);
        // Waits until the adapter holds its two rows before selecting.
        waitFor(() -> photos.adapter != null && photos.adapter.getItemCount() == 2);
        click(activity.getWindow().getDecorView(), R.id.tv_right);
        click(activity.getWindow().getDecorView(), R.id.tv_left);
        click(photos.getView(), R.id.ll_download);
        File saved = new File(AppConfig.PHOTO_DIR, photo.getName());
        waitFor(() -> saved.length() == photo.length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadResumesFromThePartialFile() throws Exception {
        File remote = cameraFile("Normal/F/FILE20260101-120000F.MOV", 100 * 1024);
        File dir = tmp.newFolder("local");
        // 40 KiB already on the phone; zeros, so a fresh download would be told apart
        Files.write(new File(dir, remote.getName()).toPath(), new byte[40 * 1024]);
        // A one-element array, so that the anonymous listener can set the flag the wait reads.
        boolean[] done = new boolean[1];
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), dir.getPath(), remote.getName());
        task.setUrl("http://" + camera.address() + "/SD/Normal/F/" + remote.getName());
        task.setListener(new DownloadListener() {
            public void onDownloadStart() {}
            public void onDownloadProgress(int progress) {}
            public void onDownloadComplete() { done[0] = true; }
            public void onFailed() {}
        });
        // The task has to find the 40 KiB already on disk and fetch only the rest.
        task.startDownload();
        waitFor(() -> done[0]);

        byte[] got = Files.readAllBytes(new File(dir, remote.getName()).toPath());
        byte[] want = Files.readAllBytes(remote.toPath());
        // The final length is the full 100 KiB; the first 40 KiB are still the zeros written
        // above, and the rest must equal the camera file's tail from byte 40960 on, which starts
        // with 33 and not zero.
        assertEquals(want.length, got.length);
        assertArrayEquals(new byte[40 * 1024], Arrays.copyOfRange(got, 0, 40 * 1024));
        assertArrayEquals(Arrays.copyOfRange(want, 40 * 1024, want.length), Arrays.copyOfRange(got, 40 * 1024, got.length));
    }

    @Test
    public void aDownloadOfAFileTheCameraLacksFails() throws Exception {
        boolean[] failed = new boolean[1];
        // GONE.MOV is never written to the card, so the camera has no such file.
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), tmp.newFolder("local").getPath(), "GONE.MOV");
        task.setUrl("http://" + camera.address() + "/SD/Normal/F/GONE.MOV");
        task.setListener(new DownloadListener() {
            public void onDownloadStart() {}
            public void onDownloadProgress(int progress) {}
            public void onDownloadComplete() {}
            public void onFailed() { failed[0] = true; }
        });
        task.startDownload();
        waitFor(() -> failed[0]);
        // After the failure, the task no longer counts as downloading.
        assertFalse(task.isDownloading());
    }

    @Test
    public void deletesOnTheCameraAndKeepsTheRowOfARefusedDelete() throws Exception {
        cameraFile("Normal/F/FILE20260101-120000F.MOV", 100);
        File refused = cameraFile("Normal/F/FILE20260101-120100F.MOV", 100);
        DvrFileBrowserActivity activity = open(2);
        // Waits for the first file's thumbnail, so that its removal after the delete can be
        // checked.
        waitFor(() -> new File(com.vallator.dvr.constant.AppConstants.thumbnailsDir, "FILE20260101-120000F.TMP").exists());

        click(activity.getWindow().getDecorView(), R.id.tv_right);
        click(activity.getWindow().getDecorView(), R.id.tv_left);
        // gone from the card behind the app's back, so the camera refuses to delete it
        assertTrue(refused.delete());
        click(cycle(activity).getView(), R.id.ll_delete);
        // Confirms the delete dialog with its OK button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();

        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The deletable file is gone from the card, the refused one keeps its row, and the deleted
        // file's thumbnail is removed.
        assertFalse(new File(sd, "Normal/F/FILE20260101-120000F.MOV").exists());
        assertEquals(Arrays.asList("FILE20260101-120100F.MOV"),
                Arrays.asList(files(CycleVideoFragment.browserList).stream().map(f -> f.fileName).toArray()));
        assertFalse(new File(com.vallator.dvr.constant.AppConstants.thumbnailsDir, "FILE20260101-120000F.TMP").exists());
    }

    @Test
    public void playsACameraVideoSwitchesChannelAndGoesOnToTheNextClip() throws Exception {
        for (String clip : new String[]{"F/FILE20260101-120000F", "F/FILE20260101-120100F", "R/FILE20260101-120000R", "R/FILE20260101-120100R"}) {
            // Two clips for each channel folder, written with LocalFiles.clip.
            LocalFiles.clip(new File(sd, "Normal/" + clip + ".MOV"), 1);
        }
        // The front channel lists its two clips.
        DvrFileBrowserActivity browser = open(2);
        androidx.recyclerview.widget.RecyclerView list = cycle(browser).getView().findViewById(R.id.xrv_media);
        // row 0 is the date, row 1 the newest clip
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the row opens IJKBackPlayActivity for a result.
        Intent intent = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(IJKBackPlayActivity.class.getName(), intent.getComponent().getClassName());

        // Built from that intent, the player must fetch the clicked clip 120100F from the camera.
        IJKBackPlayActivity player = Robolectric.buildActivity(IJKBackPlayActivity.class, intent).setup().get();
        waitFor(() -> camera.requests().contains("/SD/Normal/F/FILE20260101-120100F.MOV"));
        // Choosing 1.5 must show 1.5X as the speed.
        player.onClick(player.findViewById(R.id.tv_1_5));
        assertTrue(((android.widget.TextView) player.findViewById(R.id.tv_speed)).getText().toString().endsWith("1.5X"));
        // the camera answers FR: the switch goes from the front clip to the rear one; at the end of
        // that clip, play mode 2 goes on to the next clip of the list on the same channel
        waitFor(() -> camera.requests().stream().anyMatch(r -> r.contains("PlayBackMode")));
        // Lets half a second of looper time pass after the PlayBackMode request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Play mode 2 is stored in the prefs before the switch is pressed.
        SharedPrefsUtils.put(player, "play_mode", 2);
        player.findViewById(R.id.iv_switch).performClick();
        // The switch opens the rear clip with the same time, 120100R, and at its end the next clip
        // on that channel, 120000R.
        waitFor(() -> camera.requests().contains("/SD/Normal/R/FILE20260101-120100R.MOV"));
        waitFor(() -> camera.requests().contains("/SD/Normal/R/FILE20260101-120000R.MOV"));
        // The front list's other clip is never played.
        assertFalse(camera.requests().contains("/SD/Normal/F/FILE20260101-120000F.MOV"));
    }

    @Test
    public void opensCameraAndLocalPhotosInThePhotoViewer() throws Exception {
        File dir = tmp.newFolder("photos");
        // Three local photos; the viewer opens at position 1 among them.
        for (String name : new String[]{"FILE20260101-120000F.JPG", "FILE20260101-120100F.JPG", "FILE20260101-120200F.JPG"}) {
            Files.write(new File(dir, name).toPath(), new byte[10]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("image_position", 1).putExtra("image_type", "local").putExtra("dir", dir.getPath());
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The local pager has one page per file and opens at the index passed in.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        cameraFile("Photo/F/FILE20260101-120000F.JPG", 10);
        cameraFile("Photo/F/FILE20260101-120100F.JPG", 10);
        DvrFileBrowserActivity browser = Robolectric.buildActivity(DvrFileBrowserActivity.class).setup().get();
        // Waits until the pager has created the photo fragment before switching to it.
        waitFor(() -> fragment(browser, CapturePhotoFragment.class) != null);
        ((androidx.viewpager.widget.ViewPager) browser.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        // Switching the pager to page 1 shows the photo tab, whose fragment is read here.
        CapturePhotoFragment photos = fragment(browser, CapturePhotoFragment.class);
        androidx.recyclerview.widget.RecyclerView list = photos.getView().findViewById(R.id.xrv_media);
        // Three adapter rows for the two photos; row 2 must be laid out before it can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(browser).getNextStartedActivityForResult().intent;
        // A camera photo opens with image_type net-wifi.
        assertEquals("net-wifi", open.getStringExtra("image_type"));
        ImageDetailsActivity cameraViewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup().get();
        androidx.viewpager.widget.ViewPager cameraPager = cameraViewer.findViewById(R.id.view_pager);
        // The camera viewer pages over the two photos and opens on page 1 for adapter row 2.
        assertEquals(2, cameraPager.getAdapter().getCount());
        assertEquals(1, cameraPager.getCurrentItem());
    }

    @Test
    public void thePhotoBrowserAndTheShareFolderScreenRunWhenStarted() throws Exception {
        cameraFile("Photo/F/FILE20260101-120000F.JPG", 10);
        // Starting the photo browser also puts the camera into playback.
        ActivityController<CaptureFileBrowserActivity> controller = Robolectric.buildActivity(CaptureFileBrowserActivity.class).setup();
        waitFor(() -> "playback".equals(camera.getMode()));
        // the Share-folder page the photo browser never builds (it has one title), hosted and shown as it would be
        DeviceFileFragment share = DeviceFileFragment.newInstance(1);
        // Set so that the fragment counts as previewing when reloadIfPreviewing runs.
        share.previewStarted = true;
        // commitNow attaches the fragment and creates its view at once, before the reload call.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, share).commitNow();
        share.reloadIfPreviewing();
        // The reload asks the camera for the Share folder starting at the first entry.
        waitFor(() -> camera.requests().stream().anyMatch(r -> r.contains("action=dir&property=Share") && r.contains("from=0")));
        controller.pause();
        // Pausing the photo browser returns the camera to preview mode.
        waitFor(() -> "preview".equals(camera.getMode()));
    }
}
