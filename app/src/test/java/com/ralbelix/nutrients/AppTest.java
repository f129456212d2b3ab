/*
 * Base class for the Robolectric tests. Before each test it sets MainActivity's shared click
 * counter back to 1; waitUntil and idle drive the main looper while the API replies.
 */
package com.ralbelix.nutrients;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared by the tests: the main looper runs while the API (stubs/api, started by the build) answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetClickCount() {
        MainActivity.Companion.setClickCount(1);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, each time advancing the looper 10 ms and sleeping 25 ms, for
        // about 5 s of real time. It then asserts, so a condition that never becomes true fails
        // the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
