/*
 * Carries one file's path, size, duration, FileType, a FileBrowser object and an int position as
 * independent mutable fields. No field is derived from another or validated, so a caller that
 * changes the path must also update size, duration and type itself.
 */
package com.vallator.dvr.bean;

import com.vallator.dvr.enums.FileType;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

/**
 * 文件描述
 */
public class FileInfo {
    private String path;

    private int size;

    private int duration;

    private FileType type;

    private FileBrowser browser;

    /**
     * Defaults to 0 when never set, which cannot be told apart from a real first position.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public FileBrowser getBrowser() {
        return browser;
    }

    public void setBrowser(FileBrowser browser) {
        this.browser = browser;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
