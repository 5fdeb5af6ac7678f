package com.vallator.tdraccount.sdk.contentprovide;

/**
 * Table URIs of the account provider.
 */
public class UriProvider {
    public static final String AUTHORITY = "com.vallator.tvr.sdk.provider";
    private static final String BASE = "content://" + AUTHORITY + "/";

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
