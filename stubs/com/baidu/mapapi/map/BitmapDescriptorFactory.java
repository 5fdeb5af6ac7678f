/* Stand-in for the Baidu map SDK (not served by Maven Central): the members this app calls, with no renderer or server. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * Reads no asset here, unlike the SDK.
     */
    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        return new BitmapDescriptor(assetName);
    }
}
