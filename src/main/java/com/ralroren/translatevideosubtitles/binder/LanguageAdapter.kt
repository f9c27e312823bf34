/*
 * Shows one row per translation language, with its name, a flag and a button that downloads or
 * deletes that language's on-device translation model. The init block prepares a download map and
 * a single progress dialog; onBindViewHolder then marks each row by checking downloadedLanguages
 * and wires the button. A download goes through a confirmation dialog, then downloadLanguageModel,
 * then the progress dialog, while a delete runs at once. When either download or delete finishes,
 * the adapter calls the Languages activity's refreshLanguage.
 */
package com.ralroren.translatevideosubtitles.binder

import android.app.Dialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.activity.Languages
import com.ralroren.translatevideosubtitles.activity.Languages.Companion.LanguageVerification

class LanguageAdapter (var context: Languages?, var presentLanguage: MutableList<LanguageVerification>, var downloadedLanguages: ArrayList<String>?
) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    // Position -> whether the language model at that position is downloaded
    var map= HashMap<Int,Boolean?>()
    /**
     * Assigned in init and dereferenced with !! in both model methods, so those methods depend on
     * init having run first.
     */
    var remoteModelManager: RemoteModelManager?= null
    /**
     * Built once in init and reused for every download. It is shown after a download starts and
     * closed by the download's completion listener or by its close icon.
     */
    var confirmDownload: Dialog?= null
    /**
     * Looked up by adapter position in onBindViewHolder, so entry i must be the flag for
     * presentLanguage[i]. Any position at or past images.size throws when it is bound.
     */
    var images= intArrayOf(
        R.drawable.flag_south_africa, R.drawable.flag_albania, R.drawable.flag_saudi_arabia,
        R.drawable.flag_belarus, R.drawable.flag_bulgarian, R.drawable.flag_bangladesh,
        R.drawable.flag_catalan, R.drawable.flag_china,
        R.drawable.flag_croatia, R.drawable.flag_czech,
        R.drawable.flag_dania, R.drawable.flag_netherlands,
        R.drawable.flag_english, R.drawable.flag_esperanto,
        R.drawable.flag_estonia, R.drawable.flag_finland,
        R.drawable.flag_france, R.drawable.flag_galician,
        R.drawable.flag_georgia, R.drawable.flag_germany,
        R.drawable.flag_greek, R.drawable.flag_india,
        R.drawable.flag_haiti, R.drawable.flag_israel,
        R.drawable.flag_india, R.drawable.flag_hungary,
        R.drawable.flag_iceland, R.drawable.flag_indonesia,
        R.drawable.flag_ireland, R.drawable.flag_italy,
        R.drawable.flag_japan, R.drawable.flag_india,
        R.drawable.flag_korea, R.drawable.flag_lithuania,
        R.drawable.flag_latvia, R.drawable.flag_macedonia,
        R.drawable.flag_malayalam, R.drawable.flag_malaysia,
        R.drawable.flag_maltese, R.drawable.flag_norway,
        R.drawable.flag_iran, R.drawable.flag_polish,
        R.drawable.flag_portugal, R.drawable.flag_romania,
        R.drawable.flag_russia, R.drawable.flag_slovakia,
        R.drawable.flag_slovenia, R.drawable.flag_spain,
        R.drawable.flag_sweden, R.drawable.flag_somali,
        R.drawable.flag_philippines, R.drawable.flag_india,
        R.drawable.flag_india, R.drawable.flag_thailand,
        R.drawable.flag_turkey, R.drawable.flag_ukraine,
        R.drawable.flag_pakistan, R.drawable.flag_vietnam,
        R.drawable.flag_welsh
    )
    init {

        // Seeds every position with false so the map has an entry for each row before any bind.
        // onBindViewHolder overwrites it with the real state.
        for (i in 0..presentLanguage.size-1){
            map.put(i,false)
        }

        remoteModelManager= RemoteModelManager.getInstance()
        // The non-null context is needed here: building the dialog throws if the adapter was given
        // a null Languages.
        confirmDownload= Dialog(context!!)
        confirmDownload!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmDownload!!.setContentView(R.layout.downloadprogress)
        // Since the dialog can be closed neither by an outside touch nor by back, it closes only
        // through the close icon or the download completion listener.
        confirmDownload!!.setCanceledOnTouchOutside(false)
        confirmDownload!!.setCancelable(false)
        confirmDownload!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            confirmDownload!!.dismiss()
        }

        // The animation is started and looped once, at construction, not each time the dialog is
        // shown.
        confirmDownload!!.findViewById<LottieAnimationView>(R.id.downloaded).playAnimation()
        confirmDownload!!.findViewById<LottieAnimationView>(R.id.downloaded).loop(true)
        confirmDownload!!.findViewById<LottieAnimationView>(R.id.downloaded).speed=2.0F

    }


    /**
     * Caches the four child views of one row so binds skip repeated findViewById lookups. The
     * delete view is looked up, but onBindViewHolder uses only download, languagename and
     * languageflag.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var languagename: TextView
        var download: ImageView
        var delete: ImageView
        var languageflag: ImageView

        init {
            languagename = itemView.findViewById<TextView>(R.id.languagename)
            download = itemView.findViewById<ImageView>(R.id.download)
            delete = itemView.findViewById<ImageView>(R.id.delete)
            languageflag = itemView.findViewById<ImageView>(R.id.languageflag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.languageadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.languagename.text=presentLanguage.get(position).name
        holder.languageflag.setImageResource(images.get(position))
        // Download state is recomputed from downloadedLanguages on every bind. The map stores it so
        // the click handler can choose between delete and download.
        if (checkDownload(presentLanguage.get(position).code)){
            map.put(position,true)
            holder.download.setImageResource(R.drawable.ic_baseline_delete_24)
        }else{
            map.put(position,false)
            holder.download.setImageResource(R.drawable.ic_baseline_download_24)
        }

        // The listener captures position as it was at bind time. It reads map only when tapped, so
        // it acts on the state stored by the latest bind of that position.
        holder.download.setOnClickListener {

            if (map.get(position)==true){
                // Deletion starts right away, with no confirmation dialog, unlike the download
                // path.
                deleteLanguageModel(presentLanguage.get(position).code,position)
            }else{
                // The code is read before the dialog opens, so the download button's listener uses
                // the value from that moment.
                val lanCode= presentLanguage.get(position).code
                val dialog= Dialog(context!!)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.downloaddialog)
                dialog.setCanceledOnTouchOutside(false)
                val download_cancel= dialog.findViewById<Button>(R.id.del_cancel)
                val download= dialog.findViewById<Button>(R.id.download)
                val close= dialog.findViewById<ImageView>(R.id.close)
                dialog.show()
                close.setOnClickListener {
                    dialog.dismiss()
                }
                download_cancel.setOnClickListener {
                    dialog.dismiss()
                }
                download.setOnClickListener {
                    dialog.dismiss()
                    // The download request is issued before the progress dialog is shown, and its
                    // completion listener dismisses that dialog later.
                    downloadLanguageModel(lanCode,position)
                    confirmDownload!!.show()
                }
            }

        }
    }

    /**
     * Exact string match of a language code against downloadedLanguages. An empty list returns false.
     */
    fun checkDownload(code: String):Boolean{
        // Walks the list by index and returns on the first match. A null downloadedLanguages
        // throws at the !! rather than returning false.
        run { var i = 0
            while (i <= downloadedLanguages!!.size - 1) {
                val name = downloadedLanguages!!.get(i)
                if (name == code) {
                    return true
                }
                i++
            }
        }
        return false
    }
    fun downloadLanguageModel(languageCode: String?, pos: Int){
        val model = TranslateRemoteModel.Builder(languageCode!!).build()
        // An empty DownloadConditions.Builder sets no conditions such as Wi-Fi only. The
        // completion listener runs on both success and failure, so the progress dialog closes and
        // the list refreshes either way.
        remoteModelManager!!.download(model, DownloadConditions.Builder().build())
            .addOnCompleteListener {
                try {
                    // The isShowing check skips the dismiss when the user has already closed the
                    // dialog with its close icon.
                    if (confirmDownload!!.isShowing){
                        confirmDownload!!.dismiss()
                    }
                }catch (e:Exception){
                    Log.e("LanguageAdapter",""+e.toString())
                }


                // The refresh is skipped when context has become null, so the adapter does not
                // call into an activity it no longer holds.
                if (context != null){
                    context!!.refreshLanguage()
                }
            }
    }
    fun deleteLanguageModel(code: String?, pos:Int){
        val model=TranslateRemoteModel.Builder(code!!).build()
        // Like the download, this refreshes on completion whatever the outcome, so failures show
        // up only as an unchanged list.
        remoteModelManager!!.deleteDownloadedModel(model)
            .addOnCompleteListener {
                try {
                    if (context != null){
                        context!!.refreshLanguage()
                    }
                }catch (e:Exception){
                    Log.e("LanguageAdapter",""+e.toString())
                }
            }
    }

    /**
     * The row count comes from presentLanguage, not from images or map, so those two must cover at
     * least this many positions.
     */
    override fun getItemCount(): Int {
        return presentLanguage.size
    }
}
