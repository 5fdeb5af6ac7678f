/* Stand-in for libVLC (its served AAR is native code for Android ABIs only; this app calls the older 2.x API): decodes nothing, reads the length with the platform retriever and reports play, time and end. */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;

/** Time runs on the main thread in TICK_MS steps while playing; each step is a TimeChanged event. */
public class MediaPlayer {
    static final long TICK_MS = 250;

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final long time;

        Event(int type, long time) {
            this.type = type;
            this.time = time;
        }

        public long getTimeChanged() {
            return time;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private Media media;
    private EventListener listener;
    private int state = Media.State.NothingSpecial;
    private long time;
    private int volume = 100;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With a length of 600 ms, ticks report 250, 500 and then 600, and the last one also
            // fires EndReached; libVLC reports these from real playback instead.
            time = Math.min(time + TICK_MS, getLength());
            if (time >= getLength()) {
                state = Media.State.Ended;
                fire(Event.TimeChanged, time);
                fire(Event.EndReached, time);
            } else {
                fire(Event.TimeChanged, time);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        stop();
        this.media = media;
        time = 0;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void fire(int type, long value) {
        if (listener != null) {
            listener.onEvent(new Event(type, value));
        }
    }

    public void play() {
        if (media == null || state == Media.State.Playing) {
            return;
        }
        if (state == Media.State.Ended) {
            time = 0;
        }
        state = Media.State.Playing;
        vout.layout();
        fire(Event.Playing, time);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == Media.State.Playing) {
            handler.removeCallbacks(tick);
            state = Media.State.Paused;
            fire(Event.Paused, time);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (media != null && state != Media.State.NothingSpecial) {
            state = Media.State.Stopped;
            fire(Event.Stopped, time);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
        media = null;
        state = Media.State.NothingSpecial;
    }

    public boolean isPlaying() {
        return state == Media.State.Playing;
    }

    public boolean isSeekable() {
        return getLength() > 0;
    }

    /**
     * Gives 0 when there is no media, where libVLC gives -1.
     */
    public long getLength() {
        return media == null ? 0 : media.length;
    }

    /**
     * Only moves the simulated clock and fires no event; the next tick reports from the new time.
     */
    public void setTime(long time) {
        this.time = Math.max(0, Math.min(time, getLength()));
    }

    public int getPlayerState() {
        return state;
    }

    public int setVolume(int volume) {
        // The value is stored only, while libVLC sets the audio output volume with it.
        this.volume = volume;
        return 0;
    }

    /** The video output: tells its callbacks the video's size once views are attached and playback starts. */
    private class Vout implements IVLCVout {
        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private SurfaceView view;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        @Override
        public void attachViews() {
            attached = view != null;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (attached) {
                attached = false;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfacesDestroyed(this);
                }
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        void layout() {
            if (attached && media != null) {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onNewLayout(this, media.width, media.height, media.width, media.height, 1, 1);
                }
            }
        }
    }
}
