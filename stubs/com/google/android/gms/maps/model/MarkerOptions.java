/* Stand-in for Google Play services maps (the served play-services-maps needs the Play services app, so its map never becomes ready under Robolectric): the members this app calls, with no renderer. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * Public fields here, unlike Play services, where these are read through getters such as
     * getPosition().
     */
    public LatLng position;
    public String title;
    public BitmapDescriptor icon;
    public boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
