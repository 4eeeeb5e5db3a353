/*
 * Shows the page at an address in one of two modes, chosen by codeViewMode: as its fetched HTML
 * source in codeView, or rendered in browserWebView. The address comes from intent extras or is
 * typed into urlInput. A typed address is first loaded in htmlWebView, whose client copies the
 * final address back into webUrl. loadUrl fetches the source with Ion in code mode, keeping it in
 * htmlContent for themes, find and save. In web mode it loads the address into browserWebView.
 * lastLoadedUrl and pendingUrl let each mode skip an address it has already shown.
 */
package com.evmerel.htmlviewer.activities

import adapters.ThemeAdapter
import ads.AdController
import theme.AppTheme
import listeners.ThemeSelectionListener
import listeners.TextInputCallback
import listeners.AdListener
import com.koushikdutta.ion.Ion
import app.log.Logger
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.ui.binding.ActivityCodeviewBinding
import app.util.DialogHelper
import app.util.FileUtils
import app.util.PermissionUtils
import app.util.ScreenUtils
import app.util.ViewUtils
import com.common.module.storage.AppPref
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evmerel.htmlviewer.R
import com.evmerel.htmlviewer.datalayers.model.ThemeModel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CodeviewAndWebviewActivity: BaseActivity(), AdListener, ThemeSelectionListener {

    private lateinit var binding: ActivityCodeviewBinding
    private val TAG=CodeviewAndWebviewActivity::class.java.simpleName
    /**
     * True shows codeView with the fetched source and false shows browserWebView. It is read from
     * the "codeView" extra and flipped by toggleViewMode.
     */
    private var codeViewMode=false
    private var webUrl = ""
    /**
     * Holds the last string Ion returned, and it stays empty until a code-mode fetch succeeds.
     * onThemeSelected re-renders it and saveHtmlToFile writes it.
     */
    private var htmlContent=""
    /**
     * Holds the list built by createThemeList; onThemeSelected changes the isSelected flags of its
     * entries in place.
     */
    private lateinit var lstThemes:List<ThemeModel>
    private lateinit var themeAdapter: ThemeAdapter
    /**
     * Holds the chosen theme; it is written only in onThemeSelected and starts as DEFAULT,
     * matching the one entry createThemeList marks selected.
     */
    private var theme:AppTheme = AppTheme.DEFAULT
    private lateinit var standardBottomSheetBehavior:BottomSheetBehavior<*>
    /**
     * Assigned first in setUpViews; the save and rationale paths read it with !!, so they must not
     * run before setUpViews.
     */
    private var storagePermissions:Array<String>? = null
    /**
     * Holds the address last fetched in code mode and starts empty. loadUrl compares it with
     * webUrl ignoring case, so "Example.com" after "example.com" fetches nothing.
     */
    private var lastLoadedUrl = ""
    /**
     * Holds the address last loaded in web mode and is compared with webUrl the same way as
     * lastLoadedUrl.
     */
    private var pendingUrl = ""
    /**
     * loadEnteredUrl sets this to true before each check, and ContentWebViewClient.onReceivedError
     * clears it.
     */
    private var loadSucceeded=true
    /**
     * Starts true and is set again by loadEnteredUrl. ContentWebViewClient clears it on the first
     * successful finish, so a later finish in htmlWebView does not overwrite webUrl or show the
     * overlay again.
     */
    private var updateUrlPending=true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must exist before setUpViews, because every setup step reaches its views through
        // it.
        binding = ActivityCodeviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpViews()
    }


    /**
     * Order matters: storagePermissions must be set before any save, webUrl and codeViewMode must be
     * read before loadUrl, and the bottom sheet behavior must exist before applyViewMode sets its
     * state.
     */
    private fun setUpViews(){
        storagePermissions=getStoragePermissions()
        applyEdgeToEdgePadding(binding.root)
        readIntentExtras()
        setUpBottomSheet()
        configureCodeWebView()
        setUpSheetWebView()
        configureWebViewSettings()
        applyViewMode()
        loadUrl()
        setUpThemeList()
        setUpClickListeners()
        setUpEditorAction()
        // The block given to showAd calls reloadPage, which applies the current mode and loads
        // webUrl.
        AdController.showAd(this){
            reloadPage()
        }
    }

    /**
     * loadUrl skips an address the current mode has already shown, so after a toggle this fetches
     * only if that mode has not yet loaded webUrl; otherwise it just hides the loading overlay.
     */
    private fun reloadPage(){
        applyViewMode()
        loadUrl()
    }

    private fun setUpEditorAction(){
            // Only IME_ACTION_DONE starts a load. Returning false reports the action as not
            // consumed, for DONE as well.
            binding.urlInput.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loadEnteredUrl()
            }
            false
        }
    }

    private fun readIntentExtras() {
        intent.extras?.let { bundle ->
            codeViewMode = bundle.getBoolean("codeView")
            webUrl = bundle.getString("webUrl").toString()
            if (webUrl.isNotEmpty()) {
                // Drop the scheme and a leading slash left over from "https://"
                if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                    webUrl = webUrl.removeRange(0, 7)
                }
                if (webUrl.startsWith("/")) {
                    webUrl = webUrl.removeRange(0, 1)
                }
                binding.urlInput.setText(webUrl)
            }
        }
    }

    /**
     * Builds 61 entries, each pairing a preview drawable with an AppTheme. Only DEFAULT starts
     * selected, matching the initial value of the theme field.
     */
    private fun createThemeList(): List<ThemeModel> {
        val items = mutableListOf<ThemeModel>()
        items.add(ThemeModel(R.drawable.theme_default, AppTheme.DEFAULT,true))
        items.add(ThemeModel(R.drawable.theme_android_studio, AppTheme.ANDROIDSTUDIO,false))
        items.add(ThemeModel(R.drawable.theme_arduino_light, AppTheme.ARDUINO_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_arta, AppTheme.ARTA,false))
        items.add(ThemeModel(R.drawable.theme_atelier_cave_dark, AppTheme.ATELIER_CAVE_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_cave_light, AppTheme.ATELIER_CAVE_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_dune_dark, AppTheme.ATELIER_DUNE_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_dune_light, AppTheme.ATELIER_DUNE_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_estuary_dark, AppTheme.ATELIER_ESTUARY_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_estuary_light, AppTheme.ATELIER_ESTUARY_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_forest_dark, AppTheme.ATELIER_FOREST_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_forest_light, AppTheme.ATELIER_FOREST_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_heath_dark, AppTheme.ATELIER_HEATH_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_heath_light, AppTheme.ATELIER_HEATH_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_lakeside_dark, AppTheme.ATELIER_LAKESIDE_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_lakeside_light, AppTheme.ATELIER_LAKESIDE_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_plateau_dark, AppTheme.ATELIER_PLATEAU_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_plateau_light, AppTheme.ATELIER_PLATEAU_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_savanna_dark, AppTheme.ATELIER_SAVANNA_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_savanna_light, AppTheme.ATELIER_SAVANNA_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_seaside_dark, AppTheme.ATELIER_SEASIDE_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_seaside_light, AppTheme.ATELIER_SEASIDE_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_atelier_sulphurpool_dark, AppTheme.ATELIER_SULPHURPOOL_DARK,false))
        items.add(ThemeModel(R.drawable.theme_atelier_sulphurpool_light, AppTheme.ATELIER_SULPHURPOOL_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_codepen_embed, AppTheme.CODEPEN_EMBED,false))
        items.add(ThemeModel(R.drawable.theme_color_brewer, AppTheme.COLOR_BREWER,false))
        items.add(ThemeModel(R.drawable.theme_dark, AppTheme.DARK,false))
        items.add(ThemeModel(R.drawable.theme_docco, AppTheme.DOCCO,false))
        items.add(ThemeModel(R.drawable.theme_dracula, AppTheme.DRACULA,false))
        items.add(ThemeModel(R.drawable.theme_darkula, AppTheme.DARKULA,false))
        items.add(ThemeModel(R.drawable.theme_far, AppTheme.FAR,false))
        items.add(ThemeModel(R.drawable.theme_foundation, AppTheme.FOUNDATION,false))
        items.add(ThemeModel(R.drawable.theme_github, AppTheme.GITHUB,false))
        items.add(ThemeModel(R.drawable.theme_grayscale, AppTheme.GRAYSCALE,false))
        items.add(ThemeModel(R.drawable.theme_gruvbox_dark, AppTheme.GRUVBOX_DARK,false))
        items.add(ThemeModel(R.drawable.theme_gruvbox_light, AppTheme.GRUVBOX_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_hopscotch, AppTheme.HOPSCOTCH,false))
        items.add(ThemeModel(R.drawable.theme_hybrid, AppTheme.HYBRID,false))
        items.add(ThemeModel(R.drawable.theme_idea, AppTheme.IDEA,false))
        items.add(ThemeModel(R.drawable.theme_ir_black, AppTheme.IR_BLACK,false))
        items.add(ThemeModel(R.drawable.theme_mono_blue, AppTheme.MONO_BLUE,false))
        items.add(ThemeModel(R.drawable.theme_monokai, AppTheme.MONOKAI,false))
        items.add(ThemeModel(R.drawable.theme_monokai_sublime, AppTheme.MONOKAI_SUBLIME,false))
        items.add(ThemeModel(R.drawable.theme_obsidian, AppTheme.OBSIDIAN,false))
        items.add(ThemeModel(R.drawable.theme_paraiso_dark, AppTheme.PARAISO_DARK,false))
        items.add(ThemeModel(R.drawable.theme_paraiso_light, AppTheme.PARAISO_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_pojoaque, AppTheme.POJOAQUE,false))
        items.add(ThemeModel(R.drawable.theme_purebasic, AppTheme.PUREBASIC,false))
        items.add(ThemeModel(R.drawable.theme_qtcreator_dark, AppTheme.QTCREATOR_DARK,false))
        items.add(ThemeModel(R.drawable.theme_qtcreator_light, AppTheme.QTCREATOR_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_railscasts, AppTheme.RAILSCASTS,false))
        items.add(ThemeModel(R.drawable.theme_rainbow, AppTheme.RAINBOW,false))
        items.add(ThemeModel(R.drawable.theme_solarized_dark, AppTheme.SOLARIZED_DARK,false))
        items.add(ThemeModel(R.drawable.theme_solarized_light, AppTheme.SOLARIZED_LIGHT,false))
        items.add(ThemeModel(R.drawable.theme_sunburst, AppTheme.SUNBURST,false))
        items.add(ThemeModel(R.drawable.theme_tomorrow_night, AppTheme.TOMORROW_NIGHT,false))
        items.add(ThemeModel(R.drawable.theme_tomorrow_night_blue, AppTheme.TOMORROW_NIGHT_BLUE,false))
        items.add(ThemeModel(R.drawable.theme_tomorrow_night_eighties, AppTheme.TOMORROW_NIGHT_EIGHTIES,false))
        items.add(ThemeModel(R.drawable.theme_xcode, AppTheme.XCODE,false))
        items.add(ThemeModel(R.drawable.theme_xt256, AppTheme.XT256,false))
        items.add(ThemeModel(R.drawable.theme_zenburn, AppTheme.ZENBURN,false))

        return items
    }

    /**
     * Up to Q, a missing permission sends request code 1001. onRequestPermissionsResult and
     * onActivityResult both call back here with that code, so the permission check runs again
     * before the name dialog opens.
     */
    private fun askToSaveHtml(){
        // Storage permission is only requested up to Android 10
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            if (PermissionUtils.hasPermissions(this,storagePermissions!!)){
                DialogHelper.showInputDialog(this,getString(R.string.save_file_title),object :
                    TextInputCallback{
                    override fun onTextEntered(fileName: String) {
                        saveHtmlToFile(fileName)
                    }
                })
            } else{
                PermissionUtils.requestPermissions(this,storagePermissions!!,1001)
            }

        } else{
            DialogHelper.showInputDialog(this,getString(R.string.save_file_title),object :
                TextInputCallback{
                override fun onTextEntered(fileName: String) {
                    saveHtmlToFile(fileName)
                }
            })

        }
    }

    /**
     * The typed name gets ".html" appended, and an existing file of that name is overwritten. If
     * the file cannot be opened or written, the trace is printed and a toast says so. Until a
     * code-mode fetch succeeds, htmlContent is empty and an empty file is written.
     */
    private fun saveHtmlToFile(fileName: String) {
        val directory=FileUtils.getMediaDirectory(this)
        // Example: typing "page" writes page.html in the directory returned by
        // FileUtils.getMediaDirectory.
        val file = File(directory, "$fileName.html")
        try {
            val stream = FileOutputStream(file)
            // Kotlin's toByteArray encodes as UTF-8 unless a charset is given.
            stream.write(htmlContent.toByteArray())
            stream.close()
            showToast(getString(R.string.html_saved), true)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            showToast(getString(R.string.html_not_saved), true)
        } catch (e: IOException) {
            e.printStackTrace()
            showToast(getString(R.string.html_not_saved), true)
        }
    }

    /**
     * findAllAsync marks every match in codeView. findPrevButton and findNextButton then step
     * through them with findNext. Showing keywordSearchLayout makes those buttons reachable.
     */
    private fun showFindDialog() {
        DialogHelper.showInputDialog(this,getString(R.string.find_title),object : TextInputCallback{
            override fun onTextEntered(keyword: String) {
                binding.codeView.findAllAsync(keyword)
                binding.keywordSearchLayout.visibility=View.VISIBLE
            }
        })
    }

    /**
     * clearAnimation stops a slide that is still running, so each call restarts the animation from
     * its beginning.
     */
    private fun animateLayout(layout:LinearLayout){
        val slide = AnimationUtils.loadAnimation(this,R.anim.slide_in)
        layout.clearAnimation()
        layout.startAnimation(slide)
    }

    /**
     * Applies to codeView, the view that renders the fetched source. Caching is turned off,
     * content access is allowed and file access is refused.
     */
    private fun configureWebViewSettings() {

        binding.codeView.settings.javaScriptEnabled = true
        binding.codeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.codeView.settings.allowContentAccess = true
        binding.codeView.settings.allowFileAccess = false
        binding.codeView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.codeView.settings.setSupportZoom(true)
        binding.codeView.settings.setBuiltInZoomControls(true)
    }

    /**
     * Client for htmlWebView, which checks addresses typed in urlInput. onPageFinished also runs
     * after a failed load, so loadSucceeded, set to false by onReceivedError for the page itself
     * (a failed image or script does not count), decides the outcome.
     */
    private inner class ContentWebViewClient : WebViewClient() {
        /**
         * Runs once per finished load in htmlWebView. Only the first successful finish after
         * loadEnteredUrl updates webUrl; a failed load only marks urlInput with an error.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // The sheet's overlay is hidden whatever the outcome, so a failed check does not leave
            // it spinning.
            binding.sheetLoadingLayout.loadingOverlay.visibility=View.GONE

            if (loadSucceeded){

                if (updateUrlPending){
                    updateUrlPending=false
                    webUrl=url!!
                    if (webUrl.isNotEmpty()) {
                        if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                            webUrl = webUrl.removeRange(0, 7)
                        }
                        if (webUrl.startsWith("/")) {
                            webUrl = webUrl.removeRange(0, 1)
                        }

                        if (webUrl.endsWith("/")) {
                            webUrl = webUrl.substring(0, webUrl.length - 1)
                        }

                        binding.urlInput.setText(webUrl)
                        binding.urlInput.clearFocus()
                        // In this class, only loadUrl and BrowserWebViewClient.onPageFinished hide
                        // the main overlay shown here. toggleViewMode shows it the same way before
                        // requesting an interstitial.
                        binding.loadingLayout.loadingOverlay.visibility=View.VISIBLE
                        AdController.showInterstitial()
                    }
                }

            } else{
                binding.urlInput.error=getString(R.string.invalid_url)
            }

        }
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.sheetLoadingLayout.loadingOverlay.visibility=View.VISIBLE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // A request that is null counts as the page itself, because only an explicit false for
            // isForMainFrame is ignored.
            if (request?.isForMainFrame != false) loadSucceeded=false

        }

        /**
         * Every link is loaded inside htmlWebView with the sheet overlay shown. Returning true
         * tells WebView the navigation was handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            binding.sheetLoadingLayout.loadingOverlay.visibility=View.VISIBLE
            view.loadUrl(url)
            return true
        }
    }


    private fun loadUrl(){
        if (codeViewMode) {
            if (!webUrl.equals(lastLoadedUrl, ignoreCase = true)) {
                lastLoadedUrl = webUrl
                val url = "https://$lastLoadedUrl"
                binding.codeView.clearFormData()
                binding.codeView.clearHistory()
                // Each new fetch puts codeView back on the DEFAULT theme before the source
                // arrives.
                binding.codeView.setTheme(AppTheme.DEFAULT)
                Ion.with(this).load(url).asString().setCallback { _, html ->
                    if (html != null) {
                        htmlContent = html
                        binding.codeView.setSource(htmlContent)
                        binding.loadingLayout.loadingOverlay.visibility = View.GONE
                    } else {
                        binding.loadingLayout.loadingOverlay.visibility = View.GONE
                    }
                }
            } else{
                binding.loadingLayout.loadingOverlay.visibility = View.GONE
            }
        } else {

            // pendingUrl is updated before validation. When ViewUtils.isValidUrl rejects the
            // address, only a log line is written and nothing is loaded.
            if (!webUrl.equals(pendingUrl, ignoreCase = true)) {
                pendingUrl = webUrl
                val url = "https://$pendingUrl"
                if (ViewUtils.isValidUrl(url)) {
                    binding.browserWebView.loadUrl(url)
                }else{
                    Logger.log("ValidUrl", "not valid")
                }
            } else{
                binding.loadingLayout.loadingOverlay.visibility = View.GONE
            }
        }
    }

    /**
     * htmlWebView gets ContentWebViewClient, so the typed-address check in loadEnteredUrl reports
     * back through that client.
     */
    private fun configureCodeWebView(){
        binding.htmlWebView.settings.javaScriptEnabled = true
        binding.htmlWebView.settings.allowContentAccess = true
        binding.htmlWebView.settings.allowFileAccess = false
        binding.htmlWebView.webViewClient = ContentWebViewClient()
    }

    private fun setUpThemeList(){
        lstThemes = createThemeList()
        // The activity is passed as the second argument and implements ThemeSelectionListener,
        // whose onThemeSelected is defined below.
        themeAdapter = ThemeAdapter(lstThemes, this)
        binding.themeRecycler.adapter = themeAdapter
    }

    private fun showPermissionRationale(
        requestCode: Int,
        rationaleTitle: String,
        rationaleMessage: String
    ) {
        // The dialog from PermissionUtils is dismissed first so it is not left showing under the
        // rationale. The click is then handled with the same request code.
        PermissionUtils.dismissPermissionDialog()
        DialogHelper.showPermissionRationaleDialog(this,rationaleTitle,rationaleMessage) { view ->
            onPermissionRationaleClick(requestCode, view)
        }
    }

    private fun onPermissionRationaleClick(requestCode: Int, view: View) {
        // When PermissionUtils says no rationale should be shown, asking again would show nothing.
        // App settings are opened with the request code instead, and onActivityResult then retries
        // the save.
        if (!PermissionUtils.shouldShowPermissionRationale(this, storagePermissions!!)) {
            ViewUtils.openAppSettings(this, requestCode)
        } else {
            PermissionUtils.requestPermissions(this, storagePermissions!!, requestCode)
        }
    }

    /**
     * Must run after setUpBottomSheet, because web mode sets the sheet state. Web mode hides the
     * top bar and the find bar, clears highlights and hides the sheet. Code mode leaves the sheet
     * as it is. Backgrounds follow the "darkTheme" preference, which defaults to light.
     */
    private fun applyViewMode(){
        ViewUtils.hideKeyboard(this,binding.urlInput)
        if (!codeViewMode) {
            binding.topBar.visibility = View.GONE
            binding.keywordSearchLayout.visibility=View.GONE
            // An empty search leaves no match highlighted, so old find results do not reappear in
            // code mode.
            binding.codeView.findAllAsync("")
            standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            binding.viewModeButton.setImageResource(R.drawable.ic_code_view)
            binding.codeView.visibility = View.GONE
            binding.browserWebView.visibility = View.VISIBLE

        } else{
            binding.topBar.visibility = View.VISIBLE
            binding.viewModeButton.setImageResource(R.drawable.ic_web_view)
            binding.browserWebView.visibility = View.GONE
            binding.codeView.visibility = View.VISIBLE
        }

        val prefs=AppPref.instance.sharedPreferences

        if (prefs.getBoolean("darkTheme", false)) {
            binding.topBar.setBackgroundResource(R.drawable.bg_top_bar_dark)
            binding.contentLayout.setBackgroundResource(R.drawable.bg_content_dark)
        } else {
            binding.topBar.setBackgroundResource(R.drawable.bg_top_bar_light)
            binding.contentLayout.setBackgroundResource(R.drawable.bg_content_light)
        }
    }


    private fun setUpSheetWebView(){
        binding.browserWebView.settings.javaScriptEnabled = true
        binding.browserWebView.settings.allowContentAccess = true
        binding.browserWebView.settings.allowFileAccess = false
        // browserWebView gets BrowserWebViewClient, which keeps webUrl and urlInput in step with
        // pages viewed there.
        binding.browserWebView.webViewClient=BrowserWebViewClient()

    }

    private fun setUpBottomSheet(){
        standardBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        val screenHeight=ScreenUtils.getScreenHeight()
        val halfScreenHeight=screenHeight/2
        // Example: a screen 2001 px high gives a peek height of 1000, because the division is
        // integer division.
        standardBottomSheetBehavior.peekHeight=halfScreenHeight
        standardBottomSheetBehavior.isFitToContents=true
        standardBottomSheetBehavior.addBottomSheetCallback(
            BottomSheetStateListener())
        // The sheet starts hidden; in this class, only collapseButton brings it back by collapsing
        // it to the peek height.
        standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private class BottomSheetStateListener() : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

    }

    /**
     * Every finished page rewrites webUrl. After the user follows links in web mode, switching to
     * code mode therefore fetches the source of the page they are on.
     */
    private inner class BrowserWebViewClient : WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webUrl=url!!
            if (webUrl.isNotEmpty()) {
                if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                    webUrl = webUrl.removeRange(0, 7)
                }
                if (webUrl.startsWith("/")) {
                    webUrl = webUrl.removeRange(0, 1)
                }
                if (webUrl.endsWith("/")) {
                    webUrl = webUrl.substring(0, webUrl.length - 1)
                }
                binding.urlInput.setText(webUrl)
            }

            // The overlay is hidden after every finish, including a failed one, since
            // onReceivedError records nothing.
            binding.loadingLayout.loadingOverlay.visibility=View.GONE

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.loadingLayout.loadingOverlay.visibility=View.VISIBLE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

        }

        /**
         * Links open inside browserWebView, so they join its history and shouldFinishOnBack can
         * step back through them.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            view.loadUrl(url)
            return true
        }
    }


    private fun setUpClickListeners(){
        binding.backButton.setOnClickListener(::onBackClick)
        // The handler does nothing. Because the overlay has a click listener it takes the taps,
        // and views beneath it do not receive them while it is shown.
        binding.loadingLayout.loadingOverlay.setOnClickListener(::onEmptyClick)
        binding.findButton.setOnClickListener(::onFindClick)
        binding.saveButton.setOnClickListener(::onSaveClick)
        binding.findPrevButton.setOnClickListener(::findPrevious)
        binding.findNextButton.setOnClickListener(::findNext)
        binding.keywordSearchButton.setOnClickListener(::onKeywordSearchClick)
        binding.viewModeButton.setOnClickListener(::onViewModeClick)
        binding.collapseButton.setOnClickListener(::collapseSheet)
        binding.hideButton.setOnClickListener(::hideSheet)
    }

    private fun collapseSheet(view:View){
        standardBottomSheetBehavior.state=BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun hideSheet(view:View){
        standardBottomSheetBehavior.state=BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only flips the flag, hides the keyboard, shows the overlay and requests an interstitial. The
     * views switch and the load happens only when applyViewMode and loadUrl next run, as in
     * reloadPage.
     */
    private fun toggleViewMode(){
        codeViewMode = !codeViewMode
        binding.urlInput.clearFocus()
        ViewUtils.hideKeyboard(this,binding.urlInput)
        binding.loadingLayout.loadingOverlay.visibility=View.VISIBLE
        AdController.showInterstitial()
    }

    private fun loadEnteredUrl(){
        ViewUtils.hideKeyboard(this,binding.urlInput)
        val url=binding.urlInput.text.toString().trim()

        if (url.isEmpty()){
            binding.urlInput.error=getString(R.string.invalid_url)
            binding.urlInput.requestFocus()
            ViewUtils.showKeyboard(this,binding.urlInput)
        } else{
            if (ViewUtils.isValidUrl(url)) {
                loadSucceeded = true
                updateUrlPending = true
                binding.htmlWebView.loadUrl(if (URLUtil.isNetworkUrl(url)) url else "https://$url")
            } else{
                binding.urlInput.error=getString(R.string.invalid_url)
            }
        }
    }

    private fun onBackClick(view:View){
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Clearing with an empty search removes highlights before the find bar slides and is hidden.
     */
    private fun clearKeywordSearch(){
        binding.codeView.findAllAsync("")
        animateLayout(binding.keywordSearchLayout)
        binding.keywordSearchLayout.visibility=View.GONE
    }

    /**
     * Returns this activity as the ad listener; its onComplete at the end of the class takes no
     * action.
     */
    override fun getAdCallback(): AdListener {
        return this
    }

    /**
     * In web mode with history, it goes back one page and returns false to keep the activity open.
     * In code mode, or with no history, it returns true.
     */
    override fun shouldFinishOnBack(): Boolean {
        ViewUtils.hideKeyboard(this,binding.urlInput)
        if (!codeViewMode){
            if (binding.browserWebView.canGoBack()){
                binding.browserWebView.goBack()
                return false
            }
        }

        return true
    }


    private fun onEmptyClick(view:View){}

    private fun onFindClick(view:View){
        showFindDialog()
    }

    private fun onSaveClick(view:View){
        askToSaveHtml()
    }

    private fun onViewModeClick(view:View){
        toggleViewMode()
    }


    private fun findPrevious(view:View){
        binding.codeView.findNext(false)
    }

    private fun findNext(view:View){
        binding.codeView.findNext(true)
    }

    private fun onKeywordSearchClick(view:View){
        clearKeywordSearch()
    }

    /**
     * Clears every isSelected flag, then sets it on each entry equal to themeModel under
     * ThemeModel's equals. The adapter is redrawn, the stored htmlContent is re-rendered in the
     * new theme and the sheet is hidden.
     */
    override fun onThemeSelected(themeModel:ThemeModel,position:Int) {
        lstThemes.forEach { listModel ->
            listModel.isSelected=false
            listModel.let {
                if (listModel==themeModel){
                    listModel.isSelected=true
                }
            }
        }
        binding.themeRecycler.requestFocus()
        themeAdapter.notifyDataSetChanged()
        theme = themeModel.theme
        binding.codeView.setTheme(theme)
        // With no successful fetch yet, htmlContent is empty and the view shows nothing.
        binding.codeView.setSource(htmlContent)

        standardBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BaseActivity.updateActivityInForeground(false)
        // Request code 1001 here follows a return from app settings, and askToSaveHtml checks the
        // permissions again rather than assuming they were granted.
        if (requestCode==1001) {
            askToSaveHtml()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            val grantedPermissions: MutableList<String> = ArrayList()
            // grantResults[i] answers permissions[i]. For example, with two requested and one
            // granted, the counts 1 and 2 differ and the rationale is shown.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }
            // The dialog reopens only when every requested permission was granted. An empty
            // result, for example a cancelled request, matches 0 == 0 but opens nothing.
            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    askToSaveHtml()
                }
            } else {
                val rationaleTitle = getString(R.string.permission_rationale_title)
                val rationaleMessage = getString(R.string.permission_rationale_message)
                showPermissionRationale(requestCode, rationaleTitle, rationaleMessage)
            }

        }

    }

    override fun onComplete() {

    }
}
