/*
 * Checks that the app boots to a usable home screen under Robolectric. It confirms the manifest's
 * application class and runs TestSupport.startApp. It then builds MainActivity through setup(),
 * which runs create, start and resume and makes it visible. It walks the decor view tree for
 * visible texts and requires at least one. Finally it draws the decor into a bitmap and writes it
 * as a PNG, using real native graphics and a fixed 360×760dp screen.
 */
package com.evmerel.htmlviewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evmerel.htmlviewer.activities.MainActivity
import com.evmerel.htmlviewer.application.BaseApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as the launcher would, prints the home screen's texts and saves it as target/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class StartTest {
    @Test
    fun startsOnHomeScreen() {
        // Robolectric creates the manifest's application class.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        // This must come before the activity is built, so the manifest's providers and the storage
        // volume exist when MainActivity starts.
        TestSupport.startApp()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val decor = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // A hidden view ends the walk for its whole subtree, so texts inside a GONE or
            // INVISIBLE parent are never collected.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(decor)
        texts.forEach { println("home: $it") }
        assertTrue(texts.isNotEmpty())

        // The width and height come from the layout done by setup(); a zero size here would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream does not create the
        // target folder, so it must already exist.
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }
}
