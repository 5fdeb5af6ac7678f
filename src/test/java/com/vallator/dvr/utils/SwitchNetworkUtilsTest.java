/*
 * Checks that each call to SwitchNetworkUtils.bindToWifiIfActive registers its own
 * ConnectivityManager callback, runs its runnable once when that callback reports the active
 * network, and unregisters the callback afterwards.
 */
package com.vallator.dvr.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchNetworkUtilsTest {

    @Test
    public void eachBindToTheActiveWifiAnswersOnceAndLeavesNoRequestBehind() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Callbacks registered before the calls are set aside so only the two new requests are
        // counted.
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(manager).getNetworkCallbacks());
        int[] ready = {0};
        SwitchNetworkUtils.bindToWifiIfActive(context, () -> ready[0]++);
        SwitchNetworkUtils.bindToWifiIfActive(context, () -> ready[0]++);
        List<ConnectivityManager.NetworkCallback> requested = new ArrayList<>(shadowOf(manager).getNetworkCallbacks());
        requested.removeAll(before);
        assertEquals(2, requested.size());
        for (ConnectivityManager.NetworkCallback callback : requested) {
            // The test plays the system's part, answering each request with the active network.
            callback.onAvailable(manager.getActiveNetwork());
        }
        assertEquals(2, ready[0]);
        // The set matching the earlier one shows every callback removed itself after it answered.
        assertEquals(before, new HashSet<>(shadowOf(manager).getNetworkCallbacks()));
    }
}
