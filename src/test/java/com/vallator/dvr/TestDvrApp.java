/*
 * Test host application that creates AutoSize's InitProvider before DvrApp's start-up runs.
 */
package com.vallator.dvr;

import com.vallator.dvr.app.DvrApp;

import me.jessyan.autosize.InitProvider;

/**
 * The test host's application (robolectric.properties): DvrApp, with the manifest's AutoSize start-up provider
 * created before DvrApp.onCreate, as a device creates an app's content providers; Robolectric by default creates none.
 */
public class TestDvrApp extends DvrApp {
    @Override
    public void onCreate() {
        // attachInfo runs the provider's onCreate, before super.onCreate.
        new InitProvider().attachInfo(this, null);
        super.onCreate();
    }
}
