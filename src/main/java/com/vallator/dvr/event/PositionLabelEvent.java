/*
 * Event pairing a list position with a text string, both in public fields.
 */
package com.vallator.dvr.event;

public class PositionLabelEvent {
    public int position;
    public String text;

    public PositionLabelEvent(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
