/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.ralbelix.nutrients

import android.app.Application

class NutrientsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
