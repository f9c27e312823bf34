package com.ralroren.translatevideosubtitles.model

/**
 * One row of the clip list: a video and whether the row is selected.
 */
class Item(var videos: Videos?, var selected: Boolean) {

    // The same video under the name the thumbnail code uses
    val videomodel: Videos?
        get() = videos
}
