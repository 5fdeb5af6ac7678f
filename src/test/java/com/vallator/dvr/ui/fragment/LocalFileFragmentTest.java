/*
 * Checks the home screen's local-file tab. With five videos, two pictures and an empty emergency
 * folder on disk, its list must show a header per section, at most four video rows, both pictures
 * and a placeholder. Each header carries the full file count. The test then taps rows and checks
 * what each tap starts: the folder browser from a header, the video player from a video and the
 * picture viewer from a picture. LocalFiles creates the folders and files, and it finds the
 * fragment and the list rows.
 */
package com.vallator.dvr.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.ui.device.LocalFileBrowserActivity;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalFileFragmentTest {

    /**
     * Reads the count label of a header row.
     */
    private static String count(RecyclerView list, int row) {
        return ((TextView) LocalFiles.row(list, row).findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void homeTabShowsThreeSectionsAndOpensWhatIsTapped() throws Exception {
        Application app = LocalFiles.freshFolders();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Names differ only in the last digit, 0 to 4, so the name with 4 sorts as the newest.
        for (int i = 0; i < 5; i++) {
            LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-12000" + i + "F.MOV");
        }
        LocalFiles.file(AppConfig.PHOTO_DIR, "IMG20240101-120000.JPG");
        LocalFiles.file(AppConfig.PHOTO_DIR, "IMG20240102-120000.JPG");
        new File(AppConfig.EVENT_DIR).mkdirs();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_local_file).performClick();
        // The tab switch runs as posted work, so the main looper must be idled before the
        // fragment's list exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = LocalFiles.fragment(home, LocalFileFragment.class).getView().findViewById(R.id.mRecyclerView);

        // videos: header and the four newest; pictures: header and both; emergency: header and placeholder
        int[] types = {0, 1, 1, 1, 1, 0, 2, 2, 0, 4};
        // Ten rows: 1 + 4 video rows, 1 + 2 picture rows, and 1 + 1 emergency rows.
        assertEquals(types.length, list.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], list.getAdapter().getItemViewType(i));
        }
        String ge = app.getString(R.string.ge);
        // The video header shows 5 even though only four video rows are listed.
        assertEquals("5" + ge, count(list, 0));
        assertEquals("2" + ge, count(list, 5));
        assertEquals("0" + ge, count(list, 8));
        // Headers must stay compact: less than a quarter of the list's height.
        assertTrue(LocalFiles.row(list, 0).getHeight() < list.getHeight() / 4);

        // Tapping the picture section's header opens the browser on tab 1.
        LocalFiles.row(list, 5).findViewById(R.id.ll).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalFileBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra("tabIndex", -1));

        // Row 1 is the first video and the newest one, so the player gets the file whose name ends
        // in 4.
        LocalFiles.row(list, 1).findViewById(R.id.fl).performClick();
        // The player is started only once the main looper runs the tap's posted work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("FILE20240101-120004F.MOV", ((FileBrowser) player.getSerializableExtra("localMediaFile")).fileName);
        assertEquals(AppConfig.NORMAL_DIR, player.getStringExtra("dir"));

        // Pictures are also listed newest first, so row 6 is the IMG file with 0102 and row 7 the
        // one with 0101.
        LocalFiles.row(list, 7).findViewById(R.id.rl).performClick();
        Intent picture = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), picture.getComponent().getClassName());
        // The viewer is built from the very intent the tap sent, so its title proves the file was
        // passed through.
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, picture).setup().get();
        assertEquals("IMG20240101-120000.JPG", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }
}
