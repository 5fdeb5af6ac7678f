package com.vallator.tdraccount.sdk.contentprovide;

/**
 * The account provider's table Uris, under the authority ProviderHelper.applyBatch2 uses.
 */
public class UriProvider {
    private static final String BASE = "content://com.vallator.tvr.sdk.provider/";

    public static String getUserUri() {
        return BASE + "user";
    }

    public static String getCurrentUserUri() {
        return BASE + "currentuser";
    }

    public static String getDeviceUri() {
        return BASE + "device";
    }

    public static String getDeviceLinkUserUri() {
        return BASE + "devicelinkuser";
    }
}
