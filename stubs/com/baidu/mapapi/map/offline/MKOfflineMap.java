/* Stand-in for the Baidu map SDK's offline module (a server, not served by Maven Central): a small city list and the state of each download, kept for the process. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Downloads go up by STEP percent every STEP_MS on the main thread, each step reported to the listener. */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_VER_UPDATE = 4;
    /**
     * The listener only ever gets TYPE_DOWNLOAD_UPDATE from this stub, while the SDK also reports
     * version updates and new offline packages with the other two types.
     */
    public static final int TYPE_NEW_OFFLINE = 6;
    static final int STEP = 20;
    static final long STEP_MS = 200;

    private static final ArrayList<MKOLSearchRecord> CITIES = new ArrayList<>();
    private static final Map<Integer, MKOLUpdateElement> DOWNLOADS = new LinkedHashMap<>();
    /** The map version of each city on the server (1 when not listed); a finished download holds the one it found. */
    private static final Map<Integer, Integer> SERVER_VERSIONS = new java.util.HashMap<>();

    static {
        MKOLSearchRecord guangdong = record(7, "广东省", 1, 0);
        guangdong.childCities.add(record(257, "广州市", 2, 52_428_800L));
        guangdong.childCities.add(record(340, "深圳市", 2, 47_185_920L));
        MKOLSearchRecord jiangsu = record(16, "江苏省", 1, 0);
        jiangsu.childCities.add(record(315, "南京市", 2, 36_700_160L));
        jiangsu.childCities.add(record(224, "苏州市", 2, 31_457_280L));
        CITIES.add(record(131, "北京市", 2, 83_886_080L));
        CITIES.add(record(289, "上海市", 2, 62_914_560L));
        CITIES.add(record(332, "天津市", 2, 41_943_040L));
        CITIES.add(record(179, "杭州市", 2, 34_603_008L));
        CITIES.add(record(75, "成都市", 2, 38_797_312L));
        CITIES.add(guangdong);
        CITIES.add(jiangsu);
        for (MKOLSearchRecord province : new MKOLSearchRecord[]{guangdong, jiangsu}) {
            for (MKOLSearchRecord city : province.childCities) {
                province.dataSize += city.dataSize;
                CITIES.add(city);
            }
            province.size = province.dataSize;
        }
    }

    private static MKOLSearchRecord record(int id, String name, int type, long bytes) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = id;
        record.cityName = name;
        record.cityType = type;
        record.size = bytes;
        record.dataSize = bytes;
        record.childCities = type == 1 ? new ArrayList<MKOLSearchRecord>() : null;
        return record;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> tokens = new java.util.HashMap<>();
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Cities and provinces whose name holds the text, or null when none does. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord record : CITIES) {
            if (record.cityName.contains(name)) {
                found.add(record);
            }
        }
        return found.isEmpty() ? null : found;
    }

    private static MKOLSearchRecord find(int cityID) {
        for (MKOLSearchRecord record : CITIES) {
            if (record.cityID == cityID) {
                return record;
            }
        }
        return null;
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement e) {
        MKOLUpdateElement c = new MKOLUpdateElement();
        c.cityID = e.cityID;
        c.cityName = e.cityName;
        c.size = e.size;
        c.serversize = e.serversize;
        c.ratio = e.ratio;
        c.update = e.update;
        return c;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (DOWNLOADS) {
            MKOLUpdateElement e = DOWNLOADS.get(cityID);
            return e == null ? null : copy(e);
        }
    }

    /** The downloads started so far, finished or not, or null when there is none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> all = new ArrayList<>();
        synchronized (DOWNLOADS) {
            for (MKOLUpdateElement e : DOWNLOADS.values()) {
                all.add(copy(e));
            }
        }
        return all.isEmpty() ? null : all;
    }

    /** Starts or continues a city's download; a province starts each of its cities. */
    public boolean start(int cityID) {
        MKOLSearchRecord record = find(cityID);
        if (record == null) {
            return false;
        }
        if (record.childCities != null) {
            for (MKOLSearchRecord city : record.childCities) {
                start(city.cityID);
            }
            return true;
        }
        synchronized (DOWNLOADS) {
            if (!DOWNLOADS.containsKey(cityID)) {
                MKOLUpdateElement e = new MKOLUpdateElement();
                e.cityID = cityID;
                e.cityName = record.cityName;
                e.serversize = record.dataSize;
                DOWNLOADS.put(cityID, e);
            }
        }
        handler.removeCallbacksAndMessages(token(cityID));
        step(cityID);
        return true;
    }

    private Object token(int cityID) {
        Object token = tokens.get(cityID);
        if (token == null) {
            token = new Object();
            tokens.put(cityID, token);
        }
        return token;
    }

    private void step(final int cityID) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (DOWNLOADS) {
                    MKOLUpdateElement e = DOWNLOADS.get(cityID);
                    if (e == null || e.ratio >= 100) {
                        return;
                    }
                    e.ratio = Math.min(100, e.ratio + STEP);
                    e.size = e.serversize * e.ratio / 100;
                }
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
                step(cityID);
            }
        }, token(cityID), android.os.SystemClock.uptimeMillis() + STEP_MS);
    }

    private static int serverVersion(int cityID) {
        Integer version = SERVER_VERSIONS.get(cityID);
        return version == null ? 1 : version;
    }

    /** The server issues the city's map as that version: a finished download of an older one is marked update. */
    public static void setServerVersion(int cityID, int version) {
        synchronized (DOWNLOADS) {
            MKOLUpdateElement e = DOWNLOADS.get(cityID);
            if (e != null && e.ratio == 100 && version > serverVersion(cityID)) {
                e.update = true;
            }
            SERVER_VERSIONS.put(cityID, version);
        }
    }

    /** Downloads the city's data again from the start. */
    public boolean update(int cityID) {
        synchronized (DOWNLOADS) {
            MKOLUpdateElement e = DOWNLOADS.get(cityID);
            if (e == null) {
                return false;
            }
            e.ratio = 0;
            e.size = 0;
            e.update = false;
        }
        return start(cityID);
    }

    /**
     * Only the in-memory record and its pending steps go here; the SDK also deletes the city's
     * downloaded offline data from storage.
     */
    public boolean remove(int cityID) {
        handler.removeCallbacksAndMessages(token(cityID));
        synchronized (DOWNLOADS) {
            return DOWNLOADS.remove(cityID) != null;
        }
    }

    /** Stops the running downloads; their state stays for continuing later. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
