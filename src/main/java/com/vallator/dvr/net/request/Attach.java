/*
 * Holds the details of one uploaded file for a request: its address, name, size and type plus
 * channel and category, with optional publish, thumbnail and location values. The constructor
 * fills six fields, and the rest are set only through setters and stay null until then, so code
 * reading them must allow for null. Every getter and setter simply reads or replaces one field.
 */
package com.vallator.dvr.net.request;

public class Attach {

    private String url;
    private String fileName;
    /**
     * Size is an int, so a value above Integer.MAX_VALUE cannot be held here.
     */
    private int fileSize;
    private int fileType;
    /**
     * These fields have no constructor argument and start as null; the location values are all
     * kept as strings rather than numbers.
     */
    private String publishStatus;
    private String articleCategory;
    private String channelId;
    private String thumbUrl;
    private String locationLatitude;
    private String locationStatusCode;
    private String loactionLongitude;
    private String loactionAddress;

    /**
     * Argument order differs from field order: channelId comes before articleCategory, so callers
     * passing the two strings must keep that order.
     */
    public Attach(String url, String fileName, int fileSize, int fileType, String channelId, String articleCategory) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.channelId = channelId;
        this.articleCategory = articleCategory;
    }

    public String getArticleCategory() {
        return articleCategory;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLoactionAddress() {
        return loactionAddress;
    }

    public String getLoactionLongitude() {
        return loactionLongitude;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationStatusCode() {
        return locationStatusCode;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleCategory(String articleCategory) {
        this.articleCategory = articleCategory;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLoactionAddress(String loactionAddress) {
        this.loactionAddress = loactionAddress;
    }

    public void setLoactionLongitude(String loactionLongitude) {
        this.loactionLongitude = loactionLongitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationStatusCode(String locationStatusCode) {
        this.locationStatusCode = locationStatusCode;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
