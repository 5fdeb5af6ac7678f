// Stand-in for GSYVideoPlayer's ProxyCacheManager: holds the HttpProxyCacheServer (itself a stand-in).
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class ProxyCacheManager {
    private static ProxyCacheManager proxyCacheManager;
    private HttpProxyCacheServer proxy;

    public static synchronized ProxyCacheManager instance() {
        if (proxyCacheManager == null) {
            proxyCacheManager = new ProxyCacheManager();
        }
        return proxyCacheManager;
    }

    public static HttpProxyCacheServer getProxy(Context context, File cacheDir) {
        ProxyCacheManager manager = instance();
        if (manager.proxy == null) {
            // context and cacheDir are ignored; the library builds its server in cacheDir.
            manager.proxy = new HttpProxyCacheServer();
        }
        return manager.proxy;
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }
}
