/*
 * Shows bundled license pages in a WebView with a close icon in the toolbar. onCreate inflates the
 * binding, then applyWebViewMargins sets up the toolbar and margins before calling
 * loadLicenseFiles, which points the WebView at files under assets/license. No ad callback is
 * supplied.
 */
package com.evmerel.htmlviewer.activities

import res.StringIds
import listeners.AdListener
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.CommanActivityWebviewAllBinding
import java.io.IOException

class LicenseDetailActivity : BaseActivity() {
    private lateinit var binding: CommanActivityWebviewAllBinding

    override fun getAdCallback(): AdListener? = null
    override fun shouldFinishOnBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWebViewMargins()
    }

    private fun applyWebViewMargins() {
        setupToolbar()
        // The cast needs the WebView's parent to hand out MarginLayoutParams; margins here are raw
        // pixels, 20 on the left and right.
        val params = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = params
        loadLicenseFiles()
    }

    private fun loadLicenseFiles() {
        val webView = binding.wvAll
        webView.clearCache(true)
        webView.settings.builtInZoomControls = true
        webView.setInitialScale(2)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        try {
            // loadUrl is called once per name ending in .html, in the order assets.list returns
            // names; an IOException from the listing is only logged, and nothing is loaded.
            assets.list("license")!!.forEach { file ->
                if (!TextUtils.isEmpty(file) && file.endsWith(".html")) {
                    webView.loadUrl("file:///android_asset/license/$file")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setupToolbar() {
        applyEdgeToEdgePadding(binding.root)
        binding.tvToolbarTitle.text = getString(StringIds.license)
        binding.ivEnd.visibility = View.VISIBLE
        binding.ivEnd.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
