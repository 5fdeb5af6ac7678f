package com.vallator.dvr.net.request;

public class CheckDvrFirmwareReq {
    private String userId;
    private String token;
    private String dvrType;
    private String dvrSoftwareType;
    private String dvrNowVersion;
    private String dvrUsername;
    private String lang;

    public CheckDvrFirmwareReq(String userId, String token, String dvrType, String dvrSoftwareType,
                               String dvrNowVersion, String dvrUsername, String lang) {
        this.userId = userId;
        this.token = token;
        this.dvrType = dvrType;
        this.dvrSoftwareType = dvrSoftwareType;
        this.dvrNowVersion = dvrNowVersion;
        this.dvrUsername = dvrUsername;
        this.lang = lang;
    }
}
