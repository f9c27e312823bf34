package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.binder.LanguageAdapter

import java.util.Locale

/**
 * Lists every translation language with its flag and one icon that downloads or deletes its
 * model. The list follows TranslateLanguage.getAllLanguages(), whose order is the order of
 * LanguageAdapter.images.
 */
class Languages : AppCompatActivity() {
    var languagelist: RecyclerView? = null
    var adapter: LanguageAdapter? = null
    var presentLanguage: MutableList<LanguageVerification> = ArrayList<LanguageVerification>()

    /**
     * Shared with the adapter, which reads it on every bind. refreshLanguage refills it in place.
     */
    var downloadedLanguages: ArrayList<String> = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.languages)
        languagelist = findViewById(R.id.languagelist)

        // Names are localized to the device's default locale, e.g. "de" gives "German".
        for (code in TranslateLanguage.getAllLanguages()) {
            presentLanguage.add(LanguageVerification(Locale(code).displayName, code))
        }

        adapter = LanguageAdapter(this, presentLanguage, downloadedLanguages)
        languagelist!!.layoutManager = LinearLayoutManager(this)
        languagelist!!.adapter = adapter
        refreshLanguage()
    }

    /**
     * Reads the downloaded models again and rebinds every row. The model manager answers
     * asynchronously, so the rows change when its success listener runs. On failure the previous
     * list stays.
     */
    fun refreshLanguage() {
        RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { models ->
                downloadedLanguages.clear()
                for (model in models) {
                    if (model != null) {
                        downloadedLanguages.add(model.language)
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
            .addOnFailureListener {
                Log.e("Languages", "" + it.toString())
            }
    }

    companion object {
        data class LanguageVerification(val name: String, val code: String)
    }
}
