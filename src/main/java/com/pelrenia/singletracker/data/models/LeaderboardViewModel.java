/*
 * Represents one leaderboard entry mapped from Firebase: the ride it came from, its start time,
 * distance and duration, and the user who rode it. The matching user profile can be attached
 * afterwards, but it is neither stored in Firebase nor parceled. The parcel form writes and reads
 * the key and the five scalar fields in a fixed order.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class LeaderboardViewModel extends BaseModel implements Parcelable {

    @PropertyName("rideId")
    private String rideId;

    @PropertyName("startTime")
    private double startTime;

    @PropertyName("totalDistance")
    private long totalDistance;
    /**
     * Excluded from Firebase mapping and from the parcel, so it stays null after loading or
     * unparcelling until other code sets it.
     */
    @Exclude
    public UserProfileModel userProfileModel = null;

    @PropertyName("totalSeconds")
    private long totalSeconds;

    @PropertyName("userId")
    private String userId;

    public LeaderboardViewModel() {
    }

    /**
     * The field order here must match writeToParcel exactly; the inherited language map is not
     * carried.
     */
    protected LeaderboardViewModel(Parcel in) {
        this.key = in.readString();
        this.rideId = in.readString();
        this.startTime = in.readDouble();
        this.totalDistance = in.readLong();
        this.totalSeconds = in.readLong();
        this.userId = in.readString();
    }

    public static final Creator<LeaderboardViewModel> CREATOR = new Creator<LeaderboardViewModel>() {
        @Override
        public LeaderboardViewModel createFromParcel(Parcel in) {
            return new LeaderboardViewModel(in);
        }

        @Override
        public LeaderboardViewModel[] newArray(int size) {
            return new LeaderboardViewModel[size];
        }
    };

    @PropertyName("rideId")
    public String getRideId() {
        return rideId;
    }

    @PropertyName("rideId")
    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    @PropertyName("startTime")
    public double getStartTime() {
        return startTime;
    }

    @PropertyName("startTime")
    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    /**
     * Widens the stored long to a double, while the setter still takes a long.
     */
    @PropertyName("totalDistance")
    public double getTotalDistance() {
        return totalDistance;
    }

    @PropertyName("totalDistance")
    public void setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
    }

    @PropertyName("totalSeconds")
    public long getTotalSeconds() {
        return totalSeconds;
    }

    @PropertyName("totalSeconds")
    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @PropertyName("userId")
    public String getUserId() {
        return userId;
    }

    @PropertyName("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(key);
        dest.writeString(rideId);
        dest.writeDouble(startTime);
        dest.writeLong(totalDistance);
        dest.writeLong(totalSeconds);
        dest.writeString(userId);

    }
}
