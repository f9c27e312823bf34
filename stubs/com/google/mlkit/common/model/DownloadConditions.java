// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.common.model;

/** Conditions for a model download; none are asked for, so a download may run at once. */
public final class DownloadConditions {
    private DownloadConditions() {}

    public static final class Builder {
        public DownloadConditions build() { return new DownloadConditions(); }
    }
}
