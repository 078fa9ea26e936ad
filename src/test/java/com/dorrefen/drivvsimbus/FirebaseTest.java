/*
 * Robolectric tests of the two values kept in the firebase_prefs preferences. The push token must
 * reach the preview page through a sendToken call once a page finishes loading. The app instance
 * id must be overwritten with "" whenever Firebase Analytics gives no id or its task fails.
 */
package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.dorrefen.drivvsimbus.service.MyFirebaseMessagingService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirebaseTest extends AppTestBase {

    @Test
    public void pushTokenIsStoredAndSentToThePage() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("token-1", DriveBusUtilityUnity.getFCMToken(app));

        DrivBusPreviewActivity preview = Robolectric.buildActivity(DrivBusPreviewActivity.class).setup().get();
        WebView webView = preview.findViewById(R.id.hpppluswebview);
        // The shadow WebView runs no page, so onPageFinished is called by hand with the last
        // loaded URL to trigger the JavaScript call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("sendToken('token-1',"));
    }

    @Test
    public void appInstanceIdStoresFirebaseAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding "stale" shows whether CallFireBaseInstanceId has written anything yet.
        app.getSharedPreferences(MyFirebaseMessagingService.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(MyFirebaseMessagingService.FCM_APPINSTANCE, "stale").commit();
        DriveBusUtilityUnity.CallFireBaseInstanceId(app);
        // Firebase Analytics answers on a background thread, and null here, with no Google services.
        for (int wait = 0; wait < 100 && DriveBusUtilityUnity.getFireBaseInstanceId(app).equals("stale"); wait++) {
            // Polls for up to 100 rounds of 50 ms, about five seconds, idling the main looper each
            // round so a completion listener posted there can run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", DriveBusUtilityUnity.getFireBaseInstanceId(app));

        // A task that fails (here Firebase can't schedule it) stores "" too, and doesn't crash.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // The ExecutorService field is found by type, not name. The last match wins, and if none
        // is found the test fails with a NullPointerException.
        Field executorField = null;
        for (Field field : FirebaseAnalytics.class.getDeclaredFields()) {
            if (field.getType() == ExecutorService.class) {
                executorField = field;
            }
        }
        executorField.setAccessible(true);
        Object executor = executorField.get(analytics);
        // An executor that is already shut down rejects every task, so the id request fails. The
        // original executor is restored in finally so later tests get a working Firebase
        // Analytics.
        ExecutorService stopped = Executors.newSingleThreadExecutor();
        stopped.shutdown();
        executorField.set(analytics, stopped);
        try {
            app.getSharedPreferences(MyFirebaseMessagingService.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(MyFirebaseMessagingService.FCM_APPINSTANCE, "stale").commit();
            DriveBusUtilityUnity.CallFireBaseInstanceId(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", DriveBusUtilityUnity.getFireBaseInstanceId(app));
        } finally {
            executorField.set(analytics, executor);
        }
    }
}
