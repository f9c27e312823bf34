/*
 * Plays a chosen video, grabs the frame at the current playback position, reads its text with the
 * on-device text recognizer and translates that text with ML Kit into observable LiveData. The
 * video URI and both language codes must be set before any call that uses them, and
 * startVideoPlayer must run before getEachFrame or videoPlayerController, since both read the
 * stored VideoView. A capture runs getEachFrame, then extractText, then translateText, and the
 * result lands in videotranslation. Text from images takes a separate path that writes
 * imagetranslation instead.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import com.ralroren.translatevideosubtitles.perefrences.ScreenPerf

/**
 * Holds the Activity it is given, which serves as the Context for the media controller, the frame
 * retriever, the recognizer and the preferences.
 */
class ViewTextExtractor(val context: Activity) : ViewModel() {
    var mycontext = context

    /**
     * Observers read translated image text here and translated video text in the next field; both
     * are set from translator success callbacks.
     */
    var imagetranslation = MutableLiveData<String>()
    var videotranslation = MutableLiveData<String>()

    //Video Variables
    lateinit var videoView: VideoView
    lateinit var videoUri: Uri
    lateinit var slangcode: String
    lateinit var tlangcode: String
    var mBitmap: Bitmap? = null

    var stringBuilder: StringBuilder? = null

    // Video Player Start Function
    fun startVideoPlayer(videoView: VideoView) {
        // The VideoView is stored so that later calls can read its position and playing state.
        this.videoView = videoView
        videoView.setVideoURI(videoUri)

        videoView.requestFocus()
        // The controller is anchored to the same view, so its controls appear over the video.
        var mediaControls = MediaController(context)
        mediaControls.setAnchorView(videoView)
        videoView.setMediaController(mediaControls)
        videoView.start()
    }

    /**
     * Toggles playback: a playing video is paused and a paused or stopped one is started.
     */
    fun videoPlayerController() {
        if (videoView.isPlaying) {
            videoView.pause()
        } else {
            videoView.start();
        }
    }

    /**
     * Any failure in this capture is only logged under the "error" tag, including a null frame
     * hitting the !! below. In that case mBitmap stays null and no text is extracted.
     */
    fun getEachFrame(ivBitmapFrame: ImageView) {
        mBitmap = null
        try {
            val retrieveFrame =
                MediaMetadataRetriever()
            retrieveFrame.setDataSource(context, videoUri)
            // The position is in milliseconds and the retriever takes microseconds, so 2500 ms
            // becomes 2,500,000 µs. The retriever is released in also, right after the frame is
            // taken.
            val unscaledFrame: Bitmap = (retrieveFrame.getFrameAtTime(
                (videoView.currentPosition * 1000).toLong(),
                MediaMetadataRetriever.OPTION_CLOSEST
            ).also { retrieveFrame.release() })!!


            // The frame is scaled to its own width and height, so the pixel size does not change.
            val bitmap = Bitmap.createScaledBitmap(
                unscaledFrame,
                unscaledFrame.width,
                unscaledFrame.height,
                true
            )
        mBitmap = bitmap
            ivBitmapFrame.setImageBitmap(null)
            ivBitmapFrame.destroyDrawingCache()

            // The "screen" setting falls back to "half" when unset, so the default is to crop.
            ScreenPerf.init(context)
            if(ScreenPerf.readValue("screen","half")=="half")
            {
              // Keep only the lower half of the frame
                // For a 1080-high frame this starts at y=540 and keeps 540 rows. For an odd height
                // such as 1081 the last row is dropped.
                mBitmap = mBitmap?.let { Bitmap.createBitmap(it,  0,
                    it.height / 2,
                    it.width,
                    it.height / 2) }

                ivBitmapFrame.setImageBitmap(mBitmap)
                extractText()
            }else {
                ivBitmapFrame.setImageBitmap(mBitmap)
                extractText()
            }


        } catch (e: Exception) {
            Log.e("error", e.toString())
        }

    }

    /**
     * Starts each run with a fresh builder, and translation runs only when at least one text block
     * is found. An empty frame or a recognizer that is not operational leaves videotranslation
     * unchanged.
     */
    private fun extractText() {
        stringBuilder = StringBuilder()

        val bitmap = mBitmap
        val textRecognizer: TextRecognizer = TextRecognizer.Builder(context).build()
        if (textRecognizer.isOperational) {
            val frame: Frame = Frame.Builder().setBitmap(bitmap).build()
            val items: SparseArray<TextBlock> = textRecognizer.detect(frame)
            textRecognizer.release()

            if (items.size() != 0) {
                stringBuilder!!.setLength(0)
                val n = items.size()
                // Each block's text ends with a newline, so blocks "Hello" and "World" give
                // "Hello\nWorld\n".
                for (i in 0 until n) {
                    val myItem = items.valueAt(i)
                    stringBuilder!!.append(myItem.value)
                    stringBuilder!!.append("\n")
                }
                translateText()
            }
        } else {
            textRecognizer.release()
            return
        }
    }


    /**
     * Builds a new translator for each call and closes it in the complete listener, which runs
     * after both success and failure. Failures are dropped.
     */
    private fun translateText() {
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(slangcode)
            .setTargetLanguage(tlangcode)
            .build()
        val translator = Translation.getClient(options)
        translator.translate(stringBuilder.toString())
            .addOnSuccessListener { translatedText ->
                videotranslation.value = translatedText.toString()
            }
            .addOnFailureListener {
                // Error.
            }
            .addOnCompleteListener { translator.close() }
    }


    //    ML Kit Script For Translation of Image Text
    fun translatedTextfromImage(translate_text: String) {

        val options = TranslatorOptions.Builder()
            .setSourceLanguage(slangcode)
            .setTargetLanguage(tlangcode)
            .build()
        val translator = Translation.getClient(options)
        translator.translate(translate_text)
            .addOnSuccessListener { translatedText ->

                imagetranslation.value = translatedText
            }
            .addOnFailureListener {
                // Error.
            }
            .addOnCompleteListener { translator.close() }


    }


    // ReTranslation Function Here to translate new selected language too

    fun reTranslation(translate_text: String) {
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(slangcode)
            .setTargetLanguage(tlangcode)
            .build()

        val translator = Translation.getClient(options)

        translator.translate(translate_text)
            .addOnSuccessListener { translatedText ->

                videotranslation.value = translatedText
            }
            .addOnFailureListener {
            }
            .addOnCompleteListener { translator.close() }

    }

    companion object {
        var count = 0
    }
}
