/*
 * Drives BMICalculatorActivity by typing into its fields and reading the results it shows. The
 * tests cover the band marker, ideal weight, body fat for each gender, blank input, feet and
 * inches, the weight-unit dialog, and the interstitial shown on back. open builds a fresh resumed
 * activity before each test.
 */
package com.ralbelix.nutrients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BMICalculatorActivityTest extends AppTest {
    private BMICalculatorActivity bmi;

    @Before
    public void open() {
        // setup() leaves the activity resumed, and the tests read the results straight after
        // typing, with no looper step in between.
        bmi = Robolectric.buildActivity(BMICalculatorActivity.class).setup().get();
    }

    private void type(int id, String value) {
        ((TextView) bmi.findViewById(id)).setText(value);
    }

    private String shown(int id) {
        return ((TextView) bmi.findViewById(id)).getText().toString();
    }

    /**
     * Taps weightUnit to open the unit dialog, then clicks the row at index in its list; the tests
     * use 0 for Kg, 1 for LB and 2 for ST+LB.
     */
    private void chooseWeightUnit(int index) {
        bmi.findViewById(R.id.weightUnit).performClick();
        ListView units = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        units.performItemClick(units.getAdapter().getView(index, null, units), index, index);
    }

    @Test
    public void normalBandWithIdealWeightAndBodyFatForEachGender() {
        type(R.id.age, "30");
        type(R.id.cm, "175");
        type(R.id.kg, "70");
        // 70 kg / (1.75 m)² = 70 / 3.0625 = 22.857, which is shown to one decimal place as 22.9.
        assertEquals("22.9", shown(R.id.bmi));
        assertEquals("Great shape!", shown(R.id.message));
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.iv_normal_weight).getVisibility());
        assertEquals(View.INVISIBLE, bmi.findViewById(R.id.iv_overweight).getVisibility());
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) bmi.findViewById(R.id.tv_normal)).getTypeface());
        assertEquals("67.4Kg", shown(R.id.idealWeight));
        assertEquals("18.2%", shown(R.id.fat));
        ((CompoundButton) bmi.findViewById(R.id.cb_gender)).setChecked(false);
        assertEquals("29%", shown(R.id.fat));
    }

    @Test
    public void anotherBandMovesTheMarker() {
        type(R.id.cm, "175");
        type(R.id.kg, "100");
        // 100 / 3.0625 = 32.65, which is shown as 32.7 and marked by iv_obese_weight.
        assertEquals("32.7", shown(R.id.bmi));
        assertEquals("Time for a run!", shown(R.id.message));
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.iv_obese_weight).getVisibility());
        assertEquals(View.INVISIBLE, bmi.findViewById(R.id.iv_normal_weight).getVisibility());
    }

    @Test
    public void missingInputShowsQuestionMarks() {
        // A lone decimal point, as the start of "0.5", counts as blank.
        type(R.id.age, ".");
        type(R.id.cm, ".");
        // Weight alone is not enough: with age and height blank, BMI, ideal weight and fat all
        // show "?".
        type(R.id.kg, "70");
        assertEquals("?", shown(R.id.bmi));
        assertEquals("Enter your details", shown(R.id.message));
        assertEquals("?", shown(R.id.idealWeight));
        assertEquals("?", shown(R.id.fat));
    }

    @Test
    public void feetAndInchesAreConverted() {
        ((CompoundButton) bmi.findViewById(R.id.cb_height)).setChecked(true);
        assertEquals(View.GONE, bmi.findViewById(R.id.cm).getVisibility());
        assertEquals("FT+IN", shown(R.id.cb_height));
        // Typing "." first shows that a lone point is accepted before the real value. 5 ft 9 in is
        // 69 in, about 175.26 cm, so 70 kg gives 70 / 3.0716 = 22.8 instead of the 22.9 for 175
        // cm.
        type(R.id.ft, ".");
        type(R.id.ft, "5");
        type(R.id.in, "9");
        type(R.id.kg, "70");
        assertEquals("22.8", shown(R.id.bmi));
    }

    @Test
    public void weightUnitDialogSwapsFieldsAndConvertsPoundsAndStones() {
        type(R.id.cm, "175");
        chooseWeightUnit(1);
        assertEquals("LB", shown(R.id.weightUnit));
        assertEquals(View.GONE, bmi.findViewById(R.id.kg).getVisibility());
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.lb).getVisibility());
        type(R.id.lb, ".");
        // 154 lb is about 69.85 kg, so with 175 cm the BMI is 69.85 / 3.0625 = 22.8, and ideal
        // weight is now shown in pounds.
        type(R.id.lb, "154");
        assertEquals("22.8", shown(R.id.bmi));
        assertEquals("148.5lbs", shown(R.id.idealWeight));
        chooseWeightUnit(2);
        assertEquals("ST+LB", shown(R.id.weightUnit));
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.st).getVisibility());
        type(R.id.lb, "0");
        // 11 st 0 lb is 154 lb, so the BMI stays at 22.8.
        type(R.id.st, "11");
        assertEquals("22.8", shown(R.id.bmi));
        chooseWeightUnit(0);
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.kg).getVisibility());
        assertTrue(shown(R.id.idealWeight).endsWith("Kg"));
    }

    @Test
    public void backShowsTheLoadedInterstitialFirst() {
        // Runs pending main-looper work so the interstitial has loaded. Back then shows it, which
        // clears mInterstitialAd, and the activity finishes.
        idle();
        assertTrue(bmi.getMInterstitialAd() != null);
        bmi.onBackPressed();
        assertTrue(bmi.getMInterstitialAd() == null && bmi.isFinishing());
    }
}
