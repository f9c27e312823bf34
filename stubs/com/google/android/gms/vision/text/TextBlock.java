// Stand-in for Play services vision (com.google.android.gms:play-services-vision), written for this
// project: text is read by Debian's tesseract instead of Google Play services' OCR module.
package com.google.android.gms.vision.text;

/** One block of text read from a frame: its lines joined by "\n". */
public final class TextBlock {
    private final String value;

    TextBlock(String value) { this.value = value; }

    public String getValue() { return value; }

    @Override public String toString() { return value; }
}
