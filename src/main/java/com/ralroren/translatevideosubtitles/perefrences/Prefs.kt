package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * One preferences file of on/off flags. Call init before any read or write. The application
 * context keeps no activity alive, and Android hands back the same SharedPreferences object for
 * the same name, so every init shares one in-memory copy.
 */
open class BoolPref(private val name: String) {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun readbool(key: String, defValue: Boolean): Boolean? {
        return mSharedPref.getBoolean(key, defValue)
    }

    fun writebool(key: String, value: Boolean) {
        mSharedPref.edit().putBoolean(key, value).apply()
    }
}

/**
 * One preferences file of text choices. Call init before any read or write.
 */
open class ValuePref(private val name: String) {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        mSharedPref = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun readValue(key: String, defValue: String): String {
        return mSharedPref.getString(key, defValue) ?: defValue
    }

    fun writeValue(key: String, value: String) {
        mSharedPref.edit().putString(key, value).apply()
    }
}
