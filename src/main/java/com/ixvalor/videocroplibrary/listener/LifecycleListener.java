/*
 * Callback contract for a single destroy event.
 */
package com.ixvalor.videocroplibrary.listener;

public interface LifecycleListener{

    /**
     * On destroy
     */
    void onDestroy();
}
