/* Stand-in for the Baidu map SDK's offline module (a server, not served by Maven Central): a small city list and the state of each download, kept for the process. */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    /** Bytes downloaded so far. */
    public long size;
    public long serversize;
    /** Percent downloaded. */
    public int ratio;
    public boolean update;
}
