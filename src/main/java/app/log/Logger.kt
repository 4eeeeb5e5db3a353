/*
 * Sends a message at debug level to the Android log under the given tag.
 */
package app.log

import android.util.Log

object Logger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
