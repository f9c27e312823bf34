package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * How often a frame is read while a video plays ("time"): "500" means every 500 ms, any other
 * value every 1000 ms. Call init before any read or write.
 */
object TimePerf {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences("timeperf", Context.MODE_PRIVATE)
    }

    fun readValue(key: String, defValue: String): String {
        return mSharedPref.getString(key, defValue) ?: defValue
    }

    fun writeValue(key: String, value: String) {
        mSharedPref.edit().putString(key, value).apply()
    }
}
