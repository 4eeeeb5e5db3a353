// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served here): initialize
// answers at once, and no ad network is ever reached.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // The listener is called synchronously on the caller's thread; the real SDK calls it
        // later, after initialization finishes.
        listener.onInitializationComplete(InitializationStatus())
    }
}
