package com.vallator.dvr.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallator.dvr.net.HttpCallback;
import com.vallator.dvr.net.response.CheckVersionsRsp;
import com.vallator.dvr.utils.SharedPrefsUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInUpdateServer;

/** The app-version check as DvrUpdateManager asks it, against the stand-in update server named by server_url. */
@RunWith(RobolectricTestRunner.class)
public class SystemImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInUpdateServer server;
    private Context context;

    static class Result extends HttpCallback<CheckVersionsRsp> {
        CheckVersionsRsp rsp;
        Object reason;
        boolean after;

        @Override
        public void onSuccess(CheckVersionsRsp r) {
            rsp = r;
        }

        @Override
        public void onFailure(Object reason, Object extraInfo) {
            this.reason = reason;
        }

        @Override
        public void onAfter() {
            after = true;
        }

        Result await() throws InterruptedException {
            for (int i = 0; i < 250 && !after; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(after);
            return this;
        }
    }

    @Before
    public void start() throws Exception {
        File apk = folder.newFile("dvr.apk");
        Files.write(apk.toPath(), new byte[64]);
        server = new StandInUpdateServer("V2", 120, apk).start(0);
        context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.put(context, "server_url", server.url("/dvr/app/"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void olderAppIsOfferedTheNewVersion() throws Exception {
        Result result = new Result();
        SystemImpl.getInstance().checkVersions(context, "com.vallator.dvr", 98, result);
        result.await();
        assertEquals(1, result.rsp.getFlag());
        assertEquals(server.fileUrl(), result.rsp.getUrl());
        assertEquals("V2", result.rsp.getVersionsDesc());
    }

    @Test
    public void currentAppIsNotOfferedAnUpdate() throws Exception {
        Result result = new Result();
        SystemImpl.getInstance().checkVersions(context, "com.vallator.dvr", 120, result);
        result.await();
        assertEquals(0, result.rsp.getFlag());
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        SharedPrefsUtils.put(context, "server_url", "http://127.0.0.1:1/dvr/app/");
        Result result = new Result();
        SystemImpl.getInstance().checkVersions(context, "com.vallator.dvr", 98, result);
        result.await();
        assertTrue(result.reason instanceof okhttp3.Call);
        assertEquals(null, result.rsp);
    }
}
