/*
 * Robolectric tests of the game catalogue: the main category list, the see-all screen for one
 * category, the premium link opened at start, Content parsing rules, and the list left empty when
 * data can't load. Rows are read straight from each RecyclerView's layout manager, so a row is
 * found only if setup() laid it out.
 */
package com.dorrefen.drivvsimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class CatalogueTest extends AppTestBase {

    /**
     * Returns the view laid out at a position of the screen's R.id.recyclerview, or null if that
     * position wasn't laid out.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Both category rows and game cards keep their title in R.id.textCategoryName, so this helper
     * reads either.
     */
    static String title(View item) {
        return ((TextView) item.findViewById(R.id.textCategoryName)).getText().toString();
    }

    @Test
    public void mainListShowsCategoriesWithThreeGamesAndBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The bundled catalogue is expected to hold Racing then Puzzle. Each row shows three
        // games, even though the see-all screen lists four for Puzzle.
        String[][] expected = {{"Racing", "Drive Rush"}, {"Puzzle", "Traffic Jam"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], title(row(main, i)));
            RecyclerView games = row(main, i).findViewById(R.id.rv_child);
            assertEquals(3, games.getAdapter().getItemCount());
            assertEquals(expected[i][1], title(games.getLayoutManager().findViewByPosition(0)));
        }
        ViewGroup banner = main.findViewById(R.id.bottomBanner);
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        // isAdsVisible is static, so clearing it affects the second MainActivity built afterwards,
        // whose bottom banner must stay empty.
        DriveBusUtilityUnity.isAdsVisible = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bottomBanner)).getChildCount());
    }

    @Test
    public void seeAllListsTheTappedCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 is Puzzle, so its see-all icon must pass "Puzzle" in the "Name" extra.
        row(main, 1).findViewById(R.id.imageSeeAll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeeAllActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Puzzle", intent.getStringExtra("Name"));

        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, intent).setup().get();
        assertEquals(seeAll.getString(R.string.app_name), seeAll.getSupportActionBar().getTitle());
        RecyclerView list = seeAll.findViewById(R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Traffic Jam", title(row(seeAll, 0)));
        // The up button's id, android.R.id.home, must be consumed and finish the screen.
        assertTrue(seeAll.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(seeAll.isFinishing());
    }

    @Test
    public void premiumLinkOpensWhenCatalogueStarts() {
        // A non-empty DMS_content makes each catalogue screen start an ACTION_VIEW intent for that
        // exact string on startup. SeeAllActivity is built here with no extras.
        DriveBusUtilityUnity.DMS_content = "market://details?id=com.example.game";
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, SeeAllActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(DriveBusUtilityUnity.DMS_content, view.getDataString());
        }
    }

    @Test
    public void contentFieldsStayNullWhenMissingAndLargeThumbnailWins() throws Exception {
        // The first game has both thumbnails, so getThumbnail returns the large one. Its
        // Description is JSON null and its Content key is absent, and both read as null. The
        // second game has only a small thumbnail and no title.
        JSONArray games = new JSONArray("[{\"Title\":\"A\",\"Thumbnail\":\"small\",\"Thumbnail_Large\":\"large\","
                + "\"Description\":null},{\"Thumbnail\":\"small\"}]");
        Content first = Content.getContentList(games).get(0);
        assertEquals("large", first.getThumbnail());
        assertEquals("large", first.getThumbnailLarge());
        assertNull(first.getDescription());
        assertNull(first.getContent());
        Content second = Content.getContentList(games).get(1);
        assertEquals("small", second.getThumbnail());
        assertNull(second.getTitle());
        assertTrue(Content.getContentList(null).isEmpty());
        assertTrue(Category.getCategoryList(null).isEmpty());
    }

    @Test
    public void missingAssetOrNoNetworkLeavesTheListEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(AppUtil.loadJSONFromAsset(app, "missing.json"));
        // With no active network, MainActivity must leave the RecyclerView with no adapter at all,
        // not with an empty one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppUtil.isNetworkAvailable(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter());
    }
}
