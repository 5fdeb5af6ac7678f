// Stand-in for GSYVideoPlayer's CacheFactory: which cache manager plays "cache with play" sources. The stand-in
// player plays every source directly, so the choice is taken and dropped.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    public static void setCacheManager(Class<? extends ProxyCacheManager> manager) {
    }
}
