/*
 * Declares one no-argument callback, onError, that carries no detail about the error.
 */
package listeners

interface ErrorCallback {
    fun onError()
}
