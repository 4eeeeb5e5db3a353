/*
 * Copies the display height in pixels into ScreenUtils; the stored value changes only when this
 * runs again.
 */
package com.common.module.utils

import android.content.Context
import app.util.ScreenUtils

/**
 * Records the screen height that ScreenUtils.getScreenHeight returns.
 */
fun setBaseWindowDimensions(context: Context) {
    ScreenUtils.screenHeightPx = context.resources.displayMetrics.heightPixels
}
