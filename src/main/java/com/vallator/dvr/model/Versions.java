package com.vallator.dvr.model;

/**
 * App version info from checkVersions: flag 1 means a newer version exists, type 2 that it must be
 * installed.
 */
public class Versions {
    private String url;
    private String updateDesc;
    private String versionsDesc;
    private int flag;
    private int type;

    public String getUrl() {
        return url;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getVersionsDesc() {
        return versionsDesc;
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }
}
