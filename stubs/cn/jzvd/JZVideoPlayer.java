/* Stand-in for JiaoZiVideoPlayer 6 (cn.jzvd; Maven Central serves only 7.x, whose classes are renamed): the members this app calls; plays nothing. */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout {
    static JZVideoPlayer current;
    public String url;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the source; screen is the player's layout mode (0 normal). */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        current = this;
    }

    /** Releases the player that was set up last (releaseAllVideos). */
    public static void a() {
        if (current != null) {
            current.url = null;
            current = null;
        }
    }
}
