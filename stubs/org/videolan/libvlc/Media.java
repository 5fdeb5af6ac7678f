/* Stand-in for libVLC (its served AAR is native code for Android ABIs only; this app calls the older 2.x API): decodes nothing, reads the length with the platform retriever and reports play, time and end. */
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.HashMap;

public class Media {
    public static class State {
        public static final int NothingSpecial = 0;
        public static final int Playing = 3;
        public static final int Paused = 4;
        public static final int Stopped = 5;
        public static final int Ended = 6;
        public static final int Error = 7;
    }

    final long length;
    final int width;
    final int height;

    public Media(LibVLC libVLC, String path) {
        this(path, false);
    }

    public Media(LibVLC libVLC, Uri uri) {
        this("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), uri.getScheme() != null && !"file".equals(uri.getScheme()));
    }

    /**
     * Reads the length and frame size at once, blocking on network sources, while libVLC's Media
     * only knows them once parsed.
     */
    private Media(String location, boolean remote) {
        long duration = 0;
        int w = 0, h = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(location, new HashMap<String, String>());
            } else {
                retriever.setDataSource(location);
            }
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            w = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            h = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // an unreadable source plays as length 0, as libVLC reports it
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        length = duration;
        width = w;
        height = h;
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value.trim());
    }
}
