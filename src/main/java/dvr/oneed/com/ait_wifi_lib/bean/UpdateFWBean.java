/*
 * Read-only holder of a firmware check reply: an error code and message, plus a nested Data with
 * the offered version, device type, size and download address.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/**
 * The firmware server's reply: {errcode, errmsg, data:{version, deviceType, fileSize, downloadUrl}}.
 */
public class UpdateFWBean {

    private int errcode;
    private String errmsg;
    private Data data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Data getData() {
        return data;
    }

    /**
     * A static nested class, so it can be built without an UpdateFWBean; setDeviceType is its only
     * setter.
     */
    public static class Data {
        private String version;
        private String deviceType;
        private int fileSize;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
