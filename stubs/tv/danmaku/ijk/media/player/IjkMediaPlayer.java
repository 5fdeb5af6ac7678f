// Stand-in for ijkplayer's IjkMediaPlayer (the native ijkplayer can't be had here). It decodes no
// video. A local file or an http(s) address is opened with Debian's ffprobe (/usr/bin/ffprobe, as the
// ffmpeg stand-in runs Debian's ffmpeg), which reads its length; any other address (rtsp:// live
// streams) is a live stream: its host and port are connected to and it plays until stopped. Prepared
// is reported once the source opens, then it plays (ijkplayer's start-on-prepared): time played runs
// with SystemClock (under Robolectric the main looper's clock) times the speed, each TICK_MS a
// buffering update reports it, the info listener hears the rendering start, completion comes at the
// end, an error when the source can't be opened. Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Ffprobe;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int TIMEOUT_MS = 5000;
    private static final long TICK_MS = 250;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaInfo mediaInfo = new MediaInfo();
    private String dataSource;
    private Map<String, String> headers;
    private volatile boolean stopped = true;
    private boolean prepared;
    private boolean started;
    private long played;
    private long startedAt;
    private boolean looping;
    private float speed = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long duration = getDuration();
            long position = getCurrentPosition();
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
            if (duration > 0 && position >= duration) {
                pause();
                if (looping) {
                    start();
                } else if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            } else {
                // from the time this tick was due, whatever the listener took
                mainHandler.postAtTime(this, now + (duration > 0 ? Math.min(TICK_MS, (long) Math.ceil((duration - position) / speed)) : TICK_MS));
            }
        }
    };

    public void setOption(int category, String name, long value) {
        // nothing is decoded, so no option applies
    }

    public void setOption(int category, String name, String value) {
        // nothing is decoded, so no option applies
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
        new Thread(() -> {
            try {
                long durationUs = open(path);
                post(() -> {
                    mediaInfo.mMeta.mDurationUS = durationUs;
                    prepared = true;
                    if (onPreparedListener != null) onPreparedListener.onPrepared(this);
                    start();
                    // Sent at once, with no frame drawn, unlike ijkplayer, which sends this when
                    // the first video frame is rendered.
                    if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                });
            } catch (IOException | InterruptedException e) {
                post(() -> {
                    if ((onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_IO, 0)) && onCompletionListener != null) {
                        onCompletionListener.onCompletion(this);
                    }
                });
            }
        }, "IjkMediaPlayer").start();
    }

    /** The source's length in microseconds (0 for a live stream, or when ffprobe finds none). */
    private long open(String path) throws IOException, InterruptedException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equals(scheme) && !scheme.startsWith("http")) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554), TIMEOUT_MS);
            }
            return 0;
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0"));
        if (headers != null && !headers.isEmpty()) {
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) lines.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            cmd.addAll(Arrays.asList("-headers", lines.toString()));
        }
        cmd.add(path);
        String out = Ffprobe.run(cmd);
        try {
            return (long) (Double.parseDouble(out.trim()) * 1000000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            if (!stopped) runnable.run();
        });
    }

    @Override
    public void start() {
        if (prepared && !started && !stopped) {
            if (getDuration() > 0 && played >= getDuration()) played = 0;
            started = true;
            startedAt = SystemClock.uptimeMillis();
            mainHandler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void pause() {
        played = getCurrentPosition();
        started = false;
        mainHandler.removeCallbacks(tick);
    }

    @Override
    public void stop() {
        pause();
        stopped = true;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        prepared = false;
        played = 0;
        mediaInfo.mMeta.mDurationUS = 0;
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
        return started;
    }

    @Override
    public long getDuration() {
        return mediaInfo.mMeta.mDurationUS / 1000;
    }

    @Override
    public long getCurrentPosition() {
        long position = started ? played + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : played;
        return getDuration() > 0 ? Math.min(position, getDuration()) : position;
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

    @Override
    public void seekTo(long msec) {
        // The position jumps at once, with no seek-complete callback, unlike ijkplayer, which
        // seeks in the background and reports when it is done.
        played = getDuration() > 0 ? Math.min(msec, getDuration()) : msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public void setSpeed(float speed) {
        played = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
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
