package com.vallator.tdraccount.sdk;

/**
 * 数据表枚举: the account provider's tables (ProviderHelper maps each to its Uri).
 */
public enum DBEntity {
    USER,
    CURRENTUSER,
    DEVICE,
    DEVICELINKUSER
}
