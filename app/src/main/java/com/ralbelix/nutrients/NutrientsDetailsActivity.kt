/*
 * Shows one Food passed in the intent's "FOOD" extra. onCreate sets the toolbar title to the
 * food's name, then hands each FoodItem to layoutFoodItem, which appends views to the ll_details
 * container in order. For each item the order is: a details block with its name and detail lines
 * (built by addDetails), then one image row per image, then an "Ingredients" block if the food is
 * a recipe and the item has ingredients. A banner ad is loaded into flAdsContainer after the
 * content, and the Up button finishes the activity.
 */
package com.ralbelix.nutrients

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.ralbelix.model.Food
import com.ralbelix.model.FoodItem
import com.ralbelix.nutrients.utils.GlideApp
import com.ralbelix.nutrients.utils.Utils

class NutrientsDetailsActivity : BaseActivity() {
    /**
     * Adds one item_details block: its title, and each line as a point. An empty list adds no
     * points.
     */
    private fun addDetails(title: String?, lines: ArrayList<String>?) {
        // Inflated with no parent, so the block has no layout params from ll_details until the
        // addView at the end of this method attaches it.
        val detailLL = layoutInflater.inflate(R.layout.item_details, null, false) as LinearLayout
        detailLL.findViewById<TextView>(R.id.tv_title).text = Utils.fromHtml(title)
        // Only the title and the points are used here, so the description view is removed from the
        // layout rather than left blank.
        detailLL.findViewById<TextView>(R.id.tv_description).visibility = View.GONE
        val pointsContainer = detailLL.findViewById<LinearLayout>(R.id.ll_points)
        // A null list is treated like an empty one, so the block still shows its title but no
        // points.
        for (line in lines ?: arrayListOf()) {
            val pointLL = layoutInflater.inflate(R.layout.item_points, null, false) as LinearLayout
            pointLL.findViewById<TextView>(R.id.tv_point).text = Utils.fromHtml(line)
            pointsContainer.addView(pointLL)
        }
        findViewById<LinearLayout>(R.id.ll_details).addView(detailLL)
    }

    private fun layoutFoodItem(food: Food, foodItem: FoodItem) {
        addDetails(foodItem.name, foodItem.details)
        // Each image shows with its name, loaded like the list's images.
        for (image in foodItem.images ?: arrayListOf()) {
            // Inflated against ll_details with attachToRoot false, so the row gets that
            // container's layout params but is attached only by the addView below.
            val imageView = layoutInflater.inflate(R.layout.item_nutrient, findViewById(R.id.ll_details), false)
            imageView.findViewById<TextView>(R.id.tv_name).text = image.name
            val img = imageView.findViewById<ImageView>(R.id.image)
            // The image height is half the screen width in pixels, whatever the image's own size;
            // for example, it is 540 px on a 1080 px wide display.
            img.layoutParams.height = resources.displayMetrics.widthPixels / 2
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 50f
            circularProgressDrawable.setColorSchemeColors(Color.parseColor("#10b13b"))
            circularProgressDrawable.start()
            GlideApp.with(this)
                    .load("https://images.example/${image.imageUrl}")
                    .placeholder(circularProgressDrawable)
                    .thumbnail(0.01f)
                    .into(img)
            findViewById<LinearLayout>(R.id.ll_details).addView(imageView)
        }
        // A non-recipe food gets no Ingredients block, and neither does a recipe item whose
        // ingredients are null or empty; for an item with one image, that gives 2 rows for a
        // non-recipe and 3 for a recipe.
        if (food.isRecipe && !foodItem.ingredients.isNullOrEmpty()) {
            addDetails("Ingredients", foodItem.ingredients)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nutrients_details)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This screen requires a Food extra; the cast fails if it is missing.
        val food = intent.getSerializableExtra("FOOD") as Food
        supportActionBar!!.title = food.name
        for (foodItem in food.foodItems ?: arrayListOf()) {
            layoutFoodItem(food, foodItem)
        }
        val adFrameLayout = findViewById<FrameLayout>(R.id.flAdsContainer)
        loadBannerAdaptive(adFrameLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button finishes the activity, but the superclass result is still returned for
        // every item.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
