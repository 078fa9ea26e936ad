/*
 * Entry screen. It starts Unity Ads, launches DrivBusPreviewActivity and finishes itself. When the
 * launch extras carry action id "1", it then opens the deeplink extra in Chrome, or in any app
 * that handles it if that fails.
 */
package com.dorrefen.drivvsimbus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrefen.drivvsimbus.service.MyFirebaseMessagingService;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriveBusUtilityUnity.initializeUnityAds(this);
        Intent intentStart = new Intent(getBaseContext(), DrivBusPreviewActivity.class);
        startActivity(intentStart);
        // finish only marks the activity to close, and the rest of onCreate still runs. The
        // deeplink below is therefore started after the preview screen.
        finish();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action_id = extras.getString(MyFirebaseMessagingService.Action_Id);
            String deeplink = extras.getString(MyFirebaseMessagingService.Deeplink);
            if (action_id != null) {
                if (action_id.equalsIgnoreCase("1")) {
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(deeplink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        startActivity(intent);
                    } catch (Exception e) {
                        // If Chrome cannot handle the intent, startActivity throws, and the same
                        // URL is offered without the package restriction to any app that can
                        // handle it.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(deeplink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
