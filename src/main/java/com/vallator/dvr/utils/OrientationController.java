package com.vallator.dvr.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 横竖屏切换: full screen turns the live view to landscape over the whole screen and hides the
 * title bar, the side controls, the info bar and the cover; turning the phone sideways does the
 * same, turning it upright again undoes it.
 */
public class OrientationController {
    private final Activity activity;
    private final View rightControl;
    private final View backButton;
    private final View fullScreenButton;
    private final View videoPlayer;
    private final View playerFrame;
    private final View titleBar;
    private View infoLayout;
    private View coverLayout;
    private int portraitFrameHeight;
    private boolean fullscreen;
    private final OrientationEventListener orientationListener;

    public OrientationController(Activity activity, View rightControl, View backButton, View fullScreenButton,
                                 View videoPlayer, View playerFrame, View titleBar) {
        this.activity = activity;
        this.rightControl = rightControl;
        this.backButton = backButton;
        this.fullScreenButton = fullScreenButton;
        this.videoPlayer = videoPlayer;
        this.playerFrame = playerFrame;
        this.titleBar = titleBar;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean sideways = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 30 || degrees > 330;
                if (sideways && !fullscreen) {
                    enterFullscreen();
                } else if (upright && fullscreen) {
                    exitFullscreen();
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void setInfoLayout(View infoLayout) {
        this.infoLayout = infoLayout;
    }

    public void setCoverLayout(View coverLayout) {
        this.coverLayout = coverLayout;
    }

    public void toggleFullscreen() {
        if (fullscreen) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * @return 1 when the screen left full screen, 0 when it was not in full screen.
     */
    public int exitFullscreen() {
        if (!fullscreen) {
            return 0;
        }
        fullscreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(View.VISIBLE, titleBar, rightControl, infoLayout, coverLayout, fullScreenButton);
        setVisible(View.GONE, backButton);
        setFrameSize(ViewGroup.LayoutParams.MATCH_PARENT, portraitFrameHeight);
        return 1;
    }

    public void disableOrientationListener() {
        orientationListener.disable();
    }

    private void enterFullscreen() {
        fullscreen = true;
        if (playerFrame != null && playerFrame.getLayoutParams() != null) {
            portraitFrameHeight = playerFrame.getLayoutParams().height;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(View.GONE, titleBar, rightControl, infoLayout, coverLayout, fullScreenButton);
        setVisible(View.VISIBLE, backButton);
        setFrameSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setFrameSize(int width, int height) {
        for (View view : new View[]{playerFrame, videoPlayer}) {
            if (view != null && view.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    private static void setVisible(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
