package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Ride object that which is read/created from Firebase Database.
 * If this POJO class is modified, make sure to carefully update every parents/child
 * reference, plus the rules from Firebase Database.
 */
@IgnoreExtraProperties
public class RideModel extends BaseModel implements Parcelable, Checkable {
    /**
     * Name under which a ride is stored as an extra.
     */
    public static final String EXTRA_NAME = "rideModel";

    public static final Creator<RideModel> CREATOR = new Creator<RideModel>() {
        @Override
        public RideModel createFromParcel(Parcel in) {
            return new RideModel(in);
        }

        @Override
        public RideModel[] newArray(int size) {
            return new RideModel[size];
        }
    };
    /**
     * Start time.
     */
    @PropertyName("startTime")
    public double startTime;
    /**
     * End time.
     */
    @PropertyName("stopTime")
    public double stopTime;
    /**
     * Max speed.
     */
    @PropertyName("maxSpeed")
    public double maxSpeed;
    /**
     * Average speed.
     */
    @PropertyName("avgSpeed")
    public double avgSpeed;
    /**
     * Key of the Trail.
     */
    @PropertyName("trackId")
    public String trackId;
    /**
     * Key of the User.
     */
    @PropertyName("userId")
    public String userId;
    /**
     * Key of the nearest Start Point.
     */
    @PropertyName("nearestStartKey")
    public String nearestStartKey;
    /**
     * Key of the nearest Finish Point.
     */
    @PropertyName("nearestFinishKey")
    public String nearestFinishKey;
    /**
     * The GPX file url, that's contained the GPS points of this ride.
     */
    @PropertyName("gpxUrl")
    public String gpxUrl;
    /**
     * The GPX file url, that's contained the GPS points of the Total of this ride.
     */
    public String gpxUrlTotal;
    /**
     * Total on-track time in seconds.
     */
    public long onTrackSeconds;
    /**
     * Total on-track distance.
     */
    public double onTrackDistance;
    /**
     * Total Session Time.
     * Not only on track, but also the whole time until finish tracking;
     * Here also includes the time spent until leads out of the trail. And then enters again.
     */
    public long totalSeconds;
    /**
     * Total Session distance.
     * Not only on-track, but also the whole distance until finish tracking;
     * Here also includes the distance when left the trail and went home.
     */
    public double sessionDistance;
    /**
     * Is this ride valid?
     */
    public boolean valid;
    /**
     * Polyline to draw Ride track on Map.
     */
    public String encodedPolyline;
    /**
     * Finish and start indexes in the polyline to draw Ride
     */
    public int finishIndex = -1;
    /**
     * Both indexes default to -1, meaning no position in encodedPolyline has been set yet.
     */
    public int startIndex = -1;
    /**
     * Device App Version
     */
    public String deviceAppVersion;
    /**
     * Validated at
     * Time as timestamp when the ride was approved
     */
    public long validatedAt = 0;
    /**
     * Trail of this ride; kept out of the database.
     */
    @Exclude
    public TrailModel trailModel;
    /**
     * Selection state for Checkable lists; excluded from the database and not parcelled.
     */
    @Exclude
    private boolean isChecked;

    public RideModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value. Fields not read here keep their declared
     * defaults.
     */
    protected RideModel(Parcel in) {
        this.key = in.readString();
        // trailModel may be null; writeParcelable records that, and this read gives null back.
        this.trailModel = in.readParcelable(TrailModel.class.getClassLoader());
        this.startTime = in.readDouble();
        this.stopTime = in.readDouble();
        this.maxSpeed = in.readDouble();
        this.avgSpeed = in.readDouble();
        this.trackId = in.readString();
        this.userId = in.readString();
        this.nearestStartKey = in.readString();
        this.nearestFinishKey = in.readString();
        this.gpxUrl = in.readString();
        this.gpxUrlTotal = in.readString();
        this.onTrackSeconds = in.readLong();
        this.onTrackDistance = in.readDouble();
        this.totalSeconds = in.readLong();
        this.sessionDistance = in.readDouble();
        // valid travels as an int, 1 for true and 0 for false.
        this.valid = in.readInt() == 1;
        this.encodedPolyline = in.readString();
        // Start index is read before finish index to match the write order, although the fields
        // are declared the other way round.
        this.startIndex = in.readInt();
        this.finishIndex = in.readInt();
        this.deviceAppVersion = in.readString();
        this.validatedAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeString(this.key);
        dest.writeParcelable(this.trailModel, flags);
        dest.writeDouble(this.startTime);
        dest.writeDouble(this.stopTime);
        dest.writeDouble(this.maxSpeed);
        dest.writeDouble(this.avgSpeed);
        dest.writeString(this.trackId);
        dest.writeString(this.userId);
        dest.writeString(this.nearestStartKey);
        dest.writeString(this.nearestFinishKey);
        dest.writeString(this.gpxUrl);
        dest.writeString(this.gpxUrlTotal);
        dest.writeLong(this.onTrackSeconds);
        dest.writeDouble(this.onTrackDistance);
        dest.writeLong(this.totalSeconds);
        dest.writeDouble(this.sessionDistance);
        dest.writeInt(this.valid ? 1 : 0);
        dest.writeString(this.encodedPolyline);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.finishIndex);
        dest.writeString(this.deviceAppVersion);
        dest.writeLong(this.validatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only key, so two rides with the same key are equal whatever their
        // other values. key must be non-null before a ride is compared or put in a hash set or
        // map.
        return this.key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof RideModel) {
            RideModel other = (RideModel) obj;
            return this.key.equals(other.key);
        }

        return false;
    }

    @Override
    public String toString() {
        return "RideModel: " + key;
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    public String getGpxUrlTotal() {
        return gpxUrlTotal;
    }

    public void setGpxUrlTotal(String gpxUrlTotal) {
        this.gpxUrlTotal = gpxUrlTotal;
    }

    public long getOnTrackSeconds() {
        return onTrackSeconds;
    }

    public void setOnTrackSeconds(long onTrackSeconds) {
        this.onTrackSeconds = onTrackSeconds;
    }

    public double getOnTrackDistance() {
        return onTrackDistance;
    }

    public void setOnTrackDistance(double onTrackDistance) {
        this.onTrackDistance = onTrackDistance;
    }

    /**
     * Session seconds are held in the totalSeconds field; only the getter and setter use the
     * session name.
     */
    public long getSessionSeconds() {
        return totalSeconds;
    }

    public void setSessionSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public double getSessionDistance() {
        return sessionDistance;
    }

    public void setSessionDistance(double sessionDistance) {
        this.sessionDistance = sessionDistance;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
