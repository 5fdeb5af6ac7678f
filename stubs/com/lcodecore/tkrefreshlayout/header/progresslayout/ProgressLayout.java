// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): the refresh header view.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.View;

public class ProgressLayout extends View {
    private int[] colorResIds;

    public ProgressLayout(Context context) {
        super(context);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Kept only; this stub draws no spinner.
        this.colorResIds = colorResIds;
    }
}
