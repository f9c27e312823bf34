// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;

/** The translation model of one language; two are equal when their language is. */
public final class TranslateRemoteModel extends RemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) { this.language = language; }

    public String getLanguage() { return language; }

    @Override public boolean equals(Object o) {
        return o instanceof TranslateRemoteModel && ((TranslateRemoteModel) o).language.equals(language);
    }

    @Override public int hashCode() { return language.hashCode(); }

    public static final class Builder {
        private final String language;

        public Builder(String language) { this.language = language; }

        public TranslateRemoteModel build() { return new TranslateRemoteModel(language); }
    }
}
