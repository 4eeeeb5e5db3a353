/*
 * Single-method callback that receives whether the server ads loaded.
 */
package com.evmerel.htmlviewer.datalayers.serverad

/**
 * Answer of the ad server asked by BaseActivity.loadServerAds.
 */
interface OnAdLoaded {
    fun adLoad(loaded: Boolean)
}
