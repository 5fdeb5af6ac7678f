/*
 * Loads a GPS track from NMEA data and draws it on a Google map without converting coordinates.
 * The read methods clear the map and feed an asset, an HTTP stream or a local file to a marineapi
 * PositionProvider, whose reader thread calls providerUpdate for each fix and appends to latLngs.
 * loadTrackFile instead parses $GPRMC lines on its own thread and passes the list to
 * onTrackParsed, which replaces latLngs. drawHistoryTrack frames a given route, marks its ends and
 * draws it in blue. drawTrailTo draws latLngs up to an index in red, so a track must be loaded
 * first.
 */
package com.vallator.dvr.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.marineapi.nmea.io.SentenceReader;
import net.sf.marineapi.provider.event.PositionEvent;
import net.sf.marineapi.provider.event.PositionListener;

/**
 * Each read method registers this object as its PositionListener, and loadTrackFile registers it
 * as its GoogleTrackListener.
 */
public class GoogleMapOperation implements PositionListener, GoogleTrackListener {
    private static final String TAG = "MapOperation_Google";
    private static final int MAX_POINTS = 80;
    private static final double EPSILON = 1E-4D;
    public static final int SAMPLE_STEP = 5;
    /*
     * offline track
     */
    ArrayList<TrackPoint> points = new ArrayList<TrackPoint>();
    // The NMEA reader thread appends while the UI thread reads and draws.
    public List<LatLng> latLngs = new CopyOnWriteArrayList<LatLng>();
    /*
     * google map
     */
    Context context;
    /**
     * Target of every camera move and overlay; the read methods clear it before loading a new
     * track.
     */
    GoogleMap googleMap;
    BitmapDescriptor startIcon;
    BitmapDescriptor endIcon;
    private MapView mapView;

    PolylineOptions trackOptions;
    PolylineOptions spareOptions;
    PolylineOptions extraOptions;
    PolylineOptions tempOptions;
    private Marker startMarker;
    private Marker endMarker;
    private Marker cursorMarker;
    private Marker highlightMarker;
    private Marker pointMarker;
    //数据监听回调
    net.sf.marineapi.provider.PositionProvider nmeaParser;
    GoogleTrackListener listener;

    /**
     * Stores the map and loads the start and end icons from drawable resources.
     */
    public GoogleMapOperation(Context context, GoogleMap googleMap) {
        this.context = context;
        if (null != this.googleMap) {
            this.googleMap.clear();
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        this.googleMap = googleMap;
        startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
    }


    /**
     * 调整地图绽放
     *
     * @param track
     */
    public void fitMapToRoute(List<LatLng> track) {
        // The track must not be empty. The camera jumps to the center of the start and end points
        // at zoom 10, and draggable start and end markers are added. Each call adds another pair
        // of markers until the map is cleared.
        LatLng start = new LatLng(track.get(0).latitude, track.get(0).longitude);
        LatLng end = new LatLng(track.get(track.size() - 1).latitude, track.get(track.size() - 1).longitude);
        LatLng point = new LatLng(track.get(track.size() / 2).latitude, track.get(track.size() / 2).longitude);
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(start).include(end).build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), 10));
        MarkerOptions startMarker = new MarkerOptions();
        startMarker.position(start);
        startMarker.draggable(true);
        startMarker.icon(startIcon);
        googleMap.addMarker(startMarker);
        MarkerOptions endMarker = new MarkerOptions();
        endMarker.position(end);
        endMarker.draggable(true);
        endMarker.icon(endIcon);
        googleMap.addMarker(endMarker);
    }

    public void readNmeaFromAssets(String name) {
        // Reads the same class-loader asset path as readDefaultNmeaFromAssets; name appears only
        // in the log message.
        InputStream is = null;
        context.getAssets();
        is = this.getClass().getResourceAsStream("/assets/" + "xxxx.txt");
        LogUtils.d(name + "-----readNmeaFile");
        points.clear();
        latLngs.clear();
        googleMap.clear();
        // reader.start runs the reader on its own thread. That thread calls providerUpdate for
        // each fix, after the lists and the map were cleared above.
        SentenceReader reader = new SentenceReader(is);
        nmeaParser = new net.sf.marineapi.provider.PositionProvider(reader);
        nmeaParser.addListener(this);
        reader.start();
    }

    public void readNmeaFromHttp(String url) {
        // Clears the track and the map on the caller's thread, then opens the connection on a new
        // thread, because Android forbids network I/O on the main thread. A bad URL or an I/O
        // failure is only printed and leaves latLngs empty.
        LogUtils.d(url + "----------readNmeaFileHttp");
        points.clear();
        latLngs.clear();
        googleMap.clear();
        new Thread(new Runnable() {
            InputStream is = null;

            @Override
            public void run() {
                try {
                    URL ul = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) ul.openConnection();
                    is = conn.getInputStream();
                    SentenceReader reader = new SentenceReader(is);
                    nmeaParser = new net.sf.marineapi.provider.PositionProvider(reader);
                    nmeaParser.addListener(GoogleMapOperation.this);
                    reader.start();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清除地图
     */
    public void clearMap() {
        if (null != googleMap) {
            googleMap.clear();
        }
    }

    /** 设置地图偏航角度
     * @param  bearing 角度
     */
    private void setCameraBearing( float bearing) {
        // Copies the current camera and changes only the bearing, so target, zoom and tilt stay as
        // they are.
        CameraPosition currentPlace = new CameraPosition.Builder(googleMap.getCameraPosition()).bearing(bearing).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
    }

    /**
     * 标注轨迹绘制周视
     *
     * @param index
     */
    public void drawTrailTo(int index) {
        // Adds a red polyline from latLngs[0] to latLngs[index] at z-index 100. Points are
        // collected only when index is above 1, so index 2 gives the first drawn trail, with three
        // points. Earlier trails are not removed, so each call adds one more line until the map is
        // cleared.
        if (index >= latLngs.size()) {
            return;
        }
        LatLng baiduPoint = latLngs.get(index);
        List<LatLng> track = new ArrayList<LatLng>();
        track.clear();
        if (index > 1) {
            for (int i = 0; i <= index; i++) {
                track.add(latLngs.get(i));
            }
        }

        PolylineOptions trailpolyline = new PolylineOptions();
        trailpolyline.addAll(track);
        trailpolyline.color(Color.RED);
        trailpolyline.width(3);
        trailpolyline.zIndex(100);

        if (highlightMarker != null) {
            highlightMarker.remove();
        }

        if (track.size() > 2) {
            googleMap.addPolyline(trailpolyline);
        }
    }

    public void readDefaultNmeaFromAssets() {
        // Clears the track and the map, then starts a reader on the fixed asset stream. Fixes
        // arrive through providerUpdate on the reader thread.
        context.getAssets();
        InputStream is = null;
        is = this.getClass().getResourceAsStream("/assets/" + "xxxx.txt");
        points.clear();
        latLngs.clear();
        googleMap.clear();
        SentenceReader reader = new SentenceReader(is);
        nmeaParser = new net.sf.marineapi.provider.PositionProvider(reader);
        nmeaParser.addListener(this);
        reader.start();
    }

    /**
     * @param file
     */
    public void readNmeaFile(String file) {
        // The track and the map are cleared first, so a missing or unopenable file leaves an empty
        // map and an empty latLngs.
        LogUtils.d(file + "-----readNmeaFile");
        points.clear();
        latLngs.clear();
        googleMap.clear();
        // current file to load.
        InputStream in = null;
        File currentFile = new File(file);
        if (!currentFile.exists()) {
            return;
        }
        try {
            in = new FileInputStream(currentFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        SentenceReader reader = new SentenceReader(in);
        nmeaParser = new net.sf.marineapi.provider.PositionProvider(reader);
        nmeaParser.addListener(this);
        reader.start();
    }


    /**
     * 绘制历史轨迹路线
     *
     * @param track : 路径运动轨迹
     */
    public void drawHistoryTrack(List<LatLng> track) {
        // Draws without clearing, so earlier markers and lines stay. One point draws nothing. Two
        // points get the camera move and end markers from fitMapToRoute but no line, because the
        // polyline needs more than two points. Three or more points also get a blue line at
        // z-index 100.
        if (track == null || track.size() == 0) {
            return;
        }
        if (track.size() > 1) {
            PolylineOptions polyline = new PolylineOptions();
            polyline.addAll(track);
            polyline.color(Color.BLUE);
            polyline.width(5);
            polyline.zIndex(100);
            fitMapToRoute(track);
            if (highlightMarker != null) {
                highlightMarker.remove();
            }
            if (track.size() > 2) {
                googleMap.addPolyline(polyline);
                Log.i(TAG, "drawHistoryTrack: 划线啦啦啦");
            }
        }
    }


    /**
     * Returns the live list rather than a copy, so callers see later additions from
     * providerUpdate.
     */
    public ArrayList<TrackPoint> getPoints() {
        return points;
    }

    @Override
    public void providerUpdate(PositionEvent event) {
        // Runs on the reader thread once per fix. The fix is copied into a TrackPoint for points,
        // and the raw GPS position is appended to latLngs unconverted.
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.setCourse(event.getCourse());
        trackPoint.setSpeed(event.getSpeed());
        trackPoint.setAltitude(event.getPosition().getAltitude());
        trackPoint.setLatitude(event.getPosition().getLatitude());
        trackPoint.setLongitude(event.getPosition().getLongitude());
        trackPoint.setDate(event.getDate());
        trackPoint.setTime(event.getTime());
        if (!points.contains(trackPoint)) {
            points.add(trackPoint);
            LatLng gpsPoint = new LatLng(event.getPosition().getLatitude(), event.getPosition().getLongitude());
            LogUtils.d(gpsPoint.latitude + "&&&&&----&&&" + gpsPoint.longitude + "&&&&&");
            latLngs.add(gpsPoint);
        }
        LogUtils.d("this is ------");
    }

    public void loadTrackFile(final String path) {
        // Registers this object, so onTrackParsed replaces latLngs when the thread finishes. Blank
        // lines are kept here and are skipped by the $GPRMC test below.
        setListener(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.i(TAG, "parseNameFile: path---" + path);
                ArrayList<String> lines = new ArrayList<>();
                try {
                    FileReader fr = new FileReader(path);
                    BufferedReader bf = new BufferedReader(fr);
                    String line;
                    while ((line = bf.readLine()) != null) {
                        lines.add(line);
                    }
                    bf.close();
                    fr.close();
                } catch (Exception e) {
                    Log.i(TAG, "parseNameFile: exception---" + e.getMessage());
                }
                ArrayList<String> oneLineData = new ArrayList<>();
                ArrayList<LatLng> tracks = new ArrayList<>();
                if (lines.size() > 0) {
                    for (int i = 0; i < lines.size(); i++) {
                        String eachSet = lines.get(i);
                        // Only RMC sentences are parsed, as in BaiduMapOperation, with fields 3
                        // and 5 read in NMEA ddmm form and signed by fields 4 and 6. Lines with
                        // empty coordinate fields are skipped. No try surrounds this, so one
                        // malformed line ends the thread and the listener is not called.
                        if (!TextUtils.isEmpty(eachSet) && eachSet.contains("$GPRMC")) {
                            String[] lineValues = eachSet.split(",");
                            // A line with fewer than seven fields would put lineValues[6] out of
                            // range, so such lines are skipped as well.
                            if (lineValues.length < 7 || TextUtils.isEmpty(lineValues[3]) || TextUtils.isEmpty(lineValues[5])) {
                                continue;
                            }
                            // Example: fields 3 to 6 reading 4807.038, N, 01131.000, W give lat
                            // 48.1173 and lon -11.5167.
                            double lat = nmeaToDegrees(Double.valueOf(lineValues[3]));
                            double lon = nmeaToDegrees(Double.valueOf(lineValues[5]));
                            if ("S".equals(lineValues[4])) {
                                lat = -lat;
                            }
                            if ("W".equals(lineValues[6])) {
                                lon = -lon;
                            }
                            LatLng track = new LatLng(lat, lon);
                            tracks.add(track);
                        }
                    }
                    // The listener is called only when the file had at least one line, so an empty
                    // or unreadable file leaves latLngs unchanged.
                    if (listener != null) {
                        listener.onTrackParsed(tracks);
                    }

                }
            }
        }.start();
    }

    public void setListener(GoogleTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTrackParsed(ArrayList<LatLng> points) {
        // Logs the size when points is non-null, then stores the reference as given, on the thread
        // that loadTrackFile started.
        if (null != points) {
            Log.i(TAG, "nmeaDataProvider: poins size = " + points.size());
        }
        latLngs = points;
    }

    /**
     * Converts NMEA ddmm.mmmm or dddmm.mmmm to decimal degrees: 01131.000 gives 11 + 31.000 / 60 =
     * 11.5167. The caller applies the sign.
     */
    public double nmeaToDegrees(double value) {
        int wholeDegrees = ((int) value) / 100;
        double minutes = value - (100 * wholeDegrees);
        return wholeDegrees + (minutes / 60);
    }

    public void onCoordinatePair(double lon, double lat) {
    }
}
