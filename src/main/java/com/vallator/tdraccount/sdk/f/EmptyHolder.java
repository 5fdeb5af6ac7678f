package com.vallator.tdraccount.sdk.f;

/**
 * 空的占位类
 */
public class EmptyHolder {
}
