package com.ralroren.translatevideosubtitles.model

/**
 * One row of the folder list: a folder (album is its name, img the path of its newest video), or,
 * when flag is true, a single video whose folder has no name (album is then the file name).
 */
class Bucket(private val album: String?, private val img: String?, var flag: Boolean) {

    fun getalbum(): String? {
        return album
    }

    fun getimg(): String? {
        return img
    }
}
