package com.vallator.dvr.constant;

/**
 * 服务器请求类别, each with its URL in ApiEndpoints.
 */
public enum ReqCategory {
    CHECK_DVR_FIRMWARE,
    SYSTEM_CHECK_VERSIONS,
    SYSTEM_LOAD_LOCAL_INFO,
    UPLOAD_DVR,
    UPLOAD_OPINION;

    public String getUrl() {
        switch (this) {
            case CHECK_DVR_FIRMWARE:
                return ApiEndpoints.getCheckDvrFirmwareUrl();
            case SYSTEM_CHECK_VERSIONS:
                return ApiEndpoints.getCheckVersionsUrl();
            case SYSTEM_LOAD_LOCAL_INFO:
                return ApiEndpoints.getLoadLocalInfoUrl();
            case UPLOAD_DVR:
                return ApiEndpoints.getUploadDvrInfoUserUrl();
            default:
                return ApiEndpoints.getSaveFeedbackUrl();
        }
    }
}
