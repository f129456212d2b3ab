/*
 * Displays one overview passed in as a Serializable extra: a header image, a question and answer
 * rendered from HTML, and detail blocks built from inflated layouts. onCreate reads the OVERVIEW
 * and NAME extras, sizes the app bar from the screen width and starts the image load. It then
 * calls layoutOverview to fill the text. A banner ad is loaded last, and no interstitial is used
 * on this screen.
 */
package com.ralbelix.nutrients

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.ralbelix.model.Overview
import com.ralbelix.nutrients.utils.GlideApp
import com.ralbelix.nutrients.utils.Utils
import com.google.android.material.appbar.AppBarLayout

class OverViewActivity : BaseActivity() {
    /**
     * Throws if overview is null. Each detail becomes an item_details view whose title or
     * description is hidden when empty, plus one item_points row per point, and the views are
     * appended to ll_details in list order.
     */
    private fun layoutOverview(overview: Overview?) {
        findViewById<TextView>(R.id.tv_answer).text = Utils.fromHtml(overview!!.answer)
        findViewById<TextView>(R.id.tv_question).text = Utils.fromHtml(overview.question)
        if (overview.details != null && overview.details!!.size > 0) {
            // Clearing first means a repeat call rebuilds the blocks instead of adding duplicates.
            // With null or empty details, the container is left as inflated.
            findViewById<LinearLayout>(R.id.ll_details).removeAllViews()
            for (detail in overview.details!!) {
                // Inflated without a parent, so the view is attached only by the addView call at
                // the end of the loop.
                val detailLL = layoutInflater.inflate(R.layout.item_details, null, false) as LinearLayout
                val tvTitle = detailLL.findViewById<TextView>(R.id.tv_title)
                if (TextUtils.isEmpty(detail.title)) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = Utils.fromHtml(detail.title)
                }
                val tvDescription = detailLL.findViewById<TextView>(R.id.tv_description)
                if (TextUtils.isEmpty(detail.description)) {
                    tvDescription.visibility = View.GONE
                } else {
                    tvDescription.visibility = View.VISIBLE
                    tvDescription.text = Utils.fromHtml(detail.description)
                }
                val pointsContainer = detailLL.findViewById<LinearLayout>(R.id.ll_points)
                // A null or empty points list leaves that block's points container empty.
                if (detail.points != null && detail.points!!.size > 0) {
                    for (point in detail.points!!) {
                        val pointLL = layoutInflater.inflate(R.layout.item_points, null, false) as LinearLayout
                        val tvPoint = pointLL.findViewById<TextView>(R.id.tv_point)
                        tvPoint.text = Utils.fromHtml(point)
                        pointsContainer.addView(pointLL)
                    }
                }
                findViewById<LinearLayout>(R.id.ll_details).addView(detailLL)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_over_view)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The cast throws if the OVERVIEW extra is missing.
        val overview = intent.getSerializableExtra("OVERVIEW") as Overview
        if (supportActionBar != null) {
            supportActionBar!!.title = intent.getStringExtra("NAME")
        }
        // Example: at 1080 px width the app bar is 864 px tall, and toInt truncates any fraction.
        findViewById<AppBarLayout>(R.id.app_bar).layoutParams.height = (resources.displayMetrics.widthPixels / 1.25).toInt()
        val circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 50f
        circularProgressDrawable.setColorSchemeColors(Color.parseColor("#10b13b"))
        // Started before Glide runs, so the placeholder spins while the header image loads.
        circularProgressDrawable.start()
        GlideApp.with(this)
                .load("https://images.example/${overview.icon}")
                .placeholder(circularProgressDrawable)
                .thumbnail(0.01f)
                .into(findViewById<ImageView>(R.id.toolbarImage))
        layoutOverview(overview)
        val adFrameLayout = findViewById<FrameLayout>(R.id.flAdsContainer)
        loadBannerAdaptive(adFrameLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes the screen directly, with no ad step.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
