package listeners

/**
 * Told by BaseActivity once the ad and purchase state is known.
 */
interface ThemeListenerProvider {
    fun onComplete()
}
