package com.vallator.dvr.model;

/**
 * One image of the cycle view.
 */
public class ADInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
