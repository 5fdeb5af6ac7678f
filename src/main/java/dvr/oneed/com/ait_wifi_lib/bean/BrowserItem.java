/*
 * Base of list rows; subclasses set itemType in their constructors so code reading a list can tell
 * the kinds of row apart.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

import java.io.Serializable;

/**
 * One row of a file list: a DateHeader (itemType 1) or a FileBrowser (itemType 2).
 */
public class BrowserItem implements Serializable {

    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
