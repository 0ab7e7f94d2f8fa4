/*
 * Profile statistics read from JSON with Gson, which can also be passed on as a Serializable. The
 * totals are boxed Longs, so a missing JSON value leaves them null, while onTrailDistance is a
 * primitive double that defaults to 0. The statistics and trail-area maps come from the JSON keys
 * "statistics" and "trailAreas". They start empty, so a profile without those keys still returns
 * non-null maps. The fields are public, so callers can change them without using the setters.
 */
package com.pelrenia.singletracker.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PublicProfileDataModel extends BaseModel implements Serializable {

    public static final String EXTRA_NAME = "publicProfile";

    /**
     * Boxed so that a missing value stays null instead of 0; callers that unbox this value must
     * check for null first.
     */
    public Long metricsTimestamp;

    public double onTrailDistance;
    public Long onTrailTime;

    /**
     * Gson reads the JSON key "statistics" into this map. Java serialization of the whole object
     * also needs every StatisticsModel value to be Serializable.
     */
    @SerializedName("statistics")
    public HashMap<String, StatisticsModel> statisticsModelHashMap = new HashMap<>();

    public Long totalDistance;
    public Long totalRides;
    public Long totalTime;
    public Long totalTrailAreasVisited;

    /**
     * Filled from the JSON key "trailAreas"; Java serialization needs every ProfileTrailAreaModel
     * value to be Serializable as well.
     */
    @SerializedName("trailAreas")
    public HashMap<String, ProfileTrailAreaModel> profileTrailAreaModelHashMap = new HashMap<>();

    public Long getMetricsTimestamp() {
        return metricsTimestamp;
    }

    public void setMetricsTimestamp(Long metricsTimestamp) {
        this.metricsTimestamp = metricsTimestamp;
    }

    public double getOnTrailDistance() {
        return onTrailDistance;
    }

    public void setOnTrailDistance(double onTrailDistance) {
        this.onTrailDistance = onTrailDistance;
    }

    public Long getOnTrailTime() {
        return onTrailTime;
    }

    public void setOnTrailTime(Long onTrailTime) {
        this.onTrailTime = onTrailTime;
    }

    public HashMap<String, StatisticsModel> getStatisticsModelHashMap() {
        return statisticsModelHashMap;
    }

    public void setStatisticsModelHashMap(HashMap<String, StatisticsModel> statisticsModelHashMap) {
        this.statisticsModelHashMap = statisticsModelHashMap;
    }

    public Long getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Long totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Long getTotalRides() {
        return totalRides;
    }

    public void setTotalRides(Long totalRides) {
        this.totalRides = totalRides;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public Long getTotalTrailAreasVisited() {
        return totalTrailAreasVisited;
    }

    public void setTotalTrailAreasVisited(Long totalTrailAreasVisited) {
        this.totalTrailAreasVisited = totalTrailAreasVisited;
    }

    public HashMap<String, ProfileTrailAreaModel> getProfileTrailAreaModelHashMap() {
        return profileTrailAreaModelHashMap;
    }

    public void setProfileTrailAreaModelHashMap(HashMap<String, ProfileTrailAreaModel> profileTrailAreaModelHashMap) {
        this.profileTrailAreaModelHashMap = profileTrailAreaModelHashMap;
    }
}
