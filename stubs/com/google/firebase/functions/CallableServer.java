// Stand-in for the app's Cloud Functions backend: the callables DataHandler uses, doing their
// server-side work on the Realtime Database stand-in. An unknown name fails with NOT_FOUND, a call
// without a signed-in user with UNAUTHENTICATED. The payment pages live at the URL in the system
// property "singletracker.payment.url" (default http://localhost:8765/payment).
package com.google.firebase.functions;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.functions.FirebaseFunctionsException.Code;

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
        ref("").updateChildren(update);

        Map<String, Object> result = new HashMap<>();
        result.put("profileRideKey", rideKey);
        return result;
    }
}
