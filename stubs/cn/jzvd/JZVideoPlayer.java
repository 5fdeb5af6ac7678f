/*
 * Stand-in for JiaoZiVideoPlayer 6 (cn.jzvd, not served in this version; 7.x has other classes): a view that
 * plays the address set up for it on the ijkplayer stand-in (tv.danmaku.ijk, which decodes nothing). Its start
 * button starts, pauses and resumes it; the state (preparing, playing, pause, auto-complete, error) and the bar
 * with the time played and the length follow the player. releaseAllVideos() releases the one set up or started last.
 */
package cn.jzvd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JZVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final long PROGRESS_MS = 300;

    private static JZVideoPlayer current;

    public String url;
    public int currentState = CURRENT_STATE_NORMAL;
    public ImageView startButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    protected IjkMediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            showProgress();
            handler.postAtTime(this, now + PROGRESS_MS);
        }
    };

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) {
                pausePlayer();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                resumePlayer();
            } else if (currentState != CURRENT_STATE_PREPARING) {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        currentTimeTextView = new TextView(context);
        progressBar = new SeekBar(context);
        totalTimeTextView = new TextView(context);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The screen and objects arguments are ignored here; in JiaoZiVideoPlayer the screen picks the
     * normal, list or full-screen mode, and the standard player shows the first object as its
     * title.
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        current = this;
    }

    public void startVideo() {
        release();
        current = this;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            totalTimeTextView.setText(stringForTime(mp.getDuration()));
            setState(CURRENT_STATE_PLAYING);
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            showProgress();
            setState(CURRENT_STATE_AUTO_COMPLETE);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progress);
            setState(CURRENT_STATE_ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            setState(CURRENT_STATE_PREPARING);
        } catch (IOException e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    public void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    protected void pausePlayer() {
        mediaPlayer.pause();
        setState(CURRENT_STATE_PAUSE);
    }

    protected void resumePlayer() {
        mediaPlayer.start();
        setState(CURRENT_STATE_PLAYING);
    }

    private void showProgress() {
        long duration = mediaPlayer.getDuration();
        long position = mediaPlayer.getCurrentPosition();
        currentTimeTextView.setText(stringForTime(position));
        progressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static String stringForTime(long ms) {
        long seconds = ms / 1000;
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current.setState(CURRENT_STATE_NORMAL);
            current.url = null;
            current = null;
        }
    }
}
