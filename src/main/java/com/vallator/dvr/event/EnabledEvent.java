/*
 * Immutable event carrying a single enabled or disabled flag.
 */
package com.vallator.dvr.event;

public class EnabledEvent {
    private boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
