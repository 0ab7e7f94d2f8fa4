// Stand-in for Firebase Realtime Database's MutableData: the data a transaction handler reads and
// changes; DatabaseReference.runTransaction stores it when the handler returns success.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MutableData {
    /** holder[0] is the transaction's whole node; all MutableData of one transaction share it. */
    private final Object[] holder;
    private final List<String> path;

    MutableData(Object[] holder, List<String> path) {
        this.holder = holder;
        this.path = path;
    }

    Object root() {
        return holder[0];
    }

    private Object node() {
        return Repo.getIn(holder[0], path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public MutableData child(String childPath) {
        List<String> p = new ArrayList<>(path);
        p.addAll(Repo.segments(childPath));
        return new MutableData(holder, p);
    }

    public boolean hasChild(String childPath) {
        return Repo.getIn(node(), Repo.segments(childPath)) != null;
    }

    public boolean hasChildren() {
        // An empty map counts as having children here, unlike this stub's DataSnapshot and the
        // Firebase MutableData, which need one child or more.
        return node() instanceof Map;
    }

    public long getChildrenCount() {
        Object n = node();
        return n instanceof Map ? ((Map<?, ?>) n).size() : 0;
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> out = new ArrayList<>();
        Object n = node();
        if (n instanceof Map) {
            for (Object key : ((Map<?, ?>) n).keySet()) {
                out.add(child((String) key));
            }
        }
        return out;
    }

    public Object getValue() {
        return CustomClassMapper.toPlain(node());
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(node(), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return CustomClassMapper.convert(node(), t);
    }

    /**
     * Priorities are not kept here; the Firebase MutableData also has getPriority and setPriority.
     */
    public void setValue(Object value) {
        Object n = Repo.normalize(CustomClassMapper.serialize(value), System.currentTimeMillis());
        holder[0] = Repo.setIn(holder[0], path, 0, n);
    }

    @Override
    public String toString() {
        return "MutableData { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
