/*
 * Plays a chosen video and, on a repeating timer, hands the current frame to a text-extraction
 * view model whose LiveData output is shown as the translation. onCreate reads the video URI and
 * language codes from the launching intent, passes them to that view model, starts playback and
 * posts the runnable, which then reposts itself every 500 or 1000 ms. While the "saved" preference
 * is on, each tick also stores a Translation row, inserting the video's name row once before the
 * first one. The view models live in the companion object, where retranslate reuses the text
 * captured when the retranslate button was tapped.
 */
package com.ralroren.translatevideosubtitles.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.db.Translation
import com.ralroren.translatevideosubtitles.db.Video
import com.ralroren.translatevideosubtitles.frag.SelectLang
import com.ralroren.translatevideosubtitles.perefrences.SavePref
import com.ralroren.translatevideosubtitles.perefrences.TimePerf
import com.ralroren.translatevideosubtitles.utils.ScreenCaptureApplication
import com.ralroren.translatevideosubtitles.view.ViewDB
import com.ralroren.translatevideosubtitles.view.ViewDBFactory
import com.ralroren.translatevideosubtitles.view.ViewTextExtractor
import com.ralroren.translatevideosubtitles.view.ViewTextExtractorFactory
import java.text.SimpleDateFormat
import java.util.Date

class TranslateVideo : AppCompatActivity() {
    lateinit var playvideo: VideoView
    lateinit var videoframe: ImageView
    lateinit var retranslate: ImageView
    lateinit var savetranslation: ImageView
    lateinit var main_layout: RelativeLayout
    lateinit var texttranslation: TextView
    lateinit var layouttranslate: RelativeLayout
    lateinit var close: ImageView
    /**
     * Set to "done" after the first Video insert, so the name row is written at most once per
     * activity instance while saving is on.
     */
    var nameDone = "notdone"
    /**
     * Delay in milliseconds before the next tick; recomputed from TimePerf on every run.
     */
    var handler_time = 500
    /**
     * Created while the activity is constructed on the main thread, so the runnable runs there and
     * can touch views directly.
     */
    var handler = Handler()

    override fun onBackPressed() {
        // Removing the callbacks ends the self-reposting loop; without this it would keep posting
        // after the screen is left.
        handler.removeCallbacks(runnable)
        super.onBackPressed()
    }

    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    // Reads the current frame, optionally stores the translation and reschedules itself
    var runnable: Runnable = object : Runnable {
        override fun run() {
            viewmodel.getEachFrame(videoframe)
            // Registered only on the first tick, since a new lambda observed on every run would
            // pile up duplicate observers.
            if (!viewmodel.videotranslation.hasObservers()) {
                viewmodel.videotranslation.observe(this@TranslateVideo) { translation: String ->
                    texttranslation.text = translation
                }
            }
            // The flag is re-read every tick, so toggling the save button takes effect on the next
            // tick.
            SavePref.init(this@TranslateVideo)
            if (SavePref.readbool("saved", false)!!) {
                // Pairs the video name with the source text accumulated in the view model's
                // stringBuilder and the translation currently displayed.
                var translationInVideo = Translation(
                    ScreenCaptureApplication.videoname!!,
                    viewmodel.stringBuilder.toString(),
                    texttranslation.text.toString()
                )
                if (nameDone != "done") {
                    val date = Date()
                    // Day padded to two digits, month unpadded, four-digit year and 24-hour time.
                    val simpleDateFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
                    val currentDate = simpleDateFormat.format(date)
                    var obj_video = Video(
                        ScreenCaptureApplication.videoname!!,
                        currentDate
                    )
                    viewmodelDB.insertVideoName(obj_video)
                    nameDone = "done"
                }
                viewmodelDB.insertTranslation(translationInVideo)
            }
            TimePerf.init(this@TranslateVideo)
            // Any stored value other than "500" gives 1000 ms, so "1000" and "750" both give 1000;
            // a missing value defaults to "500" and gives 500.
            val time = TimePerf.readValue("time", "500")
            handler_time = if (time == "500") {
                500
            } else {
                1000
            }
            // Reposting this runnable keeps the loop going until removeCallbacks is called.
            handler.postDelayed(this, handler_time.toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.translatevideo)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Status and navigation bar colours can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this@TranslateVideo.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }
        main_layout = findViewById(R.id.main_layout)
        savetranslation = findViewById(R.id.savetranslation)
        retranslate = findViewById(R.id.retranslate)
        texttranslation = findViewById(R.id.texttranslation)
        layouttranslate = findViewById(R.id.layouttranslate)
        playvideo = findViewById(R.id.playvideo)
        videoframe = findViewById(R.id.videoframe)
        close = findViewById(R.id.close)
        viewmodel = ViewModelProvider(this, ViewTextExtractorFactory(this@TranslateVideo)).get(
            ViewTextExtractor::class.java
        )
        viewmodelDB = ViewModelProvider(this, ViewDBFactory(this@TranslateVideo)).get(
            ViewDB::class.java
        )
        val uriVideo = Uri.parse(intent.getStringExtra("uriVideo"))
        viewmodel.videoUri = uriVideo
        // The string template turns a missing extra into the text "null" instead of a Kotlin null.
        viewmodel.slangcode = "${intent.getStringExtra("source_lang_code")}"
        viewmodel.tlangcode = "${intent.getStringExtra("target_lang_code")}"
        viewmodel.startVideoPlayer(playvideo)

        // First tick runs immediately; later ticks follow handler_time.
        handler.post(runnable)
        close.setOnClickListener {
            // isPlaying is checked before videoPlayerController flips playback, so a paused video
            // restarts the loop and a playing one stops it.
            if (!playvideo.isPlaying) {
                close.setImageResource(R.drawable.ic_stop)
                handler.post(runnable)
            } else {
                close.setImageResource(R.drawable.ic_pause)
                handler.removeCallbacks(runnable)
            }
            viewmodel.videoPlayerController()
        }
        SavePref.init(this)
        // The save icon reflects the stored flag on entry, and each click flips both the flag and
        // the icon.
        if (SavePref.readbool("saved", false)!!) {
            savetranslation.setImageResource(R.drawable.ic_saveit2)
        } else {
            savetranslation.setImageResource(R.drawable.ic_saveit)
        }
        savetranslation.setOnClickListener {
            if (SavePref.readbool("saved", false)!!) {
                savetranslation.setImageResource(R.drawable.ic_saveit)
                SavePref.writebool("saved", false)
            } else {
                savetranslation.setImageResource(R.drawable.ic_saveit2)
                SavePref.writebool("saved", true)
            }
        }
        retranslate.setOnClickListener {
            // Captures the displayed translation before the picker opens, which is set to choose a
            // source language for this activity.
            retranslationText = texttranslation.text.toString()
            fragmentLang = SelectLang()
            fragmentLang.sourceOrtarget = "source"
            fragmentLang.fromwhere = "video_activity"
            fragmentLang.show(supportFragmentManager, "All Languages")
        }
    }

    companion object {
        lateinit var viewmodel: ViewTextExtractor
        lateinit var viewmodelDB: ViewDB
        lateinit var fragmentLang: SelectLang
        lateinit var retranslationText: String
        /**
         * Needs the retranslate button to have been tapped first, since retranslationText is
         * lateinit and reading it unset throws.
         */
        fun retranslate() {
            viewmodel.reTranslation(retranslationText)
        }
    }
}
