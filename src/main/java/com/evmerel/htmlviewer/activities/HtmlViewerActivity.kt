/*
 * Screen with two cards and a themed header. It inflates CardPanelBinding, labels the cards, and
 * on tap starts either the source viewer or the saved-HTML list. Ad setup waits for onComplete,
 * which BaseActivity calls after onCreate. The theme images are set once at start and again
 * whenever AdController reports a theme change.
 */
package com.evmerel.htmlviewer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import ads.AdController
import app.ui.binding.CardPanelBinding
import app.util.ScreenUtils
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.R
import listeners.AdListener
import res.DrawableRes
import utils.AdHelper

/**
 * HTML viewer home: the first card opens the source viewer (the address is typed there), the
 * second the list of saved HTML files.
 */
class HtmlViewerActivity : BaseActivity(), AdListener {

    private lateinit var binding: CardPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdgePadding(binding.root)
        binding.headerInclude.titleText.text = getString(R.string.screen_html_viewer_title)
        binding.headerInclude.backButton.setImageResource(DrawableRes.ic_back)
        binding.headerInclude.backButton.visibility = View.VISIBLE
        // The card texts are found by id in the window rather than through binding, and a missing
        // view is skipped.
        findViewById<TextView>(R.id.cardOneText)?.text = getString(R.string.screen_view_page_source)
        findViewById<TextView>(R.id.cardTwoText)?.text = getString(R.string.screen_saved_html_files)
        applyTheme()

        // Goes through the dispatcher, so the header button behaves exactly like system back,
        // including the interstitial in shouldFinishOnBack.
        binding.headerInclude.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.cardOne.setOnClickListener {
            val intent = Intent(this, CodeviewAndWebviewActivity::class.java)
            intent.putExtra("codeView", true)
            // webUrl is sent empty, since no address is chosen on this screen.
            intent.putExtra("webUrl", "")
            startActivity(intent)
        }
        binding.cardTwo.setOnClickListener {
            val intent = Intent(this, ViewHtmlAndPdfFilesActivity::class.java)
            // false selects the saved-HTML list rather than the PDF list.
            intent.putExtra(ScreenUtils.extraKey, false)
            startActivity(intent)
        }

        AdController.observeThemeChanges(this) { applyTheme() }
    }

    override fun getAdCallback(): AdListener? = this

    override fun shouldFinishOnBack(): Boolean {
        // The interstitial is requested on every back press. Returning true finishes the screen
        // without waiting for the interstitial.
        AdHelper.showInterstitial(this)
        return true
    }

    override fun onComplete() {
        // Runs each time BaseActivity reports the ad state, so either branch may run more than
        // once.
        if (AdHelper.isBannerEnabled()) {
            AdHelper.showBanner(this, binding.footerInclude.adContainer)
        } else {
            binding.footerInclude.adContainer.visibility = View.GONE
        }
    }

    private fun applyTheme() {
        // Dark swaps the third image and hides the second; light restores both. Each call
        // therefore fully resets the two images, whichever theme was set before.
        if (AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)) {
            binding.imageThree.setImageResource(DrawableRes.ic_theme_dark)
            binding.imageTwo.visibility = View.GONE
        } else {
            binding.imageThree.setImageResource(DrawableRes.ic_theme_light)
            binding.imageTwo.visibility = View.VISIBLE
        }
    }
}
