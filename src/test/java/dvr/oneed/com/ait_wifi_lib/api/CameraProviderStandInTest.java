/*
 * Starts a StandInCamera in a temporary folder before each test and stops it after. Each test
 * points the library at that camera by resetting CameraCommand.cachedGatewayIp and writing the
 * camera's address to the wifi_gateway preference. The firmware-version request then goes through
 * CameraProvider, and its reply is collected by Reply on the main looper.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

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

/**
 * The camera call no screen test reaches: the firmware-version request (getFwVersion), which the device and
 * settings screens and the firmware check send when the camera's menu reply lacks the version; the stand-in
 * camera's menu always holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraProviderStandInTest {

    /**
     * Fresh root directory for each test's camera, deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInCamera camera;
    private Context context;

    /** Collects one reply on the main thread. */
    static class Reply extends StringCallback {
        String body;
        boolean done;

        /**
         * An error is dropped, so body stays null and onAfter still sets done; the test then fails
         * with a NullPointerException at toLowerCase rather than at the await assertion.
         */
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
            body = response;
        }

        @Override
        public void onAfter() {
            done = true;
        }

        /**
         * The HTTP library posts its callbacks to the main looper, which under Robolectric runs
         * queued tasks only when idle() is called. The loop therefore alternates sleeping with
         * draining, giving up after 200 × 20 ms, about 4 s.
         */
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
        camera = new StandInCamera(folder.getRoot(), 0).start(0);
        context = RuntimeEnvironment.getApplication();
        // Reset before the preference is written, so this test's camera address is the one the
        // request uses.
        CameraCommand.cachedGatewayIp = null;
        WifiPrefs.putString(context, "wifi_gateway", camera.address());
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    @Test
    public void firmwareVersionIsRead() throws Exception {
        Reply reply = new Reply();
        CameraProvider.getInstance().getFwVersion(context, reply);
        // Lower-cased first, so a key such as FWversion= also passes.
        assertTrue(reply.await().body.toLowerCase().contains("fwversion="));
    }
}
