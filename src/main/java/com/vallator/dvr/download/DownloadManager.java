/*
 * Lazily creates one shared DownloadManager per process and keeps the Context from the first
 * getInstance call. Later calls return that same instance and ignore their context argument.
 */
package com.vallator.dvr.download;

import android.content.Context;

public class DownloadManager {

    private final Context context;

    private static volatile DownloadManager instance = null;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

}
