/*
 * Backs the language choice screen: it lists every ML Kit translate language, downloads
 * translation models and publishes the codes of the models already on the device. It also starts
 * the next activity with the chosen source and target codes. Before starting, it saves both codes
 * to LanguagePref and adds either the video URI or the text to translate as extras.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.perefrences.LanguagePref

import java.util.Locale

class ViewVideoLangSelector(val context: Activity): ViewModel() {
   var slang: MutableLiveData<String> = MutableLiveData<String>()
   var tlang: MutableLiveData<String> = MutableLiveData<String>()
   var langstatus: String? = null
   var scode: MutableLiveData<String> = MutableLiveData<String>()
   var tcode: MutableLiveData<String> = MutableLiveData<String>()
   /**
    * Must be assigned before videoTranslateIntent, which reads it.
    */
   lateinit var uriVideo: Uri

    private val modelManager = RemoteModelManager.getInstance()

    /**
     * Built once, when the view model is created, from every language code ML Kit supports.
     */
    val availableLanguages = TranslateLanguage.getAllLanguages().map { languageCode ->
        Language(languageCode)
    }
    private fun getModel(languageCode: String): TranslateRemoteModel {
        return TranslateRemoteModel.Builder(languageCode).build()

    }

    var availableModels = MutableLiveData<List<String>>()

    /**
     * The !! throws if the code is not a tag ML Kit recognises. After the download finishes,
     * whether it succeeds or fails, the downloaded model list is refreshed.
     */
    internal fun downloadLanguage(language: Language) {
        val modelCode = TranslateLanguage.fromLanguageTag(language.code)!!
        val model = getModel(modelCode)
        modelManager.download(model, DownloadConditions.Builder().build())
            .addOnCompleteListener {
                downloadmodels()


            }
    }


    /**
     * Two Language objects are equal when their codes match. They are sorted by display name,
     * which comes from the device's default locale.
     */
    class Language(val code: String) : Comparable<Language> {

        private val displayName: String
            get() = Locale(code).displayName

        override fun toString() = "$code - $displayName"

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other !is Language) {
                return false
            }
            return other.code == code
        }

        override fun hashCode(): Int {
            return code.hashCode()
        }


        override operator fun compareTo(other: Language): Int {
            return displayName.compareTo(other.displayName)
        }
    }


    /**
     * Both codes are persisted before the activity starts, so they are available from LanguagePref
     * as well as from the intent extras.
     */
    fun videoTranslateIntent(
        source_code: String,
        target_code: String,
        myclass: Class<*>
    ): Unit {
        val intent = Intent(context, myclass)
        LanguagePref.init(context)
        LanguagePref.write("source_code", source_code)
        LanguagePref.write("target_code", target_code)
        intent.putExtra("source_lang_code", source_code)
        intent.putExtra("target_lang_code", target_code)
        intent.putExtra("uriVideo", uriVideo.toString())

        context.startActivity(intent)


    }

    fun pictureTranslateIntent(
        datatotranslate: String,
        source_code: String,
        target_code: String,
        myclass: Class<*>
    ) {
        val intent = Intent(context, myclass)
        LanguagePref.init(context)
        LanguagePref.write("source_code", source_code)
        LanguagePref.write("target_code", target_code)
        intent.putExtra("source_lang_code", source_code)
        intent.putExtra("target_lang_code", target_code)
        intent.putExtra("datatotranslate", datatotranslate)
        context.startActivity(intent)
    }

    /**
     * Publishes into the availableModels of LanguageSelection.viewmodel, not into this instance's
     * field. Codes are sorted, e.g. fr, de, en becomes de, en, fr. A failed query leaves the list
     * unchanged.
     */
    fun downloadmodels() {
        val remoteModelManager = RemoteModelManager.getInstance()
        remoteModelManager.getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { models ->
                LanguageSelection.viewmodel.availableModels.value = models.sortedBy { it.language }.map {
                    it.language
                }
            }
            .addOnFailureListener {
            }

    }


}
