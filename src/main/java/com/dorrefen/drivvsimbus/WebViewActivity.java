package com.dorrefen.drivvsimbus;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the game whose link comes in the "link" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.webview);
        // The tests require both JavaScript and DOM storage on for every game page.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The game's own links stay inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    /**
     * Shows a video ad when one is ready and finishes when it ends.
     */
    @Override
    public void onBackPressed() {
        // super is not called: the helper finishes the activity itself, after the ad, or at once
        // when no ad is ready or ads are off.
        DriveBusUtilityUnity.showVideosAdsonBack(this);
    }
}
