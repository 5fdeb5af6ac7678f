/*
 * Wraps a single path on the phone, fixed at construction.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/**
 * A media file on the phone.
 */
public class LocalMediaFile {

    private String path;

    public LocalMediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
