/*
 * Event pairing a FileBrowser with a path string, both in public, mutable fields.
 */
package com.vallator.dvr.event;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

public class FileBrowserPathEvent {
    public FileBrowser browser;
    public String path;
}
