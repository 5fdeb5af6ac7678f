/*
 * A process-wide singleton cache that holds its values through WeakReference, so a cached object
 * can be garbage-collected once nothing else references it.
 */
package com.vallator.dvr.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakValueCache
{
    private static WeakValueCache INSTANCE = null;
    private Map<String, WeakReference<Object>> weakCache = new HashMap<String, WeakReference<Object>>();

    public static WeakValueCache getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized (WeakValueCache.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new WeakValueCache();
                }
            }
        }

        return INSTANCE;
    }

    public void put(String key,
                    Object obj)
    {
        this.weakCache.put(key, new WeakReference<Object>(obj));
    }

    public Object get(String key)
    {
        // The key must have been put first: for an unknown key the map returns null and the
        // chained get throws NullPointerException, while a collected value returns null.
        return this.weakCache.get(key)
                             .get();
    }
}
