// Stand-in for Firebase Realtime Database's DatabaseReference: a location in the in-memory
// database; writes go straight into it (see Repo) and complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, Collections.unmodifiableList(new ArrayList<>(path)), new QueryParams());
    }

    public DatabaseReference child(String pathString) {
        List<String> more = Repo.segments(pathString);
        if (more.isEmpty()) {
            throw new DatabaseException("Invalid path: \"" + pathString + "\"");
        }
        for (String s : more) {
            if (s.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        List<String> p = new ArrayList<>(path);
        p.addAll(more);
        return new DatabaseReference(repo, p);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(repo, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(repo, new ArrayList<>());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    public FirebaseDatabase getDatabase() {
        return FirebaseDatabase.getInstance();
    }

    public DatabaseReference push() {
        return child(PushIds.next());
    }

    /**
     * The returned task is already complete here, unlike the library, where it completes only once
     * the server has applied the write.
     */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> w = new LinkedHashMap<>();
        w.put(path, CustomClassMapper.serialize(value));
        repo.write(w);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> w = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            w.put(child(e.getKey()).path, CustomClassMapper.serialize(e.getValue()));
        }
        repo.write(w);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update);
        complete(listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    private void complete(CompletionListener listener) {
        if (listener != null) {
            repo.post(() -> listener.onComplete(null, this));
        }
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(repo, path);
    }

    public void runTransaction(Transaction.Handler handler) {
        runTransaction(handler, true);
    }

    /** Runs the handler once against the current data; nothing else can write in between. */
    public void runTransaction(Transaction.Handler handler, boolean fireLocalEvents) {
        // This stub ignores fireLocalEvents; the library honours it and may call doTransaction
        // again if the data changes before the commit.
        DatabaseError error = null;
        boolean committed = false;
        Object result;
        synchronized (repo) {
            Object current = repo.read(path);
            MutableData data = new MutableData(new Object[]{current}, new ArrayList<>());
            try {
                Transaction.Result r = handler.doTransaction(data);
                if (r != null && r.isSuccess()) {
                    repo.writeNode(path, data.root());
                    committed = true;
                }
            } catch (Throwable e) {
                error = DatabaseError.fromException(e);
            }
            result = repo.read(path);
        }
        DatabaseError err = error;
        boolean done = committed;
        DataSnapshot snapshot = new DataSnapshot(this, result);
        repo.post(() -> handler.onComplete(err, done, err == null ? snapshot : null));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).repo == repo
                && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // The host is fixed in this stub; the library gives its database's own URL followed by the
        // path.
        return "https://singletracker.local/" + Repo.join(path);
    }

    /** Firebase-style push keys: 8 characters of time, then 12 random ones, so they sort by creation. */
    static final class PushIds {
        private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        private static final SecureRandom RANDOM = new SecureRandom();
        private static long lastTime;
        private static final int[] last = new int[12];

        static synchronized String next() {
            long now = System.currentTimeMillis();
            boolean sameTime = now == lastTime;
            lastTime = now;
            char[] id = new char[20];
            for (int i = 7; i >= 0; i--) {
                id[i] = CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!sameTime) {
                for (int i = 0; i < 12; i++) {
                    last[i] = RANDOM.nextInt(64);
                }
            } else {
                int i = 11;
                while (i >= 0 && last[i] == 63) {
                    last[i] = 0;
                    i--;
                }
                if (i >= 0) {
                    last[i]++;
                }
            }
            for (int i = 0; i < 12; i++) {
                id[8 + i] = CHARS.charAt(last[i]);
            }
            return new String(id);
        }
    }
}
