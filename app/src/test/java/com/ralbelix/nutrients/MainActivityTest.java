/*
 * Tests the home screen against the API that the build starts. The grid fills from the categories,
 * a failing base URL shows an error toast, every second category tap goes through the
 * interstitial, and the four menu actions send their store, mail and share intents. loadedHome
 * waits for the adapter and for the progress bar to hide; restoreClient clears ApiClient's client
 * after each test so the next test builds the default one again.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbelix.model.Category;
import com.ralbelix.nutrients.api.ApiClient;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivityTest extends AppTest {
    private MainActivity loadedHome() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Waits for both the adapter and the hidden progress bar; idle() then runs any work still
        // posted on the main looper before the grid's children are read.
        waitUntil(() -> grid.getAdapter() != null && home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        idle();
        return home;
    }

    private static Intent chosen(Intent intent) {
        // Feedback and share wrap their intent in a chooser, so the inner EXTRA_INTENT is
        // unwrapped; the rate and more-apps intents are returned as they are.
        return intent.getAction().equals(Intent.ACTION_CHOOSER) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @After
    public void restoreClient() {
        // ApiClient builds its client only while the field is null, so clearing it keeps one
        // test's client from carrying over into later tests.
        ApiClient.INSTANCE.setClient(null);
    }

    @Test
    public void gridFilledFromTheApiShowsTheBmiCardWhichOpensTheCalculator() throws InterruptedException {
        MainActivity home = loadedHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The stub categories give 4 items, shown in a grid of 2 columns.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View card = home.findViewById(R.id.cvBMICalculator);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertEquals(BMICalculatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apiFailureShowsTheErrorAndHidesTheProgress() throws InterruptedException {
        // Nothing is expected to listen on port 1, so the request fails with an IOException, and
        // Utils shows the internet-connection message.
        ApiClient.INSTANCE.setClient(new Retrofit.Builder().baseUrl("http://localhost:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("internet connection"));
        // When the categories fail to load, the BMI card stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.cvBMICalculator).getVisibility());
    }

    @Test
    public void everySecondCategoryTapGoesThroughTheInterstitial() throws InterruptedException {
        MainActivity home = loadedHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The counter starts at 1 (set in AppTest). The first tap opens Iron directly and leaves
        // the interstitial loaded; the second tap shows and dismisses the ad before opening
        // Vitamin C, and the counter ends at 3.
        grid.getChildAt(1).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(NutrientsListActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("Iron", ((Category) first.getSerializableExtra("CATEGORY")).getCat_name());
        assertNotNull(home.getMInterstitialAd());
        grid.getChildAt(0).performClick();
        // The ad was shown and dismissed, so it is used up and the category opens behind it.
        assertNull(home.getMInterstitialAd());
        // Grid position 0 is Vitamin C, and position 1 is Iron.
        assertEquals("Vitamin C", ((Category) shadowOf(home).getNextStartedActivity().getSerializableExtra("CATEGORY")).getCat_name());
        assertEquals(3, MainActivity.Companion.getClickCount());
    }

    @Test
    public void menuActionsSendTheirIntents() throws InterruptedException {
        MainActivity home = loadedHome();
        home.findViewById(R.id.action_a).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ralbelix.nutrients", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.action_b).performClick();
        assertEquals("mailto:support@mail.example", chosen(shadowOf(home).getNextStartedActivity()).getDataString());
        home.findViewById(R.id.action_c).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("store/apps/developer"));
        home.findViewById(R.id.action_d).performClick();
        Intent share = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ralbelix.nutrients"));
        // Each tap started exactly one activity, so nothing is left in the queue.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
