package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * Whether translations are being saved while a video plays ("saved"). Call init before any read
 * or write.
 */
object SavePref {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences("savepref", Context.MODE_PRIVATE)
    }

    fun readbool(key: String, defValue: Boolean): Boolean? {
        return mSharedPref.getBoolean(key, defValue)
    }

    fun writebool(key: String, value: Boolean) {
        mSharedPref.edit().putBoolean(key, value).apply()
    }
}
