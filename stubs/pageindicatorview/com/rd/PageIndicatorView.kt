// Stand-in for com.romandanylyk:pageindicatorview (no registry here serves it): see README.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rd.animation.type.AnimationType

/** One dot per page, centred in a row; the selected page's dot is green, the others gray. */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var count = 0
        set(value) {
            field = value
            invalidate()
        }

    var selection = 0
        set(value) {
            field = value
            invalidate()
        }

    // Kept for callers; the selected dot moves without animation.
    var animationType: AnimationType? = null

    override fun onDraw(canvas: Canvas) {
        val radius = height / 5f
        val gap = radius * 3
        val start = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            // The colours are fixed here, while the library takes them from layout attributes.
            paint.color = if (i == selection) Color.parseColor("#10b13b") else Color.LTGRAY
            canvas.drawCircle(start + i * gap, height / 2f, radius, paint)
        }
    }
}
