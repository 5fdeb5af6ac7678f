/*
 * Opens four local-media screens with the extras and the host their code reads, against fresh
 * local folders holding two photos and two videos. Each screen goes through Robolectric's full
 * lifecycle, its looper is idled so lists and pages bind, and then rows, listeners and events are
 * driven directly, some through private fields read by reflection. Static camera folders and the
 * default EventBus outlive a test, so each test that changes them puts them back in a finally
 * block.
 */
package com.vallator.dvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.MediaAdapter;
import com.vallator.dvr.event.ItemSelectionEvent;
import com.vallator.dvr.event.PositionLabelEvent;
import com.vallator.dvr.event.SelectStateEvent;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.ui.activity.MediaSelectActivity;
import com.vallator.dvr.ui.activity.VideoDetailsActivity;
import com.vallator.dvr.ui.device.LocalFileBrowserActivity2;
import com.vallator.dvr.ui.fragment.ImageListFragment;
import com.vallator.dvr.ui.fragment.LocalPhotoFragment2;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;

import cn.jzvd.JZVideoPlayerStandard;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** LocalFileBrowserActivity2, MediaSelectActivity, VideoDetailsActivity and ImageListFragment, started as their code expects. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedLocalScreensTest {
    /**
     * Holds the application returned by LocalFiles.freshFolders, used for strings and intents.
     */
    private Application app;
    /**
     * Keeps the two photo files so the delete test can check they are gone.
     */
    private File[] photos;

    @Before
    public void twoPhotosTwoVideos() throws Exception {
        app = LocalFiles.freshFolders();
        // All four files share one date and differ by a minute, which the list counts below rely
        // on.
        photos = new File[]{LocalFiles.file(AppConfig.PHOTO_DIR, "IMG20240101-120000.JPG"),
                LocalFiles.file(AppConfig.PHOTO_DIR, "IMG20240101-120100.JPG")};
        LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120000F.MOV");
        LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120100F.MOV");
    }

    @After
    public void tearDown() {
        // let ButterKnife turn clicks back on (the iv_left click) before the looper reset drops that task
        shadowOf(Looper.getMainLooper()).idle();
        // the screens are left: empty the thumbnail queue all MediaAdapters share (a chain the looper reset cuts)
        new MediaAdapter(null, null, null).cancelAllTasks();
    }

    @Test
    public void localFileBrowser2ListsPhotosByDayAndOpensTheViewer() {
        LocalFileBrowserActivity2 activity = Robolectric.buildActivity(LocalFileBrowserActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.dvr_viewpager);
        // Page 1 of the pager is the local photo tab; moving there without smooth scroll and then
        // idling lets its fragment attach before its grid is read.
        assertEquals(app.getString(R.string.xhf_local_photo), pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = LocalFiles.fragment(activity, LocalPhotoFragment2.class).getView().findViewById(R.id.mRecyclerView);
        // Two photos give three items: position 0 has view type 1 and the photos follow, so the
        // second photo sits at position 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));

        LocalFiles.row(grid, 2).findViewById(R.id.iv_media_image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        // Adapter position 2 opens the viewer at image index 1, because the photo index skips
        // position 0.
        assertEquals(1, viewer.getIntExtra("image_position", -1));
        activity.findViewById(R.id.iv_left).performClick();
        // The title bar's back view finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mediaSelectOpensTheVideoDetailsAndALongPressSelects() {
        // The activity reads its video folders from these statics, so they are pointed at the
        // local normal and cycle folders. The finally block restores them because statics outlive
        // the test.
        String[] dirs = {CameraConstants.VIDEO_DIR, CameraConstants.REMOTE_VIDEO_DIR};
        CameraConstants.VIDEO_DIR = AppConfig.NORMAL_DIR;
        CameraConstants.REMOTE_VIDEO_DIR = AppConfig.CYCLE_DIR;
        try {
            mediaSelect();
        } finally {
            CameraConstants.VIDEO_DIR = dirs[0];
            CameraConstants.REMOTE_VIDEO_DIR = dirs[1];
        }
    }

    private void mediaSelect() {
        Intent intent = new Intent(app, MediaSelectActivity.class).putExtra("share_type", 1);
        MediaSelectActivity activity = Robolectric.buildActivity(MediaSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the list load before its adapter is read; here too three items come
        // from the two videos.
        MediaAdapter adapter = (MediaAdapter) ((RecyclerView) activity.findViewById(R.id.rv_media)).getAdapter();
        assertEquals(3, adapter.getItemCount());
        // dataList is private, so the item at adapter position 2 is read by reflection and handed
        // to the listeners just as the adapter would hand it.
        FileBrowser older = (FileBrowser) ReflectionHelpers.<ArrayList<?>>getField(activity, "dataList").get(2);

        // The click listener is called directly with a null view; only the position and the item
        // shape the intent.
        ReflectionHelpers.<MediaAdapter.OnItemClickListener>getField(adapter, "clickListener").onItemClick(null, 2, older);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("video_position", -1));
        // The details screen gets the two videos, not the row at position 0, with adapter position
        // 2 turned into index 1.
        assertEquals(2, ((ArrayList<?>) details.getSerializableExtra("localMediaFileList")).size());

        // A long press sets the item's selector flag and adds the item to the activity's
        // selectedList.
        ReflectionHelpers.<MediaAdapter.OnItemLongClickListener>getField(adapter, "longClickListener").onItemLongClick(null, 2, older);
        assertTrue(older.selector);
        assertEquals(1, ReflectionHelpers.<ArrayList<?>>getField(activity, "selectedList").size());
    }

    /**
     * Collects the url of each player the pager has laid out. Pages with no url give null and are
     * skipped, and the TreeSet sorts the urls so the check does not depend on child order.
     */
    private static TreeSet<String> urls(ViewPager pager) {
        TreeSet<String> urls = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            String url = ((JZVideoPlayerStandard) pager.getChildAt(i).findViewById(R.id.video_view)).url;
            if (url != null) {
                urls.add(url);
            }
        }
        return urls;
    }

    @Test
    public void videoDetailsPagesThroughTheVideosItIsGiven() {
        ArrayList<FileBrowser> videos = new ArrayList<>();
        for (String name : new String[]{"FILE20240101-120000F.MOV", "FILE20240101-120100F.MOV"}) {
            FileBrowser b = new FileBrowser();
            b.fileName = name;
            b.filePath = AppConfig.NORMAL_DIR + "/" + name;
            videos.add(b);
        }
        Intent intent = new Intent(app, VideoDetailsActivity.class).putExtra("localMediaFileList", videos)
                .putExtra("video_position", 1).putExtra("fromActivity", "MediaSelectActivity");
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The title shows the position plus one over the list size, so position 1 of 2 reads 2/2.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Both videos' players carry a url, since the current page and its neighbour are both laid
        // out.
        assertEquals("[" + videos.get(0).filePath + ", " + videos.get(1).filePath + "]", urls(pager).toString());

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // After the move to page 0, the title reads 1/2 and only one laid-out player still has a
        // url.
        assertEquals(1, urls(pager).size());
    }

    /** A screen that hosts the image list, as the fragment asks of its host. */
    public static class Host extends FragmentActivity implements OnFragmentInteractionListener {
        /**
         * Holds the SelectStateEvents received while the host is registered, in order.
         */
        final List<SelectStateEvent> states = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment at once, so findFragmentByTag("list") works as soon as
            // setup returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ImageListFragment.newInstance("a", "b"), "list").commitNow();
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onState(SelectStateEvent event) {
            states.add(event);
        }

        /**
         * The method is required by OnFragmentInteractionListener, and the fragment's interactions
         * need no answer here.
         */
        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Test
    public void imageListSelectsAllAndDeletesThem() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        try {
            RecyclerView list = host.getSupportFragmentManager().findFragmentByTag("list").getView().findViewById(R.id.rv_media);
            // The two photos give three rows here as well.
            assertEquals(3, list.getAdapter().getItemCount());
            EventBus.getDefault().post(new ItemSelectionEvent(0, "", true));
            EventBus.getDefault().post(new PositionLabelEvent(0, ""));
            // After the two events and an idle, the latest AlertDialog is the confirmation, and
            // its positive button does the delete.
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Both files are gone from disk, the list is empty and the last state event reports
            // nothing selected.
            assertFalse(photos[0].exists() || photos[1].exists());
            assertEquals(0, list.getAdapter().getItemCount());
            assertFalse(host.states.get(host.states.size() - 1).selected);
        } finally {
            // Unregistering keeps the default bus from holding the finished host for later tests.
            EventBus.getDefault().unregister(host);
        }
    }
}
