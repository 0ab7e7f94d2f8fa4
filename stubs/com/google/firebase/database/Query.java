// Stand-in for Firebase Realtime Database's Query: ordered, ranged and limited reads and listens
// over the in-memory database (see Repo).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class Query {
    final Repo repo;
    final List<String> path;
    final QueryParams params;

    Query(Repo repo, List<String> path, QueryParams params) {
        this.repo = repo;
        this.path = path;
        this.params = params;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    private Query with(QueryParams p) {
        return new Query(repo, path, p);
    }

    /**
     * Any earlier order is replaced here, unlike Firebase, which throws IllegalArgumentException
     * when a query already has an order.
     */
    public Query orderByChild(String childPath) {
        if (childPath == null || childPath.startsWith("$") || childPath.contains(".")) {
            throw new IllegalArgumentException("Invalid path: " + childPath);
        }
        QueryParams p = params.copy();
        p.orderBy = QueryParams.BY_CHILD;
        p.childPath = Repo.segments(childPath);
        return with(p);
    }

    public Query orderByKey() {
        QueryParams p = params.copy();
        p.orderBy = QueryParams.BY_KEY;
        return with(p);
    }

    public Query orderByValue() {
        QueryParams p = params.copy();
        p.orderBy = QueryParams.BY_VALUE;
        return with(p);
    }

    private Query start(Object value, String key) {
        QueryParams p = params.copy();
        p.hasStart = true;
        p.startValue = value;
        p.startKey = key;
        return with(p);
    }

    private Query end(Object value, String key) {
        QueryParams p = params.copy();
        p.hasEnd = true;
        p.endValue = value;
        p.endKey = key;
        return with(p);
    }

    public Query startAt(String value) {
        return start(value, null);
    }

    public Query startAt(double value) {
        return start(value, null);
    }

    public Query startAt(boolean value) {
        return start(value, null);
    }

    public Query startAt(String value, String key) {
        return start(value, key);
    }

    public Query startAt(double value, String key) {
        return start(value, key);
    }

    public Query endAt(String value) {
        return end(value, null);
    }

    public Query endAt(double value) {
        return end(value, null);
    }

    public Query endAt(boolean value) {
        return end(value, null);
    }

    public Query endAt(String value, String key) {
        return end(value, key);
    }

    public Query endAt(double value, String key) {
        return end(value, key);
    }

    public Query equalTo(String value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(double value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(boolean value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(String value, String key) {
        return start(value, key).end(value, key);
    }

    /**
     * The limit is not checked, unlike Firebase, which throws IllegalArgumentException for a limit
     * below 1 or for a second limit; here 0 makes the result empty, a negative limit is ignored
     * and a later limit replaces the earlier one.
     */
    public Query limitToFirst(int limit) {
        QueryParams p = params.copy();
        p.limit = limit;
        p.limitFromLast = false;
        return with(p);
    }

    public Query limitToLast(int limit) {
        QueryParams p = params.copy();
        p.limit = limit;
        p.limitFromLast = true;
        return with(p);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(listener);
    }

    /** Everything is in memory already, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getRef(), repo.view(this)));
    }
}
