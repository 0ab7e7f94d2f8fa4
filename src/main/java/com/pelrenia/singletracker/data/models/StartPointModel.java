package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Start Point object that which is read/created from Firebase Database.
 * If this POJO class is modified, make sure to carefully update every parents/child
 * reference, plus the rules from Firebase Database.
 */
@IgnoreExtraProperties
public class StartPointModel extends BaseModel implements Parcelable {
    public static final Creator<StartPointModel> CREATOR = new Creator<StartPointModel>() {
        @Override
        public StartPointModel createFromParcel(Parcel in) {
            return new StartPointModel(in);
        }

        @Override
        public StartPointModel[] newArray(int size) {
            return new StartPointModel[size];
        }
    };

    /**
     * StartPoint icon name.
     */
    @PropertyName("icon")
    public String icon;
    /**
     * StartPoint name.
     */
    @PropertyName("name")
    public String name;
    /**
     * Not stored in the database. Float.MAX_VALUE marks a distance not yet computed, which
     * compares as farthest.
     */
    @Exclude
    public float distance = Float.MAX_VALUE;
    /**
     * StartPoint latitude.
     */
    @PropertyName("latitude")
    private String latitude;
    /**
     * StartPoint longitude.
     */
    @PropertyName("longitude")
    private String longitude;

    public StartPointModel() {
    }

    // ----------- PARCELABLE ------------

    private StartPointModel(Parcel in) {
        // Read order must match writeToParcel.
        this.key = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.distance = in.readFloat();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeFloat(this.distance);
        // Null coordinates are parcelled as empty strings, so after a round trip they are empty
        // rather than null; both parse to 0 in the getters.
        dest.writeString(this.latitude != null ? this.latitude : "");
        dest.writeString(this.longitude != null ? this.longitude : "");
    }

    // -----------  GET, SET ... ----------------

    public double getLatitude() {
        // Accepts a comma as decimal separator, so "46,05" gives 46.05. A null or unparseable
        // value returns 0, which cannot be told apart from a real zero.
        double lat = 0d;
        try {
            // cannot parse exceptions...
            lat = Double.parseDouble(this.latitude.replace(',', '.'));
        } catch (Exception e) {
            // falls back to 0
        }
        return lat;
    }

    public double getLongitude() {
        double lng = 0d;
        try {
            // cannot parse exceptions...
            lng = Double.parseDouble(this.longitude.replace(',', '.'));
        } catch (Exception e) {
            // falls back to 0
        }
        return lng;
    }

    public String getIcon() {
        return this.icon;
    }
}
