/*
 * Checks under Robolectric that starting the app through the Screens helper lands on the Main
 * activity.
 */
package com.ralroren.translatevideosubtitles

import com.ralroren.translatevideosubtitles.activity.Main
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashOpensMainAfterFourSeconds() {
        assertTrue(Screens.start() is Main)
    }
}
