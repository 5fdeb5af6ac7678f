package com.vallator.dvr.constant;

/**
 * The maker server's requests; HttpClient maps each to its ApiEndpoints address.
 */
public enum ReqCategory {
    CHECK_DVR_FIRMWARE,
    SYSTEM_CHECK_VERSIONS,
    SYSTEM_LOAD_LOCAL_INFO,
    UPLOAD_DVR,
    UPLOAD_OPINION
}
