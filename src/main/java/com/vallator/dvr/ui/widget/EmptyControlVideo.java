/*
 * A video player with its own layout that consumes every touch. It flips its texture view
 * according to a mirror index kept in SharedPreferences, and watches for stalled frames. Each
 * onSurfaceUpdated call resets a seconds counter and schedules a one-second tick on mHandler. The
 * ticks raise a warning and then a timeout to the VideoStateListener, and the next surface update
 * clears the timeout. When DeviceActivity.cameraState is 0, the surface is shown unflipped.
 * release() hides the view and stops the ticks.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * A default of 1 means a horizontal flip.
     */
    private int mirrorFlipIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every touch, so no child view in the layout receives one.
        return true;
    }

    @Override
    public void release() {
        // Hidden before super.release() runs. startPlayLogic() shows it again only after super.startPlayLogic().
        setVisibility(GONE);
        // Removing the pending tick ends the self-rescheduling chain, so no listener call follows
        // release.
        mHandler.removeMessages(1);
        super.release();
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        setVisibility(VISIBLE);
    }

    private long elapsedSeconds = 0;
    private boolean timedOut;

    public interface VideoStateListener {
        void onTimeoutChanged(boolean timeout);
        void onWarning();
    }

    private VideoStateListener stateListener;

    public int getMirrorFlipIndex() {
        // Reads the persisted index, defaulting to 1, and overwrites the field with it.
        mirrorFlipIndex = (int) SharedPrefsUtils.get(mContext, "mirror_filp_index_key", 1);
        return mirrorFlipIndex;
    }

    public VideoStateListener getmVideoStateListener() {
        return stateListener;
    }

    public void setMirrorFlip(int mirrorIndex) {
        // Does nothing before the texture view exists.
        if (mTextureView != null) {
            // The index is stored only when cameraState is not 0. onSurfaceAvailable(Surface) forces 0 in that
            // case, so the saved choice survives.
            if (DeviceActivity.cameraState!=0){
                this.mirrorFlipIndex = mirrorIndex;
                SharedPrefsUtils.put(mContext, "mirror_filp_index_key", mirrorFlipIndex);
            }
            Log.e("mTransformSize", "mTransformSize :  " + mirrorIndex);
            Matrix mTransformSize = new Matrix();
            // Each case scales by -1 around a pivot. Example for case 1 with a width of 1280: the
            // pivot x is 640, so x 0 maps to 1280. Any other index leaves the new identity matrix,
            // which removes an earlier flip.
            switch (mirrorIndex) {
                case 0:
                    mTransformSize.setScale(1f, 1f, mTextureView.getWidth() / 2, 0);
                    break;
                case 1:
                    //以View顶边的中心为中心左右翻转
                    mTransformSize.setScale(-1f, 1f, mTextureView.getWidth() / 2, 0);
                    break;
                case 2:
                    //以View左边的中心为中心上下翻转
                    mTransformSize.setScale(1f, -1f, 0, mTextureView.getHeight() / 2);
                    break;
                case 3:
                    //以View中心为中心上下左右翻转
                    mTransformSize.setScale(-1f, -1f, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
                    break;
                default:
                    break;
            }
            mTextureView.setTransform(mTransformSize);
            mTextureView.invalidate();
        }

    }

    public void setmVideoStateListener(VideoStateListener stateListener) {
        // A null listener also stops the ticks and resets the counter, but timedOut is left
        // unchanged.
        if (stateListener == null) {
            mHandler.removeMessages(1);
            elapsedSeconds = 0;
        }
        this.stateListener = stateListener;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Clears a reported timeout as soon as onSurfaceUpdated(Surface) is called again.
        if (timedOut) {
            timedOut = false;
            if (stateListener != null) {
                stateListener.onTimeoutChanged(false);
            }
        }
        // Each new frame restarts the count, so the first tick comes one second after the latest
        // frame.
        elapsedSeconds = 0;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For cameraState 0 the view is forced unflipped; otherwise the persisted index is
        // applied.
        if (DeviceActivity.cameraState == 0){
            setMirrorFlip(0);
        }else {
            mirrorFlipIndex = getMirrorFlipIndex();
            setMirrorFlip(mirrorFlipIndex);
        }
    }

    // Counts seconds since the last frame; warns at 5 and reports a timeout at 8
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            elapsedSeconds++;
            // Rescheduled before the checks, so ticking goes on after a timeout. The counter
            // resets at 8, so without another onSurfaceUpdated(Surface) the warning repeats at 13 s and the
            // timeout at 16 s.
            mHandler.sendEmptyMessageDelayed(1, 1000);
            if (elapsedSeconds >= 8) {
                timedOut = true;
                elapsedSeconds = 0;
                if (stateListener != null) {
                    stateListener.onTimeoutChanged(timedOut);
                }
            } else if (elapsedSeconds == 5) {
                if (stateListener != null) {
                    stateListener.onWarning();
                }
            }
        }
    };
}
