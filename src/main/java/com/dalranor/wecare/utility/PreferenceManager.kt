/*
 * Wraps one private SharedPreferences file; reads give null or 0 for a missing key, and writes are
 * applied asynchronously.
 */
package com.dalranor.wecare.utility

import android.content.Context
import com.dalranor.wecare.MyApplication

/**
 * The values the app keeps between runs: the logged-in user, the session and its settings.
 */
class PreferenceManager private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("lupi_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun saveString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun saveInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    companion object {
        const val KEY_SESSION_ID = "session_id"

        /**
         * Builds a new wrapper per call over the same file, so it works only after
         * MyApplication.onCreate has set its context.
         */
        @JvmStatic
        fun getInstance() = PreferenceManager(MyApplication.context)
    }
}
