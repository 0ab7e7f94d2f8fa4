// Stand-in for the app's Cloud Functions backend: the callables DataHandler uses, doing their
// server-side work on the Realtime Database stand-in. An unknown name fails with NOT_FOUND, a call
// without a signed-in user with UNAUTHENTICATED. The payment pages live at the URL in the system
// property "singletracker.payment.url" (default http://localhost:8765/payment).
package com.google.firebase.functions;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.functions.FirebaseFunctionsException.Code;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CallableServer {
    private static final String TAG = "CallableServer";

    private interface Handler {
        Object handle(String uid, Map<String, Object> data) throws FirebaseFunctionsException;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("followUser", CallableServer::followUser);
        HANDLERS.put("unfollowUser", CallableServer::unfollowUser);
        HANDLERS.put("createKioskOrder", CallableServer::createKioskOrder);
        HANDLERS.put("createInAppKioskOrder", CallableServer::createInAppKioskOrder);
        HANDLERS.put("endRide", CallableServer::endRide);
    }

    private CallableServer() {
    }

    @SuppressWarnings("unchecked")
    static Object call(String name, String uid, Object data) throws FirebaseFunctionsException {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            throw new FirebaseFunctionsException("NOT_FOUND", Code.NOT_FOUND, null);
        }
        if (uid == null) {
            throw new FirebaseFunctionsException("The function must be called while authenticated.", Code.UNAUTHENTICATED, null);
        }
        try {
            return handler.handle(uid, data instanceof Map ? (Map<String, Object>) data : new HashMap<>());
        } catch (RuntimeException e) {
            Log.e(TAG, name + " failed", e);
            throw new FirebaseFunctionsException("INTERNAL", Code.INTERNAL, null);
        }
    }

    /** The data as the callable protocol carries it: maps, lists, strings, numbers, booleans. */
    static Object plain(Object data) {
        if (data instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                out.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return out;
        }
        if (data instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) data) {
                out.add(plain(o));
            }
            return out;
        }
        if (data == null || data instanceof String || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        throw new IllegalArgumentException("Object cannot be encoded in JSON: " + data);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static DataSnapshot read(String path) {
        return ref(path).get().getResult();
    }

    private static String requireString(Map<String, Object> data, String key) throws FirebaseFunctionsException {
        Object v = data.get(key);
        if (!(v instanceof String) || ((String) v).isEmpty()) {
            throw new FirebaseFunctionsException("Missing " + key, Code.INVALID_ARGUMENT, "Missing " + key);
        }
        return (String) v;
    }

    private static Object orNull(DataSnapshot s, String child) {
        return s.child(child).getValue();
    }

    private static String paymentBaseUrl() {
        String url = System.getProperty("singletracker.payment.url", "http://localhost:8765/payment");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // ---- follows -------------------------------------------------------------------------------

    private static Object followUser(String uid, Map<String, Object> data) throws FirebaseFunctionsException {
        String userId = requireString(data, "userId");
        if (userId.equals(uid)) {
            throw new FirebaseFunctionsException("You can't follow yourself", Code.FAILED_PRECONDITION, "You can't follow yourself");
        }
        DataSnapshot idol = read("users/" + userId);
        if (!idol.exists()) {
            throw new FirebaseFunctionsException("User not found", Code.NOT_FOUND, "User not found");
        }
        DataSnapshot fan = read("users/" + uid);
        Map<String, Object> update = new HashMap<>();
        update.put("follows/followed/" + uid + "/" + userId, followEntry(idol));
        update.put("follows/following/" + userId + "/" + uid, followEntry(fan));
        ref("").updateChildren(update);
        updateFollowCounts(uid, userId);
        Map<String, Object> result = new HashMap<>();
        result.put("followed", true);
        return result;
    }

    private static Object unfollowUser(String uid, Map<String, Object> data) throws FirebaseFunctionsException {
        String userId = requireString(data, "userId");
        Map<String, Object> update = new HashMap<>();
        update.put("follows/followed/" + uid + "/" + userId, null);
        update.put("follows/following/" + userId + "/" + uid, null);
        ref("").updateChildren(update);
        updateFollowCounts(uid, userId);
        Map<String, Object> result = new HashMap<>();
        result.put("followed", false);
        return result;
    }

    private static Map<String, Object> followEntry(DataSnapshot user) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("name", orNull(user, "name"));
        entry.put("imageURL", orNull(user, "userPicture"));
        entry.put("fanType", "profile");
        entry.put("idolType", "profile");
        entry.put("timeStamp", ServerValue.TIMESTAMP);
        return entry;
    }

    /** users/{fan}/followingProfile and users/{idol}/followedByProfile, recounted from the follows. */
    private static void updateFollowCounts(String fan, String idol) {
        Map<String, Object> update = new HashMap<>();
        if (read("users/" + fan).exists()) {
            update.put("users/" + fan + "/followingProfile", read("follows/followed/" + fan).getChildrenCount());
        }
        if (read("users/" + idol).exists()) {
            update.put("users/" + idol + "/followedByProfile", read("follows/following/" + idol).getChildrenCount());
        }
        if (!update.isEmpty()) {
            ref("").updateChildren(update);
        }
    }

    // ---- kiosk orders --------------------------------------------------------------------------

    private static Object createKioskOrder(String uid, Map<String, Object> data) throws FirebaseFunctionsException {
        if (data.get("amount") == null) {
            throw new FirebaseFunctionsException("Missing amount", Code.INVALID_ARGUMENT, "Missing amount");
        }
        DatabaseReference order = ref("kioskOrders").push();
        Map<String, Object> value = new HashMap<>();
        value.put("userID", uid);
        value.put("amount", data.get("amount"));
        value.put("currency", data.get("currency"));
        value.put("productId", data.get("productId"));
        value.put("orderText", data.get("orderText"));
        value.put("changeCard", data.get("changeCard"));
        value.put("status", "created");
        value.put("createdAt", ServerValue.TIMESTAMP);
        order.setValue(value);
        String base = paymentBaseUrl();
        Map<String, Object> result = new HashMap<>();
        result.put("orderKey", order.getKey());
        result.put("paymentUrl", base + "?orderKey=" + order.getKey());
        result.put("acceptUrl", base + "/accept");
        return result;
    }

    private static Object createInAppKioskOrder(String uid, Map<String, Object> data) {
        Map<String, Object> value = new HashMap<>(data);
        value.put("userID", uid);
        value.put("status", "unverified");
        value.put("createdAt", ServerValue.TIMESTAMP);
        ref("kioskOrders").push().setValue(value);
        // The Play purchase cannot be verified with Google from here, so nothing is granted.
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        return result;
    }

    // ---- rides ---------------------------------------------------------------------------------

    private static Object endRide(String uid, Map<String, Object> data) throws FirebaseFunctionsException {
        String rideKey = requireString(data, "rideKey");
        DataSnapshot ride = read("rides/" + rideKey);
        if (!ride.exists()) {
            throw new FirebaseFunctionsException("Ride not found", Code.NOT_FOUND, "Ride not found");
        }
        Object userIdValue = orNull(ride, "userId");
        String userId = userIdValue instanceof String ? (String) userIdValue : uid;
        DataSnapshot user = read("users/" + userId);
        Object trackId = orNull(ride, "trackId");
        DataSnapshot track = trackId instanceof String && !((String) trackId).isEmpty()
                ? read("tracks/" + trackId) : null;
        Object trailName = track == null ? null : orNull(track, "name");
        String name = trailName instanceof String ? (String) trailName : "Ride";
        Object trailAreaKey = track == null ? null : orNull(track, "trailAreaKey");
        Object totalSeconds = orNull(ride, "totalSeconds");
        Object totalDistance = orNull(ride, "totalDistance");

        Map<String, Object> profileRide = new HashMap<>();
        profileRide.put("name", name);
        profileRide.put("profileKey", userId);
        profileRide.put("profileName", orNull(user, "name"));
        profileRide.put("startTime", orNull(ride, "startTime"));
        profileRide.put("totalDistance", totalDistance instanceof Number ? Math.round(((Number) totalDistance).doubleValue()) : null);
        profileRide.put("totalTime", totalSeconds instanceof Number ? Math.round(((Number) totalSeconds).doubleValue() * 1000) : null);
        profileRide.put("avgSpeed", orNull(ride, "avgSpeed"));
        profileRide.put("encodedPolyline", orNull(ride, "encodedPolyline"));
        profileRide.put("legacyTrailKey", trackId);
        profileRide.put("trailAreaKey", trailAreaKey);
        addTrails(profileRide, ride, userId);

        Map<String, Object> feedEntry = new HashMap<>();
        feedEntry.put("type", "profileRide");
        feedEntry.put("rideKey", rideKey);
        feedEntry.put("profileKey", userId);
        feedEntry.put("profileName", orNull(user, "name"));
        feedEntry.put("profileImageUrl", orNull(user, "userPicture"));
        feedEntry.put("title", name);
        feedEntry.put("likes", 0);
        feedEntry.put("commentAmount", 0);
        feedEntry.put("feedEntryTime", ServerValue.TIMESTAMP);
        feedEntry.put("sortTime", ServerValue.TIMESTAMP);
        feedEntry.put("trackKey", trackId);
        feedEntry.put("trailAreaKey", trailAreaKey);

        Map<String, Object> update = new HashMap<>();
        update.put("profileRides/" + userId + "/" + rideKey, profileRide);
        update.put("feedEntries/" + ref("feedEntries").push().getKey(), feedEntry);
        Object adventureKey = orNull(ride, "adventureKey");
        if (adventureKey instanceof String) {
            // The adventure's trail items whose trail the ride rode are completed, once.
            Map<?, ?> ridden = (Map<?, ?>) profileRide.get("trails");
            for (DataSnapshot item : read("adventureItems/" + adventureKey).getChildren()) {
                String path = "adventureCompletions/" + userId + "/" + adventureKey + "/" + item.getKey();
                Object type = orNull(item, "type");
                if (("adventure-trail".equals(type) || "trail".equals(type))
                        && ridden.containsKey(String.valueOf(orNull(item, "refKey"))) && !read(path).exists()) {
                    update.put(path + "/startTime", ServerValue.TIMESTAMP);
                }
            }
        }
        ref("").updateChildren(update);

        Map<String, Object> result = new HashMap<>();
        result.put("profileRideKey", rideKey);
        return result;
    }

    /** A ride point this close to a trail's line (metres) is a point ridden on that trail. */
    private static final double ON_TRAIL_METERS = 25;

    /**
     * The trails the ride's path passes along, from its encodedPolyline and timestamps: each point
     * goes to the nearest trail (tracks/{key}/encodedPolyline) within ON_TRAIL_METERS. A step
     * between two points on the same trail counts for that trail's distance and time. Runs of
     * points on one trail (or on none) make the ride's story. Writes trails/{key} (name, imageURL,
     * distance m, time s, avgSpeed km/h, percentageVisited of the trail's length, visits, the
     * rider's rating), story and onTrailDistance (m), onTrailTime (ms), onTrailAvgSpeed (km/h).
     */
    private static void addTrails(Map<String, Object> profileRide, DataSnapshot ride, String userId) {
        Object encoded = orNull(ride, "encodedPolyline");
        List<LatLng> points = encoded instanceof String ? PolyUtil.decode((String) encoded) : new ArrayList<>();
        Map<String, List<LatLng>> lines = new HashMap<>();
        Map<String, DataSnapshot> tracks = new HashMap<>();
        for (DataSnapshot track : read("tracks").getChildren()) {
            Object line = orNull(track, "encodedPolyline");
            if (line instanceof String && !((String) line).isEmpty()) {
                lines.put(track.getKey(), PolyUtil.decode((String) line));
                tracks.put(track.getKey(), track);
            }
        }
        String[] on = new String[points.size()];
        for (int i = 0; i < points.size(); i++) {
            double nearest = ON_TRAIL_METERS;
            for (Map.Entry<String, List<LatLng>> line : lines.entrySet()) {
                double d = distanceToPath(points.get(i), line.getValue());
                if (d <= nearest) {
                    nearest = d;
                    on[i] = line.getKey();
                }
            }
        }
        Map<String, double[]> ridden = new LinkedHashMap<>(); // key -> metres, milliseconds
        List<Object> story = new ArrayList<>();
        int first = 0;
        for (int i = 0; i < points.size(); i++) {
            if (i > 0 && on[i] != null && on[i].equals(on[i - 1])) {
                double[] sum = ridden.computeIfAbsent(on[i], k -> new double[2]);
                sum[0] += SphericalUtil.computeDistanceBetween(points.get(i - 1), points.get(i));
                Object t0 = ride.child("timestamps").child(String.valueOf(i - 1)).getValue();
                Object t1 = ride.child("timestamps").child(String.valueOf(i)).getValue();
                if (t0 instanceof Number && t1 instanceof Number) {
                    sum[1] += ((Number) t1).doubleValue() - ((Number) t0).doubleValue();
                }
            }
            if (i == points.size() - 1 || !String.valueOf(on[i]).equals(String.valueOf(on[i + 1]))) {
                Map<String, Object> part = new HashMap<>();
                part.put("firstIndex", first);
                part.put("lastIndex", i);
                Map<String, Object> keys = new HashMap<>();
                if (on[i] != null) {
                    keys.put(on[i], on[i]);
                }
                part.put("trailKeys", keys);
                story.add(part);
                first = i + 1;
            }
        }
        Map<String, Object> trails = new HashMap<>();
        double onTrailMeters = 0;
        double onTrailMillis = 0;
        for (Map.Entry<String, double[]> e : ridden.entrySet()) {
            DataSnapshot track = tracks.get(e.getKey());
            double meters = e.getValue()[0];
            double millis = e.getValue()[1];
            onTrailMeters += meters;
            onTrailMillis += millis;
            Map<String, Object> trail = new HashMap<>();
            trail.put("key", e.getKey());
            trail.put("name", orNull(track, "name"));
            trail.put("imageURL", orNull(track, "imageUrl"));
            trail.put("distance", Math.round(meters));
            trail.put("time", Math.round(millis / 1000));
            trail.put("avgSpeed", millis > 0 ? meters / millis * 3600 : 0.0);
            trail.put("percentageVisited", percentageVisited(lines.get(e.getKey()), points));
            trail.put("visits", 1);
            trail.put("rating", orNull(read("ratings/" + e.getKey() + "/" + userId), "rating"));
            trails.put(e.getKey(), trail);
        }
        profileRide.put("trails", trails);
        profileRide.put("story", story);
        profileRide.put("onTrailDistance", Math.round(onTrailMeters));
        profileRide.put("onTrailTime", Math.round(onTrailMillis));
        profileRide.put("onTrailAvgSpeed", onTrailMillis > 0 ? onTrailMeters / onTrailMillis * 3600 : 0.0);
    }

    private static double distanceToPath(LatLng p, List<LatLng> path) {
        if (path.size() == 1) {
            return SphericalUtil.computeDistanceBetween(p, path.get(0));
        }
        double nearest = Double.MAX_VALUE;
        for (int i = 1; i < path.size(); i++) {
            nearest = Math.min(nearest, PolyUtil.distanceToLine(p, path.get(i - 1), path.get(i)));
        }
        return nearest;
    }

    /** Percent (0-100, one decimal) of the trail's length within ON_TRAIL_METERS of the ride, sampled every 5 m. */
    private static double percentageVisited(List<LatLng> trail, List<LatLng> ride) {
        int samples = 0;
        int visited = 0;
        for (int i = 1; i < trail.size(); i++) {
            int steps = Math.max(1, (int) (SphericalUtil.computeDistanceBetween(trail.get(i - 1), trail.get(i)) / 5));
            for (int s = i == 1 ? 0 : 1; s <= steps; s++) {
                samples++;
                if (distanceToPath(SphericalUtil.interpolate(trail.get(i - 1), trail.get(i), s / (double) steps), ride) <= ON_TRAIL_METERS) {
                    visited++;
                }
            }
        }
        return samples == 0 ? 0.0 : Math.round(1000.0 * visited / samples) / 10.0;
    }
}
