/*
 * Holds shared constants and the static screen height, which setBaseWindowDimensions writes and
 * screens read back. The path helpers return plain strings that callers combine.
 */
package app.util

import android.os.Environment
import com.evmerel.htmlviewer.activities.BaseActivity

/**
 * Names and sizes shared by the screens. The directory names start with a separator, as
 * FileUtils joins them straight onto externalStoragePath() below API 30 (the doubled separator on
 * API 30+ is normalised by File).
 */
object ScreenUtils {

    /** Intent extra: true opens the PDF list, false the saved-HTML list. */
    val extraKey = "isPdfMode"

    /** Set by setBaseWindowDimensions. */
    internal var screenHeightPx = 0

    /**
     * Returns the same key as extraKey, so senders and readers of the extra match whichever of the
     * two they use.
     */
    fun getPdfModeKey(): String = extraKey

    /**
     * Returns 0 until setBaseWindowDimensions has run.
     */
    fun getScreenHeight(): Int = screenHeightPx

    /** True while a screen the app opened for a result (picker, settings) is up. */
    fun isShowing(): Boolean = BaseActivity.pendingCheck

    fun mediaDirName(): String = "/HtmlViewer"

    fun downloadDirName(): String = "/HtmlViewerPdf"

    /**
     * getExternalStorageDirectory is deprecated from API 29, hence the suppression.
     */
    @Suppress("DEPRECATION")
    fun externalStoragePath(): String = Environment.getExternalStorageDirectory().path

    fun dataFileName(): String = "data.json"
}
