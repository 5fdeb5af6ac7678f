/*
 * Stand-in for JiaoZiVideoPlayer 6 (cn.jzvd, not served in this version; 7.x has other classes): a view that
 * keeps the address set up for it and decodes nothing. releaseAllVideos() releases the one set up last.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JZVideoPlayer extends FrameLayout {

    private static JZVideoPlayer current;

    public String url;
    public int currentScreen;
    public Object[] objects;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        current = this;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.url = null;
            current = null;
        }
    }
}
