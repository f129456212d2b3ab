/*
 * Shows a three-second progress animation while the mobile ads SDK starts and an interstitial is
 * requested. When the countdown ends, it shows that ad if one is loaded and then opens
 * MainActivity. The CountDownTimer drives both the progress indicator and the hand-off, and back
 * and destroy cancel it so MainActivity is not opened after the splash is gone.
 */
package com.ralbelix.nutrients

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.core.view.WindowCompat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.material.progressindicator.LinearProgressIndicator

class SplashScreen : BaseActivity() {
    private var countDownTimer: CountDownTimer?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_splash_screen)
        MobileAds.initialize(this)
        requestNewInterstitial()
        val progressBar = findViewById<LinearProgressIndicator>(R.id.piProgress)
        // Ticks every 30 ms for 3000 ms, and progress is the elapsed milliseconds. For example,
        // 1200 ms left sets progress to 1800.
        countDownTimer = object : CountDownTimer(3000, 30) {
            override fun onTick(millisUntilFinished: Long) {
                val elapsed = (3000 - millisUntilFinished).toInt()
                progressBar.progress = elapsed
            }

            override fun onFinish() {
                // The last tick can land short of the end, so the bar is set to 3000 explicitly.
                progressBar.progress = 3000
                showAds()
            }
        }.apply {
            start()
        }
    }
    /**
     * If no ad has loaded by the end of the countdown, MainActivity opens at once. Otherwise it
     * opens when the ad is dismissed or fails to show.
     */
    fun showAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    mInterstitialAd = null
                    startTargetedActivity()
                }

                override fun onAdFailedToShowFullScreenContent(adError : AdError) {
                    Log.d(TAG, "Ad failed to show.")
                    startTargetedActivity()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            })
        }
        if (mInterstitialAd != null) {
            mInterstitialAd?.show(this)
        } else {
            startTargetedActivity()
        }
    }

    /**
     * finish removes the splash, so back from MainActivity does not return to it.
     */
    private fun startTargetedActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        // Cancelling stops onFinish from opening MainActivity after the user has left.
        if (countDownTimer!=null) {
            countDownTimer!!.cancel()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A splash destroyed mid-countdown, e.g. on rotation, must not open MainActivity later.
        countDownTimer?.cancel()
    }

}
