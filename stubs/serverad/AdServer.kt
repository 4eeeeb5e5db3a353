// Stand-in for the app's ad server (none is reachable here): every request answers
// "not loaded" at once.
package serverad

object AdServer {
    fun loadAds(callback: (loaded: Boolean) -> Unit) {
        callback(false)
    }
}
