/*
 * Checks what GoogleMapTest draws once its SupportMapFragment's map is ready. It expects a single
 * marker at 0,0, a closed geodesic route of five points, and a camera at latitude -37.81319 with
 * zoom 3.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallator.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapTestTest {

    @Test
    public void readyMapGetsTheMarkerTheClosedRouteAndMelbourne() {
        GoogleMapTest activity = Robolectric.buildActivity(GoogleMapTest.class).setup().get();
        // The first idle lets the fragment attach, and the second, after getMapAsync, delivers the
        // map to the callback.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, map[0].getMarkers().size());
        assertEquals(new LatLng(0, 0), map[0].getMarkers().get(0).options.position);
        PolylineOptions route = map[0].getPolylines().get(0).options;
        assertEquals(5, route.points.size());
        // Five points with the last equal to the first close the route into a loop.
        assertEquals(route.points.get(0), route.points.get(4));
        assertTrue(route.geodesic);
        assertEquals(-37.81319, map[0].getCameraPosition().target.latitude, 1e-9);
        // The zoom is compared with no tolerance, so it must be exactly 3.
        assertEquals(3f, map[0].getCameraPosition().zoom, 0f);
    }
}
