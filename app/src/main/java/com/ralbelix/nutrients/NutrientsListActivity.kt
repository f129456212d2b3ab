/*
 * Shows the foods of one nutrient category as a list and opens the matching detail screen when a
 * row is tapped. onCreate reads the Category extra, prepares the RecyclerView and starts an RxJava
 * request through loadNutrients. The result reaches layoutNutrients, which installs a
 * NutrientAdapter whose first row is the overview when one exists. Row taps and back presses go
 * through the interstitial ad held by the base class, and the counter MainActivity.clickCount
 * decides whether the ad is shown before navigation. The request's Disposable is kept so onDestroy
 * can cancel it.
 */
package com.ralbelix.nutrients

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.ralbelix.model.Category
import com.ralbelix.model.Food
import com.ralbelix.model.Nutrient
import com.ralbelix.model.Overview
import com.ralbelix.nutrients.api.APIs
import com.ralbelix.nutrients.api.ApiClient
import com.ralbelix.nutrients.utils.GlideApp
import com.ralbelix.nutrients.utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NutrientsListActivity : BaseActivity() {
    /**
     * Set in onSubscribe and disposed in onDestroy; it stays null until loadNutrients subscribes.
     */
    private var disposable: Disposable? = null

    /**
     * Called on the main thread from onSuccess. Replacing the adapter redraws the whole list, and
     * the layout manager was already set in onCreate.
     */
    private fun layoutNutrients(nutrient: Nutrient) {
        findViewById<RecyclerView>(R.id.recycler_view).adapter = NutrientAdapter(nutrient)
    }

    /**
     * Rows are one optional overview row followed by one row per food, and all of them use the
     * same item layout.
     */
    inner class NutrientAdapter constructor(private val nutrient: Nutrient) : RecyclerView.Adapter<NutrientAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            // Example: an overview and 3 foods give 4 rows, while no overview and null foods give
            // 0.
            return (if (nutrient.overview == null) 0 else 1) + (nutrient.foods?.size ?: 0)
        }

        /**
         * Holds one inflated item_nutrient view and binds either a food or the overview into it.
         * Each holder owns its own spinner drawable, which serves as the image placeholder.
         */
        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            private val circularProgressDrawable: CircularProgressDrawable = CircularProgressDrawable(v.context)
            /**
             * Throws if food is null. The click opens the food detail screen through showAds.
             */
            fun bindToFoodView(food: Food?) {
                val tvName = v.findViewById<TextView>(R.id.tv_name)
                tvName.text = food!!.name
                circularProgressDrawable.start()
                // The spinner is started before the load so the placeholder animates.
                // thumbnail(0.01f) has Glide load a copy at one percent of full size first.
                GlideApp.with(this@NutrientsListActivity)
                        .load("https://images.example/${food.image}")
                        .placeholder(circularProgressDrawable)
                        .thumbnail(0.01f)
                        .into(v.findViewById<ImageView>(R.id.image))
                itemView.setOnClickListener { showAds(false, food, nutrient) }
            }

            @SuppressLint("SetTextI18n")
            fun bindToOverviewView(overview: Overview) {
                val tvName = v.findViewById<TextView>(R.id.tv_name)
                tvName.text = "Overview"
                circularProgressDrawable.start()
                GlideApp.with(this@NutrientsListActivity)
                        .load("https://images.example/${overview.icon}")
                        .placeholder(circularProgressDrawable)
                        .thumbnail(0.01f)
                        .into(v.findViewById<ImageView>(R.id.image))
                // Passes a null food because the overview screen needs only the nutrient.
                itemView.setOnClickListener { showAds(true, null, nutrient) }
            }

            /**
             * Runs once per holder, so the spinner style and the image height are set when the
             * holder is created, not on every bind.
             */
            init {
                circularProgressDrawable.strokeWidth = 5f
                circularProgressDrawable.centerRadius = 50f
                circularProgressDrawable.setColorSchemeColors(Color.parseColor("#10b13b"))
                val imageView = v.findViewById<ImageView>(R.id.image)
                val params = imageView.layoutParams
                // The layout params object is edited in place. For example, at 1080 px screen
                // width the image height is 540 px minus the pixel size of 32 dp.
                params.height = resources.displayMetrics.widthPixels / 2 - Utils.dipToPx(this@NutrientsListActivity, 32)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.item_nutrient, parent, false)
            return ViewHolder(v)
        }

        /**
         * Position 0 is the overview only when one exists; otherwise food indexes shift by one.
         * Example: with an overview, position 2 binds foods[1], and without one it binds foods[2].
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            if (position == 0 && nutrient.overview != null) {
                viewHolder.bindToOverviewView(nutrient.overview!!)
            } else {
                if (nutrient.overview != null) {
                    viewHolder.bindToFoodView(nutrient.foods!![position - 1])
                } else {
                    viewHolder.bindToFoodView(nutrient.foods!![position])
                }
            }
        }

    }

    /**
     * Fetches the nutrient for the category path on the IO scheduler and delivers the result on
     * the main thread, where views may be touched. Both outcomes hide the progress bar.
     */
    private fun loadNutrients(path: String) {
        ApiClient.client!!
                .create(APIs::class.java)
                .nutrient(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Nutrient> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                    override fun onSuccess(value: Nutrient) {
                        layoutNutrients(value)
                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }

                    // Logs the error and shows it through Utils. The list stays empty because no
                    // adapter is set.
                    override fun onError(e: Throwable) {
                        Log.e("error", e.toString() + "")
                        Utils.showErrorMessage(this@NutrientsListActivity, e)
                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                    }
                })
    }

    /**
     * Decides whether a tap shows the interstitial before navigating. The callback is installed
     * before show so that a dismissal or a failed show still navigates, clears the used ad and
     * requests a new one.
     */
    private fun showAds(isOverviewActivity: Boolean, food: Food?, nutrient: Nutrient) {
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    mInterstitialAd = null
                    startActivity(isOverviewActivity, food, nutrient)
                    requestNewInterstitial()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(TAG, "Ad failed to show.")
                    mInterstitialAd = null
                    startActivity(isOverviewActivity, food, nutrient)
                    requestNewInterstitial()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }
        }
        // The interstitial is shown on every other click
        if (mInterstitialAd != null && MainActivity.clickCount % 2 == 0) {
            mInterstitialAd?.show(this)
        } else {
            startActivity(isOverviewActivity, food, nutrient)
        }
        // Counted after the decision either way. With an ad loaded, counts 0, 2 and 4 show it,
        // while 1 and 3 go straight through. The counter lives on MainActivity, so any other code
        // that changes it shifts the parity.
        MainActivity.clickCount++
    }

    /**
     * Overloads Activity.startActivity by its parameters, and the overview flag picks the target
     * screen. The extras keys must match what each target reads, such as OVERVIEW and NAME in
     * OverViewActivity. SINGLE_TOP avoids a second copy when that screen is already on top.
     */
    private fun startActivity(isOverviewActivity: Boolean, food: Food?, nutrient: Nutrient) {
        if (isOverviewActivity) {
            val intent = Intent(this, OverViewActivity::class.java)
            intent.putExtra("OVERVIEW", nutrient.overview)
            intent.putExtra("NAME", nutrient.name)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        } else {
            val intent = Intent(this, NutrientsDetailsActivity::class.java)
            intent.putExtra("FOOD", food)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    /**
     * Back uses the same ad parity but does not advance clickCount, so repeated back presses see
     * the same value. Once the ad closes or fails, the default back handling runs.
     */
    override fun onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    mInterstitialAd = null
                    super@NutrientsListActivity.onBackPressed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(TAG, "Ad failed to show.")
                    super@NutrientsListActivity.onBackPressed()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }
        }
        if (mInterstitialAd != null && MainActivity.clickCount % 2 == 0) {
            mInterstitialAd!!.show(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The CATEGORY extra is required: the cast and cat!! throw if it or its path is missing. The
     * layout manager is set here, before the adapter arrives from the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nutrients_list)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val category = intent.getSerializableExtra("CATEGORY") as Category
        supportActionBar!!.setTitle(category.cat_name)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        loadNutrients(category.cat!!)
        val adFrameLayout = findViewById<FrameLayout>(R.id.flAdsContainer)
        loadBannerAdaptive(adFrameLayout)
        requestNewInterstitial()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending nutrient request so its callbacks do not touch destroyed
        // views.
        disposable?.dispose()
    }

    /**
     * Up goes through onBackPressed, so the toolbar arrow follows the same ad rule as the back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
