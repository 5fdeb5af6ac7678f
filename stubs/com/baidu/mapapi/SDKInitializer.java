/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): its start-up. The stand-in map classes need no
 * context and take coordinates as they are given, so the start-up keeps nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty here; the SDK starts its engine in this call.
     */
    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
    }
}
