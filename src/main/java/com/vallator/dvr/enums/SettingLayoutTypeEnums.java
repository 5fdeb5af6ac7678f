/*
 * Two layout kinds for settings rows, each carrying a fixed int returned by value().
 */
package com.vallator.dvr.enums;

public enum SettingLayoutTypeEnums {
    TYPE_DIALOG(0),
    TYPE_SEEKBAR(1);

    private final int value;

    SettingLayoutTypeEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
