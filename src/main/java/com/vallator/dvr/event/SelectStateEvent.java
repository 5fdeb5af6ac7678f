package com.vallator.dvr.event;

/**
 * Tells the host the selection state of the page at position.
 */
public class SelectStateEvent {
    public int position;
    public String label;
    public boolean selected;

    public SelectStateEvent(int position, String label, boolean selected) {
        this.position = position;
        this.label = label;
        this.selected = selected;
    }
}
