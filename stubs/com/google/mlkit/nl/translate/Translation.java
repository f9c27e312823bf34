// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.nl.translate;

public final class Translation {
    private Translation() {}

    public static Translator getClient(TranslatorOptions options) { return new Translator(options); }
}
