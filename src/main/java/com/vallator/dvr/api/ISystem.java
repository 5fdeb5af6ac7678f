package com.vallator.dvr.api;

import android.content.Context;

import com.vallator.dvr.net.HttpCallback;
import com.vallator.dvr.net.response.CheckDvrFirmwareRsp;
import com.vallator.dvr.net.response.CheckVersionsRsp;
import com.vallator.tdraccount.sdk.entity.PhoneData;

/**
 * 系统相关的服务器接口
 */
public interface ISystem {
    void checkDvrFirmware(Context context, String userId, String token, String dvrType, String dvrSoftwareType,
                          String dvrNowVersion, String dvrUsername, String lang,
                          HttpCallback<CheckDvrFirmwareRsp> httpCallback);

    void checkVersions(Context context, String userId, int id, HttpCallback<CheckVersionsRsp> httpCallback);

    void loadLocalInfo(Context context, String userId, String type, String deviceModel, PhoneData phoneData,
                       HttpCallback<Void> callback);

    void uploadDvrMessage(Context context, String userId, String model, String email, String mail, String deviceName,
                          String remendDeviceType, String advise, String type, HttpCallback<Void> httpCallback);

    void uploadOpinion(Context context, String userId, String content, String type, String contact, int systemType,
                       String model, HttpCallback<Void> httpCallback);
}
