/* Stand-in for libVLC (its served AAR is native code for Android ABIs only; this app calls the older 2.x API): decodes nothing, reads the length with the platform retriever and reports play, time and end. */
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {
    final ArrayList<String> options;

    public LibVLC(ArrayList<String> options) {
        this.options = options;
    }
}
