// Stand-in for ijkplayer's IjkMediaPlayer (the native ijkplayer can't be had here). It decodes no
// video: it opens the address and reads its data. A local file or an http(s) address is read to its
// end; any other address (rtsp:// live streams) is a live stream: its host and port are connected to
// and it plays until stopped. Prepared is reported once the source opens, buffering as the data
// arrives, completion at its end, an error when it can't be opened or read. Listeners are called on
// the main thread.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int TIMEOUT_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private final MediaInfo mediaInfo = new MediaInfo();
    private final Object lock = new Object();
    private String dataSource;
    private Map<String, String> headers;
    private volatile Closeable source;
    private volatile boolean started;
    private volatile boolean stopped = true;
    private volatile boolean prepared;
    private boolean looping;
    private float speed = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no data source");
        dataSource = path;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
        this.headers = headers;
    }

    @Override
    public void prepareAsync() {
        stopped = false;
        prepared = false;
        final String path = dataSource;
        new Thread(() -> play(path), "IjkMediaPlayer").start();
    }

    private void play(String path) {
        try {
            do {
                long[] length = new long[1];
                InputStream in = open(path, length);
                if (in == null) {
                    // live stream: nothing is decoded, it goes on until stopped
                    post(() -> { prepared = true; if (onPreparedListener != null) onPreparedListener.onPrepared(this); });
                    return;
                }
                if (!prepared) post(() -> { prepared = true; if (onPreparedListener != null) onPreparedListener.onPrepared(this); });
                long read = 0;
                byte[] buffer = new byte[8192];
                while (true) {
                    synchronized (lock) {
                        while (!started && !stopped) lock.wait();
                    }
                    int n = stopped ? -1 : in.read(buffer);
                    if (n < 0) break;
                    read += n;
                    final int percent = length[0] > 0 ? (int) (read * 100 / length[0]) : 0;
                    post(() -> { if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent); });
                }
                in.close();
            } while (looping && !stopped);
            post(() -> { started = false; if (onCompletionListener != null) onCompletionListener.onCompletion(this); });
        } catch (IOException | RuntimeException | InterruptedException e) {
            post(() -> {
                started = false;
                if ((onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_IO, 0)) && onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            });
        }
    }

    private InputStream open(String path, long[] length) throws IOException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? path : uri.getPath());
            length[0] = file.length();
            InputStream in = new FileInputStream(file);
            source = in;
            return in;
        }
        if (scheme.startsWith("http")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() >= 400) throw new IOException("HTTP " + connection.getResponseCode());
            length[0] = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            source = in;
            return in;
        }
        try (Socket socket = new Socket()) {
            source = socket;
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554), TIMEOUT_MS);
        }
        return null;
    }

    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            if (!stopped) runnable.run();
        });
    }

    @Override
    public void start() {
        synchronized (lock) {
            started = true;
            lock.notifyAll();
        }
    }

    @Override
    public void pause() {
        started = false;
    }

    @Override
    public void stop() {
        synchronized (lock) {
            stopped = true;
            started = false;
            lock.notifyAll();
        }
        Closeable closeable = source;
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        prepared = false;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public boolean isPlaying() {
        return prepared && started && !stopped;
    }

    @Override
    public long getDuration() {
        return mediaInfo.mMeta.mDurationUS / 1000;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // nothing is decoded, so nothing is drawn on it
    }

    @Override
    public void setVolume(float left, float right) {
        // nothing is decoded, so there is no sound to set
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setLogEnabled(boolean enabled) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
