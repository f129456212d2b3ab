package com.ralbelix.nutrients.utils

import android.content.Context
import android.text.Spanned
import android.util.TypedValue
import android.widget.Toast
import androidx.core.text.HtmlCompat
import java.io.IOException

object Utils {
    /**
     * toInt() truncates rather than rounds. For example, 3 dp at density 1.5 is 4.5, which becomes
     * 4 px, while 10 dp at that density is exactly 15 px.
     */
    fun dipToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    // A null text renders as empty.
    fun fromHtml(html: String?): Spanned {
        return HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun showErrorMessage(context: Context, throwable: Throwable) {
        // A failed connection is the usual cause; anything else shows its own message.
        val message = if (throwable is IOException) "Please check your internet connection and try again." else "Something went wrong: " + throwable.message
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
