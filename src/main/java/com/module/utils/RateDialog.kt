/*
 * Shows a two-button rating prompt. The positive button calls onRate, the negative one only
 * dismisses, and nothing about the answer is stored.
 */
package com.module.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evmerel.htmlviewer.R

/**
 * Asks the user to rate the app; onRate runs on the positive button.
 */
fun showRateAppDialog(activity: Activity, onRate: () -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.dlg_rate_title)
        .setMessage(R.string.dlg_rate_message)
        .setPositiveButton(R.string.dlg_rate_positive) { _, _ -> onRate() }
        .setNegativeButton(R.string.dlg_rate_negative, null)
        .show()
}
