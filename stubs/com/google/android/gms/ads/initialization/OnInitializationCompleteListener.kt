// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the ads SDK is not served
// here). A fun interface, so callers can pass a lambda.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
