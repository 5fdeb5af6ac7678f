/* Stand-in for the Baidu map SDK (not served by Maven Central): the members this app calls, with no renderer or server. */
package com.baidu.mapapi.map;

/** What addOverlay is given; newOverlay makes the object the map keeps for it. */
public abstract class OverlayOptions {
    Overlay newOverlay() {
        return new Overlay(this);
    }
}
