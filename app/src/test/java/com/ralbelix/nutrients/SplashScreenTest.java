/*
 * Drives SplashScreen on Robolectric's paused main looper, moving time forward with idleFor. The
 * progress indicator has a max of 3000. After 1500 ms it is partly filled, and after 3100 ms in
 * total it is full. InterstitialAd.load posts onAdLoaded to the main looper, and show() calls the
 * dismissed callback right after the shown callback, so MainActivity starts as soon as the timer
 * ends. Pressing back cancels the timer.
 */
package com.ralbelix.nutrients;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {
    @Test
    public void timerFillsProgressShowsTheAdAndOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LinearProgressIndicator progress = splash.findViewById(R.id.piProgress);
        assertEquals(3000, progress.getMax());
        // 1500 ms is half the 3000 max, but the step size is not fixed by the test, so it only
        // checks that progress is strictly between 0 and 3000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 3000);
        // The interstitial loaded while the timer ran; dismissing it opens home.
        assertTrue(splash.getMInterstitialAd() != null);
        // 1500 + 1600 = 3100 ms, which is past the 3000 mark, so the timer has finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(3000, progress.getProgress());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashCancelsTheTimer() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.onBackPressed();
        // Back was pressed at 1000 ms, and 5000 ms more reaches 6000, well past 3000; no started
        // activity means the timer was cancelled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
