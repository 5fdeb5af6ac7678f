/*
 * Robolectric runs this shadow in place of CrashReport.initCrashReport, so the app's start-up
 * calls it with no effect.
 */
package com.vallator.dvr;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host stand-in (robolectric.properties) for Bugly's start-up, which DvrApp.initSdks keeps calling: the real
 * library posts to its own server and its upload thread sleeps through SystemClock, which moves Robolectric's
 * shared clock under the tests that follow.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    /**
     * Empty body: nothing is started.
     */
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
