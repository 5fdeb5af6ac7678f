/*
 * Wraps a bare ProgressBar in a PopupWindow. Callers show the popup, then call stopRefresh() when
 * the refresh ends.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * Popup that shows a spinning progress while the camera list is refreshed; stopRefresh() stops it.
 */
public class DeviceRefreshPopup extends PopupWindow {

    private final ProgressBar progress;

    public DeviceRefreshPopup(Context context) {
        super(context);
        // The spinner is the popup's whole content; there is no text or layout around it.
        progress = new ProgressBar(context);
        setContentView(progress);
    }

    public void stopRefresh() {
        // Only hides the spinner. The popup stays shown until the caller dismisses it.
        progress.setVisibility(View.GONE);
    }
}
