package com.vallator.dvr.net.response;

/**
 * checkDvrFirmware reply (jsonData): flag 1 = a newer firmware at url.
 */
public class CheckDvrFirmwareRsp {

    private int flag;
    private String url;
    private String brandShortName;
    private String brandId;
    private String productId;
    private String versionsNo;

    public int getFlag() {
        return flag;
    }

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
}
