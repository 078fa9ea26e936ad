package com.dorrefen.drivvsimbus.service;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the push token; the keys here are shared with DriveBusUtilityUnity and SplashActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String PREFS_NAME = "firebase_prefs";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String FCM_APPINSTANCE = "fcm_appinstance";
    // Data keys of a push message, handed to the launcher activity as extras.
    public static final String Action_Id = "action_id";
    public static final String Deeplink = "deeplink";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // getFCMToken reads this same file and key, and the preview page then receives the token
        // through sendToken.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // apply writes to disk later, but the new value can be read at once.
        prefs.edit().putString(FCM_TOKEN, token).apply();
    }
}
