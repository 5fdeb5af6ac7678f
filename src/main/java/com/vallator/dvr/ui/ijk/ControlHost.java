/*
 * Lets callers add their own control views to a media controller.
 */
package com.vallator.dvr.ui.ijk;

import android.view.View;

/**
 * A media controller that shows extra control views along with its own.
 */
public interface ControlHost {
    void addControlView(View view);
}
