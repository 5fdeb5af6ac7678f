/* Stand-in for JiaoZiVideoPlayer 6 (cn.jzvd; Maven Central serves only 7.x, whose classes are renamed): the members this app calls; plays nothing. */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    /** The thumbnail shown before playing (thumbImageView). */
    public ImageView au;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        au = new ImageView(context);
        addView(au, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
