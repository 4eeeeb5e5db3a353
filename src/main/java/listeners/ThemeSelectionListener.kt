/*
 * One callback that gets the chosen ThemeModel together with its list position.
 */
package listeners

import com.evmerel.htmlviewer.datalayers.model.ThemeModel

/**
 * Told which theme row was picked in a theme list.
 */
interface ThemeSelectionListener {
    fun onThemeSelected(themeModel: ThemeModel, position: Int)
}
