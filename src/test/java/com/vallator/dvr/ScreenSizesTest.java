/*
 * Opens the app's screens at a 360x640 dp xhdpi qualifier and runs readable on each. readable
 * checks that the title's centre clears the bar's top padding, then textSizes walks the shown
 * views under the given root. The camera test feeds the settings screens with replies fetched from
 * a StandInCamera over HTTP. localPlayer writes a file under freshly reset folders and opens the
 * player with the FileBrowser the folder list returns.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.AboutActivity;
import com.vallator.dvr.ui.activity.AppSettingActivity;
import com.vallator.dvr.ui.activity.DvrSettingByXMLActivity;
import com.vallator.dvr.ui.activity.OfflineMapActivity;
import com.vallator.dvr.ui.device.DvrFileBrowserActivity;
import com.vallator.dvr.ui.device.DvrSettingActivity;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;
import standin.StandInCamera;

/**
 * On a 360x640 dp phone the screens drawn to the 750-unit design width show their title whole
 * inside the title bar and their texts at a readable size. AutoSize starts from its InitProvider, as on a device (TestDvrApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenSizesTest {
    /** Screen pixels per dp of the phone (xhdpi). */
    private static final float PX_PER_DP = 2f;
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The title sits centred on its whole bar, the status bar's padding at its top included: its letters, about a
     * text size high, must clear that padding. Each text shown under root is at least 12 dp high.
     */
    private static void readable(Activity screen, int root) {
        TextView title = screen.findViewById(R.id.tv_title);
        // The title's direct parent is taken as the bar.
        View bar = (View) title.getParent();
        float centre = title.getTop() + title.getHeight() / 2f;
        // For example, with top 40, height 60 and padding 48, the centre is at 70 and clears the
        // padding by 22; a 36 px text needs at least 18.
        assertTrue(title.getText() + " cut by the bar's top", centre - bar.getPaddingTop() >= title.getTextSize() / 2);
        textSizes(screen.findViewById(root));
    }

    private static void textSizes(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden branches are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped; TextViews are checked rather than descended, which also
        // covers subclasses such as buttons.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            // 12 dp at 2 px per dp needs 24 px, so a 22 px text fails with its text and size in
            // the message.
            assertTrue(text.getText() + ": " + text.getTextSize() + " px", text.getTextSize() >= 12 * PX_PER_DP);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textSizes(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void aboutAppSettingsAndOfflineMaps() {
        readable(Robolectric.buildActivity(AboutActivity.class).setup().get(), android.R.id.content);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        readable(settings, android.R.id.content);
        Ui.click(settings.findViewById(R.id.ll_offline_map));
        // The offline map screen is opened from the intent the settings row started, with its
        // extras.
        Intent offline = shadowOf(app).getNextStartedActivity();
        readable(Robolectric.buildActivity(OfflineMapActivity.class, offline).setup().get(), android.R.id.content);
    }

    /** Opened as DeviceActivity opens them: the settings with the camera's menu reply (and its setting XML). */
    @Test
    public void cameraSettingsAndFiles() throws Exception {
        StandInCamera camera = new StandInCamera(sd.getRoot(), 0).start(0);
        try {
            WifiPrefs.putString(app, "wifi_gateway", camera.address());
            // The menu reply comes over HTTP from the camera, as DeviceActivity hands it to the
            // settings screen.
            String menu = LocalFiles.cameraReply(camera, "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*");
            Intent settings = new Intent(app, DvrSettingActivity.class).putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, menu);
            readable(Robolectric.buildActivity(DvrSettingActivity.class, settings).setup().get(), android.R.id.content);
            // The XML settings screen gets both the menu reply and the camera's setting XML.
            Intent byXml = new Intent(app, DvrSettingByXMLActivity.class).putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, menu)
                    .putExtra(AppConstants.ConfigKeys.SETTING_CONFIG_KEY, LocalFiles.cameraReply(camera, "/TempCameraSetting.xml"));
            readable(Robolectric.buildActivity(DvrSettingByXMLActivity.class, byXml).setup().get(), android.R.id.content);
            // The file browser opens with no extras; wifi_gateway points at the camera.
            readable(Robolectric.buildActivity(DvrFileBrowserActivity.class).setup().get(), android.R.id.content);
        } finally {
            camera.stop();
        }
    }

    /** The player as the local browser opens it; the thumbnail strip below it sizes its text in code. */
    @Test
    public void localPlayer() throws Exception {
        // Resets the folders so NORMAL_DIR lies under this test's storage.
        LocalFiles.freshFolders();
        LocalFiles.file(AppConfig.NORMAL_DIR, "FILE20240101-120000F.MOV");
        // The folder holds only the file just written, so get(0) is that file's FileBrowser.
        Intent intent = new Intent(app, LocalVideoActivity.class)
                .putExtra("localMediaFile", FileOperation.getInstance().getFolderList(AppConfig.NORMAL_DIR).get(0))
                .putExtra("dir", AppConfig.NORMAL_DIR).putExtra("video_position", 0).putExtra("localVideoFile", "1");
        // Only the texts under video_view are checked.
        readable(Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get(), R.id.video_view);
    }
}
