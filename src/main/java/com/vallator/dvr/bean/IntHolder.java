/*
 * Wraps one mutable int so a method can hand back a changed value through setValue.
 */
package com.vallator.dvr.bean;

public class IntHolder {
    int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
