/*
 * Trampoline screen with no layout: onCreate starts MainActivity with comeFromDemo set and then
 * finishes. Finishing right after the start keeps this screen out of the back stack, so back never
 * returns here.
 */
package com.evmerel.htmlviewer.activities

import android.content.Intent
import android.os.Bundle
import listeners.AdListener

/**
 * Opened by MainActivity.adLoad: leads straight back to home with "comeFromDemo", which keeps
 * home from opening this screen again.
 */
class DemoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        finish()
    }

    override fun getAdCallback(): AdListener? = null

    override fun shouldFinishOnBack(): Boolean = true
}
