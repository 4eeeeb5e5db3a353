/*
 * Home screen that routes taps to the HTML and MHTML viewers, settings, rating and ad removal, and
 * adjusts itself from flags in AppPref's shared preferences. initViews wires clicks, sets header
 * views, applies the theme, schedules background notification work, starts a server ad load and
 * checks for a pending purchase. The ad load reports back through adLoad, which may redirect to
 * DemoActivity, and through onComplete, which shows or hides the banner and the two alternate
 * layouts. onResume repeats that layout logic each time the screen returns.
 */
package com.evmerel.htmlviewer.activities

import res.DrawableRes
import com.evmerel.htmlviewer.R
import res.StringIds
import ads.AdController
import listeners.AdListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.ui.binding.HomeContentBinding
import utils.AdHelper
import app.util.DialogHelper
import app.util.ViewUtils
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.datalayers.serverad.OnAdLoaded
import com.evmerel.htmlviewer.notification.workmanager.NotificationWorkManager
import com.module.utils.showRateAppDialog
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), AdListener, OnAdLoaded, View.OnClickListener  {

    /**
     * Set once from the launch intent; while true, adLoad never redirects to DemoActivity.
     */
    private var cameFromDemo: Boolean = false
    private lateinit var binding: HomeContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        cameFromDemo = intent.hasExtra("comeFromDemo")
        setClickListeners()
        setupViewVisibility()
        applyDarkTheme()
        scheduleNotificationWork()
        setupAds()
        checkPendingPurchase()
        // applyDarkTheme runs once here and again whenever AdController reports a theme change, so
        // the home images follow the darkTheme flag.
        AdController.observeThemeChanges(this) { applyDarkTheme() }
    }

    private fun setupAds() {
        showAppOpenAd()
    }


    private fun openSettings() {
        launchActivity(
            Intent(this, SettingActivity::class.java)
        )
    }

    /**
     * Returns this activity as the ad callback, so the adLoad override below is what gets
     * supplied.
     */
    override fun getAdCallback(): AdListener? = this

    /**
     * Launches ExitActivity on back and answers false, where LicenseDetailActivity answers true.
     */
    override fun shouldFinishOnBack(): Boolean {
        launchActivity(
            Intent(this,ExitActivity::class.java)
        )
        return false
    }

    override fun adLoad(loaded: Boolean) {
        // Redirects to DemoActivity and finishes only when isStatusChanged is stored as true and
        // this launch lacked the comeFromDemo extra; the loaded argument is not consulted.
        if (!cameFromDemo && AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false) ) {
            startActivity(
                Intent(this, DemoActivity::class.java)
            )
            finish()
        }
    }

    private fun setClickListeners(){
        binding.headerInclude.ivSettings.setOnClickListener(this)
        binding.headerInclude.ivRate.setOnClickListener(this)
        binding.headerInclude.ivRemoveAds.setOnClickListener(this)
        binding.cardHtmlViewer.setOnClickListener(this)
        binding.cardMhtmlReader.setOnClickListener(this)
        binding.btnHtmlViewer.setOnClickListener(this)
        binding.btnMhtmlReader.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view returns before any branch; each button and its card share a branch, so both
        // open the same screen.
        when (view?.id ?: return) {
            R.id.ivRemoveAds -> {
                showRemoveAdsDialog()
            }

            R.id.ivRate -> {
                showRateDialog()
            }
            R.id.ivSettings-> {
                openSettings()
            }
            R.id.btnHtmlViewer, R.id.cardHtmlViewer -> {
                intent = Intent(this, HtmlViewerActivity::class.java)
                startActivity(intent)
            }

            R.id.btnMhtmlReader, R.id.cardMhtmlReader -> {
                intent = Intent(this, MhtmlReaderActivity::class.java)
                startActivity(intent)
            }

        }


    }


    private fun showRemoveAdsDialog() {
        // Without a network only the no-internet dialog shows; with one, queryAdProducts runs only
        // after the user confirms.
        if (ViewUtils.isNetworkAvailable(this)) {
            DialogHelper.showConfirmationDialog(this) {
                queryAdProducts()
            }
        } else {
            DialogHelper.showNoInternetDialog(this)
        }
    }

    private fun showRateDialog() {
        showRateAppDialog(this) {
            ViewUtils.rateApp(this)
        }
    }


    private fun showAppOpenAd() {
        loadServerAds(this)
    }

    private fun applyDarkTheme() {
        // Dark theme hides imageOne and swaps imageTwo to the dark home drawable; light restores
        // both.
        val isDark = AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)
        if (isDark) {
            binding.imageTwo.setImageResource(DrawableRes.ic_home_dark)
            binding.imageOne.visibility = View.GONE
        } else {
            binding.imageTwo.setImageResource(DrawableRes.ic_home_light)
            binding.imageOne.visibility = View.VISIBLE
        }
    }

    private fun setupViewVisibility() {
        applyEdgeToEdgePadding(binding.root)
        binding.headerInclude.ivRemoveAds.visibility = View.VISIBLE
        binding.headerInclude.titleText.text = this.getString(StringIds.app_name)
        binding.headerInclude.ivRate.visibility = View.VISIBLE
        binding.headerInclude.ivSettings.visibility = View.VISIBLE
    }


    private fun checkPendingPurchase() {
        // takeIf turns a false flag into null, so the pending-purchase dialog appears only when
        // IS_PURCHASE_PENDING is true; this runs at startup and again in onComplete.
        AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
            .takeIf { it }?.let { DialogHelper.showPurchasePendingDialog(this) }
    }

    private fun scheduleNotificationWork() {
        // Repeats every six hours under a unique name equal to the worker's class name; KEEP
        // leaves an already enqueued request untouched, so calling this on each onCreate does not
        // restart the period.
        val request = PeriodicWorkRequest.Builder(NotificationWorkManager::class.java, 6, TimeUnit.HOURS)
            .addTag(NotificationWorkManager::class.java.name)
            .build()
        WorkManager
            .getInstance(applicationContext)
            .enqueueUniquePeriodicWork(
                NotificationWorkManager::class.java.name, ExistingPeriodicWorkPolicy.KEEP, request
            )
    }

    override fun onComplete() {
        // The ad branch sets layoutTwo gone, but the REMOVE_ADS_KEY block below runs after and
        // settles both layouts: with ads enabled and REMOVE_ADS_KEY true, layoutTwo ends visible
        // and layoutOne gone.
        if (AdHelper.isAdEnabled()) {
            AdHelper.showBanner(this,binding.footerInclude.adContainer.findViewById<RelativeLayout>(R.id.rlAds))
            binding.layoutTwo.visibility = View.GONE
        } else {
            binding.contentFrame.visibility = View.GONE
        }
        if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            binding.headerInclude.ivRemoveAds.visibility = View.GONE
            binding.layoutTwo.visibility = View.VISIBLE
            binding.layoutOne.visibility = View.GONE
        } else {
            binding.layoutOne.visibility = View.VISIBLE
            binding.layoutTwo.visibility = View.GONE
        }
        checkPendingPurchase()
    }

    override fun onResume() {
        // Same visibility rules as onComplete, except the ad branch leaves layoutTwo as is, and
        // the remove-ads icon is also hidden when IS_FROM_PLAY_STORE is false.
        if (AdHelper.isAdEnabled()) {
            AdHelper.showBanner(this,binding.footerInclude.adContainer.findViewById<RelativeLayout>(R.id.rlAds))
        } else {
            binding.contentFrame.visibility = View.GONE
        }
        if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            binding.headerInclude.ivRemoveAds.visibility = View.GONE
            binding.layoutTwo.visibility = View.VISIBLE
            binding.layoutOne.visibility = View.GONE
        } else {
            binding.layoutOne.visibility = View.VISIBLE
            binding.layoutTwo.visibility = View.GONE
        }
        AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false).takeIf { !it }?.let {
            binding.headerInclude.ivRemoveAds.visibility = View.GONE
        }
        // super.onResume() runs only after every visibility change above.
        super.onResume()
    }

}
