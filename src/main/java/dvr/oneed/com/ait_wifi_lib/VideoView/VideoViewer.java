package dvr.oneed.com.ait_wifi_lib.VideoView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the library's native network video view: it decodes nothing, takes the link to
 * play and reports its frame size (arg1 1002) and the stop (arg1 1001) to the handler.
 */
public class VideoViewer extends SurfaceView {

    public int videoWidth;
    public int videoHeight;
    private Handler handler;
    private String url;

    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void play(String url, boolean loop, int cacheMs) {
        this.url = url;
        videoWidth = getWidth();
        videoHeight = getHeight();
        send(1002);
    }

    public void stop() {
        url = null;
    }

    private void send(int arg1) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }
}
