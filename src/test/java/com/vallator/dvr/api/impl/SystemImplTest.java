/*
 * Checks that a version check against an unreachable server ends in onFailure, never onSuccess,
 * and then onAfter. The test points the server_url setting at loopback port 1, records each
 * callback into an array and polls the main looper until onAfter arrives.
 */
package com.vallator.dvr.api.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallator.dvr.constant.ApiEndpoints;
import com.vallator.dvr.net.HttpCallback;
import com.vallator.dvr.net.response.CheckVersionsRsp;
import com.vallator.dvr.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The version check's transport error: the server of the "server_url" setting can't be reached, so the caller gets
 * onFailure with the call, then onAfter. (The answered check is tested through DvrUpdateManager.)
 */
@RunWith(RobolectricTestRunner.class)
public class SystemImplTest {

    /**
     * BASE_URL is a mutable static shared by every test in the JVM, so its value when the test
     * object is built is written back after each test.
     */
    private final String baseUrl = ApiEndpoints.BASE_URL;

    @After
    public void restore() {
        ApiEndpoints.BASE_URL = baseUrl;
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The setting is read by checkVersions, so it must be stored before the call.
        SharedPrefsUtils.put(context, "server_url", "http://127.0.0.1:1/dvr/app/");
        // Slots 0, 1 and 2 hold the success reply, the failure reason and the onAfter mark; an
        // array lets the anonymous callback write to them.
        final Object[] seen = new Object[3];
        SystemImpl.getInstance().checkVersions(context, "com.vallator.dvr", 98, new HttpCallback<CheckVersionsRsp>() {
            @Override
            public void onSuccess(CheckVersionsRsp rsp) {
                seen[0] = rsp;
            }

            @Override
            public void onFailure(Object reason, Object extraInfo) {
                seen[1] = reason;
            }

            @Override
            public void onAfter() {
                seen[2] = true;
            }
        });
        // The poll runs up to 250 rounds of 20 ms, and idling runs whatever the callbacks post to
        // the main thread.
        for (int i = 0; i < 250 && seen[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure reason is the OkHttp Call that failed, not an exception.
        assertTrue(seen[1] instanceof okhttp3.Call);
        assertNull(seen[0]);
        assertTrue(seen[2] != null);
    }
}
