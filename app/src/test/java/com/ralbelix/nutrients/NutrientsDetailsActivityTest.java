/*
 * Builds NutrientsDetailsActivity with a one-item Porridge food in the "FOOD" extra and counts the
 * rows added to ll_details: a details block, one image row, and an Ingredients block only when the
 * food is a recipe. open also checks that the toolbar title is the food's name.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralbelix.model.Food;
import com.ralbelix.model.FoodItem;
import com.ralbelix.model.Images;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NutrientsDetailsActivityTest extends AppTest {
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static ViewGroup open(boolean isRecipe) {
        // One item with two detail lines, one image and two ingredients, so a recipe gives 3 rows
        // and a non-recipe gives 2.
        FoodItem item = new FoodItem("Porridge", list("Simmer the oats.", "Serve hot."),
                new ArrayList<>(Arrays.asList(new Images("porridge.jpg", "With berries"))), list("50 g oats", "300 ml milk"));
        Food food = new Food("Porridge", "porridge.jpg", isRecipe, new ArrayList<>(Arrays.asList(item)));
        NutrientsDetailsActivity details = Robolectric.buildActivity(NutrientsDetailsActivity.class, new Intent().putExtra("FOOD", food)).setup().get();
        assertEquals("Porridge", details.getSupportActionBar().getTitle());
        return details.findViewById(R.id.ll_details);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void recipeShowsEachItemWithItsImagesAndIngredients() {
        ViewGroup rows = open(true);
        assertEquals(3, rows.getChildCount());
        assertEquals("Porridge", text(rows.getChildAt(0), R.id.tv_title));
        ViewGroup steps = rows.getChildAt(0).findViewById(R.id.ll_points);
        // Points keep the list's order, so index 1 is the second detail line.
        assertEquals("Serve hot.", text(steps.getChildAt(1), R.id.tv_point));
        assertEquals("With berries", text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("Ingredients", text(rows.getChildAt(2), R.id.tv_title));
        assertEquals(2, ((ViewGroup) rows.getChildAt(2).findViewById(R.id.ll_points)).getChildCount());
    }

    @Test
    public void foodThatIsNoRecipeShowsNoIngredientsAndUpFinishes() {
        ViewGroup rows = open(false);
        assertEquals(2, rows.getChildCount());
        // The container's context is the activity itself, so it can be cast back to reach the menu
        // and isFinishing.
        NutrientsDetailsActivity details = (NutrientsDetailsActivity) rows.getContext();
        // android.R.id.home is the Up button, which finishes the activity.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }
}
