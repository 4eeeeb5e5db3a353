/*
 * Keeps a view clear of the navigation bar by padding its bottom each time window insets are
 * dispatched.
 */
package utils

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowUtils {
    /**
     * Pads the view's bottom by the navigation bar inset, on top of its own padding.
     */
    fun applyInsets(activity: Activity, view: View) {
        // The padding is captured once, so repeated dispatches add the inset to the original value
        // instead of stacking: 8 px plus a 48 px bar gives 56 px every time.
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + nav.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
