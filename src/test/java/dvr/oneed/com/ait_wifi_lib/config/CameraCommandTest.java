/*
 * Finds a free port, closes it so nothing listens there, and stores the loopback address with that
 * port as the wifi_gateway preference. One test checks that command builders produce Config.cgi
 * URLs on that address; the other sends a real command and checks that a refused connection runs
 * onError then onAfter, never onResponse.
 */
package dvr.oneed.com.ait_wifi_lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.net.HttpApi;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commands go to the address of the wifi_gateway setting; a failure reaches the screen's callback. */
@RunWith(RobolectricTestRunner.class)
public class CameraCommandTest {

    private Context context;
    private int port;

    @Before
    public void pointAtAClosedPort() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; try-with-resources closes the socket again, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Reset so the URLs are built from the port written on the next line.
        CameraCommand.cachedGatewayIp = null;
        WifiPrefs.putString(context, "wifi_gateway", "127.0.0.1:" + port);
    }

    @Test
    public void commandsUseTheCameraGrammarOnTheSetAddress() {
        CameraCommand command = new CameraCommand(context);
        String base = "http://127.0.0.1:" + port + "/cgi-bin/Config.cgi?action=";

        // The path's slashes become $ signs in the property value.
        assertEquals(base + "del&property=$SD$Normal$F$FILE20240411-123045F.MOV",
                command.deleteFileUrl("/SD/Normal/F/FILE20240411-123045F.MOV").toString());
        // Here 20 lands in from, 10 in count and all in format; with these arguments the property
        // is Normal and backward is left empty.
        assertEquals(base + "reardir&property=Normal&format=all&count=10&from=20&backward=",
                command.getFileListUrl(1, 20, "all", 10, 2).toString());
        // The value is URL-encoded: the slash in the password becomes %2F.
        assertEquals(base + "set&property=Net.WIFI_AP.CryptoKey&value=pass%2Fword",
                command.setWifiApPasswordUrl("pass/word").toString());
    }

    @Test
    public void refusedConnectionReachesOnErrorThenOnAfter() throws Exception {
        // Records the callbacks in the order they run, so one assertion checks both order and that
        // onResponse never ran.
        final List<String> calls = new ArrayList<>();
        // One-element array, because the anonymous callback can only write through an effectively
        // final local.
        final Exception[] error = new Exception[1];

        HttpApi.sendCommand(new CameraCommand(context).getMenuAllUrl(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                error[0] = e;
                calls.add("onError");
            }

            @Override
            public void onResponse(String response) {
                calls.add("onResponse");
            }

            @Override
            public void onAfter() {
                calls.add("onAfter");
            }
        });
        // Callbacks run only when the main looper is drained, so the loop sleeps and idles, giving
        // up after 100 × 50 ms, about 5 s.
        for (int i = 0; i < 100 && !calls.contains("onAfter"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[onError, onAfter]", calls.toString());
        assertNotNull(error[0]);
    }
}
