/* Stand-in for the Baidu map SDK's offline module (a server, not served by Maven Central): a small city list and the state of each download, kept for the process. */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** 1 a province (with childCities), 2 a city. */
    public int cityType;
    public long size;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
