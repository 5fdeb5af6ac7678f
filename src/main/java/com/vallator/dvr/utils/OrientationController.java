/*
 * Keeps one fullscreen flag that the button path and the sensor path both change through
 * toggleFullscreen(). The constructor starts listening to the sensor straight away, and
 * disableOrientationListener() stops it. toggleFullscreen() locks the requested orientation, swaps
 * the player frame between its saved size and full size, and flips view visibility. setInfoLayout
 * and setCoverLayout must run before a toggle for those views to follow.
 */
package com.vallator.dvr.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches the live view between portrait and full screen (landscape): the player frame fills the
 * screen, the title bar, info and cover layouts hide, the right-hand controls and the back button
 * show. Turning the phone to landscape and back does the same.
 */
public class OrientationController {

    private final Activity activity;
    private final View rightControl;
    private final View backButton;
    private final View fullScreenButton;
    private final View player;
    private final View playerFrame;
    private final View titleBar;
    private View infoLayout;
    private View coverLayout;
    /**
     * Starts false, so the first toggle enters landscape.
     */
    private boolean fullscreen;
    /**
     * Null until the first clear portrait or landscape reading, so that first reading always
     * counts as a change.
     */
    private Boolean sensorLandscape;
    /**
     * The frame's portrait width and height, captured on entering fullscreen and restored on
     * leaving.
     */
    private int portraitWidth;
    private int portraitHeight;
    private final OrientationEventListener orientationListener;

    public OrientationController(Activity activity, View rightControl, View backButton, View fullScreenButton,
                                 View player, View playerFrame, View titleBar) {
        this.activity = activity;
        this.rightControl = rightControl;
        this.backButton = backButton;
        this.fullScreenButton = fullScreenButton;
        this.player = player;
        this.playerFrame = playerFrame;
        this.titleBar = titleBar;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Readings between the bands, e.g. 45 or 200 degrees, are neither and are ignored,
                // so the state does not flap near the diagonals.
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean portrait = degrees < 20 || degrees > 340;
                // Reacts only when the sensor's class changes. Example: held upright, the user
                // taps fullscreen, so fullscreen is true while sensorLandscape stays false. No
                // toggle follows until the phone turns to landscape, which matches, and then back
                // to portrait, which leaves fullscreen.
                if ((landscape || portrait) && (sensorLandscape == null || sensorLandscape != landscape)) {
                    sensorLandscape = landscape;
                    if (landscape != fullscreen) {
                        toggleFullscreen();
                    }
                }
            }
        };
        orientationListener.enable();
    }

    public void setInfoLayout(View infoLayout) {
        this.infoLayout = infoLayout;
    }

    public void setCoverLayout(View coverLayout) {
        this.coverLayout = coverLayout;
    }

    public void toggleFullscreen() {
        fullscreen = !fullscreen;
        // Fixing the orientation stops the system from rotating on its own; the sensor listener
        // above drives rotation instead.
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams lp = playerFrame.getLayoutParams();
        if (fullscreen) {
            // Saved only when entering, so leaving restores whatever the frame had then, whether
            // pixels or a MATCH_PARENT or WRAP_CONTENT constant.
            portraitWidth = lp.width;
            portraitHeight = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = portraitWidth;
            lp.height = portraitHeight;
        }
        // Setting the params again is what makes the frame pick up the changed width and height.
        playerFrame.setLayoutParams(lp);
        player.requestLayout();
        int portraitOnly = fullscreen ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(portraitOnly);
        fullScreenButton.setVisibility(portraitOnly);
        // These two views are optional and skipped while null.
        if (infoLayout != null) {
            infoLayout.setVisibility(portraitOnly);
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(portraitOnly);
        }
        rightControl.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        backButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves full screen. Returns 0 when the screen was not full screen (nothing to leave), else 1.
     */
    public int exitFullscreen() {
        // Callers can use the result to know whether the back press was used up by leaving
        // fullscreen.
        if (!fullscreen) {
            return 0;
        }
        toggleFullscreen();
        return 1;
    }

    /**
     * Until this is called, the listener keeps receiving sensor readings and can toggle the
     * screen.
     */
    public void disableOrientationListener() {
        orientationListener.disable();
    }
}
