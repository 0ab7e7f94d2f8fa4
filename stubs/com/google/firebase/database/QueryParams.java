// Part of the stand-in for Firebase Realtime Database: a query's order, range and limit, and the
// ordering rules (null < false < true < numbers < strings < objects, ties by key).
package com.google.firebase.database;

import java.util.List;

final class QueryParams {
    static final int BY_DEFAULT = 0;
    static final int BY_KEY = 1;
    static final int BY_VALUE = 2;
    static final int BY_CHILD = 3;

    int orderBy = BY_DEFAULT;
    List<String> childPath;
    boolean hasStart;
    Object startValue;
    String startKey;
    boolean hasEnd;
    Object endValue;
    String endKey;
    int limit = -1;
    boolean limitFromLast;

    QueryParams copy() {
        QueryParams p = new QueryParams();
        p.orderBy = orderBy;
        p.childPath = childPath;
        p.hasStart = hasStart;
        p.startValue = startValue;
        p.startKey = startKey;
        p.hasEnd = hasEnd;
        p.endValue = endValue;
        p.endKey = endKey;
        p.limit = limit;
        p.limitFromLast = limitFromLast;
        return p;
    }

    boolean isOrdered() {
        return orderBy != BY_DEFAULT || hasFilter();
    }

    boolean hasFilter() {
        return hasStart || hasEnd || limit >= 0;
    }

    /** The value a child is ordered by. */
    private Object orderValue(String key, Object node) {
        switch (orderBy) {
            case BY_KEY:
                return key;
            case BY_VALUE:
                return node;
            case BY_CHILD:
                return Repo.getIn(node, childPath);
            default:
                return null;
        }
    }

    int compare(String keyA, Object nodeA, String keyB, Object nodeB) {
        // With no orderBy call this stub orders and filters by key; Firebase's default index is
        // priority, so there startAt and endAt compare priorities.
        if (orderBy == BY_KEY || orderBy == BY_DEFAULT) {
            return Repo.KEY_ORDER.compare(keyA, keyB);
        }
        int c = compareValues(orderValue(keyA, nodeA), orderValue(keyB, nodeB));
        return c != 0 ? c : Repo.KEY_ORDER.compare(keyA, keyB);
    }

    boolean inRange(String key, Object node) {
        if (orderBy == BY_KEY || orderBy == BY_DEFAULT) {
            if (hasStart && startValue != null && Repo.KEY_ORDER.compare(key, String.valueOf(startValue)) < 0) {
                return false;
            }
            return !(hasEnd && endValue != null && Repo.KEY_ORDER.compare(key, String.valueOf(endValue)) > 0);
        }
        Object v = orderValue(key, node);
        if (hasStart) {
            int c = compareValues(v, startValue);
            if (c < 0 || (c == 0 && startKey != null && Repo.KEY_ORDER.compare(key, startKey) < 0)) {
                return false;
            }
        }
        if (hasEnd) {
            int c = compareValues(v, endValue);
            if (c > 0 || (c == 0 && endKey != null && Repo.KEY_ORDER.compare(key, endKey) > 0)) {
                return false;
            }
        }
        return true;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
