/*
 * Robolectric tests of playing a game: opening it from either catalogue screen, the WebView
 * settings it plays in, leaving it with back, and when the static ad helpers show video ads. Ads
 * are counted through watchAds, and each test calls initializeUnityAds before the step whose ad it
 * counts.
 */
package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameTest extends AppTestBase {

    private static final String BUS_PARKING = "https://content-host.example/games/bus-parking/";
    private static final String TRAFFIC_JAM = "https://content-host.example/games/traffic-jam/";

    /**
     * Starts WebViewActivity the way the catalogue does, with the game's URL in the "link" extra.
     */
    private static WebViewActivity play(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("link", link);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Pops the newest started activity, checks that it is the game screen, and returns its link.
     */
    private static String openedGame(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("link");
    }

    @Test
    public void tappingAGameInTheMainListShowsAnAdAndPlaysIt() {
        List<String> ads = watchAds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DriveBusUtilityUnity.initializeUnityAds(main);
        RecyclerView games = CatalogueTest.row(main, 0).findViewById(R.id.rv_child);
        // Position 1 of the Racing row is expected to be Bus Parking. Tapping its image shows one
        // ad before the game opens.
        games.getLayoutManager().findViewByPosition(1).findViewById(R.id.image_game).performClick();
        assertEquals(1, ads.size());
        String link = openedGame(main);
        assertEquals(BUS_PARKING, link);

        WebView webView = play(link).findViewById(R.id.webview);
        assertEquals(BUS_PARKING, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // Returning false means a link inside the game loads in the same WebView instead of
        // leaving it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BUS_PARKING + "level-2"));
    }

    @Test
    public void seeAllRowOpensTheGameWithAdOnlyFromItsImage() {
        List<String> ads = watchAds();
        // Position 1 selects Puzzle, whose first game is Traffic Jam.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllActivity.class).putExtra("position", 1);
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, intent).setup().get();
        DriveBusUtilityUnity.initializeUnityAds(seeAll);
        View row = CatalogueTest.row(seeAll, 0);
        row.findViewById(R.id.image_game).performClick();
        assertEquals(1, ads.size());
        assertEquals(TRAFFIC_JAM, openedGame(seeAll));
        // Tapping the row outside the image opens the same game with no extra ad.
        row.performClick();
        assertEquals(1, ads.size());
        assertEquals(TRAFFIC_JAM, openedGame(seeAll));
    }

    @Test
    public void backLeavesTheGameAfterTheAdOrAtOnce() throws ReflectiveOperationException {
        List<String> ads = watchAds();
        WebViewActivity game = play(BUS_PARKING);
        // Before initialisation no ad is ready, so back finishes at once and only the watcher
        // stays registered.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertTrue(ads.isEmpty());
        assertEquals(1, unityListeners().size());

        game = play(BUS_PARKING);
        DriveBusUtilityUnity.initializeUnityAds(game);
        game.onBackPressed();
        // After initialisation, back plays the rewardedVideo placement and then finishes.
        assertEquals(Collections.singletonList(DriveBusUtilityUnity.rewardedVideo), ads);
        assertTrue(game.isFinishing());
        // Only the watcher and the app's own ads listener stay: no finished screen is held.
        assertEquals(2, unityListeners().size());
    }

    @Test
    public void adsFollowTheirRules() {
        List<String> ads = watchAds();
        WebViewActivity game = play(BUS_PARKING);
        DriveBusUtilityUnity.showSkipVideosAds(game);
        assertEquals(0, DriveBusUtilityUnity.adscount);

        DriveBusUtilityUnity.initializeUnityAds(game);
        // With isAdsVisible false, none of the three helpers shows an ad, yet showVideosAdsonBack
        // still finishes the screen.
        DriveBusUtilityUnity.isAdsVisible = false;
        DriveBusUtilityUnity.showVideosAds(game);
        DriveBusUtilityUnity.showSkipVideosAds(game);
        DriveBusUtilityUnity.showVideosAdsonBack(game);
        assertTrue(ads.isEmpty());
        assertTrue(game.isFinishing());

        DriveBusUtilityUnity.isAdsVisible = true;
        for (int call = 1; call <= 9; call++) {
            DriveBusUtilityUnity.showSkipVideosAds(game);
            // Every fourth call shows an ad, starting with the first. (call + 3) / 4 gives 1 for
            // calls 1 to 4, 2 for calls 5 to 8 and 3 for call 9, so ads appear on calls 1, 5 and
            // 9.
            assertEquals("after call " + call, (call + 3) / 4, ads.size());
        }
    }
}
