// Stand-in for Play services vision (com.google.android.gms:play-services-vision), written for this
// project: text is read by Debian's tesseract instead of Google Play services' OCR module.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/** An image handed to a detector. */
public final class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) { this.bitmap = bitmap; }

    public Bitmap getBitmap() { return bitmap; }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) { this.bitmap = bitmap; return this; }

        public Frame build() { return new Frame(bitmap); }
    }
}
