/*
 * Routes this process's traffic over Wi‑Fi. Each method files a Wi‑Fi network request with
 * ConnectivityManager. When the system reports a matching network, the callback binds the process
 * to it, notifies the caller's listener, and unregisters itself so it acts once.
 * bindToWifiIfActive first gives up, leaving only a log line, when no default network is active.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

public class SwitchNetworkUtils {
    private static final String TAG = "SwitchNetworkUtils";

    /**
     * Holds the most recently requested callback. Each bindToWifi call overwrites
     * this field.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * 手机强制连接wifi
     */
    public static void bindToWifi(Context context, final OnWifiBoundListener listener) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest request = builder.build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Clearing the current binding and then binding to the new network sends sockets
                // the process opens afterwards over that Wi‑Fi network.
                connectivityManager.bindProcessToNetwork(null);
                connectivityManager.bindProcessToNetwork(network);
                if (listener != null) {
                    // The listener runs only after binding, so its traffic already goes over
                    // Wi‑Fi.
                    listener.onBound();
                }
                connectivityManager.unregisterNetworkCallback(this);
            }
        };
        // This returns at once; onAvailable runs later, when the system finds a matching network.
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * 手机强制连接可用的wifi
     */
    public static void bindToWifiIfActive(Context context, final OnNetworkReadyListener listener) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // With no active network the method returns here: no request is filed and the listener is
        // never called.
        if (connectivityManager.getActiveNetwork() == null) {
            Log.e(TAG, "没有可用的网络，已停止下载");
            return;
        }

        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkRequest wifiRequest = builder.build();
        // Unregisters after the first match, as bindToWifi does, so repeated calls leave no
        // callbacks behind that rebind the process and call onReady again.
        connectivityManager.requestNetwork(wifiRequest, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivityManager.bindProcessToNetwork(network);
                listener.onReady();
                connectivityManager.unregisterNetworkCallback(this);
            }
        });
    }

    public interface OnWifiBoundListener {
        void onBound();
    }

    public interface OnNetworkReadyListener {
        void onReady();
    }
}
