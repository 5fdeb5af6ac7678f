package com.ixvalor.videocroplibrary;

/**
 * NONE is 0, the same value any int field holds before it is assigned.
 */
public class Constants {
    public static final int NONE = 0;
}
