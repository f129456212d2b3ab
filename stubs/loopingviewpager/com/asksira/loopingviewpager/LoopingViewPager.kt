// Stand-in for com.asksira:loopingviewpager (no registry here serves it): see README.
package com.asksira.loopingviewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** A ViewPager that loops through a LoopingPagerAdapter and moves on by itself every few seconds. */
class LoopingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    interface IndicatorPageChangeListener {
        fun onIndicatorProgress(selectingPosition: Int, progress: Float)
        fun onIndicatorPageChange(newIndicatorPosition: Int)
    }

    private var indicatorPageChangeListener: IndicatorPageChangeListener? = null
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private val autoScroll: Runnable = object : Runnable {
        override fun run() {
            if (loopingAdapter?.loops == true) {
                setCurrentItem(currentItem + 1, true)
            }
            autoScrollHandler.postDelayed(this, AUTO_SCROLL_INTERVAL)
        }
    }

    private val loopingAdapter: LoopingPagerAdapter<*>?
        get() = adapter as? LoopingPagerAdapter<*>

    /** One indicator dot per item, not per page: the copies at the ends are not counted. */
    val indicatorCount: Int
        get() = loopingAdapter?.listCount ?: 0

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val looping = loopingAdapter ?: return
                indicatorPageChangeListener?.onIndicatorProgress(looping.listPosition(position), positionOffset)
            }

            override fun onPageSelected(position: Int) {
                val looping = loopingAdapter ?: return
                indicatorPageChangeListener?.onIndicatorPageChange(looping.listPosition(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                val looping = loopingAdapter ?: return
                // Once a copy at either end is settled on, the real page it copies takes its place.
                if (state == SCROLL_STATE_IDLE && looping.loops) {
                    if (currentItem == 0) {
                        setCurrentItem(looping.count - 2, false)
                    } else if (currentItem == looping.count - 1) {
                        setCurrentItem(1, false)
                    }
                }
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        if (loopingAdapter?.loops == true) {
            setCurrentItem(1, false)
        }
    }

    fun setIndicatorPageChangeListener(listener: IndicatorPageChangeListener) {
        indicatorPageChangeListener = listener
    }

    fun pauseAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScroll)
    }

    fun resumeAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScroll)
        autoScrollHandler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL)
    }

    companion object {
        /**
         * This stub fixes the interval at five seconds and does not read the attrs passed to its
         * constructor. The library's LoopingViewPager takes autoScroll and scrollInterval from XML
         * attributes.
         */
        private const val AUTO_SCROLL_INTERVAL = 5000L
    }
}
