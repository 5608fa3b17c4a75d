package com.dalranor.wecare

import android.app.Application
import android.content.Context

/**
 * The application of the manifest; keeps its context for the code that has no other one at hand.
 */
class MyApplication : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
