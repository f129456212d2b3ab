// Stand-in for com.asksira:loopingviewpager (no registry here serves it): see README.
package com.asksira.loopingviewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * An infinite adapter holds a copy of the last item before the first and of the first after the
 * last, so a swipe past either end lands on a copy; LoopingViewPager then jumps to the real page.
 */
abstract class LoopingPagerAdapter<T>(protected val context: Context?, protected val itemList: ArrayList<T>, private val isInfinite: Boolean) : PagerAdapter() {
    val listCount: Int
        get() = itemList.size

    val loops: Boolean
        get() = isInfinite && itemList.size > 1

    override fun getCount(): Int = if (loops) itemList.size + 2 else itemList.size

    fun listPosition(position: Int): Int = if (loops) (position - 1 + itemList.size) % itemList.size else position

    protected abstract fun inflateView(viewType: Int, listPosition: Int): View

    protected abstract fun bindView(convertView: View, listPosition: Int, viewType: Int)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = listPosition(position)
        val view = inflateView(0, listPosition)
        bindView(view, listPosition, 0)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
