/*
 * Extracts a firmware version from device settings text and builds a fixed list of extra settings
 * rows. parseVersion and buildSettingList use the same steps: they take the text after FWversion=
 * or FWVersion=, keep its first line and the part after its last colon, then split that on $ or,
 * failing that, on @. fetchVersion caches its result in the static firmwareVersion. It either
 * parses the given text directly or, when the marker is absent, asks CameraProvider for more text.
 */
package com.vallator.dvr.firmware;

import android.content.Context;

import com.vallator.dvr.bean.ApiResponse;
import com.vallator.dvr.utils.DeviceUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import okhttp3.Call;

public class FirmwareVersion {
    static String firmwareVersion;

    /**
     * Example: for AB:CD$1.2.3 after the marker, the last colon part is CD$1.2.3, and splitting on
     * $ gives CD and 1.2.3, so 1.2.3 is returned. The result is null when no marker or separator
     * is found.
     */
    private static String parseVersion(String text) {
        String[] split = text.split("FWversion=");
        if (split.length < 2) {
            split = text.split("FWVersion=");
        }
        if (split.length > 1) {
            String[] split2 = split[1].split("\n")[0].split(":");
            if (split2.length >= 1) {
                String version = split2[split2.length - 1];
                split2 = version.split("\\$");
                if (split2.length <= 1) {
                    split2 = version.split("@");
                }
                if (split2.length >= 2) {
                    return split2[1];
                }
            }
        }
        return null;
    }

    /**
     * The lowercase check accepts any casing, but parseVersion matches only two spellings, so
     * other casings store null. In the callback branch the value is stored when the response
     * arrives, so this call returns the previously cached value.
     */
    public static String fetchVersion(Context context, String text) {
        if (text.toLowerCase().contains("fwversion=")) {
            firmwareVersion = parseVersion(text);
        } else {
            CameraProvider.getInstance().getFwVersion(context, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }
                @Override
                public void onResponse(String result) {
                    if (result.toLowerCase().contains("fwversion=")) {
                        firmwareVersion = parseVersion(text + result);
                    }
                }
            });
        }
        return firmwareVersion;
    }

    /**
     * Appends six rows to the given list and returns that same list, in this order: FactoryReset,
     * Net.WIFI_AP.CryptoKey, SD0, FWversion, AppVersion and Agreement. Each row is marked show and
     * has a numeric code string, and calling this twice appends the rows twice.
     */
    public static ArrayList<ApiResponse> buildSettingList(Context context, ArrayList<ApiResponse> settingList, String text) {
        ApiResponse reset = new ApiResponse();
        reset.setErrorMessage("show");
        reset.setJsonData("FactoryReset");
        reset.setErrorCode("2131690170");
        settingList.add(reset);

        ApiResponse response = new ApiResponse();
        response.setErrorMessage("show");
        response.setJsonData("Net.WIFI_AP.CryptoKey");
        response.setErrorCode("2131690168");
        settingList.add(response);

        ApiResponse responseFormat = new ApiResponse();
        responseFormat.setErrorMessage("show");
        responseFormat.setJsonData("SD0");
        responseFormat.setErrorCode("2131689589");
        settingList.add(responseFormat);

        ApiResponse responseVersion = new ApiResponse();
        responseVersion.setErrorMessage("show");
        responseVersion.setJsonData("FWversion");
        String[] split = text.split("FWversion=");
        if (split.length < 2) {
            split = text.split("FWVersion=");
        }
        if (split.length > 1) {
            split = split[1].split("\n")[0].split(":");
            if (split.length >= 1) {
                String firmware = split[split.length - 1];
                split = firmware.split("\\$");
                if (split.length <= 1) {
                    split = firmware.split("@");
                }
                if (split.length >= 2) {
                    // Unlike parseVersion, the version row keeps the part before the separator,
                    // which is CD in the AB:CD$1.2.3 example.
                    responseVersion.setTimestamp(split[0]);
                }
            }
        }
        responseVersion.setErrorCode("2131690115");
        settingList.add(responseVersion);

        ApiResponse appVersion = new ApiResponse();
        appVersion.setErrorMessage("show");
        appVersion.setJsonData("AppVersion");
        appVersion.setTimestamp(DeviceUtils.getVersionName(context));
        appVersion.setErrorCode("2131690072");
        settingList.add(appVersion);

        ApiResponse agreement = new ApiResponse();
        agreement.setErrorMessage("show");
        agreement.setJsonData("Agreement");
        agreement.setErrorCode("2131689799");
        settingList.add(agreement);
        return settingList;
    }
}
