/*
 * Extends the GSY standard player with an extra switch button, a snapshot preview and mirror
 * flipping. Each UI state hook first lets the base class lay out its widgets and then sets the
 * switch. The normal, playing, pause, buffering and complete hooks apply the closeSwitch flag,
 * while the clear, error and hide-all hooks hide it. Every setUp overload replaces the caller's
 * cache name with the last path segment of the URL. Surface touch moves keep the base handling but
 * clear its seek, volume and brightness flags afterward.
 */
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

public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView switchView;
    /**
     * True by default, so the switch stays hidden until setCloseSwitch(false); the flag takes
     * effect on the next state change.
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

    /**
     * Runs from the constructors after the base class has inflated its layout, so the ids resolve.
     * videoUrl is stored only by setUp, so here it still holds its initial null, and the delay
     * follows whatever isVideoPath returns for that.
     */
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
    protected boolean setUp(String source, boolean cacheWithPlay, File cachePath, String changeName, boolean isLooping) {
        snapEnabled = false;
        // Takes the text after the last slash as the cache name; a URL ending in /clips/a.mp4
        // gives a.mp4, and with no slash lastIndexOf is -1, so the whole string is used.
        return super.setUp(source, cacheWithPlay, cachePath, source.substring(source.lastIndexOf("/") + 1), isLooping);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String netInfo) {
        // Only this overload records videoUrl; netInfo reaches the four-argument overload below as
        // changeName, where it is replaced by the path segment.
        videoUrl = url;
        Log.d("dev", url + "");
        return setUp(url, cacheWithPlay, null, netInfo);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String changeName) {
        snapEnabled = false;
        return super.setUp(url, cacheWithPlay, cachePath, url.substring(url.lastIndexOf("/") + 1));
    }

    @Override
    public boolean setUp(final String url, final boolean cacheWithPlay, final File cachePath, Map<String, String> mapHeadData, String changeName) {
        snapEnabled = false;
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData, url.substring(url.lastIndexOf("/") + 1));
    }

    public void loadSnapshot(File mSnapshotPath) {
        // saveFrame reports through this callback. On success the saved file is shown over the
        // video for 3000 ms and then hidden again; on failure nothing changes.
        saveFrame(mSnapshotPath, true, (success, snapshotPath) -> {
            if (success) {
                //加载截图
                Glide.with(mContext)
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
     * After the base handling, applies the closeSwitch rule again. The other ...Show hooks do the
     * same, while hideAllWidget, changeUiToError and the ...Clear hooks always hide the switch.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        updateSwitchVisibility();
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Unlike the other state hooks here, this one leaves the switch as the base class set it.
        super.changeUiToPreparingShow();
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        hideSwitch();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        updateSwitchVisibility();
    }

    //更新开始按钮图标
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // The pause icon appears only when mCurrentState is 2. Every other value, 7 included, gets the
            // play icon.
            if (mCurrentState == 2) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == 7) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        updateSwitchVisibility();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        updateSwitchVisibility();
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        updateSwitchVisibility();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideSwitch();
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        hideSwitch();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideSwitch();
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        hideSwitch();
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        hideSwitch();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        hideSwitch();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideSwitch();
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float x, float y) {
        super.touchSurfaceMoveFullLogic(x, y);

        // Cleared after the base call, so any of these flags the base set for this move do not
        // stay set.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    public void setCloseSwitch(boolean close) {
        // Only stores the flag; the switch changes on the next state hook that calls
        // updateSwitchVisibility.
        closeSwitch = close;
    }


    //镜像
    public void setMirrorFlip(int type) {
        // Type 0 keeps the picture as is, 1 mirrors left-right about half of the width, 2 mirrors
        // top-bottom about half of the height, and 3 does both. Any other value leaves the identity
        // matrix.
        if (mTextureView == null) return;
        final Matrix matrix = new Matrix();
        switch (type) {
            case 2:
                // The pivot uses integer division: for a view 720 pixels high the pivot is 360, so
                // a row at y is drawn at 720 minus y.
                matrix.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                break;
            case 1:
                matrix.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                break;
            case 0:
                matrix.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                break;
            case 3: //水平垂直
                matrix.setScale(-1, -1, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
                break;
        }
        // The transform replaces any previous one, so calling again with type 0 undoes an earlier
        // flip.
        mTextureView.setTransform(matrix);
        mTextureView.invalidate();
    }
}
