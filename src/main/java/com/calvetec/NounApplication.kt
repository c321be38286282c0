/*
 * Keeps the Application instance in a static field once onCreate runs.
 */
package com.calvetec

import android.app.Application

class NounApplication : Application() {
    companion object {
        var application: NounApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

}
