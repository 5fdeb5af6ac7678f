/*
 * Holds a user id, a type, the device model and phone data, all set once by the constructor; the
 * class offers no getters or setters.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

import com.vallator.tdraccount.sdk.entity.PhoneData;

public class LoadLocalInfoReq {
    private String userId;
    private String type;
    private String deviceModel;
    private PhoneData phoneData;

    public LoadLocalInfoReq(String userId, String type, String deviceModel, PhoneData phoneData) {
        this.userId = userId;
        this.type = type;
        this.deviceModel = deviceModel;
        this.phoneData = phoneData;
    }
}
