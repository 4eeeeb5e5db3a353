/*
 * One callback that hands a single entered string back to its caller.
 */
package listeners

/**
 * Gets the non-empty text typed in DialogHelper.showInputDialog.
 */
interface TextInputCallback {
    fun onTextEntered(text: String)
}
