package com.ralroren.translatevideosubtitles

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app's activities as the system would: each started intent becomes the next screen. */
object Screens {
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The launcher's intent, started and its splash time let pass. */
    fun start(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val splash = launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        return next(splash)!!
    }

    /** The activity that [from] started last, launched; null when it started none. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return launch(intent)
    }

    fun idle() = ShadowLooper.idleMainLooper()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
