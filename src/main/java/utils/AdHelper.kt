/*
 * Answers the activities' ad questions. The two enabled checks are always false, and both banner
 * calls hide the container handed to them. canShowAds alone reads stored state: the REMOVE_ADS_KEY
 * preference, which defaults to false.
 */
package utils

import android.app.Activity
import android.view.View
import com.common.module.storage.AppPref

/**
 * The app's ad helper. There is no ad network here (see the MobileAds stand-in), so ads are off,
 * banner containers stay hidden and nothing else shows.
 */
object AdHelper {
    fun isAdEnabled(): Boolean = false

    fun isBannerEnabled(): Boolean = false

    /** Ads are allowed (so consent may be asked) until their removal is bought. */
    fun canShowAds(): Boolean = !AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

    /**
     * Hiding the banner area, rather than filling it, means a container laid out as visible takes
     * no space on screen.
     */
    fun showBanner(activity: Activity, container: View) {
        container.visibility = View.GONE
    }

    fun loadBanner(activity: Activity, container: View) {
        container.visibility = View.GONE
    }

    fun prepareAds(activity: Activity) {}

    fun initAds(activity: Activity) {}

    fun showInterstitial(activity: Activity) {}

    fun handleBackPress(activity: Activity) {}
}
