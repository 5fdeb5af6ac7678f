/*
 * Four distinct int codes, 0 to 3, for a text position choice.
 */
package com.vallator.dvr.ui.widget.warkiz.widget;

public interface TextPositionConstants {
    int POSITION_NONE = 0;
    int POSITION_LEFT = 1;
    int POSITION_RIGHT = 2;
    int POSITION_BOTH = 3;
}
