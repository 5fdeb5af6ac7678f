/*
 * Holds one shared LibVLC instance, created lazily.
 */
package com.vallator.dvr.utils;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * The app's one LibVLC, made on first use with that call's options (null for libVLC's defaults).
 */
public class LibVlcHelper {
    private static LibVLC libVLC;

    /**
     * Options only take effect on the first call; later calls get the existing instance whatever
     * they pass. synchronized stops two threads from each creating one.
     */
    public static synchronized LibVLC getLibVLC(ArrayList<String> options) {
        if (libVLC == null) {
            libVLC = new LibVLC(options);
        }
        return libVLC;
    }
}
