/* Stand-in for the iknow android-utils library (iknow.android.utils): the screen's width in pixels. */
package iknow.android.utils;

import android.content.res.Resources;

public final class DeviceUtil {

    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
