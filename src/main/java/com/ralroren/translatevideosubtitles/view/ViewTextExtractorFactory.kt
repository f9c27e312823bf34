/*
 * ViewModelProvider calls create only when its store holds no ViewTextExtractor for the owner yet.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds ViewTextExtractor with the activity, which ViewModelProvider's default factory cannot pass.
 */
class ViewTextExtractorFactory(private val activity: Activity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ViewTextExtractor or any supertype asked for, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(ViewTextExtractor::class.java)) {
            return ViewTextExtractor(activity) as T
        }
        // Any other class stops here rather than passing through the unchecked cast.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
