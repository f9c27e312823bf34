/*
 * Called with the saved video whose row was tapped.
 */
package com.ralroren.translatevideosubtitles.interfaces

import com.ralroren.translatevideosubtitles.db.Video

interface onVideoClickListenere {
    fun onClickVideo(video: Video)
}
