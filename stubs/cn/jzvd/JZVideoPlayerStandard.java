/*
 * Stand-in for JiaoZiVideoPlayer 6's standard player (cn.jzvd): the player view with its thumbnail image under the
 * controls, and the retry line it shows when the video fails to load (a tap on it starts again).
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public ImageView thumbImageView;
    public TextView mRetryBtn;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRetryBtn = new TextView(context);
        mRetryBtn.setText("Video loading failed, click to retry");
        mRetryBtn.setVisibility(View.GONE);
        mRetryBtn.setOnClickListener(v -> startVideo());
        addView(mRetryBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        mRetryBtn.setVisibility(state == CURRENT_STATE_ERROR ? View.VISIBLE : View.GONE);
        startButton.setVisibility(state == CURRENT_STATE_ERROR ? View.INVISIBLE : View.VISIBLE);
    }
}
