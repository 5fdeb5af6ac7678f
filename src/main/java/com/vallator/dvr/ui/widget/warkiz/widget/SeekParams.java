/*
 * Mutable holder for one seek event, bound at construction to the reporting IndicatorSeekBar; its
 * other public fields are left for other code to fill.
 */
package com.vallator.dvr.ui.widget.warkiz.widget;

public class SeekParams {
    SeekParams(IndicatorSeekBar indicatorSeekBar) {
        seekBar = indicatorSeekBar;
    }

    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;
    public int thumbPosition;
    public String tickText;
}
