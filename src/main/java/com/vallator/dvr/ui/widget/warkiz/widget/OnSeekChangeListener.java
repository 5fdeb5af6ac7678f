package com.vallator.dvr.ui.widget.warkiz.widget;

/**
 * onSeeking reports each progress change through SeekParams and carries fromUser; the start and
 * stop calls bracket a single touch gesture.
 */
public interface OnSeekChangeListener {
    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekParams the SeekParams.
     */
    void onSeeking(SeekParams seekParams);

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The {@link IndicatorSeekBar} in which the touch gesture began
     */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The {@link IndicatorSeekBar} in which the touch gesture ended
     */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
