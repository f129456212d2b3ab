/*
 * Computes body mass index from height, weight, sex and age inputs, and redraws the results
 * whenever an input or unit choice changes. Each of the seven input fields and both check controls
 * feed into calculateBMI. calculateBMI converts height to cm and gets weight in kg from getWeight,
 * highlights one category row after resetAllValue clears them all, then fills in ideal weight and
 * body fat. The weight unit exists only as the text of the weightUnit label, and several methods
 * compare against the "KG", "LB" and "ST+LB" strings that changeWeightButtonSettings writes. Body
 * fat is read back from the displayed BMI text, so it has to be computed after that text is set.
 */
package com.ralbelix.nutrients

import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.text.DecimalFormat

/**
 * The activity is its own listener for text edits, checkbox and toggle changes, and the unit-label
 * click, so all of these end up in the same handlers below.
 */
class BMICalculatorActivity : BaseActivity(), TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    lateinit var preferences: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bmicalculator)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        supportActionBar?.subtitle = "A measure of body fat in adults"
        findViewById<AppCompatEditText>(R.id.age).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.cm).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.kg).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.ft).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.`in`).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.lb).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.st).addTextChangedListener(this)
        // Listeners are attached before the initial states are set, so a state change here already
        // runs onCheckedChanged and calculateBMI. A CompoundButton reports only real changes, so
        // setting a state it already has runs nothing.
        findViewById<ToggleButton>(R.id.cb_gender).setOnCheckedChangeListener(this)
        findViewById<AppCompatCheckBox>(R.id.cb_height).setOnCheckedChangeListener(this)
        findViewById<AppCompatCheckBox>(R.id.cb_height).isChecked = false
        findViewById<ToggleButton>(R.id.cb_gender).isChecked = true
        findViewById<TextView>(R.id.weightUnit).setOnClickListener(this)
        // Starts with no category marker visible and every row in normal weight and size, before
        // any input exists.
        resetAllValue()
        val adsContainer: FrameLayout = findViewById(R.id.flAdsContainer)
        loadBannerAdaptive(adsContainer)
        requestNewInterstitial()
    }

    /**
     * The toolbar up arrow is routed through onBackPressed, so it gets the same interstitial
     * handling as the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Recomputes on every edit in any of the seven fields. This includes the setText("") calls in
     * onCheckedChanged, which run calculateBMI once per cleared field.
     */
    override fun afterTextChanged(p0: Editable?) {
        calculateBMI()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    /**
     * The callback is installed before show, so the back navigation completes only after the ad is
     * dismissed or fails to show. With no ad loaded, the activity goes back at once.
     */
    override fun onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
                    // Qualified super calls the parent class's onBackPressed, not this override,
                    // so dismissing the ad does not try to show it again.
                    super@BMICalculatorActivity.onBackPressed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.")
                    super@BMICalculatorActivity.onBackPressed()
                }

                override fun onAdShowedFullScreenContent() { // Called when fullscreen content is shown.
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }
        }
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only cb_height changes the layout, switching between a single cm field and the ft plus in
     * pair. The gender toggle just falls through to the recompute at the end, because sex changes
     * the ideal-weight and body-fat formulas.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val id = buttonView?.id
        if (id != null) {
            if (R.id.cb_height == id) {
                if (isChecked) {
                    findViewById<AppCompatEditText>(R.id.cm).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.ft).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.`in`).visibility = View.VISIBLE
                    findViewById<AppCompatCheckBox>(R.id.cb_height).text = "FT+IN"
                    // All three height fields are cleared on either switch, so a value typed in
                    // the other unit can't linger hidden and still be read later.
                    findViewById<AppCompatEditText>(R.id.cm).setText("")
                    findViewById<AppCompatEditText>(R.id.ft).setText("")
                    findViewById<AppCompatEditText>(R.id.`in`).setText("")
                } else {
                    findViewById<AppCompatCheckBox>(R.id.cb_height).text = "CM"
                    findViewById<AppCompatEditText>(R.id.cm).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.ft).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.`in`).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.cm).setText("")
                    findViewById<AppCompatEditText>(R.id.ft).setText("")
                    findViewById<AppCompatEditText>(R.id.`in`).setText("")
                }
            }
        }
        calculateBMI()

    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id != null) {
            if (R.id.weightUnit == id) {
                showWeightUnitChangeDialog()
            }
        }
    }

    /**
     * Height is gathered as a string in cm and weight as a string in kg, then both are parsed. Any
     * blank or non-numeric value becomes 0.0, which pushes BMI out of every category range and
     * shows "?".
     */
    private fun calculateBMI() {
        var mTxtHeightCM: String = ""
        if (!findViewById<AppCompatCheckBox>(R.id.cb_height).isChecked) {
            // trim with it <= ' ' strips spaces and control characters from both ends before
            // parsing.
            mTxtHeightCM = findViewById<AppCompatEditText>(R.id.cm).text.toString().trim { it <= ' ' }
        } else {
            // Feet are converted to inches before adding the inch field. 5 ft 9 in → (60 + 9) *
            // 2.54 = 175.26 cm. Either field may be blank, or not yet a number such as ".", and
            // counts as 0.
            val feet = (if (findViewById<AppCompatEditText>(R.id.ft).text.toString().isEmpty()) 0.0 else findViewById<AppCompatEditText>(R.id.ft).text.toString()
                .toDoubleOrNull() ?: 0.0) * 12
            val inch = if (findViewById<AppCompatEditText>(R.id.`in`).text.toString().isEmpty()) 0.0 else findViewById<AppCompatEditText>(R.id.`in`).text.toString()
                .toDoubleOrNull() ?: 0.0
            // The ft plus in path always yields a number string, "0.0" when both fields are blank,
            // so height is 0 there rather than empty.
            mTxtHeightCM = ((feet + inch) * 2.54).toString()
        }
        val mTxtWeightKG = getWeight()

        val heightInCm: Double = if (mTxtHeightCM.isNotEmpty()) mTxtHeightCM.toDoubleOrNull() ?: 0.0 else 0.0
        val weightInKg: Double = if (mTxtWeightKG.isNotEmpty()) mTxtWeightKG.toDoubleOrNull() ?: 0.0 else 0.0
        val isMale: Boolean = findViewById<ToggleButton>(R.id.cb_gender).isChecked

        // Height is converted from cm to metres and squared. Example: 70 kg at 175 cm gives 70 /
        // (1.75 × 1.75) = 22.857. A height of 0 gives Infinity (or NaN when weight is also 0), and
        // both fail every range test below, so they reach the else branch.
        val calculatedBmi: Double = weightInKg / ((heightInCm * 0.01) * (heightInCm * 0.01))
        // "0.#" keeps at most one decimal, uses DecimalFormat's default HALF_EVEN rounding, and
        // uses the default locale's decimal separator. 22.857 is shown as "22.9".
        val decimalFormat = DecimalFormat("0.#")
        val bmi = decimalFormat.format(calculatedBmi)
        var bmiShow = bmi
        // Clears every previous highlight first, so only the row picked below stays marked.
        resetAllValue()
        val bmiTextView = findViewById<TextView>(R.id.bmi)
        // Ranges are tested on the unrounded value while the display is rounded. For example,
        // 18.46 shows "18.5" but lands in the 17–18.5 row, and 25.04 shows "25" but lands in the
        // overweight row. Both 18.5 and 25 themselves count as normal.
        if (calculatedBmi > 0 && calculatedBmi < 16) {
            findViewById<TextView>(R.id.message).text = "Time to grab bite!"
            changeTextSettings(
                findViewById(R.id.iv_sv_under_weight),
                findViewById(R.id.tv_very_severely_underweight_value),
                findViewById(R.id.tv_very_severely_underweight)
            )
            changeBmiTextColor(ContextCompat.getColor(this, R.color.obese_class2))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 16 && calculatedBmi < 17) {
            changeTextSettings(
                findViewById(R.id.iv_s_under_weight),
                findViewById(R.id.tv_severely_underweight_value),
                findViewById(R.id.tv_severely_underweight)
            )
            findViewById<TextView>(R.id.message).text = "Time to grab bite!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.obese))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 17 && calculatedBmi < 18.5) {
            changeTextSettings(
                findViewById(R.id.iv_under_weight),
                findViewById(R.id.tv_underweight_value),
                findViewById(R.id.tv__underweight)
            )
            findViewById<TextView>(R.id.message).text = "Time to grab bite!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.overweight))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 18.5 && calculatedBmi <= 25) {
            changeTextSettings(
                findViewById(R.id.iv_normal_weight),
                findViewById(R.id.tv_normal_value),
                findViewById(R.id.tv_normal)
            )
            findViewById<TextView>(R.id.message).text = "Great shape!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.normal))
            bmiShow = decimalFormat.format(calculatedBmi)
        } else if (calculatedBmi > 25 && calculatedBmi < 30) {
            changeTextSettings(
                findViewById(R.id.iv_overweight),
                findViewById(R.id.tv_overweight_value),
                findViewById(R.id.tv_overweight)
            )
            findViewById<TextView>(R.id.message).text = "Time for a run!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.overweight))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 30 && calculatedBmi < 35) {
            changeTextSettings(
                findViewById(R.id.iv_obese_weight),
                findViewById(R.id.tv_obese_class_1_value),
                findViewById(R.id.tv_obese_class_1)
            )
            findViewById<TextView>(R.id.message).text = "Time for a run!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.obese))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 35 && calculatedBmi < 40) {
            changeTextSettings(
                findViewById(R.id.iv_obese2_weight),
                findViewById(R.id.tv_obese_class_2_value),
                findViewById(R.id.tv_obese_class_2)
            )
            findViewById<TextView>(R.id.message).text = "Time for a run!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.obese_class2))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else if (calculatedBmi >= 40 && calculatedBmi < 100) {
            changeTextSettings(
                findViewById(R.id.iv_extreme_obese_weight),
                findViewById(R.id.tv_obese_class_3_value),
                findViewById(R.id.tv_obese_class_3)
            )
            findViewById<TextView>(R.id.message).text = "Time for a run!"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.extreme_obese))
            bmiShow = decimalFormat.format(calculatedBmi)

        } else {
            findViewById<TextView>(R.id.message).text = "Enter your details"
            changeBmiTextColor(ContextCompat.getColor(this, R.color.warm_gray))
            bmiShow = "?"
        }
        bmiTextView.text = bmiShow

        var idealweight: Double

        // Ideal weight is the weight giving BMI 22 at the entered height for males, or at height
        // minus 10 cm otherwise. It depends only on height, not on whether BMI was valid. For 175
        // cm male: 22 × 1.75² = 67.375 → "67.4Kg". For 175 cm female: 22 × 1.65² = 59.895 →
        // "59.9Kg".
        idealweight = if (isMale) {
            22.0 * ((heightInCm * heightInCm) * 0.01 * 0.01)
        } else {
            22.0 * (((heightInCm - 10) * (heightInCm - 10)) * 0.01 * 0.01)
        }

        val idealweightTextView = findViewById<TextView>(R.id.idealWeight)
        // The 5–800 kg window rejects a blank height. With height 0, a male gets 0 and a female
        // gets 22 × 0.01 = 0.22, and both show "?".
        val isentered = idealweight > 5 && idealweight < 800
        var idealweightShow = ""
        if (isentered) {
            findViewById<TextView>(R.id.idealWeight).setTextColor(ContextCompat.getColor(this, R.color.normal))
            findViewById<TextView>(R.id.idealWeightHeading)
                .setTextColor(ContextCompat.getColor(this, R.color.normal))
            val weightUnit = findViewById<TextView>(R.id.weightUnit).text.toString()
            // Any label other than "KG" shows pounds, so LB and ST+LB both display lbs. Example:
            // 67.375 × 2.20462 = 148.536 → "148.5lbs".
            if (weightUnit == "KG") {
                idealweightShow = decimalFormat.format(idealweight) + "Kg"
            } else {
                idealweightShow = decimalFormat.format(idealweight * (2.20462)) + "lbs"
            }
        } else {
            idealweightShow = "?"
            findViewById<TextView>(R.id.idealWeight)
                .setTextColor(ContextCompat.getColor(this, R.color.warm_gray))
            findViewById<TextView>(R.id.idealWeightHeading)
                .setTextColor(ContextCompat.getColor(this, R.color.warm_gray))
        }
        idealweightTextView.text = idealweightShow

        // Must run after bmiTextView.text is set above, because getFatPercentage parses the BMI
        // from that TextView.
        val fatPercentage = getFatPercentage()
        val fatTextView = findViewById<TextView>(R.id.fat)
        // On "?", the fat labels are turned gray, overriding the category colour that
        // changeBmiTextColor gave them earlier in this call. A number keeps that category colour.
        if (fatPercentage.equals("?", true)) {
            val fatCalculatedShow = fatPercentage
            findViewById<TextView>(R.id.fatHeading)
                .setTextColor(ContextCompat.getColor(this, R.color.warm_gray))
            findViewById<TextView>(R.id.fat)
                .setTextColor(ContextCompat.getColor(this, R.color.warm_gray))
            fatTextView.text = fatCalculatedShow
        } else {
            val fatCalculatedShow = decimalFormat.format(fatPercentage.toDouble())
            fatTextView.text = fatCalculatedShow + "%"
        }
    }

    /**
     * The fat value and heading take the BMI category colour too. calculateBMI turns them gray
     * afterwards when no fat value can be computed.
     */
    private fun changeBmiTextColor(color: Int) {
        findViewById<TextView>(R.id.bmi).setTextColor(color)
        findViewById<TextView>(R.id.bmiHeading).setTextColor(color)
        findViewById<TextView>(R.id.message).setTextColor(color)
        findViewById<TextView>(R.id.fatHeading).setTextColor(color)
        findViewById<TextView>(R.id.fat).setTextColor(color)
    }

    /**
     * Marks a category row by showing its marker, bolding its text and enlarging it to 24sp.
     * resetAllValue undoes exactly these three changes. Null views are skipped through the safe
     * calls.
     */
    private fun changeTextSettings(imageView: ImageView?, valueTextView: TextView?, heading: TextView?) {
        imageView?.visibility = View.VISIBLE
        valueTextView?.typeface = Typeface.DEFAULT_BOLD
        heading?.typeface = Typeface.DEFAULT_BOLD
        valueTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        heading?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
    }

    /**
     * selectedIndex is the position chosen in the R.array.weight_unit list: 1 → LB, 2 → ST+LB,
     * anything else → KG. The label text written here is the unit state that getWeight,
     * getCheckedItemPosition and calculateBMI compare against, so the strings must stay identical.
     */
    private fun changeWeightButtonSettings(selectedIndex: Int) {
        when (selectedIndex) {
            1 -> {
                // Fields are hidden, not cleared, so text typed under one unit stays. The lb field
                // is shared by both the LB and ST+LB modes, so its value carries over between
                // them.
                findViewById<AppCompatEditText>(R.id.st).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.lb).visibility = View.VISIBLE
                findViewById<AppCompatEditText>(R.id.kg).visibility = View.GONE
                findViewById<TextView>(R.id.weightUnit).text = "LB"
            }
            2 -> {
                findViewById<AppCompatEditText>(R.id.st).visibility = View.VISIBLE
                findViewById<AppCompatEditText>(R.id.lb).visibility = View.VISIBLE
                findViewById<AppCompatEditText>(R.id.kg).visibility = View.GONE
                findViewById<TextView>(R.id.weightUnit).text = "ST+LB"
            }
            else -> {
                findViewById<TextView>(R.id.weightUnit).text = "KG"
                findViewById<AppCompatEditText>(R.id.st).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.lb).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.kg).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Inverse of changeWeightButtonSettings, used to preselect the current unit in the dialog. Any
     * label other than "KG" or "LB" maps to 2.
     */
    private fun getCheckedItemPosition(): Int {
        val weightUnit=findViewById<TextView>(R.id.weightUnit).text.toString()
        if(weightUnit=="KG") return 0
        if(weightUnit=="LB") return 1
       return 2

    }

    /**
     * Body fat is 1.20 × BMI + 0.23 × age minus 16.2 when cb_gender is checked (treated as male in
     * calculateBMI), or minus 5.4 otherwise. Example: BMI "22.9", age 30, male → 27.48 + 6.9 −
     * 16.2 = 18.18, shown as "18.2%". For a female the result is 28.98, shown as "29%".
     */
    private fun getFatPercentage(): String {
        // The BMI is read back from its TextView, already rounded by "0.#", not taken from the raw
        // value, and parsed with the same locale's "0.#" format (a comma decimal separator in
        // some locales). A "?" there makes this return "?".
        val bmi = findViewById<TextView>(R.id.bmi).text.toString()
        if (findViewById<TextView>(R.id.bmi).text.toString().equals("?", true)) {
            return "?"
        }
        // A blank age gives "?" even when BMI is valid, so body fat appears only once an age is
        // entered.
        if (findViewById<AppCompatEditText>(R.id.age).text.toString().isEmpty()) {
            return "?"
        }
        try {
            // DecimalFormat.parse returns a Number and throws on unparseable text. Age uses toInt,
            // so an age like "30.5" throws too. The catch below turns both cases into "?".
            val bmiValue = DecimalFormat("0.#").parse(bmi).toDouble()
            var fatValue: Double
            if (findViewById<ToggleButton>(R.id.cb_gender).isChecked) {
                fatValue =
                    bmiValue * 1.20 + findViewById<AppCompatEditText>(R.id.age).text.toString().toInt() * 0.23 - 16.2
            } else {
                fatValue =
                    bmiValue * 1.20 + findViewById<AppCompatEditText>(R.id.age).text.toString().toInt() * 0.23 - 5.4
            }
            // Returns the raw Double text and leaves rounding to the caller. Results of 0 or less,
            // or 100 or more, are reported as "?".
            return if (fatValue > 0 && fatValue < 100) fatValue.toString() else "?"
        } catch (exception: Throwable) {
        }
        return "?"
    }

    /**
     * This returns weight in kg as a string, chosen by the weightUnit label text. The labels must
     * match the ones written in changeWeightButtonSettings exactly. Blank KG input yields ""
     * (treated as 0 by the caller). The LB and ST+LB paths treat blank fields, and text that is
     * not yet a number such as ".", as 0.
     */
    private fun getWeight(): String {
        val weightUnit = findViewById<TextView>(R.id.weightUnit).text.toString()
        var calculatedWeight = ""
        if (weightUnit == "KG") {
            calculatedWeight = findViewById<AppCompatEditText>(R.id.kg).text.toString().trim { it <= ' ' }
        } else if (weightUnit == "LB") {
            // Pounds are converted with 0.453592 kg per lb. For example, 150 lb becomes 68.0388
            // kg.
            calculatedWeight = (if (findViewById<AppCompatEditText>(R.id.lb).text.toString().isEmpty()) "0.0"
            else (findViewById<AppCompatEditText>(R.id.lb).text.toString().toDoubleOrNull() ?: 0.0) * (0.453592)).toString()
        } else {
            // Stones are converted to pounds at 14 each before the total is converted to kg. For
            // example, 10 st 7 lb = 147 lb → 66.678024 kg.
            val stones = if (findViewById<AppCompatEditText>(R.id.st).text.toString().isEmpty()) 0.0
            else (findViewById<AppCompatEditText>(R.id.st).text.toString().toDoubleOrNull() ?: 0.0) * 14
            val pounds = if (findViewById<AppCompatEditText>(R.id.lb).text.toString().isNotEmpty()) findViewById<AppCompatEditText>(
                R.id.lb
            ).text.toString().toDoubleOrNull() ?: 0.0 else 0.0
            calculatedWeight = ((stones + pounds) * (0.453592)).toString()
        }

        return calculatedWeight
    }

    /**
     * Returns all eight category markers to INVISIBLE and all sixteen category labels to the
     * default typeface at 14sp. This is the state changeTextSettings departs from. INVISIBLE keeps
     * each marker's space in the layout, unlike GONE.
     */
    private fun resetAllValue() {
        findViewById<ImageView>(R.id.iv_sv_under_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_s_under_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_under_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_normal_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_overweight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_obese_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_obese2_weight).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_extreme_obese_weight).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_obese_class_3).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_obese_class_3_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_obese_class_2).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_obese_class_2_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_obese_class_1).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_obese_class_1_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_overweight).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_overweight_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_normal).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_normal_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv__underweight).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_underweight_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_severely_underweight).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_severely_underweight_value).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_very_severely_underweight).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_very_severely_underweight_value).typeface = Typeface.DEFAULT

        findViewById<TextView>(R.id.tv_obese_class_3).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_obese_class_3_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_obese_class_2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_obese_class_2_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_obese_class_1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_obese_class_1_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_overweight).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_overweight_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_normal).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_normal_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv__underweight).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_underweight_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_severely_underweight).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_severely_underweight_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_very_severely_underweight).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        findViewById<TextView>(R.id.tv_very_severely_underweight_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    }

    /**
     * The dialog opens with the current unit preselected. On a pick it rewrites the unit label
     * first, because calculateBMI reads weight through that label, and then recomputes and closes.
     */
    private fun showWeightUnitChangeDialog() {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialogBuilder.setSingleChoiceItems(R.array.weight_unit, getCheckedItemPosition(), DialogInterface.OnClickListener { dialogInterface, i ->
            changeWeightButtonSettings(i)
            calculateBMI()
            dialogInterface.dismiss()
        })
        alertDialogBuilder.create().show()
    }
}
