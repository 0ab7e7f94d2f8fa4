// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory database per process.
// Starting data: when the system property "singletracker.db.seed" names a JSON file, the first
// getInstance() loads it. Tests (or a start script) can replace all data with resetData(json).
package com.google.firebase.database;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class FirebaseDatabase {
    public static final String SEED_PROPERTY = "singletracker.db.seed";

    private static FirebaseDatabase instance;
    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed != null && !seed.isEmpty()) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
                    instance.repo.reset(Repo.fromJson(json));
                } catch (IOException e) {
                    throw new DatabaseException("Cannot read " + SEED_PROPERTY + " file " + seed, e);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all data with the given JSON (null or empty: no data) and drops every listener and
     * queued onDisconnect write.
     */
    public static void resetData(String json) {
        getInstance().repo.reset(Repo.fromJson(json));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return path == null || Repo.segments(path).isEmpty() ? getReference() : getReference().child(path);
    }

    /** This client leaves: the database carries out the onDisconnect() writes queued so far. */
    public void goOffline() {
        repo.runOnDisconnect();
    }
}
