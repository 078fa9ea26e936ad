package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.dorrefen.drivvsimbus.service.MyFirebaseMessagingService;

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
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("sendToken('token-1',"));
    }

    @Test
    public void appInstanceIdStoresFirebaseAnswer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(MyFirebaseMessagingService.PREFE_NAME, 0).edit()
                .putString(MyFirebaseMessagingService.FCM_APPINSTANCE, "stale").commit();
        DriveBusUtilityUnity.CallFireBaseInstanceId(app);
        // Firebase Analytics answers on a background thread, and null here, with no Google services.
        for (int wait = 0; wait < 100 && DriveBusUtilityUnity.getFireBaseInsatanceId(app).equals("stale"); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", DriveBusUtilityUnity.getFireBaseInsatanceId(app));
    }
}
