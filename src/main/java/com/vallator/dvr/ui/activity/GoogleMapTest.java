/*
 * Shows a Google map inside the activity's map fragment. onCreate asks for the map asynchronously.
 * When the map is ready, onMapReady places one marker at latitude 0, longitude 0. It then draws a
 * closed blue route through four fixed cities and centres the camera on Melbourne.
 */
package com.vallator.dvr.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallator.dvr.R;

public class GoogleMapTest extends AppCompatActivity implements OnMapReadyCallback{
    private static final LatLng melbourne = new LatLng(-37.81319, 144.96298);
    private static final LatLng auckland = new LatLng(-37.006254, 174.783018);
    private static final LatLng newYork = new LatLng(40.641051, -73.777485);
    private static final LatLng losAngeles = new LatLng(33.936524, -118.377686);
    //伦敦
    private static final LatLng london = new LatLng(51.471547, -0.460052);

    /**
     * Stroke width passed to PolylineOptions.width, in screen pixels.
     */
    private static final int POLYLINE_WIDTH = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_test);
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().
                        findFragmentById(R.id.map);
        // The map arrives later in onMapReady on this activity, and nothing touches it before
        // then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(
                new MarkerOptions().
                        position(new LatLng(0, 0)).
                        title("Marker"));

        PolylineOptions polylineOptions = new PolylineOptions();
        // London is added at both ends so the line returns to its start and forms a closed loop.
        polylineOptions.add(london, auckland, losAngeles, newYork, london);
        //进行绘制线段
        googleMap.addPolyline(polylineOptions.
                width(POLYLINE_WIDTH).
                color(Color.BLUE).
                geodesic(true).
                clickable(false));
        LatLng latLng = melbourne;//一开始就移动到这里
        // Zoom level 3 gives a wide view around the starting point rather than a street-level one.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3));
    }
}
