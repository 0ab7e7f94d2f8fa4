// Stand-in for Firebase Realtime Database's OnDisconnect: the writes are queued in the in-memory
// database and carried out when the client goes offline (FirebaseDatabase.goOffline()); this
// process never loses its connection otherwise.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class OnDisconnect {
    private final Repo repo;
    private final List<String> path;

    OnDisconnect(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        repo.addOnDisconnect(path, CustomClassMapper.serialize(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> cancel() {
        repo.cancelOnDisconnect(path);
        return Tasks.forResult(null);
    }
}
