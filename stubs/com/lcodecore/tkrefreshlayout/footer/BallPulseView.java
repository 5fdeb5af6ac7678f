// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): the load-more footer view.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, unlike the library's pulsing balls.
 */
public class BallPulseView extends View {

    public BallPulseView(Context context) {
        super(context);
    }
}
