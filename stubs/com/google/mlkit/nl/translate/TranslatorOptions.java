// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.nl.translate;

/** Source and target language codes of a Translator. */
public final class TranslatorOptions {
    private final String sourceLanguage;
    private final String targetLanguage;

    private TranslatorOptions(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getSourceLanguage() { return sourceLanguage; }

    public String getTargetLanguage() { return targetLanguage; }

    public static final class Builder {
        private String sourceLanguage;
        private String targetLanguage;

        public Builder setSourceLanguage(String code) { sourceLanguage = code; return this; }

        public Builder setTargetLanguage(String code) { targetLanguage = code; return this; }

        public TranslatorOptions build() { return new TranslatorOptions(sourceLanguage, targetLanguage); }
    }
}
