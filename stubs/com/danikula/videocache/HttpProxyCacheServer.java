// Stand-in for AndroidVideoCache's HttpProxyCacheServer. This stand-in has no proxy: players read the
// address itself, so there is nothing to shut down.
package com.danikula.videocache;

public class HttpProxyCacheServer {
    public void shutdown() {
    }
}
