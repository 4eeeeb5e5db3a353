/*
 * Screen that exists only to host one exit dialog, and every outcome of that dialog finishes it.
 */
package com.evmerel.htmlviewer.activities

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.evmerel.htmlviewer.R
import listeners.AdListener

/**
 * Opened by home's back: asks whether to leave. Yes closes the app's task, no returns home.
 */
class ExitActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity. The cancel listener covers the back key, so no outcome leaves a blank screen
        // behind.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.screen_exit_title)
            .setMessage(R.string.screen_exit_message)
            .setPositiveButton(R.string.screen_exit_yes) { _, _ -> finishAffinity() }
            .setNegativeButton(R.string.screen_exit_no) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .create()
        // Taps outside the dialog are ignored, so only the buttons or back decide.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun getAdCallback(): AdListener? = null

    override fun shouldFinishOnBack(): Boolean = true
}
