// Stand-in for GSYVideoPlayer's GSYVideoType: the callers set how the picture is scaled and rendered; nothing is drawn
// here, so nothing reads it.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static void setShowType(int type) {
    }

    public static void setRenderType(int type) {
    }
}
