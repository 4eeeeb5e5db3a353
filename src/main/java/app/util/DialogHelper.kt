/*
 * Builds and shows the app's AlertDialogs from an Activity: fixed-text notices, confirmations that
 * run a caller's lambda, a permission rationale, a text-entry prompt, and a prompt that sends the
 * user to the all-files access settings screen. Every method shows its dialog at once and returns
 * without waiting for an answer. Results reach the caller only through the callbacks passed in or,
 * for the settings screen, through the activity's onActivityResult. Where a dialog must decide for
 * itself whether to close (rationale and input), the positive button gets a null listener at build
 * time and its real click listener after show(), because getButton returns the button only once
 * the dialog is showing.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.evmerel.htmlviewer.R
import listeners.TextInputCallback

object DialogHelper {

    /** Request code of the all-files access screen; the caller's onActivityResult sees it. */
    private const val STORAGE_ACCESS_REQUEST = 1003

    /** Remove-ads confirmation; onConfirm runs on the positive button. */
    fun showConfirmationDialog(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.dlg_remove_ads_title)
            .setMessage(R.string.dlg_remove_ads_message)
            .setPositiveButton(R.string.dlg_remove_ads_positive) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.dlg_cancel, null)
            .show()
    }

    fun showNoInternetDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.dlg_no_internet_title)
            .setMessage(R.string.dlg_no_internet_message)
            .setPositiveButton(R.string.dlg_ok, null)
            .show()
    }

    fun showPurchasePendingDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.dlg_purchase_pending_title)
            .setMessage(R.string.dlg_purchase_pending_message)
            .setPositiveButton(R.string.dlg_ok, null)
            .show()
    }

    /** App name and version. */
    fun showInfoDialog(activity: Activity) {
        // getPackageInfo with flags 0 is the older, deprecated overload, hence the suppression.
        // versionName can be null, so the version slot falls back to an empty string.
        @Suppress("DEPRECATION")
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        // The title is the app label from the manifest, loaded through the package manager rather
        // than from a string resource.
        AlertDialog.Builder(activity)
            .setTitle(activity.applicationInfo.loadLabel(activity.packageManager))
            .setMessage(activity.getString(R.string.dlg_info_version, version))
            .setPositiveButton(R.string.dlg_ok, null)
            .show()
    }

    /** Explains all-files access and opens its settings screen for this app (API 30+). */
    fun showStorageDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.dlg_storage_title)
            .setMessage(R.string.dlg_storage_message)
            .setPositiveButton(R.string.dlg_storage_positive) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Below API 30 the positive button only dismisses the dialog, because this
                    // settings action does not exist there. The package: URI opens this app's own
                    // page rather than the list of all apps.
                    val intent = Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.packageName)
                    )
                    // When the activity is a BaseActivity, this call goes through its
                    // startActivityForResult override and sets the pending check, since the
                    // request code is not negative.
                    activity.startActivityForResult(intent, STORAGE_ACCESS_REQUEST)
                }
            }
            .setNegativeButton(R.string.dlg_cancel, null)
            .show()
    }

    /** onClick gets the positive button after the dialog closes. */
    fun showPermissionRationaleDialog(activity: Activity, title: String, message: String, onClick: (View) -> Unit) {
        // The positive button is built with no listener and is given one below, so the dialog does
        // not close by itself before onClick runs.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dlg_permission_positive, null)
            .setNegativeButton(R.string.dlg_cancel, null)
            .show()
        // The replacement listener dismisses the dialog first and then passes the clicked button
        // view to onClick.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            dialog.dismiss()
            onClick(view)
        }
    }

    /**
     * One-line text entry. An empty (blank) entry sets an error on the field and keeps the dialog
     * open; otherwise the trimmed text goes to callback.
     */
    fun showInputDialog(activity: Activity, title: String, callback: TextInputCallback) {
        val input = EditText(activity)
        input.isSingleLine = true
        input.setHint(R.string.dlg_input_hint)
        // Converts 20 dp to pixels. At density 2.0 this gives 40 px on the sides, 20 px on top and
        // no bottom padding.
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        // The EditText is wrapped in a FrameLayout so that padding can be set around it; this
        // container's padding is what insets the field from the dialog edges.
        val container = FrameLayout(activity)
        container.setPadding(pad, pad / 2, pad, 0)
        container.addView(
            input,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(R.string.dlg_ok, null)
            .setNegativeButton(R.string.dlg_cancel, null)
            .show()
        // Setting the listener after show() replaces the built-in handler, which would always
        // dismiss; this is what lets an empty entry keep the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Trimming first makes a whitespace-only entry count as empty, and the callback never
            // sees leading or trailing spaces: "  a b " arrives as "a b".
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                input.error = activity.getString(R.string.dlg_input_empty)
            } else {
                dialog.dismiss()
                callback.onTextEntered(text)
            }
        }
    }

    /** Message with a positive button named positiveText that runs onConfirm. */
    fun showConfirmDialog(activity: Activity, message: String, onConfirm: () -> Unit, positiveText: String) {
        // Unlike the other confirmations this dialog has no title. The caller supplies both the
        // message and the positive label as plain strings, and cancel only dismisses.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.dlg_cancel, null)
            .show()
    }
}
