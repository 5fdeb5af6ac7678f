package com.vallator.dvr.model;

/**
 * One ad of AdvertisementPagerAdapter: its picture and the page a tap opens.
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
