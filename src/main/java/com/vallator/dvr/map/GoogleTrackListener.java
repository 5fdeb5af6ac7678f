/*
 * Callback through which GoogleMapOperation.loadTrackFile delivers the parsed track points
 * unconverted.
 */
package com.vallator.dvr.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface GoogleTrackListener {
    public void onTrackParsed(ArrayList<LatLng> points );
}
