/* Stand-in for the Baidu map SDK (not served by Maven Central): the members this app calls, with no renderer or server. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** One change of the map status: a whole status, a box to frame, or a zoom step. */
public class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;
    final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, float zoomBy) {
        this.status = status;
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        MapStatus.Builder builder = new MapStatus.Builder(current);
        // Here a box only recentres the map and keeps the zoom; the SDK also zooms so that the box
        // fits.
        if (bounds != null) {
            builder.target(new com.baidu.mapapi.model.LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2));
        }
        return builder.zoom(current.zoom + zoomBy).build();
    }
}
