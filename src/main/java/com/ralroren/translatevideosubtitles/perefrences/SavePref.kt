package com.ralroren.translatevideosubtitles.perefrences

/**
 * Whether translations are being saved while a video plays ("saved").
 */
object SavePref : BoolPref("savepref")
