/*
 * Process-wide preferences access. initialize creates the single instance around a private
 * SharedPreferences file named after the package. Every setValue overload writes one key with
 * apply(), which updates the in-memory values at once and saves to disk asynchronously. Reads go
 * through sharedPreferences directly.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file. initialize must run (BaseApplication.onCreate) before instance
 * is read.
 */
class AppPref private constructor(context: Context) {

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun setValue(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun setValue(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun setValue(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun setValue(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    companion object {
        /**
         * Reading instance before initialize throws UninitializedPropertyAccessException, and only
         * initialize can assign it.
         */
        @JvmStatic
        lateinit var instance: AppPref
            private set

        /** Binds the singleton to this application's preferences. */
        @JvmStatic
        fun initialize(context: Context) {
            // applicationContext keeps the instance from holding on to an Activity. Calling
            // initialize again replaces the instance but opens the same file.
            instance = AppPref(context.applicationContext)
        }
    }
}
