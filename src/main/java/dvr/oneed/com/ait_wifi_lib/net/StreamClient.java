/*
 * Stores one StreamCallback in a public field; stop only clears it, so no later report reaches the
 * old receiver.
 */
package dvr.oneed.com.ait_wifi_lib.net;

/**
 * Holds the receiver of the live stream's state; the stream itself is played by the video player.
 */
public class StreamClient {

    public StreamCallback callback;

    public interface StreamCallback {
        void onStreamError(int code, String msg);
    }

    public void setCallback(StreamCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        callback = null;
    }
}
