// Stand-in for GSYVideoPlayer's CacheFactory: which cache manager plays "cache with play" sources.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<? extends ProxyCacheManager> cacheManager;

    public static void setCacheManager(Class<? extends ProxyCacheManager> manager) {
        cacheManager = manager;
    }
}
