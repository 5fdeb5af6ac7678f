/*
 * Drives DvrSettingActivity through Robolectric against a StandInCamera made afresh for each test,
 * whose address is stored as the Wi-Fi gateway preference before any screen is built. Each test
 * builds the screen with open(), which fetches the camera's menu reply and passes it in as the
 * menu extra. The tests then act on rows and their dialogs through tapRow and check both sides:
 * the camera's stored settings or its logged requests (through sent), and the labels the screen
 * shows (through text). The screen answers asynchronously, so each assertion follows a waitFor on
 * the expected outcome. The camera is stopped after every test, so neither its settings nor its
 * request log carries over.
 */
package com.vallator.dvr.ui.device;

import static com.vallator.dvr.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallator.dvr.LocalFiles;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.QRCodeActivity;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;

/**
 * The settings screen's jobs and the rules they rest on: DvrSettingActivity opened as DeviceActivity
 * opens it (extra menu_info = the camera's Camera.Menu.* reply), against the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingActivityTest {
    /**
     * JUnit gives each test its own empty folder as the camera's SD root and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced in setUp for every test, so values changed with setSetting or by the screen never
     * leak into the next test.
     */
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = new StandInCamera(sd.getRoot(), 0).start(0);
        // The gateway preference must hold this camera's address before open() runs; this is how
        // the tests point the screen's requests at this camera.
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /**
     * Builds the screen as its caller would. The extra is the camera's actual reply to the
     * Camera.Menu.* query, so any setSetting made earlier in the test appears in the rows; setup()
     * runs create, start and resume before returning.
     */
    private DvrSettingActivity open() throws Exception {
        String menu = LocalFiles.cameraReply(camera, "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*");
        Intent intent = new Intent(context, DvrSettingActivity.class)
                .putExtra(AppConstants.ConfigKeys.MENU_INFO_KEY, menu);
        return Robolectric.buildActivity(DvrSettingActivity.class, intent).setup().get();
    }

    private static String text(DvrSettingActivity activity, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean sent(String query) {
        // Matches by substring over every request logged since the camera started, including
        // open()'s menu fetch, so property=SD0 also matches longer queries.
        return camera.requests().stream().anyMatch(r -> r.contains(query));
    }

    /** Taps a row; the record-status and SD checks then open its dialog. */
    private static Dialog tapRow(DvrSettingActivity activity, int rowId) throws InterruptedException {
        Thread.sleep(600); // taps within 500 ms of the last one are dropped
        // The previous dialog is remembered so the wait can tell the row's new dialog from one
        // left over from an earlier tap; without it, a second tap in the same test would pass the
        // wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(rowId).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        // Returns whatever dialog is latest after the wait, which is the row's own dialog as long
        // as no other dialog opened in between.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuValuesShowInTheirRows() throws Exception {
        // Set before open(), so these values are part of the menu reply that open() fetches; the
        // G-sensor and firmware rows show the camera's own values.
        camera.setSetting("VideoClipTime", "3MIN");
        camera.setSetting("SoundRecord", "OFF");
        DvrSettingActivity activity = open();
        assertEquals(context.getString(R.string.xhf_3min), text(activity, R.id.video_record_time_tv));
        assertEquals(context.getString(R.string.dvr_set_middle), text(activity, R.id.g_sensor_tv));
        assertEquals(context.getString(R.string.xhf_off), text(activity, R.id.sound_record_tv));
        assertEquals("V1.0.0", text(activity, R.id.firmware_version_tv));
    }

    @Test
    public void aFirmwareVersionWithoutCodeStillShowsTheResolution() throws Exception {
        // The static is set to null here and not restored by this class, so later tests in the
        // same JVM also start without the map.
        DvrSettingActivity.productNameMap = null;
        // A bare version string, with no $ part like the one FirmwarePushTest passes; the row must
        // still show 1080P 30fps.
        camera.setSetting("FWversion", "V1.0.0");
        DvrSettingActivity activity = open();
        assertEquals("1080P 30fps", text(activity, R.id.video_resolution_tv));
    }

    @Test
    public void theResolutionPickedAmongTheModelsIsSentAndShown() throws Exception {
        DvrSettingActivity activity = open();
        // The resolutions offered are the model's (VideoRatioUtils); the pick's tag is the value sent.
        Dialog dialog = tapRow(activity, R.id.dvr_video_ratio_parent);
        RadioGroup ratios = dialog.findViewById(R.id.ratio_rg_);
        // Takes the last button offered, whatever the length of the model's list, so the test does
        // not hard-code which resolutions exist.
        RadioButton pick = (RadioButton) ratios.getChildAt(ratios.getChildCount() - 1);
        ratios.check(pick.getId());
        dialog.findViewById(R.id.ok_bt).performClick();
        waitFor(() -> pick.getText().toString().equals(text(activity, R.id.video_resolution_tv))); // shown on the answer
        // VideoRes is read only after the label wait, so the set request has completed by the time
        // it is read.
        assertEquals(pick.getTag(), camera.getSetting("VideoRes"));
        assertEquals(pick.getText().toString(), text(activity, R.id.video_resolution_tv));
    }

    @Test
    public void changingASettingSendsItAndShowsTheAcceptedValue() throws Exception {
        // row, option picked, Camera.Menu key, value the camera gets, label row, label shown
        Object[][] rows = {
                {R.id.dvr_video_record_time_parent, R.id.video_length_03, "VideoClipTime", "3MIN", R.id.video_record_time_tv, R.string.xhf_3min},
                {R.id.dvr_set_collide_parent, R.id.protect_01, "GSensor", "LEVEL4", R.id.g_sensor_tv, R.string.dvr_set_high},
                {R.id.dvr_set_park_guard_parent, R.id.park_01, "ParkingGuard", "ON", R.id.park_guard_tv, R.string.xhf_on},
                {R.id.dvr_sound_record_parent, R.id.sound_record_00, "SoundRecord", "OFF", R.id.sound_record_tv, R.string.xhf_off},
                {R.id.dvr_shutter_release_parent, R.id.shutter_sound_00, "SnapSound", "OFF", R.id.shutter_release_tv, R.string.xhf_off},
                {R.id.dvr_warn_sound_parent, R.id.warn_sound_00, "WarnSound", "OFF", R.id.warn_sound_tv, R.string.xhf_off},
                {R.id.dvr_speed_unit_parent, R.id.speed_unit_01, "SpeedUint", "mph", R.id.dvr_speed_unit_tv, R.string.n3_dog_speed_unit_mph},
                {R.id.dvr_time_lapse_parent, R.id.time_lapse_01, "Timelapse", "2fps/s", R.id.time_lapse_tv, R.string.xhf_2fps_1s},
                {R.id.dvr_time_stamp_parent, R.id.time_stamp_00, "RecStamp", "OFF", R.id.time_stamp_tv, R.string.xhf_off},
                {R.id.dvr_gesture_photo_parent, R.id.gesture_photo_01, "GesturePhoto", "ON", R.id.gesture_photo_tv, R.string.xhf_on},
                {R.id.dvr_video_Hz, R.id.protect_02, "Flicker", "60HZ", R.id.tv_video_Hz, R.string.xhf_video_60hz},
                {R.id.dvr_photo_size_parent, R.id.image_size_01, "ImageRes", "3MP", 0, 0},
                {R.id.dvr_time_syn_parent, R.id.sync_time_01, "SyncTime", "OFF", R.id.dvr_speed_time_syn_tv, R.string.xhf_off},
                {R.id.dvr_speech_recognition_parent, R.id.sound_record_01, "SpeechRecognition", "ON", R.id.tv_speech_recognition, R.string.xhf_on},
                {R.id.dvr_dog_parent, R.id.sound_record_01, "Edog", "ON", R.id.tv_cloud_dog, R.string.xhf_on},
                {R.id.dvr_speed_camera_alert_parent, R.id.speed_camera_alert_00, "SpeedCamAlert", "ON", R.id.speed_camera_alert_tv, R.string.xhf_on},
        };
        // One screen serves every row, so each change is made with the earlier ones already
        // applied; tapRow's pause keeps each tap from being dropped.
        DvrSettingActivity activity = open();
        for (Object[] row : rows) {
            Dialog dialog = tapRow(activity, (int) row[0]);
            ((RadioButton) dialog.findViewById((int) row[1])).setChecked(true);
            dialog.findViewById(R.id.ok_bt).performClick();
            // The camera's stored value arrives first. The sleep and the main-looper idle let the
            // screen's answer handling run before the label is read.
            waitFor(() -> row[3].equals(camera.getSetting((String) row[2])));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The key is passed as the assertion message, so a failure names the row; a label id
            // of 0 (ImageRes) marks a row whose label is not checked.
            assertEquals(row[2] + "", row[3], camera.getSetting((String) row[2]));
            if ((int) row[4] != 0) assertEquals(row[2] + "", context.getString((int) row[5]), text(activity, (int) row[4]));
        }
        // Volume uses a seek bar instead of radio buttons. setProgress alone does not end a drag,
        // so onStopTrackingTouch is called on the listener by hand.
        Dialog volume = tapRow(activity, R.id.dvr_sound_set_parent);
        SeekBar bar = volume.findViewById(R.id.mSeekBar);
        bar.setProgress(8);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        volume.findViewById(R.id.ok_bt).performClick();
        waitFor(() -> "8".equals(text(activity, R.id.sound_set_tv)));
        assertEquals("8", camera.getSetting("Volume"));
        assertEquals("8", text(activity, R.id.sound_set_tv));
    }

    @Test
    public void aRefusedSettingKeepsTheOldValue() throws Exception {
        DvrSettingActivity activity = open();
        Dialog dialog = tapRow(activity, R.id.dvr_video_record_time_parent);
        // Failure is switched on only after the dialog is open, so the checks the row tap performs
        // are unaffected and only the set request is refused.
        camera.setFailStatus(200);
        ((RadioGroup) dialog.findViewById(R.id.video_length_rg)).check(R.id.video_length_03);
        dialog.findViewById(R.id.ok_bt).performClick();
        waitFor(() -> context.getString(R.string.rem_modify_car_info_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.rem_modify_car_info_fail), ShadowToast.getTextOfLatestToast());
        // The label keeps the 1min value from the menu reply, because a refused change must leave
        // the shown value alone.
        assertEquals(context.getString(R.string.xhf_1min), text(activity, R.id.video_record_time_tv));
    }

    @Test
    public void formatAndFactoryResetEachSendTheirOwnCommand() throws Exception {
        DvrSettingActivity activity = open();
        // The format dialog's OK must send SD0=format and nothing about a factory reset.
        tapRow(activity, R.id.dvr_format_sdcard_parent).findViewById(R.id.ok_bt).performClick();
        waitFor(() -> sent("property=SD0&value=format"));
        assertTrue(sent("property=SD0&value=format"));
        assertFalse(sent("property=FactoryReset"));
        // The camera's UDP push ends the format.
        activity.onStatusReceived("action=sd_format\nstatus=0\n");
        // onStatusReceived is called directly with the message text. status=0 in it is what leads
        // to the success toast checked here.
        waitFor(() -> context.getString(R.string.dvr_format_sdcard_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.dvr_format_sdcard_ok), ShadowToast.getTextOfLatestToast());

        tapRow(activity, R.id.dvr_return_default_parent).findViewById(R.id.ok_bt).performClick();
        waitFor(() -> sent("property=FactoryReset&value=FactoryReset"));
        assertTrue(sent("property=FactoryReset&value=FactoryReset"));
        // Exactly one SD0 request across the whole test shows that the factory reset did not also
        // format the card.
        assertEquals(1, camera.requests().stream().filter(r -> r.contains("property=SD0")).count());
    }

    @Test
    public void formatIsRefusedWithoutACard() throws Exception {
        DvrSettingActivity activity = open();
        // The card is removed after open(), so the menu fetch is unaffected. The format row's SD
        // check then refuses before any dialog opens or any SD0 request is sent.
        camera.setSdCardPresent(false);
        // Waits out the same tap guard as tapRow; tapRow itself is not used because no dialog
        // opens here.
        Thread.sleep(600);
        activity.findViewById(R.id.dvr_format_sdcard_parent).performClick();
        waitFor(() -> context.getString(R.string.dvr_no_sd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.dvr_no_sd), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("property=SD0"));
    }

    @Test
    public void wifiPasswordAndMirrorChangesReachTheCamera() throws Exception {
        // Stored so that the current password typed into the dialog below matches the one the app
        // holds.
        WifiPrefs.putString(context, "wifi_pwd", "12345678");
        DvrSettingActivity activity = open();
        Dialog pwd = tapRow(activity, R.id.dvr_reset_wifi_password_parent);
        ((EditText) pwd.findViewById(R.id.wifi_pwd_et)).setText("12345678");
        ((EditText) pwd.findViewById(R.id.wifi_new_passcode_et)).setText("abcdefgh");
        ((EditText) pwd.findViewById(R.id.wifi_new_passcode_again_et)).setText("abcdefgh");
        pwd.findViewById(R.id.connect_device_bt).performClick();
        // PWD is read only after the Net reset request is seen, which relies on the password being
        // sent before the reset.
        waitFor(() -> sent("property=Net&value=reset"));
        assertEquals("abcdefgh", camera.getSetting("PWD"));
        assertTrue(sent("property=Net&value=reset"));
        // After the change, the app's stored password follows the new one.
        assertEquals("abcdefgh", WifiPrefs.getString(context, "wifi_pwd", ""));

        Dialog mirror = tapRow(activity, R.id.dvrMirrorFlip);
        // The camera's "00" has both switches on; turning upside-down off sends "01".
        ((Switch) mirror.findViewById(R.id.mUpsideDown)).setChecked(false);
        mirror.findViewById(R.id.ok_bt).performClick();
        // The row's label, not the camera setting, is the sign that the mirror change has been
        // answered.
        waitFor(() -> text(activity, R.id.tvMirrorFlip).equals(context.getString(R.string.xhf_lr)));
        assertEquals("01", camera.getSetting("MirrorFlip"));
        assertEquals(context.getString(R.string.xhf_lr), text(activity, R.id.tvMirrorFlip));
    }

    @Test
    public void qrRowOpensQrCodeWithImeiAndIccid() throws Exception {
        // Full-length IMEI and ICCID values, read back later by decoding the QR images drawn by
        // QRCodeActivity.
        camera.setSetting("IMEI", "861234567890123");
        camera.setSetting("ICCID", "89860012345678901234");
        DvrSettingActivity activity = open();
        activity.findViewById(R.id.rlQRCodeParent).performClick();
        // The started intent both carries the extras checked here and is used to build
        // QRCodeActivity, so the test covers what that screen draws from them.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("861234567890123", started.getStringExtra("imei"));
        assertEquals("89860012345678901234", started.getStringExtra("iccid"));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, started).setup().get();
        assertEquals("861234567890123", decode(qr.findViewById(R.id.iv_miei_code)));
        assertEquals("89860012345678901234", decode(qr.findViewById(R.id.iv_iccid_code)));
    }

    /** What a QR reader reads from the code an ImageView shows. */
    private static String decode(ImageView view) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; anything else throws ClassCastException.
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the ARGB pixels row by row, with a stride equal to the width, into the flat
        // layout RGBLuminanceSource takes.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white. decode throws if it finds no
        // code, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }
}
