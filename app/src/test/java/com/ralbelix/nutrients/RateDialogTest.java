/*
 * Checks the rating dialog that MainActivity shows on back press, and the "rated" flag it keeps in
 * the default SharedPreferences. A rating of 3 reveals a submit button, and submitting sets the
 * flag and starts a mail Intent. A rating of 4 sets the flag at once, opens the store listing and
 * finishes the activity. Closing finishes it without setting the flag. Once the flag is set, back
 * finishes the activity and shows no dialog.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import androidx.preference.PreferenceManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RateDialogTest extends AppTest {
    /**
     * Set by backOnHome or by the test itself; rated() reads its preferences, so it must be set
     * first.
     */
    private MainActivity home;

    private Dialog backOnHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // Returns the dialog most recently shown, which assumes onBackPressed shows it
        // synchronously.
        return ShadowDialog.getLatestDialog();
    }

    private boolean rated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(home);
        // Defaults to false, so a key that was never written counts as not rated.
        return preferences.getBoolean("rated", false);
    }

    @Test
    public void lowRatingRevealsSubmitWhichSendsFeedback() {
        Dialog dialog = backOnHome();
        View submit = dialog.findViewById(R.id.btnSubmit);
        assertEquals(View.GONE, submit.getVisibility());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // At a rating of 3, changing the rating alone does not set the flag; only the submit click
        // does.
        assertFalse(rated());
        submit.performClick();
        assertTrue(rated());
        // The started Intent carries the mail Intent in EXTRA_INTENT, the way a chooser wraps its
        // target.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // Only the dialog is checked as closed here; the activity is not asserted to finish after
        // feedback.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void highRatingOpensTheStoreAndLeaves() {
        Dialog dialog = backOnHome();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // At 4 the flag is set by the rating change itself, with no button click.
        assertTrue(rated());
        // Only the end of the URI is checked, so this passes for any scheme or host in front of
        // the package id.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("details?id=com.ralbelix.nutrients"));
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void closeLeavesWithoutRating() {
        Dialog dialog = backOnHome();
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        assertFalse(rated());
    }

    @Test
    public void onceRatedBackLeavesAtOnce() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // apply() updates the in-memory preferences at once, so the onBackPressed below already
        // reads true.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("rated", true).apply();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Passes only if no dialog has been shown since Robolectric reset its state for this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
