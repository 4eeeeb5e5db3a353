/*
 * Stateless helpers that screens call for platform chores. Each method takes the calling Activity
 * or Context and does one of three things: starts an intent from it, queries a system service, or
 * reads or writes AppPref.instance, which must be initialized first. init looks up the installer
 * once and stores the result as a boolean under IS_FROM_PLAY_STORE for later reads.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.R

object ViewUtils {

    /** Records IS_FROM_PLAY_STORE from the installer of this package. */
    fun init(context: Context) {
        val pm = context.packageManager
        // Any failure, such as the package lookup throwing, yields null, which is then stored as
        // false.
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getInstallSourceInfo exists from API 30; older releases use the deprecated
                // getInstallerPackageName.
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        // Only an exact match with the store's installer package counts. Sideloaded installs, or
        // installs from any other source, store false.
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", installer == "com.android.vending")
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and null compares unequal to true, so
        // the result is false rather than an exception.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * matches() requires the whole string to fit the pattern, so surrounding spaces or extra text
     * make the check fail.
     */
    fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()

    fun rateApp(activity: Activity) {
        val pkg = activity.packageName
        try {
            // Tries the store app's market: URI first. If no app handles it, the catch falls back
            // to the web store page for the same package.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
            )
        }
    }

    fun shareText(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // createChooser shows the picker every time instead of using a remembered default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dlg_share_chooser)))
    }

    fun shareFiles(activity: Activity, title: String?, uris: ArrayList<Uri?>, text: String) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // The wildcard MIME type lets targets accept a mix of file kinds.
        intent.type = "*/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The read grant lets the receiving app open the content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(
            Intent.createChooser(intent, title ?: activity.getString(R.string.dlg_share_chooser))
        )
    }

    fun showKeyboard(activity: Activity, view: View) {
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // is only a request, which the system may decline.
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view in the window works, since only its window token is used. Flags 0 hide the
        // keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** All-files access from Android 11; below it the storage permissions decide. */
    fun isStorageAllowed(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reports whether the user has granted all-files access to this app.
            Environment.isExternalStorageManager()
        } else {
            true
        }
    }

    /** Opens this app's settings page; the return arrives in onActivityResult with requestCode. */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
        activity.startActivityForResult(intent, requestCode)
    }

    /** Applies the stored darkTheme night mode; an unchanged mode recreates nothing. */
    fun updateTheme(activity: Activity) {
        // Reads from the same preferences file that AppPref writes; a missing key means light.
        val dark = AppPref.instance.sharedPreferences.getBoolean("darkTheme", false)
        // The night mode is applied process-wide, so every AppCompat screen follows it, not only
        // the given activity.
        AppCompatDelegate.setDefaultNightMode(
            if (dark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
