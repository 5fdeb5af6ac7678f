package com.vallator.dvr.model;

/**
 * The app's newest version as the checkVersions reply gives it: flag 1 = newer than this one,
 * type 2 = the update is required.
 */
public class Versions {

    private int flag;
    private int type;
    private String url;
    private String updateDesc;
    private String versionsDesc;
    private int versionsNo;

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getVersionsDesc() {
        return versionsDesc;
    }

    public int getVersionsNo() {
        return versionsNo;
    }
}
