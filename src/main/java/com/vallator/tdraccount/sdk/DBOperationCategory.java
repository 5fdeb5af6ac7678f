/*
 * Three cases that decide how account data is reached.
 */
package com.vallator.tdraccount.sdk;

/**
 * This app is the UC host, the UC app is installed, or it is not.
 */
public enum DBOperationCategory {
    UC,
    HAS_UC,
    NO_UC
}
