/*
 * Checks that DownloadFirmwareService, asked to download from a loopback URL on port 1, ends by
 * posting an IntHolder of 400 on the default EventBus. The test subscribes itself, starts the
 * service, hands every registered network callback the active network and reads the last value it
 * received.
 */
package com.vallator.dvr.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.vallator.dvr.bean.IntHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** A download that fails reports 400, which ends the push (DvrSettingActivity.onDownloadProgress). */
@RunWith(RobolectricTestRunner.class)
public class DownloadFirmwareServiceTest {
    /**
     * Holds the values of every IntHolder posted while the test is registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(IntHolder holder) {
        events.add(holder.getValue());
    }

    @Test
    public void aFailedDownloadReports400() {
        Context context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            ServiceController<DownloadFirmwareService> controller = Robolectric.buildService(DownloadFirmwareService.class,
                    new Intent(context, DownloadFirmwareService.class).putExtra("url", "http://127.0.0.1:1/missing.zip")).create();
            // startCommand passes flags 0 and start id 1 with the intent given to buildService.
            controller.startCommand(0, 1);
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            // The service waits for the requested network; hand it the active one.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onAvailable(cm.getActiveNetwork());
            }
            // The assert follows with no looper idling, so the 400 must be posted during the
            // onAvailable calls; an empty list would make get(-1) throw.
            assertEquals(Integer.valueOf(400), events.get(events.size() - 1));
        } finally {
            // The default bus outlives the test, so the test object must leave it even when the
            // assert fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
