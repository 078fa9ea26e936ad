package com.dorrefen.drivvsimbus;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs AsyncTasks inline and resets the static state that outlives one test: the app's ad and link
 * fields and the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetState() throws Exception {
        // AsyncTasks then finish before the next statement of a test, so no test has to wait for
        // them.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // These statics keep their values from one test to the next in the same process. These are
        // the values every test starts from.
        DriveBusUtilityUnity.isAdsVisible = true;
        DriveBusUtilityUnity.myurldata = "";
        DriveBusUtilityUnity.DMS_content = "";
        DriveBusUtilityUnity.adscount = 0;
        // UnityAds offers no reset, so its private state is cleared by reflection.
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        unityListeners().clear();
    }

    /** The listeners the Unity stand-in holds now. */
    static Set<?> unityListeners() throws ReflectiveOperationException {
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (Set<?>) listeners.get(null);
    }

    /** The placements of the ads shown from now on, in order. */
    static List<String> watchAds() {
        List<String> shown = new ArrayList<>();
        // This listener is never removed, so resetState must clear it before the next test.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                // Only starts are recorded, so the list's size is the number of ads shown.
                shown.add(placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
        return shown;
    }
}
