/*
 * Checks that BaiduMapOperation turns NMEA track lines into map points converted from GPS to Baidu
 * coordinates, once from a local file and once from a file fetched over HTTP from a StandInCamera
 * serving a temporary folder. Both loads finish off the test thread, so each test polls latLngs
 * before it asserts.
 */
package com.vallator.dvr.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.vallator.dvr.LocalFiles;

import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapOperationTest {
    /**
     * Positions are ddmm.mmmm: 3130.5000 N is 31 + 30.5/60 = 31.508333 and 12130.0000 E is 121.5,
     * the values the first test expects; RMC1 works out to 31.51 and 121.502.
     */
    private static final String RMC0 = "$GPRMC,120000,A,3130.5000,N,12130.0000,E,10.0,90.0,150124,,,A*7D";
    private static final String GGA1 = "$GPGGA,120001,3130.6000,N,12130.1200,E,1,08,0.9,10.0,M,0.0,M,,*45";
    private static final String RMC1 = "$GPRMC,120001,A,3130.6000,N,12130.1200,E,10.0,90.0,150124,,,A*7C";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final BaiduMapOperation operation = new BaiduMapOperation(context, new MapView(context));

    /**
     * Converts a GPS point the same way to get the expected Baidu value that each assertion
     * compares against.
     */
    private static LatLng baidu(double lat, double lng) {
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
    }

    @Test
    public void rmcLinesBecomeBaiduPointsOthersAreSkippedABrokenLineEndsTheTrack() throws Exception {
        // Lines in order: RMC0, a GGA line, RMC1, an RMC with status V and empty fields, then RMC0
        // again; only the first two RMC lines count, so the last RMC0, which follows the void
        // line, is not added.
        String path = LocalFiles.file(tmp.getRoot().getPath(), "A.NMEA", RMC0, GGA1, RMC1,
                "$GPRMC,120002,V,,,,,,,150124,,,N*53", RMC0).getPath();
        operation.loadTrackFile(path);
        // Polls for up to 250 × 20 ms = 5 s until the first point appears.
        for (int i = 0; i < 250 && operation.latLngs.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, operation.latLngs.size());
        assertEquals(baidu(31.508333333, 121.5).latitude, operation.latLngs.get(0).latitude, 1e-6);
        assertEquals(baidu(31.51, 121.502).longitude, operation.latLngs.get(1).longitude, 1e-6);
    }

    @Test
    public void theCamerasTrackIsReadOverHttpWithMarineApi() throws Exception {
        LocalFiles.file(tmp.getRoot() + "/Normal/F", "FILE20240115-120000F.NMEA",
                RMC0, GGA1.replace("120001", "120000").replace("*45", "*44"), RMC1, GGA1);
        StandInCamera camera = new StandInCamera(tmp.getRoot(), 0).start(0);
        // Taken before the load so that the final loop can show that appending points leaves an
        // open iterator usable.
        Iterator<LatLng> drawing = operation.latLngs.iterator(); // a draw the UI thread is in
        try {
            operation.loadNmeaOverHttp("http://" + camera.address() + "/SD/Normal/F/FILE20240115-120000F.NMEA");
            // Up to 100 rounds of 20 ms, idling the main looper each time so that points posted to
            // it get added.
            for (int i = 0; i < 100 && operation.latLngs.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            camera.stop();
        }
        assertEquals(2, operation.latLngs.size());
        assertEquals(baidu(31.51, 121.502).longitude, operation.latLngs.get(1).longitude, 1e-6);
        while (drawing.hasNext()) {
            drawing.next(); // the reader's appends leave it whole
        }
    }
}
