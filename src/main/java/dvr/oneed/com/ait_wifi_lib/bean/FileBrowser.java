/*
 * Describes one media file for the lists. The size and format setters also fill the display
 * strings sSize and sTime, getShortDate gives the day a DateHeader groups by, and equals, hashCode
 * and compareTo give identity by name and newest-first order.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

import java.io.Serializable;

/**
 * A camera or local media file. Files are equal when their names are, so a local copy and the
 * camera's file count once; lists sort newest first.
 */
public class FileBrowser extends BrowserItem implements Serializable, Comparable<FileBrowser> {

    public String fileName;
    public String filePath;
    public String thumbPath;
    public String createTime;
    public String createDate;
    public String fileType;
    public long fileSize;
    public int download_status;
    public FileFormat mFileFormat;
    /** Size and length as shown, e.g. "12MB" and "00:30". */
    public String sSize;
    public String sTime;
    public String mLocalPath;
    public boolean selector;
    public boolean showSelector;
    public boolean isDownloading;
    public boolean isWaitForDownload;
    public boolean hadThumbnail;
    public int downLoadStatus;
    public int progress;
    public int downloadTryTimes;

    /**
     * Marks the object as a file row (itemType 2) rather than a date row.
     */
    public FileBrowser() {
        this.itemType = 2;
    }

    /**
     * An inner class, so each instance is made through a FileBrowser and keeps a reference to it.
     */
    public class FileFormat implements Serializable {
        private String ratio;
        private int fFps;
        private float fTime;

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setfFps(int fFps) {
            this.fFps = fFps;
        }

        public float getfTime() {
            return fTime;
        }

        public void setfTime(float fTime) {
            this.fTime = fTime;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        // Whole units, rounded down: 5,242,880 bytes gives "5MB", 1,048,575 gives "1023KB", and
        // anything under 1024 gives "0KB".
        this.sSize = fileSize >= 1024 * 1024 ? fileSize / (1024 * 1024) + "MB" : fileSize / 1024 + "KB";
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public void setmFileFormat(FileFormat mFileFormat) {
        this.mFileFormat = mFileFormat;
        // The format must not be null. fTime is cut to whole seconds, so 95.7 gives "01:35";
        // minutes don't wrap, so 3600 gives "60:00", and 0 or less leaves sTime null.
        int seconds = (int) mFileFormat.getfTime();
        this.sTime = seconds > 0 ? String.format("%02d:%02d", seconds / 60, seconds % 60) : null;
    }

    public String getVideoRatio() {
        return mFileFormat == null ? null : mFileFormat.getRatio();
    }

    public String getVideoSize() {
        return sSize;
    }

    /** The day part "yyyy-MM-dd" of the creation time. */
    public String getShortDate() {
        // Takes the first ten characters of createTime; null or shorter text gives an empty string
        // rather than an exception.
        return createTime == null || createTime.length() < 10 ? "" : createTime.substring(0, 10);
    }

    @Override
    public int compareTo(FileBrowser o) {
        // Comparing o against this reverses the natural order, so later createTime strings sort
        // first, and ties fall to file names, also in descending order. The times compare as text.
        // String.valueOf turns null into "null", so null fields never throw.
        int c = String.valueOf(o.createTime).compareTo(String.valueOf(createTime));
        return c != 0 ? c : String.valueOf(o.fileName).compareTo(String.valueOf(fileName));
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the name alone: two objects with different paths or times but the same name
        // are equal, and two null names are equal too. hashCode uses the same string, so the two
        // stay consistent.
        return o instanceof FileBrowser && String.valueOf(fileName).equals(String.valueOf(((FileBrowser) o).fileName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(fileName).hashCode();
    }
}
