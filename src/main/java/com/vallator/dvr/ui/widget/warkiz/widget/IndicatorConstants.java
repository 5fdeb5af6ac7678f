/*
 * Five distinct int codes, 0 to 4, for an indicator placement choice.
 */
package com.vallator.dvr.ui.widget.warkiz.widget;

public interface IndicatorConstants {
    int NONE = 0;
    int START = 1;
    int CENTER = 2;
    int END = 3;
    int BOTH = 4;
}
