/*
 * Loads a GPS track from NMEA data and draws it on a Baidu map. loadNmeaOverHttp feeds downloaded
 * text to a marineapi PositionProvider, whose reader thread calls providerUpdate once per fix.
 * loadTrackFile parses $GPRMC lines on its own thread and hands the list to onTrackParsed, which
 * replaces latLngs. Both paths convert GPS coordinates to Baidu ones before storing them in
 * latLngs. drawTrack draws a given route with a start marker, while moveMarkerTo and
 * drawPartialTrack index into latLngs, so a track must be loaded first. fitMapToRoute takes its
 * map rotation from the course of the first stored TrackPoint.
 */
package com.vallator.dvr.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.marineapi.nmea.io.SentenceReader;
import net.sf.marineapi.provider.event.PositionEvent;
import net.sf.marineapi.provider.event.PositionListener;

import okhttp3.Call;

/**
 * Acts as its own PositionListener for the HTTP path and as its own BaiduTrackListener for the
 * file path, so both paths end by filling latLngs.
 */
public class BaiduMapOperation implements PositionListener, BaiduTrackListener {
    private static final String TAG = "MapOperation";
    private static final int MAX_POINTS = 80 ;
    private static final double EPSILON = 1E-4D ;
    public static final int SAMPLE_STEP = 5;
    /*百度地图  */
    private BaiduMap baiduMap;
    /**
     * Start and end bitmaps are read from assets and scaled for screen density in the constructor.
     * startIcon marks both drawTrack's first point and moveMarkerTo's position.
     */
    BitmapDescriptor startIcon;
    BitmapDescriptor endIcon;
    OverlayOptions spareOptions;
    OverlayOptions trackOptions;
    /**
     * Camera update that frames only the first and last points of the last route passed to
     * drawTrack.
     */
    MapStatusUpdate trackBounds;
    OverlayOptions circleOptions;
    OverlayOptions partialRouteOptions;
    private MapView mapView ;
    /**
     * Current position marker, replaced by drawTrack and moveMarkerTo. moveMarkerTo removes the
     * old one first, so only one copy stays visible.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Marker highlightMarker;
    /**
     * Red route added by drawPartialTrack, kept so that the next call can remove it before adding
     * a new one.
     */
    private Overlay partialRouteOverlay;


    Context context;
    net.sf.marineapi.provider.PositionProvider nmeaParser ;
    OverlayOptions startMarkerOptions ;
    OverlayOptions endMarkerOptions;

    /**
     * Fixes from the PositionProvider in arrival order. loadNmeaOverHttp clears it, and the course
     * of its first entry sets the rotation in fitMapToRoute.
     */
    ArrayList<TrackPoint> points = new ArrayList<TrackPoint>();
    // The NMEA reader thread appends while the UI thread reads and draws.
    public List<LatLng> latLngs = new CopyOnWriteArrayList<LatLng>();

    //监听器
    BaiduTrackListener  listener;

    /**
     * Takes the BaiduMap from mapView, sets the normal map type and turns on the my-location
     * layer, then loads the two marker icons.
     */
    public BaiduMapOperation(Context context, MapView mapView) {
        this.context = context;
        this.mapView=mapView;
        if (null != baiduMap) {
            baiduMap.clear();
        }
        this.baiduMap=mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        startIcon = BitmapDescriptorFactory
                .fromAssetWithDpi("icon_st.png");

        endIcon= BitmapDescriptorFactory
                .fromAssetWithDpi("icon_en.png");

    }

    /**
     * 调整地图绽放
     *
     * @param track
     */
    public void fitMapToRoute(List<LatLng> track) {
        // The track must not be empty, since its middle point track.get(track.size() / 2) is read;
        // with 5 points that is index 2. The bearing falls back to 180 when no TrackPoint is
        // stored. The map is first animated to the middle point at zoom 18 with a rotation, then
        // set to the bounds of every point, then zoomed out.
        Double bearing=180.0;
        if(getPoints()!=null&&getPoints().size()>0){
            bearing = getPoints().get(0).getCourse();
        }
        //增加总的路线概貌显示，判断start点的朝向角度，确定车辆行驶方向
        LatLng points = new LatLng(track.get(track.size() / 2).latitude, track.get(track.size() / 2).longitude);
        MapStatusUpdate status =null;
        // The course picks one of three rotations. A course of 300 gives 270, 200 gives 180 and
        // 120 gives 90. Anything under 90, such as 45, falls to the else branch and also gives
        // 180.
        if(bearing>=270){
            status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(points).zoom(18).rotate(270f).build());
        }else  if(bearing>=180&&bearing<270){
            status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(points).zoom(18).rotate(180f).build());

        }else  if(bearing>=90&&bearing<180){
            status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(points).zoom(18).rotate(90f).build());

        }else{
            status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(points).zoom(18).rotate(180f).build());

        }

        if(status!=null){
            baiduMap.animateMapStatus(status);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng latLng;
        Iterator<LatLng> ite = track.iterator();
        while (ite.hasNext()) {
            latLng = ite.next();
            builder.include(latLng);
        }

        status = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.setMapStatus(status);
        // Zooming out by 0.8 levels after fitting the bounds leaves a margin around the outermost
        // points.
        status = MapStatusUpdateFactory.zoomBy(-0.8f);
        baiduMap.setMapStatus(status);
    }

    /**
     * 清除地图
     */
    public void clearMap() {
        if (null != baiduMap) {
            baiduMap.clear();
        }
    }

    /**
     * 将起点标记移动到指定序号的坐标点
     *
     * @param index 坐标点序号
     */
    public void moveMarkerTo(int  index) {
        // The old marker is removed before the range check, so an index at or past latLngs.size()
        // leaves no marker at all. A negative index throws from get.
        if (null != startMarker) {
            startMarker.remove();
        }
        if(index>=latLngs.size()){
            return ;
        }
        LatLng target = latLngs.get(index);
        startMarkerOptions = new MarkerOptions().position(target).icon(startIcon).zIndex(9).draggable(true);
        // Only the target is set, so the map pans to the point and keeps its current zoom.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).build());
        if (status != null) {
            baiduMap.animateMapStatus(status);
        }
        if (null != startMarkerOptions) {
            startMarker = (Marker) (baiduMap.addOverlay(startMarkerOptions));
        }
    }

    /**
     * Converts a raw GPS coordinate to Baidu map coordinates. Both loading paths call this before
     * they store a point in latLngs.
     */
    public   LatLng  convertGpsToBaidu(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }


    /**
     * 绘制历史轨迹路线
     *
     * @param :路径运动轨迹
     * @return: void
     */
    public void drawTrack(List<LatLng> track) {
        // Clearing first removes every overlay, including markers and partial routes from earlier
        // calls. A single-point track therefore leaves the map empty, because drawing needs at
        // least two points.
        baiduMap.clear();
        if (track == null || track.size() == 0) {
            return;
        }
        if (track.size() > 1) {
            final LatLng gpsStart = track.get(0);
             final LatLng gpsEnd = track.get(track.size() - 1);
            // These bounds cover only the start and end points. For a route whose ends meet, the
            // frame is much tighter than the whole route.
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(gpsStart).include(gpsEnd).build();
            trackBounds = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
            // This frames the track argument.
            fitMapToRoute(track);

            //get start point to draw mark
            startMarkerOptions = new MarkerOptions()
                    .position(track.get(0))
                    .icon(startIcon)
                    .zIndex(9).draggable(true);

            //draw track
            trackOptions = new PolylineOptions().width(8).color(Color.parseColor("#ff42454D")).points(track);
            // This is applied after fitMapToRoute, so the final camera frames the start and end
            // points and replaces the all-point framing and zoom-out done there.
            if (null != trackBounds) {
                baiduMap.setMapStatus(trackBounds);
            }

            if (null != startMarkerOptions) {
                startMarker = (Marker) (baiduMap.addOverlay(startMarkerOptions));
            }

            if (null != trackOptions) {
                baiduMap.addOverlay(trackOptions);
            }
        }
    }

    /**
     * Draws the route from latLngs[0] to latLngs[index] in red, and ignores an index at or past
     * the size. Points are collected only when index is above 1, so the smallest drawn route is
     * index 2, with three points. Index 0 or 1 gives an empty list: the previous red route is
     * still removed and none is added.
     */
    public void drawPartialTrack(int  index){
        if(index>=latLngs.size()){
            return ;
        }
        LatLng baiduPoint=latLngs.get(index);
        endMarkerOptions = new MarkerOptions().position(baiduPoint).icon(endIcon).zIndex(9).draggable(true);
        List<LatLng> partialTrack = new ArrayList<>();
        partialTrack.clear();
        if(index>1){
            for(int i=0;i<=index;i++){
                partialTrack.add(latLngs.get(i));
            }
        }

        if(highlightMarker!=null){
            highlightMarker.remove();
        }

        circleOptions = new CircleOptions()
                .center(baiduPoint)
                .radius(2)
                .fillColor(0xAAFFFF00)
                .stroke(new Stroke(5, 0xAA00FF00));
        // partialRouteOptions is rebuilt only for more than two points, so the addOverlay step
        // repeats the size test instead of relying on the field being null.
        if(partialTrack.size()>2){
            partialRouteOptions =new PolylineOptions().width(10).color(Color.RED).points(partialTrack);
        }
        // Removing the previous overlay before adding a new one keeps at most one red route from
        // this method on the map.
        if (partialRouteOverlay != null) {
            partialRouteOverlay.remove();
            partialRouteOverlay = null;
        }
        if (partialRouteOptions!=null&&partialTrack.size()>2) {
            partialRouteOverlay = baiduMap.addOverlay(partialRouteOptions);
        }
    }

    @Override
    public void providerUpdate(PositionEvent event) {
        // Runs on the SentenceReader thread started in loadNmeaOverHttp, once per position fix.
        // The fix is copied into a TrackPoint for points, and its position is converted to Baidu
        // coordinates and appended to latLngs.
        TrackPoint  trackPoint = new TrackPoint();
        trackPoint.setCourse(event.getCourse());
        trackPoint.setSpeed(event.getSpeed());
        trackPoint.setAltitude(event.getPosition().getAltitude());
        trackPoint.setLatitude(event.getPosition().getLatitude());
        trackPoint.setLongitude(event.getPosition().getLongitude());
        trackPoint.setDate(event.getDate());
        trackPoint.setTime(event.getTime());
        if(!points.contains(trackPoint)){
            points.add(trackPoint);
            LatLng gpsPoint = new LatLng(event.getPosition().getLatitude(),event.getPosition().getLongitude());
            LatLng baiduPoint= convertGpsToBaidu(gpsPoint);
            latLngs.add(baiduPoint);
        }
    }

    /**
     * 读取轨迹文件
     * @param path  文件路径
     */
    public void loadTrackFile(final String path){
        // Registers this object, so onTrackParsed replaces latLngs with the parsed list when the
        // thread finishes.
        setListener(this);
        new Thread(){
            @Override
            public void run() {
                super.run();
                Log.i(TAG, "parseNameFile: path---"+path);
                ArrayList<String> lines = new ArrayList<>();
                try {
                    // A read failure is only logged. lines then holds whatever was read before the
                    // failure, and blank lines are never kept.
                    FileReader fr = new FileReader(path);
                    BufferedReader bf = new BufferedReader(fr);
                    String line;
                    while ((line = bf.readLine()) != null) {

                        if(line!=null&&line.length()>0){
                            lines.add(line);
                        }
                    }
                    bf.close();
                    fr.close();

                } catch (Exception e) {
                    Log.i(TAG, "parseNameFile: exception---"+e.getMessage());
                }
                ArrayList<String> oneLineData = new ArrayList<>();
                ArrayList<LatLng> baiduTracks = new ArrayList<>();
                try {
                    if (lines.size()>0) {
                        for (int i = 0; i < lines.size(); i++) {
                            String  eachSet = lines.get(i);
                            // Only RMC sentences are used. Field 3 holds latitude as ddmm.mmmm and
                            // field 5 holds longitude as dddmm.mmmm, signed by fields 4 and 6.
                            if (!TextUtils.isEmpty(eachSet) && eachSet.contains("$GPRMC")) {
                                // A line with an empty coordinate throws NumberFormatException,
                                // and one with fewer than seven fields throws
                                // ArrayIndexOutOfBoundsException. Either one ends the loop, and
                                // baiduTracks keeps the points parsed before it. Example:
                                // "$GPRMC,123519,A,4807.038,N,01131.000,E" gives 48.1173, 11.5167
                                // before conversion.
                                String[] lineValues = eachSet.split(",");
                                LatLng gpsPoint = new LatLng(("S".equals(lineValues[4]) ? -1 : 1) * nmeaToDegrees(Double.valueOf(lineValues[3])),
                                        ("W".equals(lineValues[6]) ? -1 : 1) * nmeaToDegrees(Double.valueOf(lineValues[5])));
                                LatLng baiduPoint= convertGpsToBaidu(gpsPoint);
                                baiduTracks.add(baiduPoint);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "run: 转换异常---"+e.getMessage());
                }finally {
                    // Because this is in finally, the listener receives the list even after a
                    // parse failure. It runs on this background thread, so onTrackParsed swaps
                    // latLngs off the UI thread.
                    if (listener!=null) {
                        listener.onTrackParsed(baiduTracks);
                    }
                }
            }
        }.start();
    }

    /**
     * 通过 HTTP 读取 NMEA 轨迹数据
     *
     * @param url
     */
    public void loadNmeaOverHttp(String url) {
        // Resets the loaded track and every overlay before the download starts.
        // DvrApp.downloadRunning stays true until onAfter runs.
        points.clear();
        latLngs.clear();
        baiduMap.clear();
        DvrApp.downloadRunning = true;
        // Cancelling requests tagged gps_file stops an earlier, slower download from feeding the
        // parser after this one.
        OkHttpUtils.getInstance().cancelTag("gps_file");
        FileUtils.getFileName(url);
        LogUtils.d("this is ----readNmeaFileOkHttp--" + url);
        // Only URLs that contain "http" in any letter case are requested.
        if (url != null && url.toLowerCase().contains("http")) {
            OkHttpUtils
                    .get()
                    .url(url)
                    .tag("gps_file")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }
                        @Override
                        public void onResponse(final String response) {
                            // The body is parsed from memory using the platform default charset.
                            // reader.start runs the reader on its own thread, which calls
                            // providerUpdate for each fix.
                            ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes());
                            SentenceReader reader = new SentenceReader(is);
                            nmeaParser = new net.sf.marineapi.provider.PositionProvider(reader);
                            nmeaParser.addListener(BaiduMapOperation.this);
                            reader.start();
                        }
                        @Override
                        public void onAfter() {
                            // onAfter runs after either onResponse or onError, so the flag is
                            // cleared whether the download succeeded or failed.
                            super.onAfter();
                            DvrApp.downloadRunning = false;
                        }
                    });
        }
    }
    public void setListener(BaiduTrackListener listener) {
        this.listener = listener;
    }

    /**
     * Splits NMEA ddmm.mmmm into whole degrees and minutes. Example: 4807.038 gives 48 degrees and
     * 7.038 minutes, so 48 + 7.038 / 60 = 48.1173. The sign is not handled here; callers negate
     * the value for S and W.
     */
    public double nmeaToDegrees(double value) {
        int wholeDegrees = ((int) value) / 100;
        double minutes = value - (100 * wholeDegrees);
        return wholeDegrees + (minutes / 60);
    }

    @Override
    public void onTrackParsed(ArrayList<LatLng> poins) {
        // Replaces the list reference, not its contents; the new list is the plain ArrayList built
        // by loadTrackFile.
        latLngs = poins;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions from
     * providerUpdate.
     */
    public ArrayList<TrackPoint> getPoints() {
        return points;
    }
}
