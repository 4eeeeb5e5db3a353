/*
 * Declares one no-argument completion callback, onComplete, that carries no result.
 */
package listeners

/**
 * Told by BaseActivity once the ad and purchase state is known.
 */
interface AdListener {
    fun onComplete()
}
