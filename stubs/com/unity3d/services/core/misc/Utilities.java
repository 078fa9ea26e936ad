/* Stand-in for the Unity Ads SDK's helper (see com.unity3d.ads.UnityAds): runs a task on the main looper. */
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
