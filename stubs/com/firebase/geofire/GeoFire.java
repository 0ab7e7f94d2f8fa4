// Stand-in for GeoFire: keeps locations under a Realtime Database reference, one child per key
// holding {"l": [latitude, longitude]}, and answers radius queries over them (GeoQuery).
package com.firebase.geofire;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeoFire {
    private final DatabaseReference ref;

    public GeoFire(DatabaseReference ref) {
        this.ref = ref;
    }

    public DatabaseReference getDatabaseReference() {
        return ref;
    }

    public void setLocation(String key, GeoLocation location) {
        ref.child(key).setValue(Collections.singletonMap("l", Arrays.asList(location.latitude, location.longitude)));
    }

    public void removeLocation(String key) {
        ref.child(key).removeValue();
    }

    /** A query for the keys within radius (kilometres) of center. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(this, center, radius);
    }

    /** The location stored in a key's snapshot, or null when it holds none. */
    static GeoLocation locationOf(DataSnapshot snapshot) {
        Object l = snapshot.child("l").getValue();
        if (!(l instanceof List) || ((List<?>) l).size() != 2) {
            return null;
        }
        Object lat = ((List<?>) l).get(0);
        Object lng = ((List<?>) l).get(1);
        if (!(lat instanceof Number) || !(lng instanceof Number)) {
            return null;
        }
        try {
            return new GeoLocation(((Number) lat).doubleValue(), ((Number) lng).doubleValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
