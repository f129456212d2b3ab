/*
 * Sends the user out of the app from the given activity. rateUs and getMoreApps open store pages
 * with ACTION_VIEW, and feedback opens a chooser over a mailto intent whose subject carries the
 * app's label. shareApp opens a chooser over plain text that links to this package's store page,
 * built from STORE plus the package name.
 */
package com.ralbelix.nutrients.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object AppPromo {
    private const val STORE = "https://play.google.com/store/apps/"

    fun rateUs(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "details?id=" + activity.packageName)))
    }

    fun feedback(activity: Activity, email: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.applicationInfo.loadLabel(activity.packageManager))
        activity.startActivity(Intent.createChooser(intent, "Send feedback"))
    }

    fun getMoreApps(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "developer?id=Ralbelix")))
    }

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "Learn which foods hold which nutrients: " + STORE + "details?id=" + activity.packageName)
        activity.startActivity(Intent.createChooser(intent, "Share app"))
    }
}
