/*
 * Stand-in for the Adjust web bridge (an attribution service that no registry here serves), with
 * only the members the app calls: register keeps the WebView and exposes the bridge to its page as
 * "AdjustBridge"; unregister lets it go.
 */
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public class AdjustBridge {

    private static final String NAME = "AdjustBridge";
    private static AdjustBridge instance;

    private final WebView webView;

    private AdjustBridge(WebView webView) {
        this.webView = webView;
    }

    public static synchronized AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        unregister();
        instance = new AdjustBridge(webView);
        webView.addJavascriptInterface(instance, NAME);
        return instance;
    }

    public static synchronized void unregister() {
        if (instance != null) {
            instance.webView.removeJavascriptInterface(NAME);
            instance = null;
        }
    }
}
