package com.ralroren.translatevideosubtitles.perefrences

/**
 * Which part of a frame is read for text ("screen"): "half" keeps the lower half, any other value
 * the whole frame.
 */
object ScreenPerf : ValuePref("screenperf")
