/*
 * Describes a competition as mapped from Firebase: a localized name and description, an image,
 * start and expiry times, the trails involved and a participant count. Name and description pass
 * through BaseModel's language overrides when read. The parcel form carries only the key and the
 * scalar fields, and getDaysLeft turns the expiry timestamp into whole days from now.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.Calendar;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Keys in the stored data with no matching property are ignored instead of failing
 * deserialization.
 */
@IgnoreExtraProperties
public class CompetitionViewModel extends BaseModel implements Parcelable {
    public static final String EXTRA_NAME = "competitionModel";

    @PropertyName("name")
    private String name;
    @PropertyName("description")
    private String description;
    @PropertyName("imageUrl")
    private String imageUrl;
    @PropertyName("expirationTimestamp")
    private long expirationTimestamp;
    @PropertyName("startTimestamp")
    private long startTimestamp;
    @PropertyName("trackItems")
    private Map<String,TrailModel> trackItems;
    @PropertyName("totalParticipants")
    private String totalParticipants;

    /**
     * Reads the same fields in the same order that writeToParcel writes them. trackItems and the
     * language map are not in the parcel, so an unparcelled copy has null trackItems and returns
     * the unlocalized name and description.
     */
    protected CompetitionViewModel(Parcel in) {
        key = in.readString();

        setName(in.readString());
        setDescription(in.readString());
        setImageUrl(in.readString());
        setExpirationTimestamp(in.readLong());
        setStartTimestamp(in.readLong());
        setTotalParticipants(in.readString());
    }

    public CompetitionViewModel() {
    }

    @Override
    public String toString() {
        // Shows the localized name wherever the object is turned into text.
        return getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(getName());
        dest.writeString(getDescription());
        dest.writeString(getImageUrl());
        dest.writeLong(getExpirationTimestamp());
        dest.writeLong(getStartTimestamp());
        dest.writeString(getTotalParticipants());
    }

    public String getName() {
        // Falls back to the stored name when the device language has no override for it.
        return getLocalizedField("name", name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return getLocalizedField("description", description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Map<String, TrailModel> getTrackItems() {
        return trackItems;
    }

    public void setTrackItems(Map<String, TrailModel> trackItems) {
        this.trackItems = trackItems;
    }

    public String getTotalParticipants() {
        return totalParticipants;
    }

    public void setTotalParticipants(String totalParticipants) {
        this.totalParticipants = totalParticipants;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompetitionViewModel> CREATOR = new Creator<CompetitionViewModel>() {
        @Override
        public CompetitionViewModel createFromParcel(Parcel in) {
            return new CompetitionViewModel(in);
        }

        @Override
        public CompetitionViewModel[] newArray(int size) {
            return new CompetitionViewModel[size];
        }
    };

    /**
     * Treats the timestamp as epoch milliseconds, as Joda's DateTime(long) does. daysBetween
     * counts only complete days. An expiry 36 hours ahead gives 1, one 20 hours ahead gives 0, and
     * one 36 hours past gives -1.
     */
    public int getDaysLeft(){
        DateTime expires = new DateTime(getExpirationTimestamp());

        DateTime now = new DateTime(Calendar.getInstance());
        int days = Days.daysBetween(now, expires).getDays();
        return days;
    }
}
