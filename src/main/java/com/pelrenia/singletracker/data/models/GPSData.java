/*
 * Holds one GPS sample as stored in Firebase: position, altitude, speed, accuracy figures and a
 * timestamp. Each property name is declared on both the field and its accessors, so reads and
 * writes use the same keys. The boxed types let any value absent from the stored data stay null.
 */
package com.pelrenia.singletracker.data.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Unknown keys in stored samples are skipped during deserialization.
 */
@IgnoreExtraProperties
public class GPSData extends BaseModel {
    @PropertyName("altitude")
    private Double altitude;

    @PropertyName("horizontalAccuracy")
    private Double horizontalAccuracy;

    @PropertyName("latitude")
    private Double latitude;

    @PropertyName("longitude")
    private Double longitude;

    @PropertyName("speed")
    private Double speed;

    @PropertyName("timeStamp")
    private Long timeStamp;

    /**
     * Stored as a whole number, unlike horizontalAccuracy, so this field cannot hold fractional
     * values.
     */
    @PropertyName("verticalAccuracy")
    private Long verticalAccuracy;

    /**
     * Callers must null-check these getters before unboxing, because a missing property leaves the
     * field null.
     */
    @PropertyName("altitude")
    public Double getAltitude() {
        return altitude;
    }

    @PropertyName("altitude")
    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    @PropertyName("horizontalAccuracy")
    public Double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    @PropertyName("horizontalAccuracy")
    public void setHorizontalAccuracy(Double horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    @PropertyName("latitude")
    public Double getLatitude() {
        return latitude;
    }

    @PropertyName("latitude")
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @PropertyName("longitude")
    public Double getLongitude() {
        return longitude;
    }

    @PropertyName("longitude")
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @PropertyName("speed")
    public Double getSpeed() {
        return speed;
    }

    @PropertyName("speed")
    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    @PropertyName("timeStamp")
    public Long getTimeStamp() {
        return timeStamp;
    }

    @PropertyName("timeStamp")
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @PropertyName("verticalAccuracy")
    public Long getVerticalAccuracy() {
        return verticalAccuracy;
    }

    @PropertyName("verticalAccuracy")
    public void setVerticalAccuracy(Long verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

}
