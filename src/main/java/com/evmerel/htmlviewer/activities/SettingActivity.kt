/*
 * Builds a settings screen whose rows all go through one click handler, with row visibility and
 * the theme switch driven by flags read from AppPref's shared preferences. onCreate inflates the
 * binding. setupViews then hides rows based on stored flags, starts banner loading and ad
 * preparation, and wires the listeners. The theme row flips the stored "darkTheme" flag and the
 * app-wide night mode together. onComplete, the AdListener callback, re-reads the ad and purchase
 * flags and may hide the banner container and more rows.
 */
package com.evmerel.htmlviewer.activities

import res.AnimRes
import res.DrawableRes
import res.IdRes
import res.StringIds
import app.ui.binding.SettingsBinding
import app.util.DialogHelper
import app.util.ViewUtils
import utils.AdHelper
import ads.AdController
import listeners.AdListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.common.module.storage.AppPref
import com.module.utils.showRateAppDialog

class SettingActivity : BaseActivity(), AdListener, View.OnClickListener {

    /**
     * Assigned in onCreate before any other method reads it; touching it earlier throws because it
     * is lateinit.
     */
    private lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        // The switch reflects the stored flag. It is unchecked when the key is absent.
        val darkTheme = AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)

        // The switch is set only here and in the theme click branch, which keeps it in step with
        // the stored flag.
        if (darkTheme)
            binding.switchToggle.isChecked = true
        else
            binding.switchToggle.isChecked = false
    }


    private fun setupViews() {
        applyEdgeToEdgePadding(binding.root)

        binding.headerInclude.backButton.isVisible = true
        binding.headerInclude.titleText.text = getString(StringIds.settings)
        binding.headerInclude.backButton.setImageResource(DrawableRes.ic_back)

        val isRemoveAds = AppPref.instance.sharedPreferences.getBoolean(
            "REMOVE_ADS_KEY",
            false
        )

        val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean(
            "IS_FROM_PLAY_STORE",
            false
        )

        // Both rows hide when the remove-ads flag is true or the install flag is false. With both
        // keys absent, isFromPlayStore reads false, so the rows start hidden.
        if (isRemoveAds || !isFromPlayStore) {
            binding.itemTwo.isGone = true
            binding.itemThree.isGone = true
        }

        val isEeaUser= AppPref.instance.sharedPreferences.getBoolean(
            "EEA_USER", false)

        // This check is independent of the one above. itemTwo stays visible only when remove-ads
        // is false, the install flag is true and this flag is true.
        if (!isEeaUser)
            binding.itemTwo.isGone = true
        AdHelper.loadBanner(this, binding.footerInclude.adContainer)
        // The activity itself is passed here, and getAdCallback also returns it, so it serves as
        // the ad listener.
        AdHelper.prepareAds(this)
        setClickListeners()

    }

    /**
     * One listener, this activity, serves the back button and all eight rows; onClick tells them
     * apart by view id.
     */
    private fun setClickListeners() {
        binding.headerInclude.backButton.setOnClickListener(this)
        binding.itemOne.setOnClickListener(this)
        binding.itemTwo.setOnClickListener(this)
        binding.itemThree.setOnClickListener(this)
        binding.itemFour.setOnClickListener(this)
        binding.itemFive.setOnClickListener(this)
        binding.itemSix.setOnClickListener(this)
        binding.itemSeven.setOnClickListener(this)
        binding.itemEight.setOnClickListener(this)

    }

    override fun getAdCallback(): AdListener = this
    override fun shouldFinishOnBack(): Boolean {
        AdHelper.handleBackPress(this)
        return true
    }

    override fun onClick(view: View?) {
        // The id is matched against IdRes constants; a null view or an id with no branch does
        // nothing.
        when (view?.id) {
            IdRes.backButton -> onBackPressedDispatcher.onBackPressed()
            IdRes.itemInfo -> DialogHelper.showInfoDialog(this)
            IdRes.itemLicense -> openLicense()
            IdRes.itemShare -> ViewUtils.shareText(this, getString(StringIds.share_app_text))
            IdRes.itemPrivacyPolicy -> checkPrivacyPolicy()
            IdRes.itemRemoveAds -> checkRemoveAds()
            IdRes.itemRateApp -> {
                showRateAppDialog(this) {
                    ViewUtils.rateApp(this@SettingActivity)
                }
            }

            // The confirmation dialog, whose callback runs queryAdProducts, appears only when a
            // network is available.
            IdRes.itemConfirmation -> if (ViewUtils.isNetworkAvailable(this)) {
                DialogHelper.showConfirmationDialog(this) {
                    this@SettingActivity.queryAdProducts()
                }
            } else {
                DialogHelper.showNoInternetDialog(this)
            }

            IdRes.itemDarkTheme -> {
                // The branch follows the stored flag, not the switch. A stored true turns the
                // switch off, saves false and sets MODE_NIGHT_NO; an absent or false flag does the
                // reverse with MODE_NIGHT_YES.
                val isDarkTheme: Boolean = AppPref.instance.sharedPreferences.getBoolean(
                    "darkTheme", false
                )
                if (isDarkTheme) {
                    binding.switchToggle.isChecked = false
                    // The window animation is set before the night mode changes, so the recreation
                    // that setDefaultNightMode triggers uses it.
                    window.setWindowAnimations(AnimRes.WindowAnimationTransition)
                    AppPref.instance.setValue("darkTheme", false)
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO
                    )
                    // AdController is notified only after both the preference and the night mode
                    // are updated.
                    AdController.onThemeChanged()

                } else {
                    binding.switchToggle.isChecked = true
                    window.setWindowAnimations(AnimRes.WindowAnimationTransition)
                    AppPref.instance.setValue("darkTheme", true)
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES
                    )
                    AdController.onThemeChanged()
                }
            }

        }
    }


    private fun openLicense() {
        launchActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    /**
     * Reached only through checkPrivacyPolicy after its network check; the address goes to the
     * started activity under the "url" extra.
     */
    private fun openPrivacyPolicy() {
        Intent(this, PrivacyPolicyActivity::class.java).apply {
            putExtra("url", "http://policy.example:8081/consent/policy/app")
            startActivity(this)
        }
    }

    /* Checks the connection and the remove-ads purchase state */
    private fun checkRemoveAds() {
        if (ViewUtils.isNetworkAvailable(this)) {
            val isPurchased = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            // A stored purchase only hides itemTwo; otherwise loadConsentForm runs.
            if (!isPurchased) {
                loadConsentForm()
            } else {
                binding.itemTwo.isGone = true
            }
        } else {
            DialogHelper.showNoInternetDialog(this)
        }
    }

    private fun checkPrivacyPolicy() {
        if (ViewUtils.isNetworkAvailable(this)) {
            openPrivacyPolicy()
        } else {
            DialogHelper.showNoInternetDialog(this)
        }
    }

    /**
     * When AdHelper.canShowAds is true the banner is loaded again; otherwise the container and
     * itemTwo are hidden. Then a stored remove-ads flag hides itemThree, and a pending-purchase
     * flag shows its dialog.
     */
    override fun onComplete() {
        if (AdHelper.canShowAds()) {
            AdHelper.loadBanner(this, binding.footerInclude.adContainer)
        } else {
            binding.footerInclude.adContainer.isGone = true
            binding.itemTwo.isGone = true
        }

        val isRemoveAds = AppPref.instance.sharedPreferences.getBoolean(
            "REMOVE_ADS_KEY",
            false
        )
        if (isRemoveAds) {
            binding.itemThree.isGone = true
        }

        val isPurchasePending= AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (isPurchasePending) {
            DialogHelper.showPurchasePendingDialog(this)
        }
    }

}
