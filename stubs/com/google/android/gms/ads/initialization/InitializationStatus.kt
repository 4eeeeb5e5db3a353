// Stand-in for Google Mobile Ads' InitializationStatus (the ads SDK is not served here):
// no ad adapter runs, so the status map is empty.
package com.google.android.gms.ads.initialization

class InitializationStatus {
    /** Adapter name to its state; always empty here. */
    val adapterStatusMap: Map<String, Any> = emptyMap()
}
