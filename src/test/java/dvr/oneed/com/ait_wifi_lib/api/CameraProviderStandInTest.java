package dvr.oneed.com.ait_wifi_lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInCamera;

/** One test per camera call family, through CameraProvider as the screens call it, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraProviderStandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInCamera camera;
    private Context context;
    private final CameraProvider provider = CameraProvider.getInstance();

    /** Collects one reply on the main thread. */
    static class Reply extends StringCallback {
        String body;
        Exception error;
        boolean done;

        @Override
        public void onError(Call call, Exception e) {
            error = e;
        }

        @Override
        public void onResponse(String response) {
            body = response;
        }

        @Override
        public void onAfter() {
            done = true;
        }

        Reply await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done);
            return this;
        }
    }

    @Before
    public void startCamera() throws Exception {
        for (String name : new String[]{"FILE20240410-080000F.MOV", "FILE20240411-123045F.MOV", "FILE20240412-090000F.MOV"}) {
            File f = new File(folder.getRoot(), "Normal/F/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2048]);
        }
        camera = new StandInCamera(folder.getRoot(), 0).start(0);
        context = RuntimeEnvironment.getApplication();
        CameraCommand.cachedGatewayIp = null;
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    interface Send {
        void to(Reply r);
    }

    private Reply call(Send send) throws InterruptedException {
        Reply r = new Reply();
        send.to(r);
        return r.await();
    }

    @Test
    public void menuIsRead() throws Exception {
        assertTrue(call(r -> provider.takePhoto(context, r)).body.contains("Camera.Menu.DeviceID=STD:standin:1:2:V1.0.0"));
        assertTrue(call(r -> provider.fetchPhotoList(context, r)).body.toLowerCase().contains("fwversion="));
        assertTrue(call(r -> provider.verifyChecksum(context, r)).body.contains("Camera.Menu.DeviceID="));
        assertTrue(call(r -> provider.updateFirmware(context, r)).body.contains("PlayBackMode=FR"));
        assertTrue(call(r -> provider.clearOsd(context, r)).body.contains("RearStarus=FR"));
        assertTrue(call(r -> provider.lockDevice(context, r)).body.contains("SDInfo=ON"));
    }

    @Test
    public void valueIsSetAndReadBack() throws Exception {
        assertTrue(call(r -> provider.fetchWithNameAndArg(context, "SoundRecord", "OFF", r)).body.contains("OK"));
        assertTrue(call(r -> provider.takePhoto(context, r)).body.contains("SoundRecord=OFF"));
        call(r -> provider.setMode(context, 2, r));
        assertEquals("2MIN", camera.getSetting("VideoClipTime"));
    }

    @Test
    public void recordStartsStopsAndReports() throws Exception {
        call(r -> provider.disableLoop(context, r));
        assertTrue(camera.isRecording());
        assertTrue(call(r -> provider.calibrate(context, r)).body.contains("Recording"));
        call(r -> provider.resumeRecording(context, r));
        assertFalse(camera.isRecording());
        assertTrue(call(r -> provider.fetchDeviceStatus(context, r)).body.contains("Standby"));
    }

    @Test
    public void snapshotAndPlaybackAndSettingMode() throws Exception {
        assertTrue(call(r -> provider.readSettings(context, new CameraCommand(context), r)).body.contains("OK"));
        assertEquals(1, new File(folder.getRoot(), "Photo/F").list().length);
        call(r -> provider.enableParking(context, r));
        assertEquals("playback", camera.getMode());
        call(r -> provider.deleteAll(context, r));
        assertEquals("preview", camera.getMode());
        call(r -> provider.formatStorage(context, r));
        assertEquals("setting", camera.getMode());
        call(r -> provider.getInfo(context, r));
        assertEquals("preview", camera.getMode());
        call(r -> provider.setSwitch(context, false, r));
        assertEquals("rear", camera.getCameraId());
    }

    @Test
    public void folderIsListedInPagesAndParsed() throws Exception {
        String page1 = call(r -> provider.createSessionWithTagAndMode(context, 1, 0, 2, r, "load_data", 0)).body;
        List<FileBrowser> rows = new FileBrowserParser(context).parseFileList(new ByteArrayInputStream(page1.getBytes("UTF-8")));
        assertEquals(2, rows.size());
        String page2 = call(r -> provider.openSession(context, 1, 2, 2, r, "load_data", 0)).body;
        List<FileBrowser> rows2 = new FileBrowserParser(context).parseFileList(new ByteArrayInputStream(page2.getBytes("UTF-8")));
        assertEquals(1, rows2.size());
        assertEquals("http://" + camera.address() + "/SD/Normal/F/FILE20240412-090000F.MOV", rows.get(0).filePath);
    }

    @Test
    public void fileIsDeleted() throws Exception {
        File f = new File(folder.getRoot(), "Normal/F/FILE20240410-080000F.MOV");
        String url = "http://" + camera.address() + "/SD/Normal/F/FILE20240410-080000F.MOV";
        String path = url.substring(url.indexOf("/", 15));
        assertTrue(call(r -> provider.sendTextCommandWithArg(context, path, "del_tag", r)).body.contains("OK"));
        assertFalse(f.exists());
    }

    @Test
    public void errorReplyReachesOnError() throws Exception {
        camera.setFailStatus(500);
        assertNotNull(call(r -> provider.takePhoto(context, r)).error);
    }
}
