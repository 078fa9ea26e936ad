/*
 * Robolectric tests of app start. The launcher activity must be SplashActivity, which initialises
 * ads, finishes itself and opens DrivBusPreviewActivity. For a push with action id "1" it also
 * opens the push's deep link in a browser. Started intents are read newest first, so a browser
 * intent is checked before the preview.
 */
package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorrefen.drivvsimbus.service.MyFirebaseMessagingService;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends AppTestBase {

    private static final String LINK = "https://content-host.example/promo";

    /** Starts whatever the manifest names as launcher, as the home screen does. */
    private ShadowActivity launch(Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent makes the test follow the manifest instead of naming
        // a class. The extras carry what a notification tap would deliver.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launcher.putExtras(extras);
        }
        Class<? extends Activity> screen =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create() runs, so onCreate alone must finish the splash and start the next screens.
        Activity activity = Robolectric.buildActivity(screen, launcher).create().get();
        assertTrue(activity instanceof SplashActivity);
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    /**
     * Builds push extras with the given action id and the fixed deep link, under the keys that
     * MyFirebaseMessagingService names.
     */
    private static Bundle push(String actionId) {
        Bundle extras = new Bundle();
        extras.putString(MyFirebaseMessagingService.Action_Id, actionId);
        extras.putString(MyFirebaseMessagingService.Deeplink, LINK);
        return extras;
    }

    private static void assertOpensPreview(ShadowActivity splash) {
        assertEquals(DrivBusPreviewActivity.class.getName(),
                splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherInitialisesAdsAndOpensPreview() throws Exception {
        ShadowActivity splash = launch(null);
        // A ready videoAds placement shows that the splash initialised ads.
        assertTrue(UnityAds.isReady(DriveBusUtilityUnity.videoAds));
        assertOpensPreview(splash);
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void notificationDeepLinkOpensChromeElseAnyBrowser() throws Exception {
        // Started intents come back newest first.
        ShadowActivity splash = launch(push("1"));
        Intent chrome = splash.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(LINK, chrome.getDataString());
        // By default the link is aimed at the Chrome package.
        assertEquals("com.android.chrome", chrome.getPackage());
        assertOpensPreview(splash);

        // Without Chrome the link goes to any browser.
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes a start fail when no activity resolves the intent. The
        // Chrome intent is therefore refused, and the app must fall back to the added browser,
        // which handles https ACTION_VIEW.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        splash = launch(push("1"));
        Intent any = splash.getNextStartedActivity();
        assertEquals(LINK, any.getDataString());
        // With no package set, any matching app may take the link.
        assertNull(any.getPackage());
        assertOpensPreview(splash);
    }

    @Test
    public void otherPushActionOnlyOpensPreview() throws Exception {
        // Any other action id ignores the deep link.
        ShadowActivity splash = launch(push("2"));
        assertOpensPreview(splash);
        assertNull(splash.getNextStartedActivity());
    }
}
