/*
 * Converts between dp and px from the display's densityDpi, with 160 dpi as one px per dp; adding
 * 0.5 before the int cast rounds positive results to the nearest integer.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp和px相互转换的工具类
 *
 */
public class DensityUtils {



    /**
     * dp转为px
     */
    public static int dpToPx(final Context context, final int dpValue)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 5 dp at 420 dpi gives 5 times 2.625 plus 0.5 = 13.625, which is truncated
        // to 13.
        int pxValue = (int) (dpValue * (metrics.densityDpi / 160F) + 0.5F);
        return pxValue;
    }

    /**
     * px转为dp
     */
    public static int pxToDp(final Context context, final int pxValue)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpValue = (int) (pxValue * 160F / metrics.densityDpi + 0.5F);
        return dpValue;
    }
}
