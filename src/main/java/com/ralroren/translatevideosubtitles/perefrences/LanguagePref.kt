package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * The chosen source and target languages: names ("source_language", "target_language") and codes
 * ("source_code", "target_code"). Call init before any read or write.
 */
object LanguagePref {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences("languagepref", Context.MODE_PRIVATE)
    }

    fun read(key: String, defValue: String): String? {
        return mSharedPref.getString(key, defValue)
    }

    fun write(key: String, value: String) {
        mSharedPref.edit().putString(key, value).apply()
    }
}
