/*
 * Mutable event carrying one text string through its getter and setter.
 */
package com.vallator.dvr.event;

public class TextEvent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
