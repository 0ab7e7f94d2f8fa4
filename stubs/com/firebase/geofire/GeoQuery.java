// Stand-in for GeoFire's GeoQuery: follows the locations under its GeoFire's reference and tells
// its listeners (on the main looper) which keys enter, leave or move within the circle.
package com.firebase.geofire;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoQuery {
    private final GeoFire geoFire;
    private GeoLocation center;
    private double radius;
    private final List<GeoQueryEventListener> listeners = new ArrayList<>();
    /** every stored location, as last read */
    private Map<String, GeoLocation> all;
    /** the keys inside the circle, as last reported */
    private final Map<String, GeoLocation> inside = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private final ValueEventListener dataListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            Map<String, GeoLocation> locations = new LinkedHashMap<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                GeoLocation l = GeoFire.locationOf(child);
                if (l != null) {
                    locations.put(child.getKey(), l);
                }
            }
            synchronized (GeoQuery.this) {
                boolean first = all == null;
                all = locations;
                update(first);
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
            for (GeoQueryEventListener l : listenersCopy()) {
                main.post(() -> l.onGeoQueryError(error));
            }
        }
    };

    GeoQuery(GeoFire geoFire, GeoLocation center, double radius) {
        this.geoFire = geoFire;
        this.center = center;
        this.radius = radius;
    }

    private synchronized List<GeoQueryEventListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }

    /** Reports the changes between what was inside and what is inside now, then "ready" if asked. */
    private void update(boolean ready) {
        Map<String, GeoLocation> now = new HashMap<>();
        for (Map.Entry<String, GeoLocation> e : all.entrySet()) {
            if (GeoLocation.distance(center, e.getValue()) <= radius * 1000) {
                now.put(e.getKey(), e.getValue());
            }
        }
        List<GeoQueryEventListener> targets = new ArrayList<>(listeners);
        for (String key : new ArrayList<>(inside.keySet())) {
            if (!now.containsKey(key)) {
                inside.remove(key);
                for (GeoQueryEventListener l : targets) {
                    main.post(() -> l.onKeyExited(key));
                }
            }
        }
        for (Map.Entry<String, GeoLocation> e : now.entrySet()) {
            GeoLocation before = inside.put(e.getKey(), e.getValue());
            for (GeoQueryEventListener l : targets) {
                if (before == null) {
                    main.post(() -> l.onKeyEntered(e.getKey(), e.getValue()));
                } else if (!before.equals(e.getValue())) {
                    main.post(() -> l.onKeyMoved(e.getKey(), e.getValue()));
                }
            }
        }
        if (ready) {
            for (GeoQueryEventListener l : targets) {
                main.post(l::onGeoQueryReady);
            }
        }
    }

    public synchronized void addGeoQueryEventListener(GeoQueryEventListener listener) {
        if (listeners.contains(listener)) {
            throw new IllegalArgumentException("Added the same listener twice to a GeoQuery!");
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            // The first listener attaches one value listener to the whole reference, so each
            // change rereads every stored location and filters it by distance; the library's query
            // instead listens to geohash ranges covering the circle and reads only nearby keys.
            geoFire.getDatabaseReference().addValueEventListener(dataListener);
        } else if (all != null) {
            for (Map.Entry<String, GeoLocation> e : inside.entrySet()) {
                main.post(() -> listener.onKeyEntered(e.getKey(), e.getValue()));
            }
            main.post(listener::onGeoQueryReady);
        }
    }

    public synchronized void removeGeoQueryEventListener(GeoQueryEventListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            stop();
        }
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
        stop();
    }

    private void stop() {
        geoFire.getDatabaseReference().removeEventListener(dataListener);
        all = null;
        inside.clear();
    }

    public synchronized GeoLocation getCenter() {
        return center;
    }

    public synchronized double getRadius() {
        return radius;
    }

    /** Moves the circle (radius in kilometres); keys that enter or leave are reported. */
    public synchronized void setLocation(GeoLocation center, double radius) {
        this.center = center;
        this.radius = radius;
        if (all != null) {
            update(true);
        }
    }
}
