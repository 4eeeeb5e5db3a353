/*
 * Exercises the MHTML reader flow: the reader screen's theme images, storage checks before the
 * document picker, opening a picked .mht or .mhtml file in ViewMhtFileActivity, saving it as PDF,
 * the PDF list and MhtConverter itself. mht builds a two-part multipart/related archive whose HTML
 * refers to one image three ways (relative path, cid and absolute URL), so tests can count that
 * all three become the same data URI. next takes the started activity and clears the shadow's
 * queue, so each check sees only launches since the previous one. PrintingWebView and Renderer
 * give the WebView a print adapter that writes fixed bytes, letting PdfPrint finish a real file.
 */
package com.evmerel.htmlviewer

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PdfPrint
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ads.AdController
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.activities.MainActivity
import com.evmerel.htmlviewer.activities.MhtmlReaderActivity
import com.evmerel.htmlviewer.activities.ViewHtmlAndPdfFilesActivity
import com.evmerel.htmlviewer.activities.ViewMhtFileActivity
import listeners.ErrorCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import utils.MhtConverter
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class MhtmlReaderTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The image part's base64 body, its lines "iVBO" and "Rw0KGgo=" joined; converted pages must
     * contain it after "data:image/png;base64,".
     */
    private val png = "iVBORw0KGgo="

    /**
     * Quoted-printable text: "=3D" decodes to "=", "=C3=A9" is UTF-8 é, and the "=" ending the
     * "<i" line is a soft break joining "<i" and "mg". Newlines become CRLF as MIME needs, and the
     * boundary "----BND" delimits parts with "------BND" and closes with "------BND--".
     */
    private fun mht(charset: String = "utf-8", text: String = "Caf=C3=A9") = """From: <Saved by Blink>
MIME-Version: 1.0
Content-Type: multipart/related;
	type="text/html";
	boundary="----BND"

------BND
Content-Type: text/html; charset="$charset"
Content-Transfer-Encoding: quoted-printable
Content-Location: http://ex.com/a/page.html

<html><body><p>$text =3D ok</p><img src=3D"img/dot.png"><img src=3D'cid:dot@x'><i=
mg src=3D"http://ex.com/a/img/dot.png"></body></html>
------BND
Content-Type: image/png
Content-Transfer-Encoding: base64
Content-Location: http://ex.com/a/img/dot.png
Content-ID: <dot@x>

iVBO
Rw0KGgo=
------BND--
""".replace("\n", "\r\n")

    /**
     * ISO-8859-1 writes each character as one byte, so the archive is stored byte for byte.
     */
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text, Charsets.ISO_8859_1) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(cond: () -> Boolean) {
        // Idles before each check, for up to 500 rounds with 10 ms sleeps, about 5 s.
        for (i in 0 until 500) { idle(); if (cond()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle later, as
     * viewShowsConvertedPage does to destroy the view.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = next(from)!!.intent
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun reader(): MhtmlReaderActivity {
        TestSupport.startApp()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.cardMhtmlReader).performClick()
        return follow(home, MhtmlReaderActivity::class.java).get()
    }

    /**
     * The first card must start ACTION_OPEN_DOCUMENT for any type; the result is then delivered
     * with the given code and data.
     */
    private fun pickerResult(reader: Activity, code: Int, data: Intent?) {
        reader.findViewById<View>(R.id.panelCardOne).performClick()
        val picker = next(reader)!!.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("*/*", picker.type)
        shadowOf(reader).receiveResult(picker, code, data)
        idle()
    }

    /**
     * Sets the all-files-access app op; MODE_ERRORED makes the screen's check fail so it shows the
     * storage dialog.
     */
    private fun allowStorage(on: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        "android:manage_external_storage", app.applicationInfo.uid, app.packageName,
        if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun positive() { dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle() }

    /**
     * Null when nothing was started; clearing keeps a stale launch from being read again.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivityForResult?.also { shadowOf(a).clearNextStartedActivities() }

    private fun dialogText() = (dialog().findViewById<TextView>(android.R.id.message))!!.text.toString()

    private fun drawableRes(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun openMht(file: File): ActivityController<ViewMhtFileActivity> {
        val reader = reader()
        pickerResult(reader, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return follow(reader, ViewMhtFileActivity::class.java)
    }

    @Test
    fun readerShowsTitleAndThemeImageAndBackLeaves() {
        val reader = reader()
        assertEquals("MHTML reader", reader.findViewById<TextView>(R.id.titleText).text)
        assertEquals(R.drawable.ic_theme_light, drawableRes(reader.findViewById(R.id.imageTwo)))
        assertTrue(reader.findViewById<View>(R.id.imageOne).visibility == View.VISIBLE)
        // After the pref is set and AdController.onThemeChanged is called, the reader switches to
        // the dark image and hides imageOne.
        AppPref.instance.setValue("darkTheme", true)
        AdController.onThemeChanged()
        assertEquals(R.drawable.ic_theme_dark, drawableRes(reader.findViewById(R.id.imageTwo)))
        assertTrue(reader.findViewById<View>(R.id.imageOne).visibility == View.GONE)
        reader.findViewById<View>(R.id.backButton).performClick()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun pickingFileChecksStorageThenOpensOnlyMhtFiles() {
        allowStorage(false)
        val reader = reader()
        reader.findViewById<View>(R.id.panelCardOne).performClick()
        // Without storage access nothing starts until the dialog is accepted, which opens the
        // all-files-access settings.
        assertEquals(app.getString(R.string.dlg_storage_message), dialogText())
        assertNull(next(reader))
        positive()
        val access = next(reader)!!
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.intent.action)

        allowStorage(true)
        // Registers a media documents provider so the document URI built below resolves; that
        // pick, like a .html file, ends in file_error without starting a viewer.
        val media = "com.android.providers.media.documents"
        val docs = ComponentName("com.android.providers.media", "Docs")
        shadowOf(app.packageManager).apply {
            addOrUpdateProvider(ProviderInfo().apply { packageName = docs.packageName; name = docs.className; authority = media })
            addIntentFilterForProvider(docs, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        pickerResult(reader, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri(media, "document:12")))
        assertEquals(app.getString(R.string.file_error), ShadowToast.getTextOfLatestToast())
        pickerResult(reader, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file("page.html", "x"))))
        assertEquals(app.getString(R.string.file_error), ShadowToast.getTextOfLatestToast())
        assertNull(next(reader)?.intent)
        pickerResult(reader, Activity.RESULT_CANCELED, null)
        assertNull(next(reader)?.intent)
        // A .mhtml file opens ViewMhtFileActivity and passes the URI string as "mhtPath"; a
        // cancelled pick starts nothing.
        val uri = Uri.fromFile(file("page.mhtml", mht()))
        pickerResult(reader, Activity.RESULT_OK, Intent().setData(uri))
        val view = next(reader)!!.intent
        assertEquals(ViewMhtFileActivity::class.java.name, view.component!!.className)
        assertEquals(uri.toString(), view.getStringExtra("mhtPath"))
    }

    @Test
    fun refusedPermissionShowsRationaleThenRetriesAfterSettings() = TestSupport.withSdkInt(29) {
        val perms = arrayOf<String?>(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val reader = reader()
        // One denied entry is enough for the refusal path even when the other permission is
        // granted.
        val denied = intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED)
        // Card one uses code 1002 and the storage message, card two 1001 and the files message;
        // permissions are denied again at the end of a round so the next starts refused.
        for ((card, code) in listOf(R.id.panelCardOne to 1002, R.id.panelCardTwo to 1001)) {
            reader.findViewById<View>(card).performClick()
            val first = shadowOf(reader).lastRequestedPermission
            assertEquals(code, first.requestCode)
            reader.onRequestPermissionsResult(code, perms, denied)
            val message = if (code == 1002) R.string.permission_message_storage else R.string.permission_message_files
            assertEquals(app.getString(message), dialogText())
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
            positive()
            assertNotSame(first, shadowOf(reader).lastRequestedPermission)
            // Clears any launch recorded by the retry, so the next call reads the settings intent.
            next(reader)
            reader.onRequestPermissionsResult(code, perms, denied)
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false)
            positive()
            val settings = next(reader)!!
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
            assertEquals(code, settings.requestCode)
            shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            shadowOf(reader).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
            // After settings returns with permissions granted, card one goes on to the picker and
            // card two to the list with "isPdfMode" set.
            if (code == 1002) {
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, next(reader)!!.intent.action)
            } else {
                assertTrue(next(reader)!!.intent.getBooleanExtra("isPdfMode", false))
            }
            shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        }
    }

    @Test
    fun grantedPermissionOpensPickerAndViewReadsPath() = TestSupport.withSdkInt(29) {
        val reader = reader()
        reader.findViewById<View>(R.id.panelCardOne).performClick()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // A granted result sends card one straight to the picker, and the view loads a file whose
        // page has the image inlined.
        reader.onRequestPermissionsResult(1002, arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val picker = next(reader)!!.intent
        shadowOf(reader).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file("p.mht", mht()))))
        val view = follow(reader, ViewMhtFileActivity::class.java).get()
        val web = shadowOf(view.findViewById<WebView>(R.id.webView))
        waitFor { web.lastLoadedUrl != null }
        assertTrue(File(web.lastLoadedUrl.removePrefix("file://")).readText().contains("data:image/png;base64,$png"))
    }

    @Test
    fun viewShowsConvertedPageAndRemovesTempFile() {
        val ctl = openMht(file("page.mht", mht()))
        val view = ctl.get()
        val web = shadowOf(view.findViewById<WebView>(R.id.webView))
        // The view writes the converted page to a temporary .html file and loads it by file URL.
        waitFor { web.lastLoadedUrl != null }
        assertTrue(web.lastLoadedUrl.endsWith(".html"))
        val temp = File(web.lastLoadedUrl.removePrefix("file://"))
        val html = temp.readText()
        assertTrue(html.contains("Café = ok"))
        // Single quotes are turned into double ones first because the cid image kept its
        // single-quoted attribute; all three img tags must carry the same data URI.
        assertEquals(3, Regex("<img src=\"data:image/png;base64,$png\">").findAll(html.replace("'", "\"")).count())
        assertEquals(View.GONE, view.findViewById<View>(R.id.statusBarInclude).visibility)
        view.findViewById<View>(R.id.backButton).performClick()
        assertTrue(view.isFinishing)
        // Destroying the view deletes the temporary page.
        ctl.pause().stop().destroy()
        assertFalse(temp.exists())
    }

    @Test
    fun viewOfUnreadableOrNonMhtFileShowsErrorAndCloses() {
        // A missing file and a plain text file both end in the fileLoadError toast and a finishing
        // view.
        for (file in listOf(File(app.cacheDir, "gone.mht"), file("plain.mht", "just text"))) {
            val view = openMht(file).get()
            waitFor { view.isFinishing }
            assertEquals(app.getString(R.string.fileLoadError), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    @Config(shadows = [PrintingWebView::class])
    fun saveAsPdfAsksNameThenEndsWithOverlayHiddenAndMessage() {
        val view = openMht(file("page.mht", mht())).get()
        waitFor { shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl != null }
        view.findViewById<View>(R.id.webImage).performClick()
        // The input is found before the first OK because an empty name keeps the same dialog open.
        val input = findEdit(dialog().window!!.decorView)!!
        positive()
        assertTrue(dialog().isShowing)
        // The spaces around " doc " are trimmed, giving doc.pdf in the media HtmlViewerPdf folder
        // with the renderer's bytes, a hidden nav bar and the printMessage toast.
        input.setText(" doc ")
        positive()
        assertFalse(dialog().isShowing)
        assertEquals(View.GONE, view.findViewById<View>(R.id.navBarInclude).visibility)
        assertEquals(app.getString(R.string.printMessage), ShadowToast.getTextOfLatestToast())
        assertEquals("%PDF-1.4 x", File(app.externalMediaDirs[0], "HtmlViewerPdf/doc.pdf").readText())
    }

    private fun findEdit(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    /** The WebView's print renderer, which Robolectric leaves out, stood in by one that writes a few PDF bytes. */
    @Implements(WebView::class)
    class PrintingWebView : ShadowWebView() {
        /**
         * Any name is accepted, and the adapter always succeeds at layout.
         */
        @Implementation
        fun createPrintDocumentAdapter(name: String): PrintDocumentAdapter = Renderer(true)
    }

    /**
     * layoutOk chooses between finishing and failing the layout; onWrite writes "%PDF-1.4 x" to
     * the given descriptor and reports the requested pages as written.
     */
    private class Renderer(val layoutOk: Boolean) : PrintDocumentAdapter() {
        override fun onLayout(old: PrintAttributes?, attrs: PrintAttributes, cancel: CancellationSignal?, cb: LayoutResultCallback, extras: Bundle?) {
            if (layoutOk) cb.onLayoutFinished(PrintDocumentInfo.Builder("x").build(), true) else cb.onLayoutFailed("no")
        }

        override fun onWrite(pages: Array<out PageRange>, out: ParcelFileDescriptor, cancel: CancellationSignal, cb: WriteResultCallback) {
            FileOutputStream(out.fileDescriptor).write("%PDF-1.4 x".toByteArray())
            cb.onWriteFinished(pages)
        }
    }

    @Test
    fun pdfPrintFailuresCallBackOnceEachAndWriteNothing() {
        TestSupport.startApp()
        var calls = 0
        val attrs = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
        val pdf = PdfPrint(attrs, object : ErrorCallback { override fun onError() { calls++ } })
        // Three failures, each reported once: a failed layout, an output folder that does not
        // exist, and a null adapter; 3 calls in all and no b.pdf or d.pdf.
        pdf.print(Renderer(false), app.cacheDir, "/b.pdf")
        pdf.print(Renderer(true), File(app.cacheDir, "missing"), "/c.pdf")
        pdf.print(null, app.cacheDir, "/d.pdf")
        assertEquals(3, calls)
        assertFalse(File(app.cacheDir, "b.pdf").exists() || File(app.cacheDir, "d.pdf").exists())
    }

    @Test
    fun pdfListShowsNewestFirstOpensSelectsDeletesAndShares() {
        TestSupport.startApp()
        val dir = File(app.externalMediaDirs[0], "HtmlViewerPdf").apply { mkdirs() }
        val old = File(dir, "old.pdf").apply { writeText("%PDF"); setLastModified(1_000_000) }
        File(dir, "new.pdf").apply { writeText("%PDF"); setLastModified(2_000_000) }
        // Only .pdf files are listed, newest first, so note.txt never appears.
        File(dir, "note.txt").writeText("x")
        val reader = reader()
        reader.findViewById<View>(R.id.panelCardTwo).performClick()
        val list = follow(reader, ViewHtmlAndPdfFilesActivity::class.java).get()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter != null }
        // Rows are taken by child index after a layout pass, not by adapter position.
        fun row(i: Int): View { rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000); return rv.getChildAt(i) }
        fun name(i: Int) = row(i).findViewById<TextView>(R.id.titleOne).text.toString()
        assertEquals(listOf("new.pdf", "old.pdf"), listOf(name(0), name(1)))

        row(1).performClick()
        val view = next(list)!!.intent
        assertEquals(Intent.ACTION_VIEW, view.action)
        // A tap opens the PDF through the app's provider with a read grant, so the viewer needs no
        // file access.
        assertEquals("content://com.evmerel.htmlviewer.provider/media/HtmlViewerPdf/old.pdf", view.data.toString())
        assertEquals("application/pdf", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // With activity checking on and nothing to handle the PDF, the start fails and the screen
        // shows a toast; checking is turned off again so the share chooser can start.
        shadowOf(app).checkActivities(true)
        row(1).performClick()
        assertEquals("No application found which can open the file", ShadowToast.getTextOfLatestToast())

        // A long press on row 0 and a tap on row 1 select both; sharing sends both URIs in one
        // SEND_MULTIPLE and then leaves selection.
        row(0).performLongClick()
        row(1).performClick()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.selectAllButton).visibility)
        shadowOf(app).checkActivities(false)
        list.findViewById<View>(R.id.shareButton).performClick()
        val share = next(list)!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(2, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        assertEquals(View.GONE, list.findViewById<View>(R.id.shareButton).visibility)

        row(1).performLongClick()
        // Deleting the selected old.pdf after confirming removes it from disk and leaves one row.
        list.findViewById<View>(R.id.deleteButton).performClick()
        positive()
        assertFalse(old.exists())
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals("new.pdf", name(0))
    }

    @Test
    fun converterRules() {
        TestSupport.startApp()
        val out = File(app.cacheDir, "out.html").path
        // convert returns the output path on success and "" for input that is not MIME, a missing
        // file or a null path; ISO-8859-1 "Caf=E9" decodes to é, and split gives one more piece
        // than there are matches, so size - 1 counts the inlined images.
        assertEquals(out, MhtConverter.convert(file("a.mht", mht("iso-8859-1", "Caf=E9")).path, out))
        val html = File(out).readText(Charsets.ISO_8859_1)
        assertTrue(html.contains("<p>Café = ok</p>"))
        assertEquals(3, html.split("data:image/png;base64,$png").size - 1)
        assertFalse(html.contains("dot.png") || html.contains("cid:"))
        assertEquals("", MhtConverter.convert(file("b.mht", "<html>no mime</html>\r\n\r\nx").path, out))
        assertEquals("", MhtConverter.convert(File(app.cacheDir, "none.mht").path, out))
        assertEquals("", MhtConverter.convert(null, out))
    }
}
