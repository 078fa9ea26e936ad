/*
 * Robolectric tests of DrivBusPreviewActivity, which loads a page in a WebView and lets the links
 * that page follows steer the app. One ActivityController per test lets the helpers reach the same
 * WebView and client, and link handling is driven by calling shouldOverrideUrlLoading directly.
 */
package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PreviewTest extends AppTestBase {

    private final ActivityController<DrivBusPreviewActivity> controller =
            Robolectric.buildActivity(DrivBusPreviewActivity.class);

    private WebView webView() {
        return controller.get().findViewById(R.id.hpppluswebview);
    }

    private WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    /**
     * Builds a link in the app's own scheme, taken from R.string.app_scheme.
     */
    private String appLink(String rest) {
        return controller.get().getString(R.string.app_scheme) + "://" + rest;
    }

    @Test
    public void noNetworkShowsRetryPanelAndRetryLoadsThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets a known ANDROID_ID, which the page URL must carry as its query.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored before retrying.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DrivBusPreviewActivity activity = controller.setup().get();
        View panel = activity.findViewById(R.id.checkclick);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, webView().getVisibility());
        assertNull(shadowOf(webView()).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retry must check the network again. Idling the main looper lets posted work load the
        // page.
        activity.findViewById(R.id.retryclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, webView().getVisibility());
        // The URL joins the content host, the package name plus ".html", and the device id after
        // "?".
        assertEquals("https://content-host.example/com.dorrefen.drivvsimbus.html?device42",
                shadowOf(webView()).getLastLoadedUrl());
        assertNotNull(shadowOf(webView()).getJavascriptInterface("AdjustBridge"));
    }

    @Test
    public void pageLinksRouteTheApp() {
        DrivBusPreviewActivity activity = controller.setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Back is swallowed while the preview shows, so the screen stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Ordinary https links stay in the WebView and start nothing.
        assertFalse(client().shouldOverrideUrlLoading(webView(), "https://content-host.example/next.html"));
        assertNull(shadow.getNextStartedActivity());

        String link = appLink("open?user=7");
        // An app-scheme link with a query copies the query into myurldata and turns ads off. It
        // then reopens the link as an ACTION_VIEW intent, which must resolve to MainActivity, and
        // finishes the preview.
        assertTrue(client().shouldOverrideUrlLoading(webView(), link));
        assertEquals("user=7", DriveBusUtilityUnity.myurldata);
        assertFalse(DriveBusUtilityUnity.isAdsVisible);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertTrue(activity.isFinishing());

        String other = "market://details?id=com.example.game";
        // Any other link is stored in DMS_content and opens SeeAllActivity.
        assertTrue(client().shouldOverrideUrlLoading(webView(), other));
        assertEquals(other, DriveBusUtilityUnity.DMS_content);
        assertEquals(SeeAllActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLinkWithoutQueryLeavesDataAndAds() {
        DrivBusPreviewActivity activity = controller.setup().get();
        String link = appLink("open");
        assertTrue(client().shouldOverrideUrlLoading(webView(), link));
        // Without a query, myurldata stays "" and ads stay on, but the link still opens.
        assertEquals("", DriveBusUtilityUnity.myurldata);
        assertTrue(DriveBusUtilityUnity.isAdsVisible);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void appLinkWaitsUntilResumed() {
        // When stopped, the page has no AdjustBridge interface. An app link is still accepted, but
        // its start is deferred: three seconds of idling start nothing.
        DrivBusPreviewActivity activity = controller.setup().pause().stop().get();
        assertNull(shadowOf(webView()).getJavascriptInterface("AdjustBridge"));
        assertTrue(client().shouldOverrideUrlLoading(webView(), appLink("open?user=7")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Once the screen resumes, the deferred link opens within a second and the preview
        // finishes.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
