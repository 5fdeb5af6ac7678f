/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize): scales the density of an
 * Activity's resources so that the screen's width (or height) spans the given number of dp.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        convert(activity.getResources(), sizeInDp, isBaseOnWidth);
        if (activity.getApplication() != null) {
            convert(activity.getApplication().getResources(), sizeInDp, isBaseOnWidth);
        }
    }

    public static void autoConvertDensityBaseOnWidth(Activity activity, float designWidthInDp) {
        autoConvertDensity(activity, designWidthInDp, true);
    }

    public static void autoConvertDensityBaseOnHeight(Activity activity, float designHeightInDp) {
        autoConvertDensity(activity, designHeightInDp, false);
    }

    static void convert(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int side = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (side <= 0) {
            side = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        }
        float density = side / sizeInDp;
        float scaledDensity = density * config.getFontScale();
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = scaledDensity;
    }
}
