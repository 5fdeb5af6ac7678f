/*
 * Stand-in for the com.jiechao player view (not served): pause/resume act on the player, speed sets its rate,
 * mirror flips the view; no frame is decoded, so a snapshot has no picture to write.
 */
package com.jiechao.kernel;

import android.content.Context;
import android.util.AttributeSet;

import com.jiechao.jzvd.Jzvd;

public class JzvdView extends Jzvd {

    public JzvdView(Context context) {
        super(context);
    }

    public JzvdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    public void takeSnapshot(String dir, String name) {
    }

    public void pauseVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            pausePlayer();
        }
    }

    public void resumeVideo() {
        if (currentState == CURRENT_STATE_PAUSE) {
            resumePlayer();
        }
    }
}
