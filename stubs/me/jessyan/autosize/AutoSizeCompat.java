/* Stand-in for the AndroidAutoSize library (me.jessyan.autosize): the same conversion on a Resources object. */
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSize.convert(resources, sizeInDp, isBaseOnWidth);
    }

    /**
     * Uses the design width given in the manifest meta-data "design_width_in_dp".
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSize.convert(resources, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }
}
