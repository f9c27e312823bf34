package com.ralroren.translatevideosubtitles.perefrences

import android.content.Context
import android.content.SharedPreferences

/**
 * Subscription state ("status": true means ads are off). Call init before any read or write.
 */
object SubscribePref {
    private lateinit var mSharedPref: SharedPreferences

    fun init(context: Context) {
        // The application context keeps no activity alive. Android hands back the same
        // SharedPreferences object for the same name, so every init shares one in-memory copy.
        mSharedPref = context.applicationContext.getSharedPreferences("subscribepref", Context.MODE_PRIVATE)
    }

    fun readbool(key: String, defValue: Boolean): Boolean? {
        return mSharedPref.getBoolean(key, defValue)
    }

    fun writebool(key: String, value: Boolean) {
        mSharedPref.edit().putBoolean(key, value).apply()
    }
}
