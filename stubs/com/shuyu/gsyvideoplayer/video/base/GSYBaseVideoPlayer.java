// Stand-in for GSYVideoPlayer's player view (GSYBaseVideoPlayer and the classes under it, in one). It
// decodes no video: it shows its layout (getLayoutId(), a plain view when there is none) over a blank
// render view, plays the address on GSYVideoManager and reports the states (normal, preparing, playing,
// paused, completed, error) through VideoAllCallBack, mCurrentState and the changeUiTo... hooks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int TOUCH_THRESHOLD = 80;

    protected Context mContext;
    protected GSYRenderView mTextureView;
    protected View mStartButton;
    protected int mCurrentState = -1;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mIsTouchWiget = true;
    protected String mUrl;
    protected String mTitle;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected int mDismissControlTime = 2500;
    protected VideoAllCallBack mVideoAllCallBack;
    private float downX;
    private float downY;
    private final Runnable dismissControlTask = this::dismissControl;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public abstract int getLayoutId();

    private void init(Context context) {
        mContext = context;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
        mStartButton = findViewById(getResources().getIdentifier("start", "id", context.getPackageName()));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mMapHeadData = mapHeadData;
        return setUp(url, cacheWithPlay, cachePath, title);
    }

    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        // cacheWithPlay and cachePath are ignored here, while the library plays such sources
        // through the proxy cache server.
        mUrl = url;
        mTitle = title;
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void startPlayLogic() {
        addTextureView();
        getGSYVideoManager().setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        ((GSYVideoManager) getGSYVideoManager()).prepare(mUrl, mMapHeadData, mLooping, mSpeed);
    }

    private void addTextureView() {
        if (mTextureView != null) {
            ((ViewGroup) mTextureView.getShowView().getParent()).removeView(mTextureView.getShowView());
        }
        mTextureView = new GSYRenderView(mContext);
        ViewGroup container = findViewById(getResources().getIdentifier("surface_container", "id", mContext.getPackageName()));
        (container != null ? container : this).addView(mTextureView.getShowView(), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // no decoder draws here, so there is no surface to hand on
        onSurfaceAvailable(null);
    }

    protected void onSurfaceAvailable(Surface surface) {
    }

    /** Called for each frame drawn; the stand-in decodes none. */
    protected void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        // Only a playing player pauses here; the library also marks a preparing player to stay
        // paused once prepared.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            ((GSYVideoManager) getGSYVideoManager()).pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            ((GSYVideoManager) getGSYVideoManager()).start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (getGSYVideoManager().listener() == this) {
            ((GSYVideoManager) getGSYVideoManager()).releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            // No check for an empty address: the library logs and returns when it is empty, while
            // this stub starts preparing anyway.
            startPlayLogic();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(dismissControlTask);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
        updateStartImage();
        if (state != CURRENT_STATE_NORMAL && state != CURRENT_STATE_ERROR) {
            postDelayed(dismissControlTask, mDismissControlTime);
        }
    }

    private void dismissControl() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                changeUiToClear();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mChangePosition = mChangeVolume = mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touchSurfaceMoveFullLogic(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
                // a tap (no gesture) shows the controls of the current state again
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    setStateAndUi(mCurrentState);
                }
                break;
        }
        return true;
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only the gesture flags are set; unlike the library, which seeks or changes volume or
        // brightness as the drag goes on, this stub acts on none of them.
        if (absDeltaX > TOUCH_THRESHOLD) {
            mChangePosition = true;
        } else if (absDeltaY > TOUCH_THRESHOLD) {
            mBrightness = downX < getWidth() / 2f;
            mChangeVolume = !mBrightness;
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
    }

    /**
     * setStateAndUi never reaches this or changeUiToPlayingBufferingClear, since this stub has no
     * buffering state, which is 3 in the library.
     */
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    protected void changeUiToPrepareingClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingClear() {
        hideAllWidget();
    }

    protected void changeUiToPauseClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingBufferingClear() {
        hideAllWidget();
    }

    protected void changeUiToCompleteClear() {
        hideAllWidget();
    }

    protected void hideAllWidget() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setActivated(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    /** Saves the picture shown, a blank bitmap of the view's size here, as a JPEG file. */
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener) {
        int width = mTextureView != null ? mTextureView.getWidth() : getWidth();
        int height = mTextureView != null ? mTextureView.getHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, high ? 100 : 80, out);
        } catch (IOException e) {
            saved = false;
        }
        listener.result(saved, file);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        ((GSYVideoManager) getGSYVideoManager()).setSpeed(speed);
    }

    public long getDuration() {
        return ((GSYVideoManager) getGSYVideoManager()).getDuration();
    }
}
