package com.vallator.dvr.event;

/**
 * Asks the page at position to enter (selected) selection mode.
 */
public class SelectEvent {
    public int position;
    public boolean selected;
}
