/*
 * Provides ad loading shared by activities that extend it: an adaptive banner placed into a
 * container the caller supplies, and an interstitial kept in mInterstitialAd for subclasses to
 * show. loadBannerAdaptive creates the AdView, adds it to the container, then sizes and loads it.
 * requestNewInterstitial loads asynchronously, so mInterstitialAd stays null until onAdLoaded
 * fires and is reset to null on failure.
 */
package com.ralbelix.nutrients

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    val TAG = "ADS_LOADING"
    /**
     * Null until a load succeeds, so callers must check before showing it.
     */
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Converts the container width from pixels to dp for the anchored adaptive banner; if the
     * container has not been laid out yet (width 0), the full screen width is used instead, e.g.
     * 1080 px at density 3 gives a 360 dp banner.
     */
    private fun adSize(adsContainer: FrameLayout): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adsContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun loadBanner(adView: AdView, adsContainer: FrameLayout) {
        adView.adUnitId = getString(R.string.banner_ads)
        adView.adSize = adSize(adsContainer)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    fun loadBannerAdaptive(adsContainer: FrameLayout) {
        val adView = AdView(this)
        adsContainer.addView(adView)
        loadBanner(adView, adsContainer)
    }

    fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this, MainActivity.INTERSTITIAL_ADS_ID, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d(TAG, "Ad was loaded.")
                mInterstitialAd = ad

            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(TAG, loadAdError.message)
                mInterstitialAd = null
            }
        })
    }
}
