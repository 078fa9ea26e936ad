/*
 * Static helpers wrap the Unity Ads SDK and Firebase for the app's activities. initializeUnityAds
 * registers a shared listener that records which placements report ready, then starts the SDK.
 * Each show method registers its own one-shot listener, tries the rewardedVideo placement first
 * and falls back to the video placement. Banner loading puts the loaded view into a layout the
 * caller passes in. The Firebase helpers store the Analytics app instance id in the same shared
 * preferences file that holds the FCM token, and the readers return an empty string until a value
 * has been written. All state is static and shared across activities, and isAdsVisible gates every
 * ad call.
 */
package com.dorrefen.drivvsimbus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.dorrefen.drivvsimbus.service.MyFirebaseMessagingService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.core.misc.Utilities;

public class DriveBusUtilityUnity {

    /**
     * When false, every ad method does no ad work: showBannerAds returns null and
     * showVideosAdsonBack just finishes the activity.
     */
    public static Boolean isAdsVisible = true;
    /**
     * Passed to UnityAds.initialize together with testMode.
     */
    public static String unityGameID = "3989581";
    public static Boolean testMode = false;
    /**
     * Placement ids. UnityAdslistener switches on these same string literals, so renaming one here
     * without changing the switch stops its flag from being set.
     */
    public static String bannerAds = "banner";
    public static String videoAds = "video";

    public static String rewardedVideo = "rewardedVideo";
    /**
     * Set to true on the UI thread by UnityAdslistener when the matching placement reports ready.
     */
    public static Boolean isBannerReady = false;
    public static Boolean isVideoReady = false;
    public static Boolean isRewardedVideoReady = false;

    public static String myurldata = "";
    /**
     * Cycles through 1 to 4 in showSkipVideosAds. It starts at 0, so the first call made while an
     * ad is ready shows one.
     */
    public static int adscount = 0;
    public static String DMS_content = "";


    /**
     * The listener is added before initialize so that readiness callbacks fired during start-up
     * are seen. Each call adds another UnityAdslistener instance. Exceptions from initialize are
     * swallowed, which leaves ads unavailable without any signal.
     */
    public static void initializeUnityAds(Activity activity) {
        if (isAdsVisible) {
            UnityAds.addListener(new UnityAdslistener());
            try {
                UnityAds.initialize(activity, unityGameID, testMode);
            } catch (Exception e) {

            }
        }
    }

    /**
     * This method is used for showing the banner ad to the user whenever required.
     */

    public static BannerView showBannerAds(Activity activity, RelativeLayout bottomBannerView) {
        if (isAdsVisible) {
            try {
                // Builds a 320x50 banner for the "banner" placement. Any exception while creating
                // or loading it returns null, so callers must handle a null BannerView.
                BannerView bottomBanner = new BannerView(activity, bannerAds, new UnityBannerSize(320, 50));
                bottomBanner.setListener(new BannerView.IListener() {
                    @Override
                    public void onBannerLoaded(BannerView bannerView) {
                        // Clearing the container first leaves it holding exactly this one banner
                        // each time the load callback fires.
                        bottomBannerView.removeAllViews();
                        bottomBannerView.addView(bottomBanner);
                    }

                    @Override
                    public void onBannerClick(BannerView bannerView) {

                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {

                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerView) {

                    }
                });
                // Loading is asynchronous. The returned view enters the layout only later, in
                // onBannerLoaded.
                bottomBanner.load();
                return bottomBanner;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * This method is used for showing video ad to the user on Back press
     */

    public static void showVideosAdsonBack(final Activity activity) {
        // Every path finishes the activity: after the ad ends or errors, at once when no placement
        // is ready, or at once when ads are off. A back press therefore always leaves the screen,
        // with an ad in between when one is ready.
        if (isAdsVisible) {
            IUnityAdsListener listener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // The one-shot listener is removed before finishing so it does not react to
                    // ads shown later from other screens.
                    UnityAds.removeListener(this);
                    activity.finish();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    UnityAds.removeListener(this);
                    activity.finish();
                }
            };
            UnityAds.addListener(listener);
            if (UnityAds.isReady(rewardedVideo)) {
                UnityAds.show(activity, rewardedVideo);
            } else if (UnityAds.isReady(videoAds)) {
                UnityAds.show(activity, videoAds);
            } else {
                // No ad will fire the callbacks here, so the listener is removed by hand before
                // finishing.
                UnityAds.removeListener(listener);
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * This method is used for showing video ad to the user
     */

    public static void showVideosAds(final Activity activity) {
        // Uses the same placement order as showVideosAdsonBack but leaves the activity open. If
        // neither placement is ready, no ad is shown.
        if (isAdsVisible) {
            UnityAds.addListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    UnityAds.removeListener(this);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    UnityAds.removeListener(this);
                }
            });
            if (UnityAds.isReady(rewardedVideo)) {
                UnityAds.show(activity, rewardedVideo);
            } else if (UnityAds.isReady(videoAds)) {
                UnityAds.show(activity, videoAds);
            }
        }
    }

    /**
     * This method is used for showing skip video ad to the user
     */

    public static void showSkipVideosAds(final Activity activity) {
        if (isAdsVisible) {
            // Counts calls while an ad is ready and shows one on every fourth
            if (UnityAds.isReady(rewardedVideo) || UnityAds.isReady(videoAds)) {
                // Trace: the counter goes from 0 to 1 and an ad is shown. The next three ready
                // calls make it 2, 3 and 4 and are skipped. The fifth makes it 5, which wraps to 1
                // and shows again. Calls made while nothing is ready leave the counter unchanged.
                adscount++;
                if (adscount == 5) {
                    adscount = 1;
                }
            }
            if (adscount == 1) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        UnityAds.removeListener(this);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        UnityAds.removeListener(this);
                    }
                });
                if (UnityAds.isReady(rewardedVideo)) {
                    UnityAds.show(activity, rewardedVideo);
                } else if (UnityAds.isReady(videoAds)) {
                    UnityAds.show(activity, videoAds);
                }
            }
        }
    }

    /**
     * Global listener registered by initializeUnityAds. It only records readiness flags and
     * ignores start, finish and error.
     */
    public static class UnityAdslistener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            // The flag writes are posted to the UI thread, so they take effect after this callback
            // returns, not immediately.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (placementId) {
                        case "video":
                            isVideoReady = true;
                            break;
                        case "rewardedVideo":
                            isRewardedVideoReady = true;
                            break;
                        case "banner":
                            isBannerReady = true;
                            break;
                        // These placement ids are recognised but set no flag.
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }

    /**
     * Banner listener whose callbacks all do nothing; showBannerAds uses its own inline listener
     * instead.
     */
    public static class UnityBannerListener implements BannerView.IListener {
        @Override
        public void onBannerLoaded(BannerView bannerView) {

        }

        @Override
        public void onBannerClick(BannerView bannerView) {

        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {

        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {

        }
    }

    /**
     * This method returns the fcm token
     */
    public static String getFCMToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MyFirebaseMessagingService.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" when no token is stored under FCM_TOKEN.
        return prefs.getString(MyFirebaseMessagingService.FCM_TOKEN, "");
    }

    /**
     * This method saves the app instance id of firebase
     */
    public static void CallFireBaseInstanceId(final Context context) {
        // The id arrives asynchronously, so getFireBaseInstanceId can still return "" right after
        // this method returns. Exceptions from getInstance or from adding the listener are
        // swallowed.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task or a null result is stored as "", so the key always holds a
                    // string once the task completes.
                    String id = task.isSuccessful() ? task.getResult() : null;
                    if (id == null) {
                        id = "";
                    }
                    SharedPreferences prefs = context.getSharedPreferences(MyFirebaseMessagingService.PREFS_NAME, Context.MODE_PRIVATE);
                    prefs.edit().putString(MyFirebaseMessagingService.FCM_APPINSTANCE, id).apply();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * This method returns the app instance id of firebase
     */
    public static String getFireBaseInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MyFirebaseMessagingService.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" until the completion callback in CallFireBaseInstanceId has written a value.
        return prefs.getString(MyFirebaseMessagingService.FCM_APPINSTANCE, "");
    }

}
