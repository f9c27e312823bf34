package com.ralroren.translatevideosubtitles.perefrences

/**
 * How often a frame is read while a video plays ("time"): "500" means every 500 ms, any other
 * value every 1000 ms.
 */
object TimePerf : ValuePref("timeperf")
