// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.common.model;

/** A model that RemoteModelManager downloads and deletes. */
public abstract class RemoteModel {
    protected RemoteModel() {}
}
