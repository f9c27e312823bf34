/*
 * Called with the saved video whose delete icon was tapped.
 */
package com.ralroren.translatevideosubtitles.interfaces

import com.ralroren.translatevideosubtitles.db.Video

interface onVideoClickDeleteListener {
    fun onVideoDeleteClick(video: Video)
}
