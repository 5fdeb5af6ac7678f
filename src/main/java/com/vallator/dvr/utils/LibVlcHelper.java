package com.vallator.dvr.utils;

import com.vallator.dvr.app.DvrApp;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * One LibVLC instance for the app, made with the given options (or the defaults for null) on first
 * use.
 */
public class LibVlcHelper {
    private static LibVLC libVLC;

    public static synchronized LibVLC getLibVLC(ArrayList<String> options) {
        if (libVLC == null) {
            libVLC = new LibVLC(DvrApp.getInstance().getApplicationContext(), options);
        }
        return libVLC;
    }
}
