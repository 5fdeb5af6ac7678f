/* Stand-in for Google Play services maps (the served play-services-maps needs the Play services app, so its map never becomes ready under Robolectric): the members this app calls, with no renderer. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
