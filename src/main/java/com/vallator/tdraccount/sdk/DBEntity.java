/*
 * Names the four account tables: users, current user, devices, and device-user links.
 */
package com.vallator.tdraccount.sdk;

/**
 * 账户数据库的表
 */
public enum DBEntity {
    USER,
    CURRENTUSER,
    DEVICE,
    DEVICELINKUSER
}
