/*
 * Holds one recorded ride kept in local SQLite storage: a list of LatLng points with a matching
 * list of timestamps, plus distance, speed, duration, start time, trail id and stop-time data. The
 * constructor or the setters fill it, and getRideData then builds a key/value map from it for
 * upload. That map carries the track as an encoded polyline, the current user's id, a fixed device
 * type and the RESTORED marker. The timestamps list is kept on the model but is not written into
 * that map.
 */
package com.pelrenia.singletracker.data.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.pelrenia.singletracker.controllers.user.UserController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * GPS Data model that holds arrays (timestamps, locations) for GPS data to store in SQLite database
 */
public class SQLiteGpsDataModel extends BaseModel {

    /**
     * Written under the "restored" key by getRideData, so every map built by this model carries
     * the same marker value.
     */
    public static final String RESTORED = "bySQLite";

    //dynamic arrays for timestamps and locations
    private ArrayList<Long> timestamps = new ArrayList<>();
    private ArrayList<LatLng> locations = new ArrayList<>();
    private double totalDistance, maxSpeed, avgSpeed;
    private long seconds;
    private long startTime;
    private String trackId;
    private Map<String, String> stopTime = new HashMap<>();
    private String deviceAppVersion;
    private String adventureKey;
    /**
     * Kept as a field rather than made per call, so each getRideData call overwrites the same keys
     * in one map and hands back that same instance; keys a caller added to it earlier remain.
     */
    private HashMap<String, Object> rideData = new HashMap<>();

    /**
     * Leaves both lists and both maps empty, the numbers at zero and the strings, including
     * deviceAppVersion and adventureKey, null.
     */
    public SQLiteGpsDataModel() {
    }

    public SQLiteGpsDataModel(ArrayList<LatLng> locations, ArrayList<Long> timestamps, double totalDistance,
                              double maxSpeed, double avgSpeed, long seconds, long startTime, String trackId,
                              Map<String, String> stopTime, String deviceAppVersion, String adventureKey) {
        // The caller's lists and stopTime map are stored by reference, not copied, so later
        // changes the caller makes to them show up here and in the next getRideData map.
        this.locations = locations;
        this.timestamps = timestamps;
        this.totalDistance = totalDistance;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.seconds = seconds;
        this.trackId = trackId;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.deviceAppVersion = deviceAppVersion;
        this.adventureKey = adventureKey;
    }

    /**
     * Builds the upload map from the current field values; because it reads the userId of
     * UserController.getCurrentUser() directly, a current user must be available whenever this is
     * called.
     */
    public HashMap<String, Object> getRideData() {
        rideData.put("totalSeconds", getSeconds());
        rideData.put("maxSpeed", getMaxSpeed());
        rideData.put("avgSpeed", getAvgSpeed());
        // encoding the final Polyline...
        String encodedPolyline = PolyUtil.encode(getLocations());
        rideData.put("encodedPolyline", encodedPolyline);
        rideData.put("totalDistance", getTotalDistance());
        rideData.put("startTime", getStartTime());
        rideData.put("userId", UserController.getCurrentUser().userId);
        rideData.put("trackId", getTrackId());
        // Fixed platform tag; it does not depend on any field.
        rideData.put("deviceType", "Android");
        rideData.put("stopTime", getStopTime());
        // deviceAppVersion and adventureKey have no setters here, so they are only set through the
        // full constructor and stay null after the no-arg one.
        rideData.put("deviceAppVersion", deviceAppVersion);
        rideData.put("restored", RESTORED);
        rideData.put("adventureKey", adventureKey);

        return rideData;
    }

    public Map<String, String> getStopTime() {
        return stopTime;
    }

    public void setStopTime(Map<String, String> stopTime) {
        this.stopTime = stopTime;
    }

    public ArrayList<LatLng> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<LatLng> locations) {
        this.locations = locations;
    }

    public ArrayList<Long> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(ArrayList<Long> timestamps) {
        this.timestamps = timestamps;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
