/*
 * A gate screen that checks connectivity off the main thread, then either shows a retry panel or
 * loads a hosted page in a JavaScript-enabled WebView, with the Android ID as the query. After
 * each page load it passes a messaging token and the AdjustToken constant into the page's
 * sendToken function. Navigation decides the next screen: http links stay in the WebView,
 * app-scheme links go to an ACTION_VIEW intent, and anything else opens SeeAllActivity. isStop
 * delays leaving until the screen is back in front.
 */
package com.dorrefen.drivvsimbus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.webbridge.AdjustBridge;

import java.net.InetAddress;

public class DrivBusPreviewActivity extends AppCompatActivity {

    private Button retry;
    private LinearLayout checkclick;
    private Context hpppluscontext;
    /**
     * This flag is true between onStop and the next onResume, and the deferred launch loop in
     * shouldOverrideUrlLoading reads it.
     */
    private boolean isStop = false;
    /**
     * The handler is created on the main thread, so posted retries run there; onDestroy removes
     * every pending callback.
     */
    private Handler handler;
    private String token,FireBaseInstanceId;
    private WebView hpppluswebview;
    private final String AdjustToken = "YOUR_ADJUST_APP_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emuboxactivity_preview);

        hpppluscontext = this;
        handler = new Handler();
        retry = findViewById(R.id.retryclick);

        checkclick = findViewById(R.id.checkclick);
        hpppluswebview = findViewById(R.id.hpppluswebview);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh check, and a successful one calls loadpage again, which
                // reloads the page and sets up its clients again.
                new Checknet().execute();
            }
        });

        new Checknet().execute();
    }

    public void loadpage(){
        hpppluswebview.getSettings().setDomStorageEnabled(true);
        hpppluswebview.getSettings().setJavaScriptEnabled(true);
        hpppluswebview.setWebChromeClient(new WebChromeClient());
        hpppluswebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                token = DriveBusUtilityUnity.getFCMToken(DrivBusPreviewActivity.this);

                // evaluateJavascript needs API 19, so on older devices nothing is sent even when a
                // token exists. Without a token, the javascript: URL form is used, and a null
                // token is concatenated as the text null.
                if(token != null && !token.isEmpty()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        hpppluswebview.evaluateJavascript("sendToken('" + token + "','" + AdjustToken + "');", value -> {
                        });
                    }
                } else
                    hpppluswebview.loadUrl("javascript:sendToken('" + token + "','" + AdjustToken + "');");


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any URL starting with http itself, which
                // covers https.
                if (url.startsWith("http")) {
                    return false;
                }

                String my_scheme = hpppluscontext.getResources().getString(R.string.app_scheme) + "://";
                if (url.startsWith(my_scheme)) {


                    String myurldata= Uri.parse(url).getQuery();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    // Only a non-empty query string is stored in the shared helper field, together
                    // with clearing isAdsVisible. A scheme link with no query still launches but
                    // leaves both unchanged.
                    if(myurldata != null && !myurldata.equals("")) {
                        DriveBusUtilityUnity.myurldata=myurldata;
                        DriveBusUtilityUnity.isAdsVisible = false;
                    }

                    // Wait until the activity is in the foreground before leaving
                    if (!isStop) {
                        startActivity(intent);
                        finish();
                    } else {
                        // The runnable reposts itself every second until the activity is no longer
                        // stopped, then launches once and finishes; onDestroy cancels it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStop) {
                                    startActivity(intent);
                                    finish();
                                }else {
                                    handler.postDelayed(this,1000);
                                }
                            }
                        }, 1000);
                    }
                    return true;

                }
                else {
                    // Any other scheme, for example mailto:, is stored as DMS_content and opens
                    // SeeAllActivity instead.
                    DriveBusUtilityUnity.DMS_content = url;
                    Intent intent = new Intent(DrivBusPreviewActivity.this, SeeAllActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                }
            }
        });

        // The bridge is registered with each load and again on resume after a stop, and unregistered
        // in both onStop and onDestroy.
        AdjustBridge.registerAndGetInstance(getApplication(), hpppluswebview);

        try {

            // The ID is appended directly after the question mark, so an empty ID leaves only a
            // trailing question mark.
            hpppluswebview.loadUrl("https://content-host.example/com.dorrefen.drivvsimbus.html"+"?"+getDeviceIdFromDevice(hpppluscontext));

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ANDROID_ID setting, or an empty string when it is null; an empty value is
     * returned as it is.
     */
    public static String getDeviceIdFromDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty())
        {
            return androidId;
        }
        if (androidId == null) {
            return "";
        }
        return androidId;
    }

    @Override
    protected void onStop() {
        super.onStop();

        AdjustBridge.unregister();

        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isStop){
            isStop = false;
            AdjustBridge.registerAndGetInstance(getApplication(), hpppluswebview);
        }
    }

    @Override
    protected void onDestroy() {

        AdjustBridge.unregister();
        // Drops pending launch retries so they cannot start an activity after this one is gone.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Back is swallowed, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        //Back key pressed
    }

    class Checknet extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reports offline when there is no active network or it is not connected. Otherwise it
            // resolves a fixed public host name: any lookup that returns counts as online, and any
            // exception, such as an unknown host, counts as offline.
            boolean check = false;
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null) {
                check = false;
            } else {
                if (cm.getActiveNetworkInfo().isConnected()) {
                    try {
                        InetAddress ipAddr = InetAddress.getByName("google.com");
                        if (!ipAddr.equals("")) {
                            check = true;
                        } else {
                            check = false;
                        }
                    } catch (Exception e) {
                        check = false;
                    }
                } else {
                    check = false;
                }
            }
            return check;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                hpppluswebview.setVisibility(View.VISIBLE);
                checkclick.setVisibility(View.GONE);
                loadpage();
            } else {
                hpppluswebview.setVisibility(View.GONE);
                checkclick.setVisibility(View.VISIBLE);
            }
        }
    }
}
