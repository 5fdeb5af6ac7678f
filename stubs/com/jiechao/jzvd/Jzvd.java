/*
 * Stand-in for the com.jiechao fork of JiaoZiVideoPlayer (not served): the player view base. It plays as the
 * JiaoZi 6 stand-in it builds on (cn.jzvd.JZVideoPlayer): startVideo() opens the address on the ijkplayer stand-in
 * and the view keeps the preparing, playing, completion and error state and shows the time played and the length.
 */
package com.jiechao.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayer;

public class Jzvd extends JZVideoPlayer {

    public int widthRatio;
    public int heightRatio;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        // Drops title and mediaInterfaceClass, which JiaoZi uses for the title shown and the media
        // kernel.
        setUp(url, screen);
    }

    /** True when the player itself handles Back (it leaves full screen); a player in a window does not. */
    public static boolean backPress() {
        return false;
    }
}
