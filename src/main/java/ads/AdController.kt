/*
 * Keeps three process-wide lists of callbacks, and each entry is removed when the activity that
 * registered it reaches ON_DESTROY. onThemeChanged and notifyRefresh run every live entry of their
 * list in registration order. showInterstitial runs only the most recently registered after-ad
 * callback, so the newest screen still alive is the one that continues.
 */
package ads

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Listeners tied to an activity: theme changes, list refreshes, and the after-ad callback. Each is
 * dropped when its activity is destroyed.
 */
object AdController {

    /**
     * Wrapping the lambda gives each registration its own identity, so removal takes out exactly
     * this entry even if the same lambda was registered twice.
     */
    private class Entry(val listener: () -> Unit)

    private val themeListeners = mutableListOf<Entry>()
    private val refreshListeners = mutableListOf<Entry>()
    private val adCallbacks = mutableListOf<Entry>()

    fun observeThemeChanges(activity: ComponentActivity, listener: () -> Unit) {
        register(themeListeners, activity, listener)
    }

    fun onThemeChanged() {
        // Iterates over a copy, so a listener that registers or drops entries while running cannot
        // disturb the loop.
        themeListeners.toList().forEach { it.listener() }
    }

    fun setOnRefreshListener(activity: ComponentActivity, listener: () -> Unit) {
        register(refreshListeners, activity, listener)
    }

    fun notifyRefresh() {
        refreshListeners.toList().forEach { it.listener() }
    }

    /** Keeps the callback to run after an interstitial on this screen. */
    fun showAd(activity: ComponentActivity, callback: () -> Unit) {
        register(adCallbacks, activity, callback)
    }

    /** No ad shows here, so the top screen's after-ad callback runs at once. */
    fun showInterstitial() {
        // If the list is empty, nothing runs.
        adCallbacks.lastOrNull()?.listener?.invoke()
    }

    private fun register(list: MutableList<Entry>, activity: ComponentActivity, listener: () -> Unit) {
        val entry = Entry(listener)
        list.add(entry)
        // Removal happens only at ON_DESTROY, so a stopped but living screen stays registered and
        // keeps receiving calls.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) list.remove(entry)
        })
    }
}
