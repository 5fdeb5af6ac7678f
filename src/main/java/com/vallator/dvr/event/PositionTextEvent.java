/*
 * Event pairing a position with a text in public fields, the same shape as PositionLabelEvent.
 */
package com.vallator.dvr.event;

public class PositionTextEvent {
    public int position;
    public String text;

    public PositionTextEvent(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
