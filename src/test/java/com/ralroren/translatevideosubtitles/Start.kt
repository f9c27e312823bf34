package com.ralroren.translatevideosubtitles

import com.ralroren.translatevideosubtitles.stubs.MediaIndexProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric as a phone does (README: `mvn -B -q test -Dtest=Start`): the
 * manifest's Application, the launcher activity, its 4 s splash; then prints the screen in front.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Robolectric.setupContentProvider(MediaIndexProvider::class.java, "media")
        val front = Screens.start()
        println("Screen in front: ${front.javaClass.simpleName}")
        Screens.texts(front.window.decorView).forEach { println("  $it") }
        Screens.dialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog over it:")
            Screens.texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
    }
}
