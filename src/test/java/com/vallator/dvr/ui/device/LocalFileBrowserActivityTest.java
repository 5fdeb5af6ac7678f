/*
 * Tests LocalFileBrowserActivity's tabs of files kept on the phone. Before each test, freshFolders
 * supplies empty app folders, then three videos with thumbnails spread over two days, one photo
 * and one event file are created. Storage permissions are granted and MediaRows is registered as
 * the media store so that deletions can be checked. Helpers open the screen at a given tab, list a
 * grid's view types, read a fragment's private fileList by reflection and run the select, tap,
 * delete and confirm sequence. resetStatics clears the static gateway and download flag a test may
 * set.
 */
package com.vallator.dvr.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class LocalFileBrowserActivityTest {
    /**
     * Two videos share one day and the third is on a later day, so the videos tab forms two day
     * groups, newest first.
     */
    private static final String[] VIDEOS = {"FILE20240101-120000F.MOV", "FILE20240101-120100F.MOV", "FILE20240102-090000F.MOV"};
    private static final String PHOTO = "IMG20240103-100000.JPG";
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Application app;

    @Before
    public void filesOnTwoDays() throws Exception {
        app = LocalFiles.freshFolders();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : VIDEOS) {
            LocalFiles.file(AppConfig.NORMAL_DIR, name);
            LocalFiles.file(AppConstants.thumbnailsDir, name);
        }
        LocalFiles.file(AppConfig.PHOTO_DIR, PHOTO);
        LocalFiles.file(AppConfig.EVENT_DIR, "FILE20240104-100000F.MP4");
        // Registered under MediaStore.AUTHORITY so that the screen's media store deletes reach
        // MediaRows; its onCreate clears the deleted list for each test.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetStatics() {
        CameraCommand.cachedGatewayIp = null;
        DvrApp.downloadRunning = false;
    }

    private LocalFileBrowserActivity open(int tab) {
        Intent intent = new Intent(app, LocalFileBrowserActivity.class).putExtra("tabIndex", tab);
        LocalFileBrowserActivity activity = Robolectric.buildActivity(LocalFileBrowserActivity.class, intent).setup().get();
        // Idling the main looper lets work the screen posted during setup run before the test
        // reads the grids.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(Fragment tab) {
        return tab.getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Lists the view type at each adapter position. For example, two day groups give [1, 2, 1, 2,
     * 2]: a date header (1) before the files (2) of each day, since rows 0 and 2 carry tv_date.
     */
    private static String types(RecyclerView grid) {
        int[] types = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = grid.getAdapter().getItemViewType(i);
        }
        return Arrays.toString(types);
    }

    private static List<FileBrowser> files(Fragment tab) {
        List<FileBrowser> files = new ArrayList<>();
        // fileList mixes headers with FileBrowser items; only the FileBrowser items carry the
        // selector flag checked by the tests.
        for (BrowserItem item : ReflectionHelpers.<ArrayList<BrowserItem>>getField(tab, "fileList")) {
            if (item instanceof FileBrowser) {
                files.add((FileBrowser) item);
            }
        }
        return files;
    }

    /** Select mode, a tap on the grid's row, delete and the dialog's OK. */
    private static void deleteRow(LocalFileBrowserActivity activity, Fragment tab, int row) {
        // tv_right enters select mode. Row indexes count headers, so row 1 is the first file under
        // the newest day.
        activity.findViewById(R.id.tv_right).performClick();
        LocalFiles.row(grid(tab), row).findViewById(R.id.mFrameLayout).performClick();
        tab.getView().findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_xhf_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media store (Robolectric has none), keeping what is deleted from it. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself and the tests read the
         * list through the class.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            deleted.clear();
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri + " " + selection + " " + Arrays.toString(args));
            // Records the uri, selection and arguments, and reports one row deleted whatever is
            // asked.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void eachTabListsItsFolderGroupedByDayNewestFirst() {
        LocalFileBrowserActivity activity = open(0);
        RecyclerView videos = grid(LocalFiles.fragment(activity, LocalVideoFragment2.class));
        assertEquals("[1, 2, 1, 2, 2]", types(videos));
        assertEquals("2024-01-02", ((TextView) LocalFiles.row(videos, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("2024-01-01", ((TextView) LocalFiles.row(videos, 2).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("[1, 2]", types(grid(LocalFiles.fragment(activity, LocalPhotoFragment.class))));
        assertEquals("[1, 2]", types(grid(LocalFiles.fragment(activity, LocalVideoFragment.class))));
        // open(2) shows that the tabIndex extra chooses the pager's starting page.
        assertEquals(2, ((ViewPager) open(2).findViewById(R.id.dvr_viewpager)).getCurrentItem());
    }

    @Test
    public void selectSelectAllCancelAndBackLeaveSelectMode() {
        LocalFileBrowserActivity activity = open(0);
        LocalVideoFragment2 tab = LocalFiles.fragment(activity, LocalVideoFragment2.class);
        activity.findViewById(R.id.tv_right).performClick();
        // Entering select mode hides the back arrow and shows each file's selector.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.VISIBLE, LocalFiles.row(grid(tab), 1).findViewById(R.id.iv_selector).getVisibility());

        // tv_left selects every file on its first tap and clears every selection on its second.
        activity.findViewById(R.id.tv_left).performClick();
        for (FileBrowser f : files(tab)) {
            assertTrue(f.selector);
        }
        activity.findViewById(R.id.tv_left).performClick();
        for (FileBrowser f : files(tab)) {
            assertFalse(f.selector);
        }

        // In select mode, back only leaves select mode; the screen does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.GONE, LocalFiles.row(grid(tab), 1).findViewById(R.id.iv_selector).getVisibility());
    }

    @Test
    public void selectStillWorksAfterTheScreenIsRecreated() {
        Intent intent = new Intent(app, LocalFileBrowserActivity.class).putExtra("tabIndex", 0);
        // recreate() rebuilds the activity and its fragments; select mode must still work through
        // the new views.
        LocalFileBrowserActivity activity = Robolectric.buildActivity(LocalFileBrowserActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_left).getVisibility());
    }

    @Test
    public void deleteRemovesOnlyTheSelectedFileItsThumbnailAndMediaRowThenRegroups() {
        LocalFileBrowserActivity activity = open(0);
        LocalVideoFragment2 tab = LocalFiles.fragment(activity, LocalVideoFragment2.class);
        // Row 1 is the newest day's only video, VIDEOS[2]. Deleting it also removes that day's
        // header, which leaves [1, 2, 2].
        deleteRow(activity, tab, 1);

        assertFalse(new File(AppConfig.NORMAL_DIR, VIDEOS[2]).exists());
        assertFalse(new File(AppConstants.thumbnailsDir, VIDEOS[2]).exists());
        for (int i = 0; i < 2; i++) {
            assertTrue(new File(AppConfig.NORMAL_DIR, VIDEOS[i]).exists());
            assertTrue(new File(AppConstants.thumbnailsDir, VIDEOS[i]).exists());
        }
        assertEquals("[1, 2, 2]", types(grid(tab)));
        assertEquals(1, MediaRows.deleted.size());
        // For a video, the media store delete is given the file name alone as its selection
        // argument.
        assertTrue(MediaRows.deleted.get(0).endsWith("[" + VIDEOS[2] + "]"));
    }

    @Test
    public void deletingALocalPhotoDeletesItOnTheCameraToo() throws Exception {
        // The same photo name is placed under the camera's Photo/F folder, so the camera has a
        // matching file to delete.
        File onCamera = LocalFiles.file(sd.getRoot() + "/Photo/F", PHOTO);
        StandInCamera camera = new StandInCamera(sd.getRoot(), 0).start(0);
        // The cached gateway points the screen's camera commands at this camera; resetStatics
        // clears it after the test.
        CameraCommand.cachedGatewayIp = camera.address();
        try {
            LocalFileBrowserActivity activity = open(1);
            deleteRow(activity, LocalFiles.fragment(activity, LocalPhotoFragment.class), 1);
            // Polls for up to about two seconds (100 × 20 ms), because the camera-side delete can
            // finish after the dialog's OK has returned.
            for (int i = 0; i < 100 && onCamera.exists(); i++) {
                Thread.sleep(20);
            }
        } finally {
            camera.stop();
        }
        assertFalse(new File(AppConfig.PHOTO_DIR, PHOTO).exists());
        assertFalse(onCamera.exists());
        // For the photo, the media store delete names the file's full local path, not just its
        // name.
        assertTrue(MediaRows.deleted.get(0).endsWith("[" + new File(AppConfig.PHOTO_DIR, PHOTO).getPath() + "]"));
    }
}
