/*
 * Shows a local MHT file in a WebView and lets the user save the rendered page as a PDF. onCreate
 * inflates the layout and runs setup, which reads the path extra, configures the WebView and
 * starts conversion on an IO coroutine, then loads the result on the main thread. The converted
 * HTML lives at a fixed path under the files directory, kept in tempPath, which onDestroy hands to
 * FileUtils.deleteFile after cancelling the scope. Tapping the image asks for a file name and
 * prints the WebView into the download directory.
 */
package com.evmerel.htmlviewer.activities

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PdfPrint
import android.print.PrintAttributes
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebPageBinding
import app.util.DialogHelper
import app.util.FileUtils
import utils.MhtConverter
import res.DrawableRes
import res.StringIds
import listeners.AdListener
import listeners.ErrorCallback
import listeners.TextInputCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ViewMhtFileActivity : BaseActivity(), AdListener, ErrorCallback {
    
    private lateinit var binding: WebPageBinding
    /**
     * Holds the "mhtPath" extra, which loadMhtFile parses as a Uri; it stays empty when the intent
     * has no extras.
     */
    private var mhtPath = ""
    /**
     * Set before conversion starts, so onDestroy can remove the file even if the screen closes
     * while conversion runs.
     */
    private var tempPath = ""
    /**
     * Not bound to the lifecycle, so onDestroy must cancel it; that drops the pending switch to
     * the main thread that touches views.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setup()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        if (tempPath.isNotEmpty()) {
            FileUtils.deleteFile(tempPath)
        }
    }

    override fun getAdCallback(): AdListener = this

    /**
     * Back first walks the WebView history and only returns true, letting the screen finish, once
     * there is no page to go back to.
     */
    override fun shouldFinishOnBack(): Boolean {
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            false
        } else {
            true
        }
    }

    /**
     * Order matters: readIntentExtras must fill mhtPath before loadMhtFile parses it, and
     * configureWebView installs the client before the first loadUrl.
     */
    private fun setup() {
        setupToolbar()
        readIntentExtras()
        configureWebView()
        loadMhtFile()
        setClickListeners()
    }

    override fun onComplete() = Unit

    /**
     * This activity is passed to PdfPrint as its callback; on error the overlay shown by
     * printToPdf is hidden again.
     */
    override fun onError() {
        binding.topInclude.loadingOverlay.visibility = View.GONE
        showToast(getString(StringIds.printMessage), true)
    }

    private fun setClickListeners() {
        binding.headerInclude.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.imageView.setOnClickListener {
            val title = getString(StringIds.fileNameDialogTitle)
            DialogHelper.showInputDialog(this, title, object : TextInputCallback {
                override fun onTextEntered(input: String) {
                    printToPdf(input)
                }
            })
        }
        // Empty listeners make the overlays consume taps, so the views beneath cannot be used
        // while loading or printing.
        binding.middleInclude.loadingOverlay.setOnClickListener {  }
        binding.topInclude.loadingOverlay.setOnClickListener {  }
    }

    private fun readIntentExtras() {
        val extras = intent.extras ?: return
        mhtPath = extras.getString("mhtPath").toString()
    }

    private fun loadMhtFile() {
        val fileUri = Uri.parse(mhtPath)
        // Only used below Android R; from R on, the Uri content is first copied into a file and
        // that copy is converted.
        val filePath = FileUtils.getPath(this, fileUri)
        tempPath = FileUtils.getFilesDirPath(this) + "/tempFile.html"
        binding.middleInclude.loadingOverlay.visibility = View.VISIBLE
        scope.launch {
            // The MHT file is converted off the main thread, then shown on it
            val convertedFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val tempFile = FileUtils.copyUriToFile(this@ViewMhtFileActivity, fileUri, "tempMhtFile")
                MhtConverter.convert(tempFile, tempPath)
            } else {
                MhtConverter.convert(filePath, tempPath)
            }
            withContext(Dispatchers.Main) {
                binding.middleInclude.loadingOverlay.visibility = View.GONE
                // An empty string from MhtConverter.convert means failure: the user sees a load
                // error and the screen closes.
                if (convertedFile == "") {
                    showToast(getString(StringIds.fileLoadError))
                    finish()
                } else {
                    // allowFileAccess, set in configureWebView, lets the WebView read this local
                    // file.
                    binding.webView.loadUrl("file:///$convertedFile")
                }
            }
        }
    }

    private fun printToPdf(fileName: String) {
        binding.topInclude.loadingOverlay.visibility = View.VISIBLE
        val printDir = File(FileUtils.getDownloadDirectory(this))
        if (!printDir.exists()) {
            // mkdir creates only the last directory level.
            printDir.mkdir()
        }
        // For input "report" this gives "/report.pdf"; the leading slash joins the name to
        // printDir.
        val pdfName = "/$fileName.pdf"
        // A4 pages at 600 by 600 dpi with no margins.
        val pdfPrint = PdfPrint(
            PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build(),
            this
        )
        pdfPrint.print(binding.webView.createPrintDocumentAdapter("Data DemoDoc"), printDir, pdfName)
    }

    private fun setupToolbar() {
        applyEdgeToEdgePadding(binding.root)
        binding.headerInclude.titleText.text = getString(StringIds.toolbarTitle)
        binding.headerInclude.backButton.setImageResource(DrawableRes.backIcon)
        binding.headerInclude.backButton.visibility = View.VISIBLE
    }

    private fun configureWebView() {
        // Clear the history
        binding.webView.clearHistory()

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        
        val webViewClient: WebViewClient = object : WebViewClient() {
            // Every link opens in this same WebView, building the history that the back handling
            // walks.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
            
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
            
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }
        }
        
        binding.webView.webViewClient = webViewClient
        binding.webView.clearCache(true)
    }
}
