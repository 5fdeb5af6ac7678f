package com.vallator.dvr.net.response;

/**
 * jsonData of the checkDvrFirmware reply.
 */
public class CheckDvrFirmwareRsp {
    private String url;
    private String brandShortName;
    private String brandId;
    private String productId;
    private String versionsNo;
    private int flag;

    public String getUrl() {
        return url;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getProductId() {
        return productId;
    }

    public String getVersionsNo() {
        return versionsNo;
    }

    public int getFlag() {
        return flag;
    }
}
