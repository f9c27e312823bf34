/*
 * Fills a RecyclerView of languages, showing each row as "code - display name", with an icon for
 * whether that code is in an availableModels list and a flag chosen by code. What a bind shows and
 * what a tap does both depend on the shared string SelectLang.fromwherecom, compared against
 * "Activity_selection", "video_activity" and "Activity_setting". A tap writes the choice into
 * modelView LiveData, into LanguagePref or into TranslateVideo.viewmodel, and calls
 * modelView.downloadLanguage when the code is not yet listed as available. Availability for the
 * icons is read through the static viewmodels of SelectLang or LanguageSelection, so the matching
 * availableModels LiveData must hold a value before any row is bound. filterlist swaps the backing
 * list that getItemCount and onBindViewHolder read.
 */
package com.ralroren.translatevideosubtitles.binder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.activity.TranslateVideo
import com.ralroren.translatevideosubtitles.frag.SelectLang
import com.ralroren.translatevideosubtitles.perefrences.LanguagePref
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelector
import java.util.Locale

/**
 * languagelist is read by index in onBindViewHolder and sized by getItemCount; context inflates
 * rows, shows toasts and is handed to LanguagePref; modelView receives the tapped selection and
 * download requests in every mode.
 */
class SelectLangAdapter(
    var languagelist: List<ViewVideoLangSelector.Language>,
    var context: Context,
    var modelView: ViewVideoLangSelector
) : RecyclerView.Adapter<SelectLangAdapter.ViewHolder>() {


    /**
     * Holds the three views of one inflated row; they are looked up once per holder in init, so
     * rebinding only changes their content.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Shows the flag picked by language code; a code with no entry in the flag tables leaves
         * this view with whatever image it already had from the layout or an earlier bind.
         */
        var languageimage:ImageView
        var langname:TextView

        /**
         * Switched between availableimg and downloadit depending on whether the row's code is in
         * the availableModels list read for the current mode.
         */
        var yesno:ImageView

        init {
            languageimage = itemView.findViewById(R.id.languageimage)
            langname = itemView.findViewById(R.id.langname)
            yesno = itemView.findViewById(R.id.yesno)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
     * the root layout params of the item XML are resolved against the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.selectlangadapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * The three mode branches repeat the same label, icon and flag steps and differ in which
     * viewmodel supplies availability and what a tap does. equals is a case-sensitive match, and
     * if fromwherecom matches none of the three strings, the holder's views and click listener
     * stay as an earlier bind left them.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val language = languagelist[position]
        // The listeners below capture langcode and langname from this bind rather than position,
        // so a tap acts on the language the row showed when it was bound; each bind replaces the
        // row's previous listener.
        val langcode = language.code

        // displayName gives the language name in the device's default locale, so "fr" on an
        // English-locale device yields "French" and the label reads "fr - French". This name, not
        // the code, is what goes into slang or tlang and the *_language preferences.
        val langname = Locale(language.code).displayName

        if (SelectLang.fromwherecom.equals("Activity_selection")) {
            holder.langname.text = "${langcode} - ${langname}"

            // Availability here comes from SelectLang.viewmodel, while the tap below checks
            // modelView; !! throws if that LiveData has no value yet. After the icon, the when
            // table sets the flag, where hi, ta, te, gu and kn all map to flag_india.
            if (SelectLang.viewmodel.availableModels.value!!.contains(languagelist[position].code)) {
                holder.yesno.setImageResource(R.drawable.availableimg)
            } else {
                holder.yesno.setImageResource(R.drawable.downloadit)
            }


//////////////////////////////Setting Flags///////////////////////////////////////////////////////

            when (langcode) {
                "en" -> holder.languageimage.setImageResource(R.drawable.flag_english)
                "es" -> holder.languageimage.setImageResource(R.drawable.flag_spain)
                "fr" -> holder.languageimage.setImageResource(R.drawable.flag_france)
                "de" -> holder.languageimage.setImageResource(R.drawable.flag_germany)
                "it" -> holder.languageimage.setImageResource(R.drawable.flag_italy)
                "pt" -> holder.languageimage.setImageResource(R.drawable.flag_portugal)
                "ru" -> holder.languageimage.setImageResource(R.drawable.flag_russia)
                "zh" -> holder.languageimage.setImageResource(R.drawable.flag_china)
                "ja" -> holder.languageimage.setImageResource(R.drawable.flag_japan)
                "ko" -> holder.languageimage.setImageResource(R.drawable.flag_korea)
                "ar" -> holder.languageimage.setImageResource(R.drawable.flag_saudi_arabia)
                "hi" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "tr" -> holder.languageimage.setImageResource(R.drawable.flag_turkey)
                "nl" -> holder.languageimage.setImageResource(R.drawable.flag_netherlands)
                "sv" -> holder.languageimage.setImageResource(R.drawable.flag_sweden)
                "no" -> holder.languageimage.setImageResource(R.drawable.flag_norway)
                "fi" -> holder.languageimage.setImageResource(R.drawable.flag_finland)
                "pl" -> holder.languageimage.setImageResource(R.drawable.flag_polish)
                "el" -> holder.languageimage.setImageResource(R.drawable.flag_greek)
                "cs" -> holder.languageimage.setImageResource(R.drawable.flag_czech)
                "da" -> holder.languageimage.setImageResource(R.drawable.flag_dania)
                "hu" -> holder.languageimage.setImageResource(R.drawable.flag_hungary)
                "ro" -> holder.languageimage.setImageResource(R.drawable.flag_romania)
                "bg" -> holder.languageimage.setImageResource(R.drawable.flag_bulgarian)
                "hr" -> holder.languageimage.setImageResource(R.drawable.flag_croatia)
                "sk" -> holder.languageimage.setImageResource(R.drawable.flag_slovakia)
                "sl" -> holder.languageimage.setImageResource(R.drawable.flag_slovenia)
                "et" -> holder.languageimage.setImageResource(R.drawable.flag_estonia)
                "lv" -> holder.languageimage.setImageResource(R.drawable.flag_latvia)
                "lt" -> holder.languageimage.setImageResource(R.drawable.flag_lithuania)
                "vi" -> holder.languageimage.setImageResource(R.drawable.flag_vietnam)
                "th" -> holder.languageimage.setImageResource(R.drawable.flag_thailand)
                "id" -> holder.languageimage.setImageResource(R.drawable.flag_indonesia)
                "he" -> holder.languageimage.setImageResource(R.drawable.flag_israel)
                "bn" -> holder.languageimage.setImageResource(R.drawable.flag_bangladesh)
                "uk" -> holder.languageimage.setImageResource(R.drawable.flag_ukraine)
                "be" -> holder.languageimage.setImageResource(R.drawable.flag_belarus)
                "ka" -> holder.languageimage.setImageResource(R.drawable.flag_georgia)
                "ur" -> holder.languageimage.setImageResource(R.drawable.flag_pakistan)
                "fa" -> holder.languageimage.setImageResource(R.drawable.flag_iran)
                "sw" -> holder.languageimage.setImageResource(R.drawable.flag_somali)
                "ta" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "te" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mr" -> holder.languageimage.setImageResource(R.drawable.flag_malayalam)
                "tl" -> holder.languageimage.setImageResource(R.drawable.flag_philippines)
                "gu" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "ms" -> holder.languageimage.setImageResource(R.drawable.flag_malaysia)
                "ca" -> holder.languageimage.setImageResource(R.drawable.flag_catalan)
                "eo" -> holder.languageimage.setImageResource(R.drawable.flag_esperanto)
                "gl" -> holder.languageimage.setImageResource(R.drawable.flag_galician)
                "ga" -> holder.languageimage.setImageResource(R.drawable.flag_ireland)
                "cy" -> holder.languageimage.setImageResource(R.drawable.flag_welsh)
                "kn" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mk" -> holder.languageimage.setImageResource(R.drawable.flag_macedonia)
                "mt" -> holder.languageimage.setImageResource(R.drawable.flag_maltese)
                "af" -> holder.languageimage.setImageResource(R.drawable.flag_south_africa)
                "sq" -> holder.languageimage.setImageResource(R.drawable.flag_albania)
                "is" -> holder.languageimage.setImageResource(R.drawable.flag_iceland)
                "ht" -> holder.languageimage.setImageResource(R.drawable.flag_haiti)
            }

            // In selection mode, langstatus decides whether the source or the target pair is
            // updated; any other value updates nothing, though the sheet is still dismissed at the
            // end.
            holder.itemView.setOnClickListener {


                var langStatus = modelView.langstatus
                if (langStatus == "source") {

                    // The display name and the code go into separate LiveData fields, and both are
                    // set before any preference is written.
                    modelView.slang.value = langname
                    modelView.scode.value = langcode

                    // Both branches write the same two preferences; they differ only in the toast
                    // and the download request, so the saved source is the tapped language even
                    // while its model is still downloading.
                    if (modelView.availableModels.value!!.contains(langcode)) {

                        // init is called with the context before every pair of writes, in each of
                        // the four branches.
                        LanguagePref.init(context)

                        LanguagePref.write("source_language", langname)
                        LanguagePref.write("source_code", langcode)
                        Toast.makeText(context, "Language Available", Toast.LENGTH_SHORT).show()

                    } else {

                        LanguagePref.init(context)
                        LanguagePref.write("source_language", langname)
                        LanguagePref.write("source_code", langcode)
                        Toast.makeText(
                            context,
                            "Model not Available, wait for Download",
                            Toast.LENGTH_SHORT
                        ).show()

                        // The request wraps only langcode in a new Language value rather than
                        // reusing the languagelist entry.
                        modelView.downloadLanguage(ViewVideoLangSelector.Language(langcode))
                    }


                } else if (langStatus == "target") {

                    // Mirrors the source branch, using tlang/tcode and the
                    // target_language/target_code keys.
                    modelView.tlang.value = langname
                    modelView.tcode.value = langcode

                    // Same rule as for source: the preferences are saved whether or not the model
                    // is listed, and only a missing model triggers a download.
                    if (modelView.availableModels.value!!.contains(langcode)) {

                        LanguagePref.init(context)

                        LanguagePref.write("target_language", langname)
                        LanguagePref.write("target_code", langcode)
                        Toast.makeText(context, "Language Available", Toast.LENGTH_SHORT).show()

                    } else {


                        LanguagePref.init(context)
                        LanguagePref.write("target_language", langname)
                        LanguagePref.write("target_code", langcode)
                        Toast.makeText(
                            context,
                            "Model not Available, wait till it Download",
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        // This call only starts the download; the availability icon for the row is
                        // not rebound from here.
                        modelView.downloadLanguage(ViewVideoLangSelector.Language(langcode))

                    }


                }
                // Runs after either branch and also when langstatus is neither value; !! throws if
                // LanguageSelection.fragmentLang is null at tap time.
                LanguageSelection.fragmentLang!!.dismiss()


            }
        } else if (SelectLang.fromwherecom.equals("video_activity")) {

            // Video mode binds the same label, icon and flag, but takes availability from
            // LanguageSelection.viewmodel.
            holder.langname.text = "${langcode} - ${langname}"


            if (LanguageSelection.viewmodel.availableModels.value!!.contains(languagelist[position].code)) {
                holder.yesno.setImageResource(R.drawable.availableimg)
            } else {
                holder.yesno.setImageResource(R.drawable.downloadit)
            }


//////////////////////////////Setting Flags///////////////////////////////////////////////////////

            when (langcode) {
                "en" -> holder.languageimage.setImageResource(R.drawable.flag_english)
                "es" -> holder.languageimage.setImageResource(R.drawable.flag_spain)
                "fr" -> holder.languageimage.setImageResource(R.drawable.flag_france)
                "de" -> holder.languageimage.setImageResource(R.drawable.flag_germany)
                "it" -> holder.languageimage.setImageResource(R.drawable.flag_italy)
                "pt" -> holder.languageimage.setImageResource(R.drawable.flag_portugal)
                "ru" -> holder.languageimage.setImageResource(R.drawable.flag_russia)
                "zh" -> holder.languageimage.setImageResource(R.drawable.flag_china)
                "ja" -> holder.languageimage.setImageResource(R.drawable.flag_japan)
                "ko" -> holder.languageimage.setImageResource(R.drawable.flag_korea)
                "ar" -> holder.languageimage.setImageResource(R.drawable.flag_saudi_arabia)
                "hi" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "tr" -> holder.languageimage.setImageResource(R.drawable.flag_turkey)
                "nl" -> holder.languageimage.setImageResource(R.drawable.flag_netherlands)
                "sv" -> holder.languageimage.setImageResource(R.drawable.flag_sweden)
                "no" -> holder.languageimage.setImageResource(R.drawable.flag_norway)
                "fi" -> holder.languageimage.setImageResource(R.drawable.flag_finland)
                "pl" -> holder.languageimage.setImageResource(R.drawable.flag_polish)
                "el" -> holder.languageimage.setImageResource(R.drawable.flag_greek)
                "cs" -> holder.languageimage.setImageResource(R.drawable.flag_czech)
                "da" -> holder.languageimage.setImageResource(R.drawable.flag_dania)
                "hu" -> holder.languageimage.setImageResource(R.drawable.flag_hungary)
                "ro" -> holder.languageimage.setImageResource(R.drawable.flag_romania)
                "bg" -> holder.languageimage.setImageResource(R.drawable.flag_bulgarian)
                "hr" -> holder.languageimage.setImageResource(R.drawable.flag_croatia)
                "sk" -> holder.languageimage.setImageResource(R.drawable.flag_slovakia)
                "sl" -> holder.languageimage.setImageResource(R.drawable.flag_slovenia)
                "et" -> holder.languageimage.setImageResource(R.drawable.flag_estonia)
                "lv" -> holder.languageimage.setImageResource(R.drawable.flag_latvia)
                "lt" -> holder.languageimage.setImageResource(R.drawable.flag_lithuania)
                "vi" -> holder.languageimage.setImageResource(R.drawable.flag_vietnam)
                "th" -> holder.languageimage.setImageResource(R.drawable.flag_thailand)
                "id" -> holder.languageimage.setImageResource(R.drawable.flag_indonesia)
                "he" -> holder.languageimage.setImageResource(R.drawable.flag_israel)
                "bn" -> holder.languageimage.setImageResource(R.drawable.flag_bangladesh)
                "uk" -> holder.languageimage.setImageResource(R.drawable.flag_ukraine)
                "be" -> holder.languageimage.setImageResource(R.drawable.flag_belarus)
                "ka" -> holder.languageimage.setImageResource(R.drawable.flag_georgia)
                "ur" -> holder.languageimage.setImageResource(R.drawable.flag_pakistan)
                "fa" -> holder.languageimage.setImageResource(R.drawable.flag_iran)
                "sw" -> holder.languageimage.setImageResource(R.drawable.flag_somali)
                "ta" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "te" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mr" -> holder.languageimage.setImageResource(R.drawable.flag_malayalam)
                "tl" -> holder.languageimage.setImageResource(R.drawable.flag_philippines)
                "gu" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "ms" -> holder.languageimage.setImageResource(R.drawable.flag_malaysia)
                "ca" -> holder.languageimage.setImageResource(R.drawable.flag_catalan)
                "eo" -> holder.languageimage.setImageResource(R.drawable.flag_esperanto)
                "gl" -> holder.languageimage.setImageResource(R.drawable.flag_galician)
                "ga" -> holder.languageimage.setImageResource(R.drawable.flag_ireland)
                "cy" -> holder.languageimage.setImageResource(R.drawable.flag_welsh)
                "kn" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mk" -> holder.languageimage.setImageResource(R.drawable.flag_macedonia)
                "mt" -> holder.languageimage.setImageResource(R.drawable.flag_maltese)
                "af" -> holder.languageimage.setImageResource(R.drawable.flag_south_africa)
                "sq" -> holder.languageimage.setImageResource(R.drawable.flag_albania)
                "is" -> holder.languageimage.setImageResource(R.drawable.flag_iceland)
                "ht" -> holder.languageimage.setImageResource(R.drawable.flag_haiti)
            }


            // A tap in video mode moves the current target code into the source slot and makes the
            // tapped code the new target.
            holder.itemView.setOnClickListener {


                // Read before tlangcode is overwritten: with tlangcode "fr" and a tap on "de",
                // slangcode becomes "fr" and tlangcode "de". Swapping the next two assignments
                // would make both codes "de".
                var tfrom = TranslateVideo.viewmodel.tlangcode

                // Only the display name goes into modelView.slang; the codes are stored as plain
                // properties on TranslateVideo.viewmodel, not in modelView.
                modelView.slang.value = langname
                TranslateVideo.viewmodel.slangcode = tfrom
                TranslateVideo.viewmodel.tlangcode = langcode


                // The tap checks modelView's list, which may differ from
                // LanguageSelection.viewmodel used for the icon above.
                if (modelView.availableModels.value!!.contains(langcode)) {

                    Toast.makeText(context, "Translation Done", Toast.LENGTH_SHORT).show()

                    // Runs only when the model is listed; the source and target codes were already
                    // updated above, so it translates with the shifted pair.
                    TranslateVideo.retranslate()


                } else {

                    Toast.makeText(
                        context,
                        "Language Downloading,Translation Not Performed",
                        Toast.LENGTH_SHORT
                    ).show()

                    // The codes stay updated even on this path, but no retranslate is called from
                    // here once the download ends.
                    modelView.downloadLanguage(ViewVideoLangSelector.Language(langcode))
                }

                // Runs in both branches, so the video screen's sheet closes even while a download
                // is still in progress.
                TranslateVideo.fragmentLang.dismiss()


            }


        } else if (SelectLang.fromwherecom.equals("Activity_setting")) {


            // Settings mode binds the same row content; its tap only reports availability and may
            // start a download.
            holder.langname.text = "${langcode} - ${langname}"


            if (LanguageSelection.viewmodel.availableModels.value!!.contains(languagelist[position].code)) {
                holder.yesno.setImageResource(R.drawable.availableimg)
            } else {
                holder.yesno.setImageResource(R.drawable.downloadit)
            }


//////////////////////////////Setting Flags///////////////////////////////////////////////////////

            when (langcode) {
                "en" -> holder.languageimage.setImageResource(R.drawable.flag_english)
                "es" -> holder.languageimage.setImageResource(R.drawable.flag_spain)
                "fr" -> holder.languageimage.setImageResource(R.drawable.flag_france)
                "de" -> holder.languageimage.setImageResource(R.drawable.flag_germany)
                "it" -> holder.languageimage.setImageResource(R.drawable.flag_italy)
                "pt" -> holder.languageimage.setImageResource(R.drawable.flag_portugal)
                "ru" -> holder.languageimage.setImageResource(R.drawable.flag_russia)
                "zh" -> holder.languageimage.setImageResource(R.drawable.flag_china)
                "ja" -> holder.languageimage.setImageResource(R.drawable.flag_japan)
                "ko" -> holder.languageimage.setImageResource(R.drawable.flag_korea)
                "ar" -> holder.languageimage.setImageResource(R.drawable.flag_saudi_arabia)
                "hi" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "tr" -> holder.languageimage.setImageResource(R.drawable.flag_turkey)
                "nl" -> holder.languageimage.setImageResource(R.drawable.flag_netherlands)
                "sv" -> holder.languageimage.setImageResource(R.drawable.flag_sweden)
                "no" -> holder.languageimage.setImageResource(R.drawable.flag_norway)
                "fi" -> holder.languageimage.setImageResource(R.drawable.flag_finland)
                "pl" -> holder.languageimage.setImageResource(R.drawable.flag_polish)
                "el" -> holder.languageimage.setImageResource(R.drawable.flag_greek)
                "cs" -> holder.languageimage.setImageResource(R.drawable.flag_czech)
                "da" -> holder.languageimage.setImageResource(R.drawable.flag_dania)
                "hu" -> holder.languageimage.setImageResource(R.drawable.flag_hungary)
                "ro" -> holder.languageimage.setImageResource(R.drawable.flag_romania)
                "bg" -> holder.languageimage.setImageResource(R.drawable.flag_bulgarian)
                "hr" -> holder.languageimage.setImageResource(R.drawable.flag_croatia)
                "sk" -> holder.languageimage.setImageResource(R.drawable.flag_slovakia)
                "sl" -> holder.languageimage.setImageResource(R.drawable.flag_slovenia)
                "et" -> holder.languageimage.setImageResource(R.drawable.flag_estonia)
                "lv" -> holder.languageimage.setImageResource(R.drawable.flag_latvia)
                "lt" -> holder.languageimage.setImageResource(R.drawable.flag_lithuania)
                "vi" -> holder.languageimage.setImageResource(R.drawable.flag_vietnam)
                "th" -> holder.languageimage.setImageResource(R.drawable.flag_thailand)
                "id" -> holder.languageimage.setImageResource(R.drawable.flag_indonesia)
                "he" -> holder.languageimage.setImageResource(R.drawable.flag_israel)
                "bn" -> holder.languageimage.setImageResource(R.drawable.flag_bangladesh)
                "uk" -> holder.languageimage.setImageResource(R.drawable.flag_ukraine)
                "be" -> holder.languageimage.setImageResource(R.drawable.flag_belarus)
                "ka" -> holder.languageimage.setImageResource(R.drawable.flag_georgia)
                "ur" -> holder.languageimage.setImageResource(R.drawable.flag_pakistan)
                "fa" -> holder.languageimage.setImageResource(R.drawable.flag_iran)
                "sw" -> holder.languageimage.setImageResource(R.drawable.flag_somali)
                "ta" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "te" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mr" -> holder.languageimage.setImageResource(R.drawable.flag_malayalam)
                "tl" -> holder.languageimage.setImageResource(R.drawable.flag_philippines)
                "gu" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "ms" -> holder.languageimage.setImageResource(R.drawable.flag_malaysia)
                "ca" -> holder.languageimage.setImageResource(R.drawable.flag_catalan)
                "eo" -> holder.languageimage.setImageResource(R.drawable.flag_esperanto)
                "gl" -> holder.languageimage.setImageResource(R.drawable.flag_galician)
                "ga" -> holder.languageimage.setImageResource(R.drawable.flag_ireland)
                "cy" -> holder.languageimage.setImageResource(R.drawable.flag_welsh)
                "kn" -> holder.languageimage.setImageResource(R.drawable.flag_india)
                "mk" -> holder.languageimage.setImageResource(R.drawable.flag_macedonia)
                "mt" -> holder.languageimage.setImageResource(R.drawable.flag_maltese)
                "af" -> holder.languageimage.setImageResource(R.drawable.flag_south_africa)
                "sq" -> holder.languageimage.setImageResource(R.drawable.flag_albania)
                "is" -> holder.languageimage.setImageResource(R.drawable.flag_iceland)
                "ht" -> holder.languageimage.setImageResource(R.drawable.flag_haiti)
            }


            // This listener writes no preferences, changes no codes and dismisses nothing, so the
            // list stays open after a tap.
            holder.itemView.setOnClickListener {




                if (modelView.availableModels.value!!.contains(langcode)) {

                    Toast.makeText(context, "Language Available", Toast.LENGTH_SHORT).show()


                } else {

                    Toast.makeText(
                        context,
                        "Language Downloading,Translation Not Performed",
                        Toast.LENGTH_SHORT
                    ).show()

                   // The same download call as the other modes, keyed only by the tapped code.
                   modelView.downloadLanguage(ViewVideoLangSelector.Language(langcode))

                }

            }


        }
    }
    /**
     * The list reference is replaced, not copied. notifyDataSetChanged rebinds every visible row,
     * which re-reads fromwherecom and the availableModels lists.
     */
    fun filterlist(filterlist: ArrayList<ViewVideoLangSelector.Language>)
    {
        languagelist = filterlist
        notifyDataSetChanged()
    }


    /**
     * Counts whichever list is current, so after filterlist it is the filtered size; an empty list
     * gives no rows and no binds.
     */
    override fun getItemCount(): Int {
        return languagelist.size
    }


}
