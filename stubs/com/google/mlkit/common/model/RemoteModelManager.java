// Stand-in for ML Kit translation (com.google.mlkit:translate), written for this project: models
// are kept as a set in memory and text is translated by Debian's apertium.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One shared manager holding the set of downloaded models for the life of the process. Its Tasks
 * complete before they are returned; listeners added without an executor still run later, posted
 * on the main thread.
 */
public final class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();
    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    private RemoteModelManager() {}

    public static RemoteModelManager getInstance() { return INSTANCE; }

    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        synchronized (downloaded) { downloaded.add(model); }
        return Tasks.forResult(null);
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        synchronized (downloaded) { downloaded.remove(model); }
        return Tasks.forResult(null);
    }

    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> models = new HashSet<>();
        synchronized (downloaded) {
            for (RemoteModel m : downloaded) if (type.isInstance(m)) models.add(type.cast(m));
        }
        return Tasks.forResult(models);
    }
}
