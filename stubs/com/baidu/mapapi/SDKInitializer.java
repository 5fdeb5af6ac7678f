/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): its start-up. It keeps the application
 * context and the coordinate system that the map classes then work in.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
