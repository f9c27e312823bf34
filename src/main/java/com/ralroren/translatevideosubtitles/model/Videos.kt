package com.ralroren.translatevideosubtitles.model

/**
 * A video of a folder as MediaStore gives it: display name, file path, duration in milliseconds
 * and size in bytes, all as text.
 */
class Videos {
    var title: String? = null
    var path: String? = null
    var duration: String? = null
    var size: String? = null

    fun getpath(): String? {
        return path
    }

    fun getduration(): String? {
        return duration
    }
}
