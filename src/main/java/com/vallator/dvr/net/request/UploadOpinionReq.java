package com.vallator.dvr.net.request;

public class UploadOpinionReq {
    private String userId;
    private String content;
    private String type;
    private String contact;
    private int systemType;
    private String model;

    public UploadOpinionReq(String userId, String content, String type, String contact, int systemType,
                            String model) {
        this.userId = userId;
        this.content = content;
        this.type = type;
        this.contact = contact;
        this.systemType = systemType;
        this.model = model;
    }
}
