package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralroren.translatevideosubtitles.R

/**
 * Shows the steps of using the app. Text only, from the use layout.
 */
class Use : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.use)
    }
}
