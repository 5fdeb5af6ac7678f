/*
 * Stand-in for the Wi-Fi library's native network video view (a SurfaceView that plays a camera address; its
 * native code can't be had here). It decodes nothing: play() opens the address with Debian's ffprobe
 * (/usr/bin/ffprobe, as the ffmpeg stand-in runs Debian's ffmpeg) and reports to the handler the stream's frame
 * size (arg1 1002, in videoWidth/videoHeight) or the stop (arg1 1001) when the address can't be read.
 */
package dvr.oneed.com.ait_wifi_lib.VideoView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import standin.Ffprobe;

public class VideoViewer extends SurfaceView {

    public int videoWidth;
    public int videoHeight;
    private Handler handler;
    private volatile String url;

    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void play(final String url, boolean loop, int cacheMs) {
        this.url = url;
        new Thread(() -> {
            String[] size = probe(url);
            if (url.equals(this.url)) {
                if (size == null) {
                    send(1001);
                } else {
                    videoWidth = Integer.parseInt(size[0]);
                    videoHeight = Integer.parseInt(size[1]);
                    send(1002);
                }
            }
        }, "VideoViewer").start();
    }

    /** The first video stream's width and height, or null when ffprobe can't read one. */
    private static String[] probe(String url) {
        try {
            String[] size = Ffprobe.run(List.of("-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height", "-of", "csv=p=0", url)).trim().split(",");
            return size.length == 2 ? size : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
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
