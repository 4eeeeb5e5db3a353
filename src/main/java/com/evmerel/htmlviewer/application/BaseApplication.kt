/*
 * Sets up process-wide state at startup. It publishes itself as a static instance, prepares
 * preferences and view helpers, settles the night mode and starts the ads SDK. The theme is chosen
 * in two passes over shared preferences: the system setting seeds it on first launch, and later
 * launches reapply the stored flag. It also watches the process lifecycle to mark the app as
 * backgrounded on stop.
 */
package com.evmerel.htmlviewer.application

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.evmerel.htmlviewer.activities.BaseActivity
import java.util.Date
import java.util.Random
import app.util.ScreenUtils
import app.util.ViewUtils

class BaseApplication : MultiDexApplication(), LifecycleEventObserver {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: BaseApplication

        /**
         * Process-wide flag that starts as true and changes only through setAppOpenAdAllowed.
         */
        private var appOpenAdAllowed = true
        fun isAppOpenAdAllowed() = appOpenAdAllowed
        fun setAppOpenAdAllowed(value: Boolean) {
            appOpenAdAllowed = value
        }
    }

    private fun applyDefaultNightMode() {
        // Acts only after the first-launch pass has cleared firstThemeCheck; from then on the
        // stored darkTheme decides the mode, and a missing value means light.
        if (!AppPref.instance.sharedPreferences.getBoolean("firstThemeCheck", true)) {
            if (AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    private fun initThemeOnFirstLaunch() {
        if (AppPref.instance.sharedPreferences.getBoolean("firstThemeCheck", true)) {
            // Masks uiMode down to its night bits, so an undefined system mode is treated like
            // light.
            when (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    AppPref.instance.setValue("darkTheme", false)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    AppPref.instance.setValue("darkTheme", false)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    AppPref.instance.setValue("darkTheme", true)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
            // Cleared after the switch so that later launches skip this pass and use the stored
            // choice.
            AppPref.instance.setValue("firstThemeCheck", false)
        }
    }

    private fun onMobileAdsInitialized(initializationStatus: InitializationStatus) {
    }

    /**
     * Returns epoch seconds modulo Integer.MAX_VALUE, so 5000 ms gives 5000/1000 = 5. The fallback
     * is nextInt(8999) + 10, a value from 10 to 9008.
     */
    fun generateId(): Int {
        return try {
            ((Date().time / 1000L) % Integer.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Random().nextInt(9000 - 1) + 10
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MultiDex.install(this)
        // Must precede every AppPref.instance call below.
        AppPref.initialize(this)
        ViewUtils.init(
            this
        )
        setBaseWindowDimensions(this)

        AppPref.instance.setValue("NATIVE_ADS_CODE", "ca-app-pub-0000000000000000/0000000000")

        // Must run before applyDefaultNightMode, which does nothing while firstThemeCheck is still
        // true.
        initThemeOnFirstLaunch()
        applyDefaultNightMode()

        // Registers for process-level events, which arrive in onStateChanged.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        MobileAds.initialize(this) {
            onMobileAdsInitialized(it)
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            // ON_STOP comes when the whole process leaves the foreground; the background flag is
            // set only if ScreenUtils.isShowing() is false, and all other events are ignored.
            Lifecycle.Event.ON_STOP -> {
                if (!ScreenUtils.isShowing()) {
                    BaseActivity.setAppInBackground(true)
                }
            }

            else -> {
            }

        }

    }

}
