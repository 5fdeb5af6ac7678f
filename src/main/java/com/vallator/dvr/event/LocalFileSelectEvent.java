/*
 * Immutable event telling whether all items or one item were selected, or the selection was
 * cancelled.
 */
package com.vallator.dvr.event;

public class LocalFileSelectEvent {
    private Event event;

    public LocalFileSelectEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        SelectedAll,
        SelectedOne,
        CancelSelect
    }
}
