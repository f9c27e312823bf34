/*
 * ViewModelProvider calls create only when its store holds no ViewDB for the owner yet.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds ViewDB with the activity, which ViewModelProvider's default factory cannot pass.
 */
class ViewDBFactory(private val activity: Activity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ViewDB or any supertype asked for, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ViewDB::class.java)) {
            return ViewDB(activity) as T
        }
        // Any other class stops here rather than passing through the unchecked cast.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
