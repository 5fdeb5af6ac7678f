/*
 * Stand-in for the com.jiechao fork of JiaoZiVideoPlayer (not served): the player view base. It keeps the address
 * and title it is set up with and decodes nothing; the static calls act on the player started last.
 */
package com.jiechao.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout {

    protected static Jzvd current;

    public int widthRatio;
    public int heightRatio;
    protected String url;
    protected String title;
    protected boolean playing;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        this.url = url;
        this.title = title;
    }

    public void startVideo() {
        current = this;
        playing = true;
    }

    /** True when the player itself handles Back (it leaves full screen); a player in a window does not. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.playing = false;
            current = null;
        }
    }
}
