// Stand-in for the consent (UMP) SDK (not served here): consent is never required, so the
// form is a plain dialog saying so; callback runs when it closes.
package consent

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object ConsentForm {
    fun showForm(activity: Activity, onDismissed: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage("No consent form is needed here")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismissed() }
            .show()
    }
}
