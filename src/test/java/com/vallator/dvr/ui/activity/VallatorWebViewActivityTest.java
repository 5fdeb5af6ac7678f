/*
 * Checks both ways into VallatorWebViewActivity. An intent carrying a page address under
 * WEB_URL_KEY makes the screen load that address with JavaScript turned on. A tap on a page of
 * AdvertisementPagerAdapter starts the screen with the ad's url as that same extra. Only the last
 * loaded url is compared, not any page content.
 */
package com.vallator.dvr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.AdvertisementPagerAdapter;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.model.Advertisement;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen loads the address it is given; an ad page opens it with the ad's address. */
@RunWith(RobolectricTestRunner.class)
public class VallatorWebViewActivityTest {

    private static final String PAGE = "http://127.0.0.1:8080/help.html";

    @Test
    public void loadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VallatorWebViewActivity.class)
                .putExtra(AppConstants.ConfigKeys.WEB_URL_KEY, PAGE);
        VallatorWebViewActivity activity = Robolectric.buildActivity(VallatorWebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void adTapOpensTheWebScreenWithTheAdAddress() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The ad is built through Gson from JSON, so only pic and url are set, with url equal to
        // PAGE.
        Advertisement ad = new Gson().fromJson("{\"pic\":\"\",\"url\":\"" + PAGE + "\"}", Advertisement.class);
        AdvertisementPagerAdapter adapter = new AdvertisementPagerAdapter(host, Collections.singletonList(ad));
        FrameLayout container = new FrameLayout(host);
        ((android.view.View) adapter.instantiateItem(container, 0)).performClick();

        // The plain host activity records what the adapter started; its component and extra must
        // match the web screen and PAGE.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VallatorWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE, next.getStringExtra(AppConstants.ConfigKeys.WEB_URL_KEY));
    }
}
