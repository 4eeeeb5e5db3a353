/*
 * Base of every screen. It routes back presses through shouldFinishOnBack and keeps two
 * process-wide flags in its companion: appInBackground, cleared on the next resume, and
 * pendingCheck, set whenever a screen is started for a result. Subclasses supply getAdCallback.
 * Its onComplete is called after onPostCreate, after a billing query and after the consent form,
 * so it can run several times per screen and must tolerate repeats. The companion also keeps the
 * last toast, so a new toast can cancel it even across screens.
 */
package com.evmerel.htmlviewer.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import billing.BillingClient
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.datalayers.serverad.OnAdLoaded
import consent.ConsentForm
import listeners.AdListener
import serverad.AdServer

/**
 * Base of every screen: back handling through shouldFinishOnBack, insets, and the ad, purchase and
 * consent calls. getAdCallback() is told (onComplete) once the ad state is known.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getAdCallback(): AdListener?

    /** Asked on every back press; true finishes the screen. */
    abstract fun shouldFinishOnBack(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this activity as owner, so it is removed when the
        // activity is destroyed. Because it is enabled, it intercepts every back press; when
        // shouldFinishOnBack returns false, the press does nothing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldFinishOnBack()) finish()
            }
        })
    }

    /**
     * onPostCreate runs after the subclass's onCreate, so views set up there, such as
     * HtmlViewerActivity's binding, already exist when onComplete runs.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The ad state is known now: the ad stand-in keeps ads off.
        getAdCallback()?.onComplete()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared on the first resume after it was set, whichever screen resumes.
        if (appInBackground) {
            // Back from the background: an app-open ad would show here; the stand-in shows none.
            appInBackground = false
        }
    }

    /** Screens opened for a result (picker, settings; not plain starts) are up until the caller clears the check. */
    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Plain startActivity calls reach this method with a request code of -1, which this test
        // excludes.
        if (requestCode >= 0) setPendingCheck(true)
        @Suppress("DEPRECATION")
        super.startActivityForResult(intent, requestCode, options)
    }

    /** Pads the view by the system bar insets and consumes them. */
    fun applyEdgeToEdgePadding(view: View) {
        // The padding present now is captured once, so each insets pass adds the bar sizes to the
        // original values instead of accumulating. For example, top 8 with a 24 px status bar
        // gives 32 on every pass.
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
            // Returning CONSUMED stops child views from also receiving the system bar insets.
            WindowInsetsCompat.CONSUMED
        }
        // Requests an insets pass now, so the padding is applied even if the view is already
        // attached.
        ViewCompat.requestApplyInsets(view)
    }

    fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    /** bringFront replaces a toast still on screen instead of queueing behind it. */
    fun showToast(msg: String, bringFront: Boolean = false) {
        // lastToast is companion state, so this can also cancel a toast started by another screen.
        if (bringFront) lastToast?.cancel()
        // applicationContext keeps the toast from holding a reference to this activity.
        lastToast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).also { it.show() }
    }

    /** Storage permissions to ask for: read and write up to Android 10, none from 11. */
    fun getStoragePermissions(): Array<String> {
        // Q is API 29. From API 30 no runtime storage permissions are asked for here; all-files
        // access goes through the settings screen that DialogHelper opens.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            emptyArray()
        }
    }

    fun setPendingCheck(value: Boolean) {
        // Forwards to the companion, so instance callers and static callers share one flag.
        updateActivityInForeground(value)
    }

    fun loadServerAds(listener: OnAdLoaded) {
        AdServer.loadAds { loaded -> listener.adLoad(loaded) }
    }

    /** Stores the remove-ads purchase state from billing, then tells getAdCallback(). */
    fun queryAdProducts() {
        // Both flags are stored before onComplete runs, so a callback that reads them from AppPref
        // sees the new values.
        BillingClient.queryPurchase { purchased, pending ->
            AppPref.instance.setValue("REMOVE_ADS_KEY", purchased)
            AppPref.instance.setValue("IS_PURCHASE_PENDING", pending)
            getAdCallback()?.onComplete()
        }
    }

    fun loadConsentForm() {
        ConsentForm.showForm(this) {
            getAdCallback()?.onComplete()
        }
    }

    companion object {
        /**
         * Readable inside the module, but settable only through setAppInBackground.
         */
        internal var appInBackground = false
            private set
        private var lastToast: Toast? = null

        /** True while a screen opened for a result is up; read by ScreenUtils.isShowing(). */
        internal var pendingCheck = false
            private set

        @JvmStatic
        fun setAppInBackground(value: Boolean) {
            appInBackground = value
        }

        /** true while another app's screen that this app opened is in the foreground. */
        @JvmStatic
        fun updateActivityInForeground(value: Boolean) {
            pendingCheck = value
        }
    }
}
