package com.vallator.dvr.model;

/**
 * One banner of ImageCycleView: the image address it shows.
 */
public class ADInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
