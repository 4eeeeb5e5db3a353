/*
 * Lets the user either open a file list or pick one document with the system picker, and hands a
 * picked .mht or .mhtml file to ViewMhtFileActivity as a URI string. Both actions first check
 * storage permissions. They use request code 1001 for the list and 1002 for the picker, and the
 * same codes route permission results and settings returns back to the action that asked. A denied
 * permission shows a rationale dialog whose button either asks again or opens app settings. The
 * footer banner is shown or hidden on ad completion and on every resume, and the theme icons
 * follow a stored darkTheme flag.
 */
package com.evmerel.htmlviewer.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import ads.AdController
import res.DrawableRes
import res.StringIds
import listeners.AdListener
import app.ui.binding.CardPanelBinding
import utils.AdHelper
import app.util.DialogHelper
import app.util.FileUtils
import app.util.PermissionUtils
import app.util.ScreenUtils
import app.util.ViewUtils
import com.common.module.storage.AppPref

/**
 * Activity responsible for handling MHTML file picking and navigation.
 */
class MhtmlReaderActivity : BaseActivity(), AdListener {

    private lateinit var binding: CardPanelBinding
    /**
     * Set in setupScreen before any click listener exists, so every later !! on it depends on
     * setupScreen having run first.
     */
    private var storagePermissions: Array<String>? = null
    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires; every picker result goes to handlePickedResult.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handlePickedResult(this, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupScreen()
    }

    override fun getAdCallback(): AdListener? = this

    /**
     * Calls for an interstitial on each back press and always returns true.
     */
    override fun shouldFinishOnBack(): Boolean {
        AdHelper.showInterstitial(this)
        return true
    }

    /**
     * These codes match the ones passed to requestPermissions and openAppSettings, so each return
     * resumes the action that asked; openFileList and launchFilePicker both check permissions
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        setPendingCheck(false)

        when (requestCode) {

            1001 -> {
                openFileList()
            }

            1002 -> {
                launchFilePicker()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            1001 -> {

                val granted = ArrayList<String?>()

                for (i in grantResults.indices)
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        granted.add(permissions[i])

                // Any denied entry makes the counts differ: with two permissions and one granted,
                // 1 != 2, so the rationale appears. An empty result gives 0 == 0 but fails
                // isNotEmpty, so nothing happens.
                if (granted.size != grantResults.size) {

                    val title = getString(StringIds.permission_title)
                    val message = getString(StringIds.permission_message_files)

                    showPermissionRationale(requestCode, title, message)

                } else if (grantResults.isNotEmpty()) {

                    openFileList()
                }
            }

            1002 -> {

                val granted = ArrayList<String?>()

                for (i in grantResults.indices)
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        granted.add(permissions[i])

                // Same check as for 1001, with the storage message and the picker as the
                // follow-up.
                if (granted.size != grantResults.size) {

                    val title = getString(StringIds.permission_title)
                    val message = getString(StringIds.permission_message_storage)

                    showPermissionRationale(requestCode, title, message)

                } else if (grantResults.isNotEmpty()) {

                    launchFilePicker()
                }
            }
        }
    }

    /**
     * Runs the same banner check as onResume, plus another initAds call when banners are enabled.
     */
    override fun onComplete() {

        if (AdHelper.isBannerEnabled()) {
            AdHelper.showBanner(this, binding.footerInclude.adContainer)
            AdHelper.initAds(this)
        }
        else {
            binding.footerInclude.adContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        if (AdHelper.isBannerEnabled()) {
            AdHelper.showBanner(this, binding.footerInclude.adContainer)
        }
        else {
            binding.footerInclude.adContainer.visibility = View.GONE
        }
    }

    /**
     * storagePermissions must be set before setClickListeners, since every click path dereferences
     * it with !!; applyTheme runs here once and again through the observer on each theme change.
     */
    private fun setupScreen() {

        bindViews()
        AdHelper.initAds(this)
        storagePermissions = getStoragePermissions()
        applyTheme()

        setClickListeners()

        AdController.observeThemeChanges(this) { refreshTheme(this) }
    }

    private fun setClickListeners() {

        binding.headerInclude.backButton.setOnClickListener { onBackClicked(this, it) }
        binding.cardTwo.setOnClickListener { onFileListClicked(this, it) }
        binding.cardOne.setOnClickListener { onPickFileClicked(this, it) }
    }

    private fun onBackClicked(activity: MhtmlReaderActivity, view: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun onFileListClicked(activity: MhtmlReaderActivity, view: View) {
        activity.openFileList()
    }

    private fun onPickFileClicked(activity: MhtmlReaderActivity, view: View) {
        activity.launchFilePicker()
    }

    private fun launchFilePicker() {

        // A disallowed storage state stops here with a dialog, before any permission check.
        if (!ViewUtils.isStorageAllowed(this)) {
            DialogHelper.showStorageDialog(this)
            return
        }

        // With permissions held, opens the picker for every openable type, and the extension is
        // checked only after it returns; otherwise asks with code 1002, so the result leads back
        // into this method.
        if (PermissionUtils.hasPermissions(this, storagePermissions!!)) {

            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            filePickerLauncher.launch(intent)

        } else {

            PermissionUtils.requestPermissions(this, storagePermissions!!, 1002)
        }
    }

    private fun refreshTheme(activity: MhtmlReaderActivity) {
        activity.applyTheme()
    }

    private fun openFileList() {

        if (PermissionUtils.hasPermissions(this, storagePermissions!!)) {

            // Replaces this activity's own intent, so the following intent reference is this new
            // Intent carrying the extra.
            this.setIntent(Intent(this, ViewHtmlAndPdfFilesActivity::class.java))
            intent.putExtra(ScreenUtils.extraKey, true)
            startActivity(intent)

        } else {

            // Code 1001 routes the permission result back to openFileList.
            PermissionUtils.requestPermissions(this, storagePermissions!!, 1001)
        }
    }

    private fun bindViews() {

        applyEdgeToEdgePadding(binding.root)

        binding.headerInclude.titleText.text = this.getString(StringIds.header_title)
        binding.headerInclude.backButton.setImageResource(DrawableRes.ic_back)
        binding.headerInclude.backButton.visibility = View.VISIBLE
    }

    private fun applyTheme() {

        val pref = AppPref.instance.sharedPreferences

        // A missing key counts as light. Dark swaps imageThree to the dark icon and hides
        // imageTwo, and light restores both.
        if (pref.getBoolean("darkTheme", false)) {

            binding.imageThree.setImageResource(DrawableRes.ic_theme_dark)
            binding.imageTwo.visibility = View.GONE
        }
        else {

            binding.imageThree.setImageResource(DrawableRes.ic_theme_light)
            binding.imageTwo.visibility = View.VISIBLE
        }
    }

    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {

        // Any earlier permission dialog is dismissed first, so only one dialog shows.
        PermissionUtils.dismissPermissionDialog()

        DialogHelper.showPermissionRationaleDialog(this, title, message) {
            retryPermissionRequest(this, requestCode, it)
        }
    }

    private fun retryPermissionRequest(activity: MhtmlReaderActivity, requestCode: Int, view: View) {

        // Asks again with the same code when a rationale may be shown; otherwise opens app
        // settings with that code, and its return reaches onActivityResult.
        if (PermissionUtils.shouldShowPermissionRationale(activity, activity.storagePermissions!!)) {

            PermissionUtils.requestPermissions(activity, activity.storagePermissions!!, requestCode)

        } else {

            ViewUtils.openAppSettings(activity, requestCode)
        }
    }

    private fun handlePickedResult(activity: MhtmlReaderActivity, result: ActivityResult) {

        setPendingCheck(false)

        // A cancelled picker gives null data and ends here with no message.
        if (result.data == null) return

        try {
            // A null URI throws at !! and, like any failure in getPath, is caught below.
            val uri: Uri = result.data!!.data!!
            val path = FileUtils.getPath(activity, uri)

            // Only names ending in ".mht" or ".mhtml" pass: "a.mht.txt" and "page.html" fail.
            if (path == null || !(path.endsWith(".mht") || path.endsWith(".mhtml"))) {

                val message = activity.getString(StringIds.file_error)
                activity.showToast(message, bringFront = true)
                return
            }

            val intent = Intent(activity, ViewMhtFileActivity::class.java)
            // The extra carries the URI string; the resolved path is used only for the extension
            // check.
            intent.putExtra("mhtPath", uri.toString())
            activity.startActivity(intent)

        } catch (e: Exception) {

            // Errors are only logged, and the user sees no message.
            e.printStackTrace()
        }
    }
}
