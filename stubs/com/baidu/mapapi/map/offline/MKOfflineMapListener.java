/* Stand-in for the Baidu map SDK's offline module (a server, not served by Maven Central): a small city list and the state of each download, kept for the process. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** For TYPE_DOWNLOAD_UPDATE, state is the city ID whose progress changed. */
    void onGetOfflineMapState(int type, int state);
}
