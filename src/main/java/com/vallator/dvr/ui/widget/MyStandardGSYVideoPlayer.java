package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.FileUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * Adds a switch icon and a snapshot preview to StandardGSYVideoPlayer.
 */
public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView switchView;
    /**
     * True by default, so updateSwitchVisibility() keeps the switch hidden until
     * setCloseSwitch(false) is called.
     */
    private boolean closeSwitch = true;

    public MyStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews(context);
    }

    public MyStandardGSYVideoPlayer(Context context) {
        this(context, false);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Hides the switch no matter what closeSwitch says.
     */
    private void hideSwitch() {
        switchView.setVisibility(View.GONE);
    }

    private void updateSwitchVisibility() {
        if (closeSwitch) {
            switchView.setVisibility(View.GONE);
        } else {
            switchView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        switchView = (ImageView) findViewById(R.id.iv_switch);
        startView = (ImageView) findViewById(R.id.start);
        snapView = (ImageView) findViewById(R.id.superplayer_iv_snap);
        snapView.setVisibility(GONE);
        if (FileUtils.isVideoPath(videoUrl)) {
            setDismissControlTime(7000);
        } else {
            setDismissControlTime(5000);
        }
    }

    private ImageView startView;
    private ImageView snapView;
    private boolean snapEnabled;
    private String videoUrl;

    @Override
    protected boolean a(String source, boolean cacheWithPlay, File cachePath, String changeName, boolean isLooping) {
        snapEnabled = false;
        return super.a(source, cacheWithPlay, cachePath, source.substring(source.lastIndexOf("/") + 1), isLooping);
    }

    @Override
    public boolean a(String url, boolean cacheWithPlay, String netInfo) {
        videoUrl = url;
        Log.d("dev", url + "");
        return a(url, cacheWithPlay, null, netInfo);
    }

    @Override
    public boolean a(String url, boolean cacheWithPlay, File cachePath, String changeName) {
        snapEnabled = false;
        return super.a(url, cacheWithPlay, cachePath, url.substring(url.lastIndexOf("/") + 1));
    }

    @Override
    public boolean a(final String url, final boolean cacheWithPlay, final File cachePath, Map<String, String> mapHeadData, String changeName) {
        snapEnabled = false;
        return super.a(url, cacheWithPlay, cachePath, mapHeadData, url.substring(url.lastIndexOf("/") + 1));
    }

    /**
     * On success, shows the captured image for 3000 ms and then hides it again. The delayed hide
     * checks that snapView is still set.
     */
    public void loadSnapshot(File mSnapshotPath) {
        a(mSnapshotPath, true, (success, snapshotPath) -> {
            if (success) {
                //加载截图
                Glide.with(u0)
                        .load(snapshotPath.getAbsolutePath())
                        .into(snapView);
                snapView.setVisibility(View.VISIBLE);
                //隐藏快照
                snapView.postDelayed(() -> {
                    if (snapView != null) {
                        snapView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * After the base handling, applies the closeSwitch rule again. R, U, V, W and X do the same,
     * while T, d0 and N0 to S0 always hide the switch.
     */
    @Override
    protected void R() {
        super.R();
        updateSwitchVisibility();
    }

    @Override
    protected void S() {
        super.S();
    }

    @Override
    protected void T() {
        super.T();
        hideSwitch();
    }

    @Override
    protected void U() {
        super.U();
        updateSwitchVisibility();
    }

    //更新开始按钮图标
    @Override
    protected void U0() {
        if (s1 instanceof ImageView) {
            ImageView imageView = (ImageView) s1;
            // The pause icon appears only when o is 2. Every other value, 7 included, gets the
            // play icon.
            if (o == 2) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (o == 7) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    @Override
    protected void V() {
        super.V();
        updateSwitchVisibility();
    }

    @Override
    protected void W() {
        super.W();
        updateSwitchVisibility();
    }

    @Override
    protected void X() {
        super.X();
        updateSwitchVisibility();
    }

    @Override
    protected void d0() {
        super.d0();
        hideSwitch();
    }

    @Override
    protected void N0() {
        super.N0();
        hideSwitch();
    }

    @Override
    protected void O0() {
        super.O0();
        hideSwitch();
    }

    @Override
    protected void P0() {
        super.P0();
        hideSwitch();
    }

    @Override
    protected void Q0() {
        super.Q0();
        hideSwitch();
    }

    @Override
    protected void R0() {
        super.R0();
        hideSwitch();
    }

    @Override
    protected void S0() {
        super.S0();
        hideSwitch();
    }

    @Override
    protected void b(float x, float y) {
        super.b(x, y);

        c1 = false;
        b1 = false;
        e1 = false;
    }

    /**
     * Takes effect at the next updateSwitchVisibility() call, not right away.
     */
    public void setCloseSwitch(boolean close) {
        closeSwitch = close;
    }


    //镜像
    public void setMirrorFlip(int type) {
        // Type 0 keeps the picture as is, 1 mirrors left-right about half of b_3.e(), 2 mirrors
        // top-bottom about half of b_3.a(), and 3 does both. Any other value leaves the identity
        // matrix.
        if (b_3 == null) return;
        final Matrix matrix = new Matrix();
        switch (type) {
            case 2:
                matrix.setScale(1, -1, 0, b_3.a() / 2);
                break;
            case 1:
                matrix.setScale(-1, 1, b_3.e() / 2, 0);
                break;
            case 0:
                matrix.setScale(1, 1, b_3.e() / 2, 0);
                break;
            case 3: //水平垂直
                matrix.setScale(-1, -1, b_3.e() / 2, b_3.a() / 2);
                break;
        }
        b_3.a(matrix);
        b_3.h();
    }
}
