/*
 * Adapts a plain SeekBar to the package's listener. The constructor installs one internal SeekBar
 * listener that wraps each progress change in a SeekParams and forwards touch start and stop with
 * this bar as the source. setOnSeekChangeListener() can be called at any time, because the
 * internal listener checks for null on every event.
 */
package com.vallator.dvr.ui.widget.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the warkiz widget package: a SeekBar that reports its changes and touch
 * gestures to an OnSeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super explicitly. A caller that later calls setOnSeekBarChangeListener() on this
        // bar replaces this bridge, and the OnSeekChangeListener stops getting events.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekChangeListener != null) {
                    SeekParams seekParams = new SeekParams(IndicatorSeekBar.this);
                    seekParams.progress = progress;
                    // progressFloat only mirrors the integer progress, e.g. 42 becomes 42.0; there
                    // is no fractional step.
                    seekParams.progressFloat = progress;
                    seekParams.fromUser = fromUser;
                    // Also fires for changes made in code; fromUser tells those apart from drags.
                    seekChangeListener.onSeeking(seekParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }
}
