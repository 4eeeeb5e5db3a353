/*
 * Shows one saved HTML file in one of two ways: rendered in a web view, or, in search mode, as
 * syntax-highlighted source with find and theme controls. The path arrives as an intent extra, and
 * initViews sets up the views in a fixed order; the ad completion callback then runs updateThemeUi
 * and loadContent again. searchVisible is the shared switch: updateThemeUi picks which pane and
 * controls are visible, and loadContent either loads the file URL into the web view or reads the
 * file as text with Ion into the code view. fileText keeps that text so a theme picked in the
 * bottom sheet can redraw the source without reading the file again.
 */
package com.evmerel.htmlviewer.activities

import adapters.ThemeAdapter
import listeners.ThemeSelectionListener
import listeners.TextInputCallback
import listeners.AdListener
import ads.AdController
import com.koushikdutta.ion.Ion
import theme.AppTheme
import app.ui.binding.ViewSavedHtmlFilesBinding
import app.util.DialogHelper
import app.util.ScreenUtils
import app.util.ViewUtils
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.common.module.storage.AppPref
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evmerel.htmlviewer.R
import com.evmerel.htmlviewer.datalayers.model.ThemeModel
import java.io.File

/**
 * Acts as its own ad listener and theme-selection listener, so the adapter and AdController call
 * back into this instance.
 */
class ViewSavedHtmlFilesActivity : BaseActivity(), AdListener, ThemeSelectionListener {
    private lateinit var binding: ViewSavedHtmlFilesBinding
    /**
     * False shows the rendered web view; true shows the source view with its find and theme
     * options.
     */
    private var searchVisible = false

    private lateinit var themeAdapter: ThemeAdapter
    private lateinit var themeList: MutableList<ThemeModel>
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Stays empty when the intent has no extras, and loadContent does nothing while it is empty.
     */
    private var filePath = ""
    /**
     * Holds the last successfully read text; onThemeSelected sets it as source again, so the code
     * view goes blank if a theme is picked before any read has succeeded.
     */
    private var fileText = ""
    /**
     * loadContent reads the file only while this is false, so every search-mode call starts a new
     * Ion read as long as it stays false.
     */
    private var fileLoaded = false

    override fun onComplete() {

    }

    /**
     * Hands this activity back as the ad listener, so ad events reach onComplete here.
     */
    override fun getAdCallback(): AdListener {
        return this
    }

    /**
     * Clears every entry's flag and sets it again only on entries equal to themeModel, then
     * redraws the whole list because more than one row may have changed.
     */
    override fun onThemeSelected(themeModel: ThemeModel, position: Int) {
        themeList.forEach {
            it.isSelected = false
            if (it == themeModel) it.isSelected = true
        }

        binding.rvThemes.requestFocus()
        themeAdapter.notifyDataSetChanged()
        // setTheme alone is followed by setSource with the stored text so the view renders again
        // in the new colours before the sheet is hidden.
        binding.codeView.setTheme(themeModel.theme)
        binding.codeView.setSource(fileText)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN


    }

    override fun shouldFinishOnBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewSavedHtmlFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Order matters: readFilePath must fill filePath before loadContent runs, and setupBottomSheet
     * must assign bottomSheetBehavior before updateThemeUi sets its state, or the lateinit access
     * throws.
     */
    private fun initViews() {
        applyEdgeToEdgePadding(binding.root)

        readFilePath()
        configureWebView()
        setupThemeList()
        setupBottomSheet()
        updateThemeUi()
        loadContent()
        setListeners()

        // When the ad finishes, the visible pane and its content are refreshed from the current
        // searchVisible value.
        AdController.showAd(this) { refreshViews() }

    }

    private fun refreshViews() {
        updateThemeUi()
        loadContent()

    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // Peeks at half the screen height, so a 1920 px screen gives a 960 px collapsed sheet.
        bottomSheetBehavior.peekHeight = ScreenUtils.getScreenHeight() / 2
        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateListener())
        // Starts hidden; ivTheme opens it to the collapsed (peek) state and ivCloseTheme hides it
        // again.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only flips the flag, covers the screen with the loading overlay and shows an interstitial;
     * the panes switch on the next updateThemeUi and loadContent calls, and loadContent hides the
     * overlay.
     */
    private fun toggleSearchMode() {
        searchVisible = !searchVisible
        binding.includeProgress.loadingOverlay.visibility = View.VISIBLE
        AdController.showInterstitial()
    }

    private fun setListeners() {

        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // An empty click handler makes the overlay consume taps, so controls underneath can't be
        // pressed while it is visible.
        binding.includeProgress.loadingOverlay.setOnClickListener {}
        binding.ivFind.setOnClickListener { showFindDialog() }
        // false steps backward and true steps forward through the matches found by findAllAsync.
        binding.ivPrevious.setOnClickListener { binding.codeView.findNext(false) }
        binding.ivNext.setOnClickListener { binding.codeView.findNext(true) }
        binding.ivCloseSearch.setOnClickListener { clearSearch() }
        binding.ivToggleView.setOnClickListener { toggleSearchMode() }
        binding.ivTheme.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        binding.ivCloseTheme.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
    }

    private fun clearSearch() {
        // An empty query removes all match highlights before the keyword bar is hidden.
        binding.codeView.findAllAsync("")
        slideInLayout(binding.llKeywordSearch)
        binding.llKeywordSearch.visibility = View.GONE
    }

    private fun readFilePath() {
        val extras = intent.extras
        if (extras != null) {
            filePath = extras.getString("filePath").toString()
        }
    }

    /**
     * Only DEFAULT starts selected, which matches the theme loadContent applies after a fresh
     * read.
     */
    private fun buildThemeList(): MutableList<ThemeModel> = mutableListOf(
        ThemeModel(R.drawable.ic_default, AppTheme.DEFAULT, true),
        ThemeModel(R.drawable.ic_androidstudio, AppTheme.ANDROIDSTUDIO, false),
        ThemeModel(R.drawable.ic_arduinolight, AppTheme.ARDUINO_LIGHT, false),
        ThemeModel(R.drawable.ic_arta, AppTheme.ARTA, false),
        ThemeModel(R.drawable.ic_atelierdunecavedark, AppTheme.ATELIER_CAVE_DARK, false),
        ThemeModel(R.drawable.ic_atelierdunecavelight, AppTheme.ATELIER_CAVE_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierdunedunedark, AppTheme.ATELIER_DUNE_DARK, false),
        ThemeModel(R.drawable.ic_atelierdunedunelight, AppTheme.ATELIER_DUNE_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierestuarydark, AppTheme.ATELIER_ESTUARY_DARK, false),
        ThemeModel(R.drawable.ic_atelierestuarylight, AppTheme.ATELIER_ESTUARY_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierforestdark, AppTheme.ATELIER_FOREST_DARK, false),
        ThemeModel(R.drawable.ic_atelierforestlight, AppTheme.ATELIER_FOREST_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierheathdark, AppTheme.ATELIER_HEATH_DARK, false),
        ThemeModel(R.drawable.ic_atelierheathlight, AppTheme.ATELIER_HEATH_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierlakesidedark, AppTheme.ATELIER_LAKESIDE_DARK, false),
        ThemeModel(R.drawable.ic_atelierlakesidelight, AppTheme.ATELIER_LAKESIDE_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierplateaudark, AppTheme.ATELIER_PLATEAU_DARK, false),
        ThemeModel(R.drawable.ic_atelierplateaulight, AppTheme.ATELIER_PLATEAU_LIGHT, false),
        ThemeModel(R.drawable.ic_ateliersavannadark, AppTheme.ATELIER_SAVANNA_DARK, false),
        ThemeModel(R.drawable.ic_ateliersavannalight, AppTheme.ATELIER_SAVANNA_LIGHT, false),
        ThemeModel(R.drawable.ic_atelierseasidedark, AppTheme.ATELIER_SEASIDE_DARK, false),
        ThemeModel(R.drawable.ic_atelierseasidelight, AppTheme.ATELIER_SEASIDE_LIGHT, false),
        ThemeModel(R.drawable.ic_ateliersulphurpooldark, AppTheme.ATELIER_SULPHURPOOL_DARK, false),
        ThemeModel(R.drawable.ic_ateliersulphurpoollight, AppTheme.ATELIER_SULPHURPOOL_LIGHT, false),
        ThemeModel(R.drawable.ic_codepenembed, AppTheme.CODEPEN_EMBED, false),
        ThemeModel(R.drawable.ic_colorbrewer, AppTheme.COLOR_BREWER, false),
        ThemeModel(R.drawable.ic_dark, AppTheme.DARK, false),
        ThemeModel(R.drawable.ic_docco, AppTheme.DOCCO, false),
        ThemeModel(R.drawable.ic_dracula, AppTheme.DRACULA, false),
        ThemeModel(R.drawable.ic_darkula, AppTheme.DARKULA, false),
        ThemeModel(R.drawable.ic_far, AppTheme.FAR, false),
        ThemeModel(R.drawable.ic_foundation, AppTheme.FOUNDATION, false),
        ThemeModel(R.drawable.ic_github, AppTheme.GITHUB, false),
        ThemeModel(R.drawable.ic_grayscale, AppTheme.GRAYSCALE, false),
        ThemeModel(R.drawable.ic_gruvboxdark, AppTheme.GRUVBOX_DARK, false),
        ThemeModel(R.drawable.ic_gruvboxlight, AppTheme.GRUVBOX_LIGHT, false),
        ThemeModel(R.drawable.ic_hopscotch, AppTheme.HOPSCOTCH, false),
        ThemeModel(R.drawable.ic_hybrid, AppTheme.HYBRID, false),
        ThemeModel(R.drawable.ic_idea, AppTheme.IDEA, false),
        ThemeModel(R.drawable.ic_irblack, AppTheme.IR_BLACK, false),
        ThemeModel(R.drawable.ic_monoblue, AppTheme.MONO_BLUE, false),
        ThemeModel(R.drawable.ic_monokai, AppTheme.MONOKAI, false),
        ThemeModel(R.drawable.ic_monokaisublime, AppTheme.MONOKAI_SUBLIME, false),
        ThemeModel(R.drawable.ic_obsidian, AppTheme.OBSIDIAN, false),
        ThemeModel(R.drawable.ic_paraisodark, AppTheme.PARAISO_DARK, false),
        ThemeModel(R.drawable.ic_paraisolight, AppTheme.PARAISO_LIGHT, false),
        ThemeModel(R.drawable.ic_pojoaque, AppTheme.POJOAQUE, false),
        ThemeModel(R.drawable.ic_purebasic, AppTheme.PUREBASIC, false),
        ThemeModel(R.drawable.ic_qtcreatordark, AppTheme.QTCREATOR_DARK, false),
        ThemeModel(R.drawable.ic_qtcreatorlight, AppTheme.QTCREATOR_LIGHT, false),
        ThemeModel(R.drawable.ic_railscasts, AppTheme.RAILSCASTS, false),
        ThemeModel(R.drawable.ic_rainbow, AppTheme.RAINBOW, false),
        ThemeModel(R.drawable.ic_solarizeddark, AppTheme.SOLARIZED_DARK, false),
        ThemeModel(R.drawable.ic_solarizedlight, AppTheme.SOLARIZED_LIGHT, false),
        ThemeModel(R.drawable.ic_sunburst, AppTheme.SUNBURST, false),
        ThemeModel(R.drawable.ic_tomorrow, AppTheme.TOMORROW_NIGHT, false),
        ThemeModel(R.drawable.ic_tomorrowblue, AppTheme.TOMORROW_NIGHT_BLUE, false),
        ThemeModel(R.drawable.ic_tomorrowmidnight, AppTheme.TOMORROW_NIGHT_EIGHTIES, false),
        ThemeModel(R.drawable.ic_xcode, AppTheme.XCODE, false),
        ThemeModel(R.drawable.ic_xt256, AppTheme.XT256, false),
        ThemeModel(R.drawable.ic_zenburn, AppTheme.ZENBURN, false)
    )

    private fun showFindDialog() {

        // The entered text is highlighted across the code view, and the keyword bar with previous,
        // next and close buttons is shown.
        DialogHelper.showInputDialog(this, getString(R.string.search_hint), object : TextInputCallback {
            override fun onTextEntered(text: String) {
                binding.codeView.findAllAsync(text)
                binding.llKeywordSearch.visibility = View.VISIBLE
            }
        })
    }

    /**
     * clearAnimation cancels any slide still running, so the new one always starts from its
     * beginning.
     */
    private fun slideInLayout(layout: LinearLayout) {
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_in)
        layout.clearAnimation()
        layout.startAnimation(animation)
    }

    private fun setupThemeList() {
        themeList = buildThemeList()
        // The adapter gets the same list instance, so flag changes made in onThemeSelected appear
        // after notifyDataSetChanged.
        themeAdapter = ThemeAdapter(themeList, this)
        binding.rvThemes.setAdapter(themeAdapter)
    }


    // In search mode the highlighted source view replaces the web view
    private fun updateThemeUi() {
        // Leaving search mode also clears highlights and hides the theme sheet, so nothing from
        // the source view stays visible over the web view.
        ViewUtils.updateTheme(this)
        if (!searchVisible) {
            binding.llCodeOptions.visibility = View.GONE
            binding.llKeywordSearch.visibility = View.GONE
            binding.codeView.findAllAsync("")
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            binding.ivToggleView.setImageResource(R.drawable.ic_search)
            binding.codeView.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE


        } else {
            binding.llCodeOptions.visibility = View.VISIBLE
            binding.ivToggleView.setImageResource(R.drawable.ic_cancel)
            binding.webView.visibility = View.GONE
            binding.codeView.visibility = View.VISIBLE
        }

        // With the darkTheme preference missing, the default false picks the light background.
        if (AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)) {
            binding.llCodeOptions.setBackgroundResource(R.drawable.round_bg_dark)

        } else {
            binding.llCodeOptions.setBackgroundResource(R.drawable.round_bg)

        }
    }


    private fun configureWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccess = true
        binding.codeView.settings.setSupportZoom(true)
        binding.codeView.settings.builtInZoomControls = true

    }


    /**
     * With an empty filePath nothing is loaded and the loading overlay keeps its current
     * visibility.
     */
    private fun loadContent() {
        if (filePath.isNotEmpty()) {
            if (searchVisible) {

                if (!fileLoaded) {
                    val file = File(filePath)

                    // Reads the file as text and shows it in the source view
                    Ion.with(this).load(file).asString().setCallback { _, text ->
                        if (text != null) {
                            fileText = text
                            binding.codeView.setTheme(AppTheme.DEFAULT)
                            binding.codeView.setSource(text)
                        }
                        binding.includeProgress.loadingOverlay.visibility = View.GONE

                    }
                } else {
                    binding.includeProgress.loadingOverlay.visibility = View
                        .GONE
                }
            } else {
                binding.includeProgress.loadingOverlay.visibility = View
                    .GONE
                binding.webView.loadUrl("file:///$filePath")
            }
        }
    }

    /**
     * Both callbacks are empty, so registering this listener does not react to sheet movement or
     * state changes.
     */
    class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }
}
