/*
 * Wraps one mutable String, possibly null, so a callee can replace it through setValue.
 */
package com.vallator.dvr.bean;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
