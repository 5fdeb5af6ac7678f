/*
 * Holds an app-wide constant: zero, written in hex.
 */
package com.vallator.dvr;

public class AppConstants {
    public static final int ZERO=0x00;
}
