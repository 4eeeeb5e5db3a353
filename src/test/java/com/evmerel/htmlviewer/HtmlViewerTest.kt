/*
 * Drives the HTML viewer screens end to end under Robolectric, asserting on views, WebView
 * shadows, dialogs, toasts and files. Each test starts the app and clicks through the main
 * screen's cards to reach either the code-and-web screen or the saved-files list. Fetches, list
 * loads and renders finish asynchronously, so the main looper is advanced by hand with idle and
 * polled with waitFor. serve runs a loopback HTTPS server and makes Ion trust its self-signed
 * certificate, so the source fetch goes over a real socket. typed replays the checking WebView's
 * callbacks, which the shadow never fires by itself, and the single server field is stopped after
 * every test.
 */
package com.evmerel.htmlviewer

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtils
import com.evmerel.htmlviewer.activities.*
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.koushikdutta.ion.Ion
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.bouncycastle.asn1.*
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.time.Duration
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

@RunWith(RobolectricTestRunner::class)
class HtmlViewerTest {
    /**
     * Set only by serve; when a test never calls serve it stays null and stop does nothing.
     */
    private var server: HttpsServer? = null
    /**
     * The one body served at /page and the exact text saveSource expects on disk; in the code view
     * its "<b>hi" appears escaped as "&lt;b&gt;hi".
     */
    private val page = "<html><b>hi</b></html>"

    /**
     * A delay of 0 closes the server at once, so the port is released before the next test.
     */
    @After fun stop() { server?.stop(0) }

    /**
     * viewer and mediaDir both call start, so a test that uses both starts the app only once; the
     * flag is set after the first call whatever startApp did.
     */
    private var started = false
    private fun start() { if (!started) TestSupport.startApp(); started = true }
    /**
     * Runs main-looper tasks while moving the virtual clock forward 500 ms, so posted delays
     * inside that window fire.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    private fun waitFor(cond: () -> Boolean) {
        // Checks before idling, so a condition that already holds returns without moving the
        // clock; otherwise gives up after 400 rounds, about 10 s of real sleep.
        repeat(400) { if (cond()) return; idle(); Thread.sleep(25) }
        fail("timed out")
    }
    /**
     * nextStartedActivity consumes the recorded start, so successive calls see successive
     * launches; the same intent is reused so its extras and data reach the new screen.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
    /**
     * Path to the code screen and the list screen: main card, then HtmlViewerActivity, then panel
     * card one or two.
     */
    private fun viewer(): HtmlViewerActivity {
        start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.cardHtmlViewer).performClick()
        return next(main, HtmlViewerActivity::class.java)
    }
    private fun codeScreen(): CodeviewAndWebviewActivity = viewer().let {
        it.findViewById<View>(R.id.panelCardOne).performClick(); next(it, CodeviewAndWebviewActivity::class.java)
    }
    private fun listScreen(): ViewHtmlAndPdfFilesActivity = viewer().let {
        it.findViewById<View>(R.id.panelCardTwo).performClick(); next(it, ViewHtmlAndPdfFilesActivity::class.java)
    }
    private fun web(a: Activity, id: Int) = shadowOf(a.findViewById<WebView>(id))
    /**
     * Falls back to an empty string when nothing was loaded yet, so contains checks inside waitFor
     * return false instead of throwing.
     */
    private fun shown(a: Activity, id: Int) = web(a, id).lastLoadDataWithBaseURL?.data ?: ""
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Depth-first search for the first EditText in a view tree; the dialog's input is reached this
     * way because the tests know no id for it.
     */
    private fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
    /**
     * Types into the latest dialog and presses its positive button; if the app rejects the text
     * the dialog stays showing, which findInSource relies on.
     */
    private fun answer(text: String) = dialog().let {
        edit(it.window!!.decorView)!!.setText(text); it.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    }
    /**
     * start runs first because externalMediaDirs needs the application; fresh wipes earlier files,
     * and fresh = false lets a test read back a file the app just saved.
     */
    private fun mediaDir(fresh: Boolean = true) = start().let {
        File(RuntimeEnvironment.getApplication().externalMediaDirs[0], "HtmlViewer").apply { if (fresh) deleteRecursively(); mkdirs() } }
    private fun row(rv: RecyclerView, i: Int): View {
        // RecyclerView binds view holders only after a measure and layout pass, so without this
        // findViewHolderForAdapterPosition returns null; it is repeated on every call so rows
        // bound after a data change are laid out too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1800)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Loopback HTTPS server with a self-signed certificate that Ion is made to trust. */
    private fun serve(a: Activity): Int {
        val kp = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // The same identifier goes inside the to-be-signed part and into the outer certificate;
        // the two must match for the certificate to parse and verify.
        val alg = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val tbs = V3TBSCertificateGenerator().apply {
            // Issuer equals subject, so the certificate signs itself.
            setSerialNumber(ASN1Integer(1)); setIssuer(X500Name("CN=127.0.0.1")); setSubject(X500Name("CN=127.0.0.1"))
            setStartDate(Time(Date(0))); setEndDate(Time(Date(4102444800000))); setSignature(alg)
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.public.encoded))
        }.generateTBSCertificate()
        // Signs the DER encoding of the to-be-signed part; the next line wraps it, the algorithm
        // and the signature bits into the X.509 certificate SEQUENCE, which CertificateFactory
        // then parses.
        val sig = Signature.getInstance("SHA256withRSA").run { initSign(kp.private); update(tbs.encoded); sign() }
        val cert = CertificateFactory.getInstance("X.509")
            .generateCertificate(DERSequence(arrayOf(tbs, alg, DERBitString(sig))).encoded.inputStream()) as X509Certificate
        // An in-memory PKCS12 store created by load(null) holds one key entry; it feeds both the
        // server's key managers and Ion's trust managers, so the client trusts exactly this
        // certificate.
        val ks = KeyStore.getInstance("PKCS12").apply { load(null); setKeyEntry("k", kp.private, CharArray(1), arrayOf(cert)) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, CharArray(1)) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(ks) }
        // Port 0 lets the system pick a free port, which serve returns so the test can put it into
        // the typed address.
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
            // Sends status 200 with the exact byte length, then writes page and closes the body.
            createContext("/page") { ex ->
                val b = page.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
            }
            start()
        }
        // Hostname checks are switched off because the certificate names the IP only in its CN and
        // carries no subject alternative name.
        Ion.getDefault(a).httpClient.sslSocketMiddleware.apply {
            setSSLContext(SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) })
            setTrustManagers(tmf.trustManagers)
            setHostnameVerifier { _, _ -> true }
        }
        return server!!.address.port
    }

    /** Types the address, plays the checking view's load, and waits for the fetched source. */
    private fun typed(a: CodeviewAndWebviewActivity, address: String) {
        val input = a.findViewById<EditText>(R.id.urlInput)
        input.setText(address); input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val check = a.findViewById<WebView>(R.id.htmlWebView)
        assertEquals("https://$address", shadowOf(check).lastLoadedUrl)
        // onPageFinished is called by hand because Robolectric's WebView never loads anything; the
        // finished URL carries a trailing slash.
        shadowOf(check).webViewClient.onPageFinished(check, "https://$address/")
        idle()
    }
    private fun fetched(a: CodeviewAndWebviewActivity) {
        typed(a, "127.0.0.1:${serve(a)}/page")
        // Waits until the code view shows the escaped served source, which proves the fetch went
        // through Ion.
        waitFor { shown(a, R.id.codeView).contains("&lt;b&gt;hi") }
    }

    @Test fun pageSourceOfTypedAddress() {
        val a = codeScreen()
        val input = a.findViewById<EditText>(R.id.urlInput)
        val imm = shadowOf(a.getSystemService(InputMethodManager::class.java))
        // An empty address sets invalid_url and keeps the keyboard up, while text that is not a
        // URL sets the same error and hides the keyboard.
        input.setText(""); input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(a.getString(R.string.invalid_url), input.error); assertTrue(imm.isSoftInputVisible)
        input.error = null; input.setText("no url here"); input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(a.getString(R.string.invalid_url), input.error); assertFalse(imm.isSoftInputVisible)
        fetched(a)
        // After a fetch the input still shows the address without the scheme, and the rendered
        // page links the default highlight stylesheet.
        assertEquals("127.0.0.1:${server!!.address.port}/page", input.text.toString())
        assertTrue(shown(a, R.id.codeView).contains("styles/default.min.css"))
    }

    @Test fun failedCheckIsInvalidAddress() {
        val a = codeScreen()
        val input = a.findViewById<EditText>(R.id.urlInput)
        val check = a.findViewById<WebView>(R.id.htmlWebView)
        // Fakes a connection error for either a subresource (page = false) or the main frame (page
        // = true).
        fun failed(page: Boolean) = shadowOf(check).webViewClient.onReceivedError(check, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://127.0.0.1:1/none"); override fun isForMainFrame() = page
            override fun isRedirect() = false; override fun hasGesture() = false; override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() { override fun getErrorCode() = WebViewClient.ERROR_CONNECT; override fun getDescription() = "refused" })
        input.setText("127.0.0.1:1/img"); input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // A failing subresource does not mark the address invalid; only a main-frame error
        // followed by onPageFinished sets invalid_url and keeps the browser WebView unloaded.
        failed(false)
        shadowOf(check).webViewClient.onPageFinished(check, "https://127.0.0.1:1/img")
        assertNull(input.error); assertEquals("127.0.0.1:1/img", input.text.toString())
        input.setText("https://127.0.0.1:1/none"); input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("https://127.0.0.1:1/none", shadowOf(check).lastLoadedUrl)
        failed(true)
        shadowOf(check).webViewClient.onPageFinished(check, "https://127.0.0.1:1/none")
        assertEquals(a.getString(R.string.invalid_url), input.error)
        assertEquals("https://127.0.0.1:1/none", input.text.toString())
        assertNull(web(a, R.id.browserWebView).lastLoadedUrl)
    }

    @Test fun webModeAndBack() {
        val a = codeScreen()
        typed(a, "127.0.0.1:1/page")
        // Switching to web mode hides the code view and loads the checked URL into the browser
        // WebView.
        click(a, R.id.viewModeButton)
        val browser = a.findViewById<WebView>(R.id.browserWebView)
        assertEquals(View.VISIBLE, browser.visibility); assertEquals(View.GONE, a.findViewById<View>(R.id.codeView).visibility)
        assertEquals("https://127.0.0.1:1/page", shadowOf(browser).lastLoadedUrl)
        shadowOf(browser).apply { pushEntryToHistory("https://127.0.0.1:1/page"); pushEntryToHistory("https://127.0.0.1:1/two/") }
        shadowOf(browser).webViewClient.onPageFinished(browser, "https://127.0.0.1:1/two/")
        assertEquals("127.0.0.1:1/two", a.findViewById<EditText>(R.id.urlInput).text.toString())
        // With two history entries, back calls goBack instead of finishing; once the code view is
        // back, back finishes the screen.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(browser).goBackInvocations); assertFalse(a.isFinishing)
        click(a, R.id.viewModeButton)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.codeView).visibility)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun findInSource() {
        val a = codeScreen()
        val bar = a.findViewById<View>(R.id.keywordSearchLayout)
        click(a, R.id.findButton)
        // An empty keyword keeps the dialog open and the search bar hidden; "hi" closes it and
        // shows the bar.
        answer("")
        assertTrue(dialog().isShowing); assertEquals(View.GONE, bar.visibility)
        answer("hi")
        assertFalse(dialog().isShowing); assertEquals(View.VISIBLE, bar.visibility)
        // Next and previous are only clicked here, not checked; the close button hides the bar
        // again.
        click(a, R.id.findNextButton); click(a, R.id.findPrevButton)
        click(a, R.id.keywordSearchButton)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test fun themeSheet() {
        val a = codeScreen()
        fetched(a)
        val sheet = BottomSheetBehavior.from(a.findViewById<View>(R.id.bottomSheet))
        // Collapses the theme sheet, then picks row 3, which moves the selected mark from row 0 to
        // row 3.
        click(a, R.id.collapseButton)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        val rv = a.findViewById<RecyclerView>(R.id.themeRecycler)
        row(rv, 3).performClick(); idle()
        fun mark(i: Int) = row(rv, i).findViewById<View>(R.id.ivThemeSelected).visibility
        assertEquals(View.GONE, mark(0)); assertEquals(View.VISIBLE, mark(3))
        // Picking a theme re-renders the fetched source with that theme's stylesheet and hides the
        // sheet.
        assertTrue(shown(a, R.id.codeView).contains("styles/arta.min.css") && shown(a, R.id.codeView).contains("&lt;b&gt;hi"))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
    }

    @Test fun saveSource() {
        val a = codeScreen()
        fetched(a)
        click(a, R.id.saveButton)
        answer("mine")
        // The name "mine" becomes mine.html in the media HtmlViewer folder, holding the served
        // bytes unchanged.
        assertEquals(page, File(mediaDir(false), "mine.html").readText())
        assertEquals(a.getString(R.string.html_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test fun storagePermissionBelowAndroid11() = TestSupport.withSdkInt(29) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val a = codeScreen()
        val perms = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        click(a, R.id.saveButton)
        // Kept so assertNotSame can show that pressing OK with rationale allowed sends a new
        // request.
        val first = shadowOf(a).lastRequestedPermission
        assertEquals(1001, first.requestCode)
        a.onRequestPermissionsResult(1001, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        // A denial with request code 1001 leads to the rationale dialog; whether OK asks again or
        // opens app settings depends on shouldShowRequestPermissionRationale.
        assertEquals(a.getString(R.string.permission_rationale_message), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertNotSame(first, shadowOf(a).lastRequestedPermission)
        a.onRequestPermissionsResult(1001, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Settings is started for result with the same code 1001, so its return re-enters the save
        // flow.
        val settings = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(1001, settings.requestCode)
        app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Returning from settings with permissions now granted goes straight to the name dialog
        // even with RESULT_CANCELED, and the file lands under the external storage root, not the
        // media folder.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        answer("old")
        @Suppress("DEPRECATION")
        assertTrue(File(Environment.getExternalStorageDirectory(), "HtmlViewer/old.html").exists())
    }

    @Test fun savedList() {
        val dir = mediaDir()
        // Only .html files are listed, so c.txt is left out and two rows remain, newest
        // modification time first.
        File(dir, "a.html").apply { writeText("aa"); setLastModified(1_000_000) }
        File(dir, "b.html").apply { writeText("b".repeat(2048)); setLastModified(2_000_000) }
        File(dir, "c.txt").writeText("c")
        val a = listScreen()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter != null }
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("b.html", row(rv, 0).findViewById<TextView>(R.id.titleOne).text.toString())
        // 2048 bytes shown as 2048 / 1024 = "2.00 KB".
        assertEquals("2.00 KB", row(rv, 0).findViewById<TextView>(R.id.titleTwo).text.toString())
        assertEquals("a.html", row(rv, 1).findViewById<TextView>(R.id.titleOne).text.toString())
        row(rv, 0).performClick()
        val file = next(a, ViewSavedHtmlFilesActivity::class.java)
        // Tapping a row opens the saved-file screen, which loads the file by its file URL.
        assertEquals("file:///" + File(dir, "b.html").path, web(file, R.id.webView).lastLoadedUrl)
    }

    @Test fun emptyList() {
        mediaDir()
        val a = listScreen()
        waitFor { a.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        // With no saved files the list shows the empty view and its html message.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(a.getString(R.string.empty_Html), a.findViewById<TextView>(R.id.tvEmptyTitle).text.toString())
    }

    @Test fun selectShareDelete() {
        val dir = mediaDir()
        // Modification times of 1e6, 2e6 and 3e6 ms put the rows in the order 3, 2, 1.
        for (i in 1..3) File(dir, "$i.html").apply { writeText("x"); setLastModified(i * 1_000_000L) }
        val a = listScreen()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter != null }
        val delete = a.findViewById<View>(R.id.deleteButton)
        // A long press starts selection and shows delete and share; tapping the only selected row
        // ends selection.
        row(rv, 0).performLongClick()
        assertEquals(View.VISIBLE, delete.visibility); assertEquals(View.VISIBLE, a.findViewById<View>(R.id.shareButton).visibility)
        row(rv, 0).performClick()
        assertEquals(View.GONE, delete.visibility)
        // Select all pressed twice selects and then clears everything, which ends selection.
        row(rv, 0).performLongClick(); click(a, R.id.selectAllButton); click(a, R.id.selectAllButton)
        assertEquals(View.GONE, delete.visibility)
        // Back while selecting only leaves selection and keeps the screen open.
        row(rv, 0).performLongClick(); a.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, delete.visibility); assertFalse(a.isFinishing)
        // Rows 0 and 1 (3.html and 2.html) are selected and shared; the chooser wraps the send
        // intent in EXTRA_INTENT.
        row(rv, 0).performLongClick(); row(rv, 1).performClick(); click(a, R.id.shareButton)
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("3.html", "2.html"), uris.map { it.lastPathSegment })
        // Shared files leave as content URIs of the app's provider, in row order.
        assertTrue(uris.all { it.scheme == "content" && it.authority == "com.evmerel.htmlviewer.provider" })
        assertEquals("Shared with HTML Viewer. Get the app: https://play.google.com/store/apps/details?id=com.evmerel.htmlviewer",
            send.getStringExtra(Intent.EXTRA_TEXT))
        // Deletes row 2 (1.html) after confirming, leaving row 0 and 2.html on disk.
        row(rv, 0).performLongClick(); row(rv, 2).performClick(); click(a, R.id.deleteButton)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf("2.html"), dir.list()!!.toList())
    }

    @Test fun savedFileAsSource() {
        File(mediaDir(), "s.html").writeText(page)
        val list = listScreen()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter != null }
        row(rv, 0).performClick()
        val a = next(list, ViewSavedHtmlFilesActivity::class.java)
        // The first toggle loads the saved file's source into the code view.
        click(a, R.id.ivToggleView)
        waitFor { shown(a, R.id.codeView).contains("&lt;b&gt;hi") }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.codeView).visibility)
        click(a, R.id.ivFind); answer("hi")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llKeywordSearch).visibility)
        click(a, R.id.ivNext); click(a, R.id.ivPrevious); click(a, R.id.ivCloseSearch)
        assertEquals(View.GONE, a.findViewById<View>(R.id.llKeywordSearch).visibility)
        click(a, R.id.ivTheme)
        val rt = a.findViewById<RecyclerView>(R.id.rvThemes)
        // A theme picked from this screen's sheet re-renders the source and hides the sheet, as on
        // the code screen.
        row(rt, 3).performClick(); idle()
        assertTrue(shown(a, R.id.codeView).contains("styles/arta.min.css") && shown(a, R.id.codeView).contains("&lt;b&gt;hi"))
        assertEquals(View.VISIBLE, row(rt, 3).findViewById<View>(R.id.ivThemeSelected).visibility)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(a.findViewById<View>(R.id.bottomSheet)).state)
        click(a, R.id.ivToggleView)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.webView).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.codeView).visibility)
        // Deleting the file before toggling again checks that the progress overlay still ends
        // hidden when the file cannot be read.
        File(mediaDir(false), "s.html").delete()
        click(a, R.id.ivToggleView)
        waitFor { a.findViewById<View>(R.id.includeProgress).visibility == View.GONE }
    }
}
