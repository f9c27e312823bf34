package com.ralroren.translatevideosubtitles.perefrences

/**
 * Subscription state ("status": true means ads are off).
 */
object SubscribePref : BoolPref("subscribepref")
