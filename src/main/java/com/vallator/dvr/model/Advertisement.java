package com.vallator.dvr.model;

/**
 * An ad: its picture and the page it opens.
 */
public class Advertisement {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
