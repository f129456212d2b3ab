/*
 * Opens NutrientsListActivity with a Category whose cat path names a stub nutrient file, then
 * waits for the progress bar to hide. The tests check that the Overview row comes first when the
 * nutrient has one, followed by one row per food, each opening its screen with the matching extra.
 * They also cover a nutrient with no overview, the interstitial on back, and the error toast for a
 * missing file.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbelix.model.Category;
import com.ralbelix.model.Food;
import com.ralbelix.model.Nutrient;
import com.ralbelix.model.Overview;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NutrientsListActivityTest extends AppTest {
    private NutrientsListActivity list;

    private RecyclerView open(String cat) throws InterruptedException {
        // The third argument is the cat path that the activity passes to APIs.nutrient, relative
        // to the base URL; the first argument is the name checked as the title.
        Intent intent = new Intent().putExtra("CATEGORY", new Category("Vitamin C", "vitamin_c.png", cat));
        list = Robolectric.buildActivity(NutrientsListActivity.class, intent).setup().get();
        waitUntil(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        idle();
        return list.findViewById(R.id.recycler_view);
    }

    private static String row(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void overviewRowComesFirstThenTheFoodsEachOpeningItsScreen() throws InterruptedException {
        RecyclerView rows = open("nutrients/vitamin_c.json");
        assertEquals("Vitamin C", list.getSupportActionBar().getTitle());
        // 3 rows: the Overview row plus the two foods in vitamin_c.json.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Overview", row(rows, 0));
        assertEquals("Orange", row(rows, 1));
        rows.getChildAt(0).performClick();
        Intent overview = shadowOf(list).getNextStartedActivity();
        assertEquals(OverViewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals("Vitamin C", overview.getStringExtra("NAME"));
        assertEquals("vitamin_c_overview.jpg", ((Overview) overview.getSerializableExtra("OVERVIEW")).getIcon());
        rows.getChildAt(1).performClick();
        Intent food = shadowOf(list).getNextStartedActivity();
        assertEquals(NutrientsDetailsActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("Orange", ((Food) food.getSerializableExtra("FOOD")).getName());
    }

    @Test
    public void withoutAnOverviewEveryRowIsAFood() throws Exception {
        RecyclerView rows = open("nutrients/iron.json");
        // layoutNutrients is private, so it is called by reflection with a Nutrient whose overview
        // is null; this replaces the rows loaded from iron.json.
        Method layout = NutrientsListActivity.class.getDeclaredMethod("layoutNutrients", Nutrient.class);
        layout.setAccessible(true);
        layout.invoke(list, new Nutrient("Iron", null, new ArrayList<>(Arrays.asList(new Food("Beans", "beans.jpg", false, null)))));
        idle();
        // With no overview, the single food is the only row, at position 0.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Beans", row(rows, 0));
    }

    @Test
    public void backAtAnEvenCountGoesThroughTheLoadedInterstitial() throws InterruptedException {
        open("nutrients/iron.json");
        assertNotNull(list.getMInterstitialAd());
        // Sets the shared counter to an even value so that back shows the loaded ad before
        // finishing; showing the ad clears mInterstitialAd.
        MainActivity.Companion.setClickCount(2);
        list.onBackPressed();
        assertNull(list.getMInterstitialAd());
        assertTrue(list.isFinishing());
    }

    @Test
    public void apiFailureShowsTheErrorAndHidesTheProgress() throws InterruptedException {
        // The stub server has no file at this path, and the failure is not an IOException, so the
        // toast shows the generic "Something went wrong" message and no adapter is set.
        RecyclerView rows = open("nutrients/missing.json");
        assertNull(rows.getAdapter());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
    }
}
