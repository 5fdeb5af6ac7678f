package com.ixvalor.videocroplibrary.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvalor.videocroplibrary.listener.VideoTrimListener;

import java.util.Locale;

/**
 * Shows the video with a start bar and an end bar over its length in whole seconds; the button
 * reports the chosen range through VideoTrimListener.onRangeChanged(startSec, endSec) when it
 * holds something (start < end).
 */
public class VideoTrimmerView extends FrameLayout {
    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView rangeText;
    private VideoTrimListener listener;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        column.addView(rangeText);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        column.addView(startBar);
        column.addView(endBar);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        column.addView(done);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        SeekBar.OnSeekBarChangeListener showRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && seekBar == startBar) {
                    videoView.seekTo(progress * 1000);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(showRange);
        endBar.setOnSeekBarChangeListener(showRange);
        done.setOnClickListener(v -> {
            if (listener != null && startBar.getProgress() < endBar.getProgress()) {
                listener.onRangeChanged(startBar.getProgress(), endBar.getProgress());
            }
        });
    }

    private void showRange() {
        rangeText.setText(String.format(Locale.US, "%ds - %ds", startBar.getProgress(), endBar.getProgress()));
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    /** Loads the video; both bars span its length in seconds (rounded up), the range starts as the whole video. */
    public void setVideoUri(Uri uri) {
        long durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            // an unreadable video leaves a zero-length range
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        int seconds = (int) ((durationMs + 999) / 1000);
        startBar.setMax(seconds);
        endBar.setMax(seconds);
        startBar.setProgress(0);
        endBar.setProgress(seconds);
        showRange();
        videoView.setVideoURI(uri);
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void resumeVideo() {
        videoView.start();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
