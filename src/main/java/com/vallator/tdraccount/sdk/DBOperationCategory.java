package com.vallator.tdraccount.sdk;

/**
 * Where the account data lives (UcAppChecker.getUcCategory): this app is the UC host, the UC app is
 * installed, or there is none.
 */
public enum DBOperationCategory {
    UC,
    HAS_UC,
    NO_UC
}
