/*
 * Home screen with an auto-scrolling image carousel, a two-column grid of categories fetched from
 * the API, a floating action menu for rating, feedback, more apps and sharing, and the banner and
 * interstitial ads from BaseActivity. onCreate wires the views and starts the category request,
 * whose success fills the grid and reveals the BMI calculator card. Tapping a category goes
 * through startAds, which opens NutrientsListActivity either directly or after an interstitial,
 * using the companion clickCount to alternate. Back presses are intercepted by a rating dialog
 * until the "rated" preference is set.
 */
package com.ralbelix.nutrients

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.ralbelix.model.Category
import com.ralbelix.nutrients.api.APIs
import com.ralbelix.nutrients.api.ApiClient
import com.ralbelix.nutrients.utils.AppPromo
import com.ralbelix.nutrients.utils.GlideApp
import com.ralbelix.nutrients.utils.GridSpacingItemDecoration
import com.ralbelix.nutrients.utils.Utils
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.asksira.loopingviewpager.LoopingViewPager
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.rd.animation.type.AnimationType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), View.OnClickListener {
    // Held so category taps and menu actions can collapse the floating menu; assigned in onCreate.
    private var menuMultipleActions: FloatingActionsMenu? = null
    var progressBar: ProgressBar? = null
        private set
    // Holds the category request subscription so onDestroy can dispose it and its callbacks never
    // run against a destroyed activity.
    private val compositeDisposable = CompositeDisposable()
    // Default shared preferences; the "rated" flag stored here decides whether back shows the
    // rating dialog.
    private var preferences: SharedPreferences? = null
    // Kept so onStop and the dialog's own handlers can dismiss the rating dialog currently shown.
    private var alertDialog: AlertDialog? = null
    // Carousel image height in pixels, set in onCreate before the pager binds any page.
    private var height = 0

    // Auto-scroll is paused while the activity is not in the foreground and resumed in onResume.
    override fun onPause() {
        loopingViewPager!!.pauseAutoScroll()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        loopingViewPager!!.resumeAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        // Dismissing on stop keeps the rating dialog from outliving the visible activity.
        alertDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    // Until the user has rated, back shows the rating dialog instead of leaving; the dialog's
    // close icon or a rating of 4 or more then performs the real back press.
    override fun onBackPressed() {
        when {
            !preferences!!.getBoolean("rated", false) -> {
                showRateDialog()
            }

            else -> {
                super.onBackPressed()
            }
        }

    }

    // Five carousel pages; bindView picks each image by list position (1 to 5), not by these
    // values.
    private fun getDataItems(): ArrayList<Int> {
        val dataItems: ArrayList<Int> = ArrayList()
        dataItems.add(1)
        dataItems.add(2)
        dataItems.add(3)
        dataItems.add(1)
        dataItems.add(2)
        return dataItems
    }


    // Pager adapter for the carousel; with isInfinite true the library loops the pages.
    inner class CarouselAdapter constructor(context: Context?, itemList: ArrayList<Int>, isInfinite: Boolean) : LoopingPagerAdapter<Int>(context, itemList, isInfinite) {
        override fun inflateView(viewType: Int, listPosition: Int): View {
            return LayoutInflater.from(context).inflate(R.layout.item_pager, null)
        }

        override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
            val img = convertView.findViewById<ImageView>(R.id.image)


            val circularProgressDrawable = CircularProgressDrawable(img.context)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 50f
            circularProgressDrawable.setColorSchemeColors(Color.parseColor("#10b13b"))
            circularProgressDrawable.start()
            // Uses the height computed in onCreate, so every page scales with screen width.
            img.layoutParams.height = height



            // Glide loads a 1% thumbnail first and shows the spinning drawable until the image
            // arrives.
            GlideApp
                    .with(this@MainActivity)
                    .load("https://assets.example/wal_" + (listPosition + 1) + ".jpg")
                    .placeholder(circularProgressDrawable)
                    .thumbnail(0.01f)
                    .into(img)

        }
    }

    /**
     * Shows the rate-app dialog.
     */

    @SuppressLint("InflateParams")
    private fun showRateDialog() {
        // A new dialog is built on every call; the field is replaced so later dismiss calls reach
        // the latest one.
        alertDialog = AlertDialog.Builder(this).create()

        val view = layoutInflater.inflate(R.layout.dailog_rate_app, null, false)
        alertDialog?.apply {
            setView(view)

            val ivClose = view.findViewById<ImageView>(R.id.ivClose)
            ivClose.setOnClickListener {
                alertDialog?.dismiss()
                // Calling the superclass directly skips this class's rating check, so back
                // actually leaves.
                super@MainActivity.onBackPressed()
            }
            val btnSubmit = view.findViewById<AppCompatButton>(R.id.btnSubmit)
            // Ratings below 4 only reveal the submit button for feedback; 4 or more store the
            // rated flag, call AppPromo.rateUs, dismiss the dialog and leave the screen.
            view.findViewById<RatingBar>(R.id.ratingBar).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                when {
                    rating < 4 -> {
                        btnSubmit.visibility = View.VISIBLE
                    }

                    else -> {
                        preferences!!.edit().putBoolean("rated", true).apply()
                        AppPromo.rateUs(this@MainActivity)
                        btnSubmit.visibility = View.VISIBLE

                        alertDialog?.dismiss()
                        super@MainActivity.onBackPressed()

                    }
                }
            }

            // Submitting also stores the rated flag, so later back presses leave without the
            // dialog, then opens feedback through AppPromo.
            btnSubmit.setOnClickListener {
                preferences!!.edit().putBoolean("rated", true).apply()
                AppPromo.feedback(this@MainActivity, "support@mail.example")
                alertDialog?.dismiss()
            }

            show()
        }
    }

    /**
     * Shows the interstitial ad on every second category click, otherwise opens the category.
     */
    private fun startAds(category: Category) {
        // The callback is attached before deciding whether to show, so a shown ad ends by opening
        // the category whether it is dismissed or fails to show; in both cases the used ad is
        // cleared and a new one is requested.
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.")
                mInterstitialAd = null
                startCategoryActivity(category)

                //init and load InterstitialAds
                requestNewInterstitial()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(TAG, "Ad failed to show.")
                mInterstitialAd = null
                startCategoryActivity(category)
                requestNewInterstitial()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
            }
        }

        // clickCount starts at 1, so the first tap (1, odd) opens the category directly and the
        // second (2, even) shows the ad if one has loaded; with no loaded ad the category opens at
        // once. The count rises on every tap either way.
        if (mInterstitialAd != null && clickCount % 2 == 0) {
            mInterstitialAd?.show(this)
        } else {
            startCategoryActivity(category)
        }
        clickCount++
    }

    private fun startCategoryActivity(category: Category?) {
        val intent = Intent(this@MainActivity, NutrientsListActivity::class.java)
        intent.putExtra("CATEGORY", category)
        // FLAG_ACTIVITY_SINGLE_TOP reuses a list activity already at the top of the task instead
        // of stacking a second one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }


    // Grid adapter binding each Category to an item_post cell; inner so holders can reach the
    // activity's menu, resources and startAds.
    inner class CategoryAdapter(private val categories: ArrayList<Category>) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bindToCategory(categories[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val inflater = layoutInflater
            return CategoryViewHolder(inflater.inflate(R.layout.item_post, parent, false))
        }


        inner class CategoryViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            /**
             * One spinner per holder, configured once in init and restarted on each bind.
             */
            private val circularProgressDrawable: CircularProgressDrawable = CircularProgressDrawable(v.context)

            init {
                val img = v.findViewById<ImageView>(R.id.image)
                circularProgressDrawable.strokeWidth = 5f
                circularProgressDrawable.centerRadius = 50f
                circularProgressDrawable.setColorSchemeColors(Color.parseColor("#10b13b"))

                // Cell image height is half the screen width minus Utils.dipToPx of 40, so it
                // scales with the screen.
                img.layoutParams.height = resources.displayMetrics.widthPixels / 2 - Utils.dipToPx(this@MainActivity, 40)

            }

            fun bindToCategory(category: Category) {
                val txtTitle = v.findViewById<TextView>(R.id.tv_name)
                txtTitle.text = category.cat_name
                circularProgressDrawable.start()
                GlideApp
                        .with(this@MainActivity).load("https://assets.example/" + category.cat_icon)
                        .placeholder(circularProgressDrawable)
                        .thumbnail(0.01f)
                        .into(v.findViewById<ImageView>(R.id.image))
                // The floating menu is collapsed without animation before navigating away.
                v.setOnClickListener {
                    menuMultipleActions!!.collapseImmediately()
                    startAds(category)
                }
            }
        }
    }

    private fun layoutCategory(categories: ArrayList<Category>) {
        // Called only on a successful load; the BMI card, hidden in onCreate, appears together
        // with the grid.
        recyclerView!!.adapter = CategoryAdapter(categories)
        cvBMICalculator!!.visibility = View.VISIBLE
    }

    private fun loadCategoryData() {
        // ApiClient.client is force-unwrapped, so it must be set before this runs.
        val apis = ApiClient.client!!.create(APIs::class.java)
        // The request runs on the io scheduler and delivers on the main thread, where views may be
        // touched; both outcomes hide the progress bar.
        compositeDisposable.add(apis.categories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<Category>>() {
                    override fun onSuccess(categories: ArrayList<Category>) {
                        layoutCategory(categories)

                        Log.e("categories size", "" + categories.size)
                        progressBar!!.visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        Log.e("error", "" + e)
                        Utils.showErrorMessage(this@MainActivity, e)
                        progressBar!!.visibility = View.GONE
                    }
                }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first because the synthetic view properties used below resolve against this
        // layout.
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        //init AdMob
        MobileAds.initialize(this)


        // Preferences must be ready before any back press reads the "rated" flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(this)


        cvBMICalculator.visibility = View.GONE
        val metrics = resources.displayMetrics
        // Screen width divided by 1.35, e.g. 1080 px gives 800 px; stored before the adapter is
        // attached so binds read it.
        height = (metrics.widthPixels / 1.35).toInt()
        // Sets the layout's image view to half the screen width, e.g. 540 px on a 1080 px screen.
        image.layoutParams.height = resources.displayMetrics.widthPixels / 2
        val dataItems = getDataItems()

        val carouselAdapter = CarouselAdapter(this, dataItems, true)

        loopingViewPager.adapter = carouselAdapter
        progressBar = findViewById(R.id.progressBar);
        // indicatorCount comes from the adapter, so it is read only after the adapter is set.
        pageIndicatorView.count = loopingViewPager.indicatorCount
        pageIndicatorView.animationType = AnimationType.THIN_WORM
        loopingViewPager.setIndicatorPageChangeListener(object : LoopingViewPager.IndicatorPageChangeListener {
            override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {}
            override fun onIndicatorPageChange(newIndicatorPosition: Int) {
                pageIndicatorView.selection = newIndicatorPosition
            }
        })

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 20, true))
        recyclerView.layoutManager = GridLayoutManager(this, 2)


        menuMultipleActions = findViewById(R.id.multiple_actions)
        findViewById<FloatingActionButton>(R.id.action_a).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.action_b).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.action_c).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.action_d).setOnClickListener(this)

        // Starts the async category request; the grid stays empty and the progress bar shows until
        // it returns.
        loadCategoryData()

        //BannerAds
        loadBannerAdaptive(flAdsContainer)

        //InterstitialAds
        requestNewInterstitial()

        // The card only becomes visible after categories load, so this click is reachable only
        // then.
        cvBMICalculator.setOnClickListener {
            startActivity(Intent(this@MainActivity, BMICalculatorActivity::class.java))
        }
    }

    companion object {

        /**
         * Lives in the companion, so the tap count survives activity recreation and is shared by
         * every instance in the process.
         */
        var clickCount = 1

        /**
         * Read by BaseActivity.requestNewInterstitial when loading an interstitial.
         */
        val INTERSTITIAL_ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    }

    // Each action collapses the floating menu and hands off to AppPromo; the order of the two
    // calls varies, but both always run.
    override fun onClick(v: View) {
        when (v.id) {

            R.id.action_a -> {
                menuMultipleActions!!.collapse()
                AppPromo.rateUs(this@MainActivity)
            }
            R.id.action_b -> {
                menuMultipleActions!!.collapse()
                AppPromo.feedback(this@MainActivity, "support@mail.example")
            }
            R.id.action_c -> {
                AppPromo.getMoreApps(this@MainActivity)
                menuMultipleActions!!.collapse()
            }
            R.id.action_d -> {
                AppPromo.shareApp(this@MainActivity)
                menuMultipleActions!!.collapse()
            }

        }
    }
}
