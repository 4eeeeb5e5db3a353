/*
 * Shows a web page in a WebView under a toolbar titled with the privacy policy string, loading the
 * URL from the launching intent's url extra. onCreate sets the margins, then the toolbar, then the
 * WebView settings and load. The end icon routes through the back dispatcher, and
 * shouldFinishOnBack always returns true with no ad callback.
 */
package com.evmerel.htmlviewer.activities

import android.os.Bundle
import android.view.ViewGroup
import listeners.AdListener
import com.evmerel.htmlviewer.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

/**
 * Activity responsible for displaying the Privacy Policy via WebView.
 * Provides toolbar with back navigation.
 */
class PrivacyPolicyActivity : BaseActivity() {
    private lateinit var binding: CommanActivityWebviewAllBinding

    override fun getAdCallback(): AdListener? = null

    override fun shouldFinishOnBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyWebViewMargins()
        setupToolbar()
        configureWebView()
    }

    private fun applyWebViewMargins() {
        val layoutParams = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so these 20 px side margins are not scaled for screen density.
        layoutParams.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = layoutParams
        configureWebView()
    }

    private fun setupToolbar() {
        applyEdgeToEdgePadding(binding.root)
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivEnd.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun configureWebView() {
        try {
            if (intent == null) finish()

            // Clearing the cache on each configure forces the page to be fetched again.
            binding.wvAll.clearCache(true)
            binding.wvAll.settings.javaScriptEnabled = true
            binding.wvAll.settings.builtInZoomControls = true
            // Scale 1, used with overview mode and a wide viewport, opens the page zoomed out to
            // fit its width.
            binding.wvAll.setInitialScale(1)
            binding.wvAll.settings.loadWithOverviewMode = true
            binding.wvAll.settings.useWideViewPort = true

            // Both !! throw when the url extra is absent, and the catch below swallows that, so
            // the WebView stays empty.
            val url = intent!!.getStringExtra("url")
            binding.wvAll.loadUrl(url!!)

        } catch (e: Exception) { }
    }
}
