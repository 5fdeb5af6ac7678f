/*
 * Carries the package name and integer version number sent in a version check; the constructor
 * sets both, and the getters and setters read or replace them directly.
 */
package com.vallator.dvr.net.request;

public class CheckVersionsReq {


    /**
     * packageName : 包名
     * versionsNo : int 版本序号
     */

    private String packageName;
    private int versionsNo;

    public CheckVersionsReq(String packageName, int versionsNo) {
        this.packageName = packageName;
        this.versionsNo = versionsNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionsNo() {
        return versionsNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionsNo(int versionsNo) {
        this.versionsNo = versionsNo;
    }
}
