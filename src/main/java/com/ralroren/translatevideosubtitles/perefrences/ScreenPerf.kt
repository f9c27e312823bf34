package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * Which part of a frame is read for text ("screen"): "half" keeps the lower half, any other value
 * the whole frame. Call init before any read or write.
 */
object ScreenPerf {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences("screenperf", Context.MODE_PRIVATE)
    }

    fun readValue(key: String, defValue: String): String {
        return mSharedPref.getString(key, defValue) ?: defValue
    }

    fun writeValue(key: String, value: String) {
        mSharedPref.edit().putString(key, value).apply()
    }
}
