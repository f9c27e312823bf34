package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.frag.SelectLang
import com.ralroren.translatevideosubtitles.perefrences.ScreenPerf
import com.ralroren.translatevideosubtitles.perefrences.TimePerf
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelector
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelectorFactory

/**
 * Frame area (ScreenPerf "screen": "half" or "full"), capture interval (TimePerf "time": "500" or
 * "1000") and the language list. Each choice is stored as soon as it changes, where
 * ViewTextExtractor and TranslateVideo read it.
 */
class Setting : AppCompatActivity() {
    var screengroup: RadioGroup? = null
    var timegroup: RadioGroup? = null
    var settinglanguages: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting)
        screengroup = findViewById(R.id.screengroup)
        timegroup = findViewById(R.id.timegroup)
        settinglanguages = findViewById(R.id.settinglanguages)

        // The stored choices are shown before the listeners are set, so opening the screen
        // writes nothing. The defaults are the ones the readers use.
        ScreenPerf.init(this)
        if (ScreenPerf.readValue("screen", "half") == "half") {
            screengroup!!.check(R.id.lowerhalf)
        } else {
            screengroup!!.check(R.id.wholeframe)
        }
        TimePerf.init(this)
        if (TimePerf.readValue("time", "500") == "500") {
            timegroup!!.check(R.id.halfsecond)
        } else {
            timegroup!!.check(R.id.onesecond)
        }

        screengroup!!.setOnCheckedChangeListener { _, checkedId ->
            ScreenPerf.init(this)
            when (checkedId) {
                R.id.lowerhalf -> ScreenPerf.writeValue("screen", "half")
                R.id.wholeframe -> ScreenPerf.writeValue("screen", "full")
            }
        }
        timegroup!!.setOnCheckedChangeListener { _, checkedId ->
            TimePerf.init(this)
            when (checkedId) {
                R.id.halfsecond -> TimePerf.writeValue("time", "500")
                R.id.onesecond -> TimePerf.writeValue("time", "1000")
            }
        }

        // In "Activity_setting" mode SelectLangAdapter reads LanguageSelection.viewmodel, which
        // is set only by the language screen. Settings opens straight from Home, so it sets it
        // here. The adapter reads availableModels with !!, so it starts as an empty list until
        // the downloaded models arrive.
        LanguageSelection.viewmodel = ViewModelProvider(this, ViewVideoLangSelectorFactory(this)).get(ViewVideoLangSelector::class.java)
        if (LanguageSelection.viewmodel.availableModels.value == null) {
            LanguageSelection.viewmodel.availableModels.value = ArrayList<String>()
        }
        LanguageSelection.viewmodel.downloadmodels()

        settinglanguages!!.setOnClickListener {
            val fragmentLang = SelectLang()
            fragmentLang.sourceOrtarget = "source"
            fragmentLang.fromwhere = "Activity_setting"
            fragmentLang.show(supportFragmentManager, "All Languages")
        }
    }
}
