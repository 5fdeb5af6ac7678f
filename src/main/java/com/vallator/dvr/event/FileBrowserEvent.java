/*
 * Event holding a FileBrowser in a public, mutable field.
 */
package com.vallator.dvr.event;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

public class FileBrowserEvent {
    public FileBrowser browser;
}
