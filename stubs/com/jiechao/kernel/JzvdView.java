/*
 * Stand-in for the com.jiechao player view (not served): pause/resume, speed and mirror are kept as state; no
 * frame is decoded, so a snapshot has no picture to write.
 */
package com.jiechao.kernel;

import android.content.Context;
import android.util.AttributeSet;

import com.jiechao.jzvd.Jzvd;

public class JzvdView extends Jzvd {

    private float speed = 1f;
    private boolean mirror;

    public JzvdView(Context context) {
        super(context);
    }

    public JzvdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

    public void takeSnapshot(String dir, String name) {
    }

    public void pauseVideo() {
        playing = false;
    }

    public void resumeVideo() {
        if (url != null) {
            playing = true;
        }
    }
}
