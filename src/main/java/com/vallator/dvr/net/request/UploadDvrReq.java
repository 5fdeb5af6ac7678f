package com.vallator.dvr.net.request;

public class UploadDvrReq {
    private String userId;
    private String model;
    private String email;
    private String mail;
    private String deviceName;
    private String remendDeviceType;
    private String advise;
    private String type;

    public UploadDvrReq(String userId, String model, String email, String mail, String deviceName,
                        String remendDeviceType, String advise, String type) {
        this.userId = userId;
        this.model = model;
        this.email = email;
        this.mail = mail;
        this.deviceName = deviceName;
        this.remendDeviceType = remendDeviceType;
        this.advise = advise;
        this.type = type;
    }
}
