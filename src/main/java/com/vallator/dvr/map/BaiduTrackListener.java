/*
 * Callback through which loadTrackFile delivers the parsed track, already in Baidu coordinates.
 */
package com.vallator.dvr.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public interface BaiduTrackListener {
    public void onTrackParsed(ArrayList<LatLng> points);
}
