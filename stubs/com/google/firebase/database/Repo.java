// Part of the stand-in for Firebase Realtime Database: the in-memory store behind FirebaseDatabase.
// It keeps the whole tree (TreeMap nodes ordered like Firebase orders keys, leaves String, Long,
// Double, Boolean), applies writes, runs queries and tells the registered listeners about changes
// on the main looper. Nodes are never changed once stored: a write copies the maps along its path,
// so snapshots can hold on to them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Repo {

    /** Firebase's key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Object[]> onDisconnectWrites = new ArrayList<>();
    private Handler mainHandler;

    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object lastView;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    // ---- paths -------------------------------------------------------------------------------

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) {
            return out;
        }
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    static String join(List<String> segments) {
        return String.join("/", segments);
    }

    static Integer asIntKey(String key) {
        if (key.isEmpty() || key.length() > 11 || !key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0")) {
            return null;
        }
        long v = Long.parseLong(key);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }

    private static boolean related(List<?> a, List<?> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // ---- tree helpers ------------------------------------------------------------------------

    static Object getIn(Object node, List<String> path) {
        for (String s : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    /** A copy of node with value at path (null removes it); empty maps vanish. */
    @SuppressWarnings("unchecked")
    static Object setIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        Object child = setIn(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * Turns a value of Map/List/String/Number/Boolean (as CustomClassMapper.serialize gives) into
     * a stored node: lists become maps keyed "0", "1"..., numbers Long or Double, null children
     * and empty maps drop out, ServerValue placeholders become their values.
     */
    static Object normalize(Object value, long now) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && map.containsKey(".sv")) {
                // The placeholder becomes this process's clock time at the write, unlike Firebase,
                // which fills in the server's time.
                if ("timestamp".equals(map.get(".sv"))) {
                    return now;
                }
                throw new DatabaseException("Unsupported server value: " + map);
            }
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                // Keys are not checked here, unlike Firebase, which throws DatabaseException for a
                // key containing '.', '#', '$', '[' or ']'; this code drops a dot-prefixed key
                // other than .value and stores every other key as given.
                String key = String.valueOf(e.getKey());
                if (key.startsWith(".")) {
                    if (key.equals(".value")) {
                        return normalize(e.getValue(), now);
                    }
                    continue; // .priority and the like: priorities are not kept
                }
                Object child = normalize(e.getValue(), now);
                if (child != null) {
                    out.put(key, child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof List) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i), now);
                if (child != null) {
                    out.put(String.valueOf(i), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        throw new DatabaseException("Invalid value type for the database: " + value.getClass().getName());
    }

    /** Deep equality that also checks the order of children. */
    static boolean sameView(Object a, Object b) {
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a;
            Map<?, ?> mb = (Map<?, ?>) b;
            if (ma.size() != mb.size()) {
                return false;
            }
            Iterator<? extends Map.Entry<?, ?>> ia = ma.entrySet().iterator();
            Iterator<? extends Map.Entry<?, ?>> ib = mb.entrySet().iterator();
            while (ia.hasNext()) {
                Map.Entry<?, ?> ea = ia.next();
                Map.Entry<?, ?> eb = ib.next();
                if (!ea.getKey().equals(eb.getKey()) || !sameView(ea.getValue(), eb.getValue())) {
                    return false;
                }
            }
            return true;
        }
        return Objects.equals(a, b);
    }

    // ---- JSON --------------------------------------------------------------------------------

    static Object fromJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return normalize(jsonToPlain(new JSONTokener(json).nextValue()), System.currentTimeMillis());
        } catch (JSONException e) {
            throw new DatabaseException("Bad JSON data: " + e.getMessage(), e);
        }
    }

    private static Object jsonToPlain(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, jsonToPlain(o.get(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(jsonToPlain(a.get(i)));
            }
            return list;
        }
        return json;
    }

    // ---- data --------------------------------------------------------------------------------

    synchronized void reset(Object newRoot) {
        for (Registration r : registrations) {
            r.active = false;
        }
        registrations.clear();
        onDisconnectWrites.clear();
        root = newRoot;
    }

    synchronized Object read(List<String> path) {
        return getIn(root, path);
    }

    /** Applies several writes (path segments, plain value) at once, then notifies listeners. */
    synchronized void write(Map<List<String>, Object> writes) {
        long now = System.currentTimeMillis();
        Object newRoot = root;
        for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
            newRoot = setIn(newRoot, w.getKey(), 0, normalize(w.getValue(), now));
        }
        root = newRoot;
        notifyChanged(writes.keySet());
    }

    /** Writes a stored node as it is (transactions build theirs already normalized). */
    synchronized void writeNode(List<String> path, Object node) {
        root = setIn(root, path, 0, node);
        List<List<String>> changed = new ArrayList<>();
        changed.add(path);
        notifyChanged(changed);
    }

    synchronized void addOnDisconnect(List<String> path, Object plainValue) {
        onDisconnectWrites.add(new Object[]{path, plainValue});
    }

    synchronized void cancelOnDisconnect(List<String> path) {
        onDisconnectWrites.removeIf(w -> related(path, (List<?>) w[0]) && ((List<?>) w[0]).size() >= path.size());
    }

    /** What the server does when this client goes away: the queued onDisconnect writes. */
    @SuppressWarnings("unchecked")
    synchronized void runOnDisconnect() {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Object[] w : onDisconnectWrites) {
            writes.put((List<String>) w[0], w[1]);
        }
        onDisconnectWrites.clear();
        if (!writes.isEmpty()) {
            write(writes);
        }
    }

    // ---- queries -----------------------------------------------------------------------------

    /** The node a query sees: the node itself, or an ordered, filtered and limited LinkedHashMap. */
    synchronized Object view(Query q) {
        Object node = getIn(root, q.path);
        if (!q.params.isOrdered()) {
            return node;
        }
        if (!(node instanceof Map)) {
            return q.params.hasFilter() ? null : node;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        QueryParams p = q.params;
        entries.sort((x, y) -> p.compare(x.getKey(), x.getValue(), y.getKey(), y.getValue()));
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            if (p.inRange(e.getKey(), e.getValue())) {
                kept.add(e);
            }
        }
        if (p.limit >= 0 && kept.size() > p.limit) {
            kept = p.limitFromLast ? kept.subList(kept.size() - p.limit, kept.size()) : kept.subList(0, p.limit);
        }
        if (kept.isEmpty()) {
            return null;
        }
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    // ---- listeners ---------------------------------------------------------------------------

    synchronized void addValueListener(Query q, ValueEventListener l, boolean once) {
        Object view = view(q);
        Registration r = new Registration(q, l, null);
        r.lastView = view;
        if (!once) {
            registrations.add(r);
        }
        post(r, () -> l.onDataChange(new DataSnapshot(q.getRef(), view)));
    }

    synchronized void addChildListener(Query q, ChildEventListener l) {
        Object view = view(q);
        Registration r = new Registration(q, null, l);
        r.lastView = view;
        registrations.add(r);
        if (view instanceof Map) {
            String prev = null;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) view).entrySet()) {
                String key = (String) e.getKey();
                DataSnapshot snap = new DataSnapshot(q.getRef().child(key), e.getValue());
                String previous = prev;
                post(r, () -> l.onChildAdded(snap, previous));
                prev = key;
            }
        }
    }

    /**
     * Removes every registration of this listener, whatever query it was added on, unlike
     * Firebase, which removes it only from the query the call is made on.
     */
    synchronized void removeListener(Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.valueListener == listener || r.childListener == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void notifyChanged(Collection<List<String>> paths) {
        for (Registration r : new ArrayList<>(registrations)) {
            boolean touched = false;
            for (List<String> p : paths) {
                if (related(p, r.query.path)) {
                    touched = true;
                    break;
                }
            }
            if (!touched) {
                continue;
            }
            Object newView = view(r.query);
            Object oldView = r.lastView;
            if (sameView(oldView, newView)) {
                continue;
            }
            r.lastView = newView;
            if (r.valueListener != null) {
                post(r, () -> r.valueListener.onDataChange(new DataSnapshot(r.query.getRef(), newView)));
            } else {
                childEvents(r, oldView, newView);
            }
        }
    }

    private void childEvents(Registration r, Object oldView, Object newView) {
        Map<?, ?> oldMap = oldView instanceof Map ? (Map<?, ?>) oldView : new TreeMap<>();
        Map<?, ?> newMap = newView instanceof Map ? (Map<?, ?>) newView : new TreeMap<>();
        DatabaseReference ref = r.query.getRef();
        ChildEventListener l = r.childListener;
        Map<Object, Object> oldPrev = previousKeys(oldMap);
        Map<Object, Object> newPrev = previousKeys(newMap);
        for (Map.Entry<?, ?> e : oldMap.entrySet()) {
            if (!newMap.containsKey(e.getKey())) {
                DataSnapshot snap = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                post(r, () -> l.onChildRemoved(snap));
            }
        }
        // Events are posted child by child, so one child's add can come after another child's move
        // or change; Firebase raises all removals, then all additions, then moves, then changes.
        for (Map.Entry<?, ?> e : newMap.entrySet()) {
            String key = (String) e.getKey();
            String prev = (String) newPrev.get(key);
            DataSnapshot snap = new DataSnapshot(ref.child(key), e.getValue());
            if (!oldMap.containsKey(key)) {
                post(r, () -> l.onChildAdded(snap, prev));
            } else if (!sameView(oldMap.get(key), e.getValue())) {
                if (!Objects.equals(oldPrev.get(key), prev)) {
                    post(r, () -> l.onChildMoved(snap, prev));
                }
                post(r, () -> l.onChildChanged(snap, prev));
            }
        }
    }

    private static Map<Object, Object> previousKeys(Map<?, ?> map) {
        Map<Object, Object> out = new LinkedHashMap<>();
        Object prev = null;
        for (Object k : map.keySet()) {
            out.put(k, prev);
            prev = k;
        }
        return out;
    }

    /** Runs listener code on the main looper, unless the listener was removed meanwhile. */
    private void post(Registration r, Runnable event) {
        post(() -> {
            if (r.active) {
                event.run();
            }
        });
    }

    synchronized void post(Runnable event) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(event);
    }
}
