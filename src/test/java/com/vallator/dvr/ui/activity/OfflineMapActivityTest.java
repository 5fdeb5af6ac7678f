/*
 * Tests the offline map screen as it is opened from the app settings row, using the MKOfflineMap
 * module, which keeps its downloads for the life of the process. Each test clears those leftovers,
 * captures the intent the settings row starts and builds the screen from it; start() can be called
 * again to reopen the screen on the same module state. Rows are read through the private mapItems
 * field and row views through LocalFiles.row, and download progress moves only as tests idle the
 * main looper for given spans.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.bean.BaseMapBean;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The offline maps row of the app settings shows only in Chinese: the tests run in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class OfflineMapActivityTest {
    private ActivityController<OfflineMapActivity> controller;
    private OfflineMapActivity activity;
    private RecyclerView list;
    private Intent fromSettings;

    @Before
    public void open() {
        // the offline module keeps its downloads for the process, as the SDK keeps them on disk
        MKOfflineMap offline = new MKOfflineMap();
        // This is null when nothing is stored, as the delete test below also expects; each
        // leftover is removed by city id so every test starts with no downloads.
        ArrayList<MKOLUpdateElement> left = offline.getAllUpdateInfo();
        if (left != null) {
            for (MKOLUpdateElement e : left) {
                offline.remove(e.cityID);
            }
        }
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // Reusing the intent the settings row fires gives the screen the same extras on every
        // start() as a user opening it from settings.
        settings.findViewById(R.id.ll_offline_map).performClick();
        fromSettings = shadowOf(settings).getNextStartedActivity();
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(OfflineMapActivity.class, fromSettings).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mRecyclerView);
    }

    private ArrayList<BaseMapBean> rows() {
        // Reflection on the private field name; renaming mapItems in the activity breaks every
        // test here.
        return ReflectionHelpers.getField(activity, "mapItems");
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View rowView(int position, int id) {
        return LocalFiles.row(list, position).findViewById(id);
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(text);
        // A zero-length idle runs the work the text change posts, so the rows are filtered before
        // the caller reads them.
        idle(0);
    }

    @Test
    public void opensWithTheHotCitiesAboveTheDownloadedTitleAnEmptySearchLeavesTheTitle() {
        // Nine rows: the hot cities at 0 to 7, then the downloaded-maps title at 8 with nothing
        // under it, since open() cleared every download.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("天津市", ((MKOLSearchRecord) rows().get(0).getData()).cityName);
        assertEquals("北京市", ((MKOLSearchRecord) rows().get(7).getData()).cityName);
        assertEquals(BaseMapBean.BaseType.MapTitle, rows().get(8).getType());
        // A row height under a quarter of the list keeps several rows on one screen.
        assertTrue(LocalFiles.row(list, 0).getHeight() < list.getHeight() / 4);
        // A search matching no city leaves only the title row.
        search("纽约");
        assertEquals(1, rows().size());
        assertEquals(BaseMapBean.BaseType.MapTitle, rows().get(0).getType());
    }

    @Test
    public void searchDownloadWithProgressThenDelete() {
        search("深圳");
        // Two rows, the match at 0 and the title at 1; the download adds its entry at 2 under the
        // title. After 450 ms it shows 40%, and 1000 ms more take the ratio to 100, hide the
        // progress text and turn the search row to downloaded.
        assertEquals(2, rows().size());
        rowView(0, R.id.tv_down).performClick();
        assertEquals(3, rows().size());
        assertEquals(BaseMapBean.DownState.downloading, rows().get(0).getDownState());
        idle(450);
        assertEquals("40%", ((TextView) rowView(2, R.id.tv_progess)).getText().toString());
        idle(1000);
        assertEquals(100, ((MKOLUpdateElement) rows().get(2).getData()).ratio);
        assertEquals(View.GONE, rowView(2, R.id.tv_progess).getVisibility());
        assertTrue(LocalFiles.row(list, 2).getHeight() < list.getHeight() / 4);
        assertEquals(BaseMapBean.DownState.downloaded, rows().get(0).getDownState());

        // Deleting drops the entry and returns the search row to download; the module then reports
        // null, so nothing is left stored.
        rowView(2, R.id.tv_delete).performClick();
        assertEquals(2, rows().size());
        assertEquals(BaseMapBean.DownState.download, rows().get(0).getDownState());
        assertNull(new MKOfflineMap().getAllUpdateInfo());
    }

    @Test
    public void provinceDownloadsEachOfItsCities() {
        // A province row downloads each of its cities: two entries appear at 2 and 3, and after
        // 2000 ms the last reaches 100 and the province row shows downloaded.
        search("广东");
        rowView(0, R.id.tv_down).performClick();
        assertEquals(4, rows().size());
        assertEquals("广州市", ((MKOLUpdateElement) rows().get(2).getData()).cityName);
        assertEquals("深圳市", ((MKOLUpdateElement) rows().get(3).getData()).cityName);
        idle(2000);
        assertEquals(100, ((MKOLUpdateElement) rows().get(3).getData()).ratio);
        assertEquals(BaseMapBean.DownState.downloaded, rows().get(0).getDownState());
    }

    @Test
    public void leavingPausesAndContinueFinishes() {
        search("杭州");
        rowView(0, R.id.tv_down).performClick();
        idle(450);
        // Destroying the screen mid-download at 40% and reopening without a search gives 10 rows:
        // the nine of a fresh open plus the paused entry at 9. Its ratio stays at 40 over 1000 ms,
        // and only the continue button finishes it and then hides.
        controller.pause().stop().destroy();

        start();
        assertEquals(10, rows().size());
        assertEquals("40%", ((TextView) rowView(9, R.id.tv_progess)).getText().toString());
        idle(1000);
        assertEquals(40, ((MKOLUpdateElement) rows().get(9).getData()).ratio);
        rowView(9, R.id.tv_continue_download).performClick();
        idle(1000);
        assertEquals(100, ((MKOLUpdateElement) rows().get(9).getData()).ratio);
        assertEquals(View.GONE, rowView(9, R.id.tv_continue_download).getVisibility());
    }

    @Test
    public void aCityIssuedAnewShowsUpdateWhichDownloadsItAgain() {
        search("上海");
        rowView(0, R.id.tv_down).performClick();
        idle(1100);
        // After a completed download the server version the module reports changes; the reopened
        // screen then offers update on the entry at 9, which downloads again to 100 and hides the
        // button.
        MKOfflineMap.setServerVersion(289, 2);
        controller.pause().stop().destroy();

        start();
        assertEquals(View.VISIBLE, rowView(9, R.id.tv_update).getVisibility());
        rowView(9, R.id.tv_update).performClick();
        idle(450);
        assertEquals("40%", ((TextView) rowView(9, R.id.tv_progess)).getText().toString());
        idle(1000);
        assertEquals(100, ((MKOLUpdateElement) rows().get(9).getData()).ratio);
        assertEquals(View.GONE, rowView(9, R.id.tv_update).getVisibility());
    }
}
