/*
 * User profile that Firebase Database maps through the @PropertyName fields, that can also be
 * built from a Gson LinkedTreeMap, and that travels between Android components as a Parcelable. It
 * also serves as a ListItem, with a fixed distance of 0 and a fixed location of (0, 0). The parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 * lastLoginTime, showNameOnMap, lastLocationTime and promotions are not parceled and come back at
 * their defaults after a round trip.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

/**
 * User object that which is read/created from Firebase Database.
 */
@IgnoreExtraProperties
public class UserProfileModel extends BaseModel implements Parcelable, ListItem {

    public static final String EXTRA_NAME = "userProfile";
    /**
     * Android rebuilds profiles from a Parcel through this, delegating to the protected parcel
     * constructor.
     */
    public static final Creator<UserProfileModel> CREATOR = new Creator<UserProfileModel>() {
        @Override
        public UserProfileModel createFromParcel(Parcel in) {
            return new UserProfileModel(in);
        }

        @Override
        public UserProfileModel[] newArray(int size) {
            return new UserProfileModel[size];
        }
    };
    @PropertyName("deviceAppVersion")
    private String deviceAppVersion;
    @PropertyName("deviceCountry")
    private String deviceCountry;
    @PropertyName("deviceLocale")
    private String deviceLocale;
    @PropertyName("deviceManufacturer")
    private String deviceManufacturer;
    @PropertyName("deviceModel")
    private String deviceModel;
    @PropertyName("deviceOS")
    private String deviceOS;
    @PropertyName("deviceOSVersion")
    private String deviceOSVersion;
    @PropertyName("lastLoginTime")
    private long lastLoginTime;
    @PropertyName("email")
    private String email;
    @PropertyName("name")
    private String name;
    @PropertyName("userID")
    private String userID;
    @PropertyName("userPicture")
    private String userPicture;
    /**
     * A Boolean object rather than a primitive, so a missing value stays null; isPrivate treats
     * null as public.
     */
    @PropertyName("showNameOnMap")
    private Boolean showNameOnMap;
    @PropertyName("hasSubscription")
    private boolean hasSubscription;
    @PropertyName("geohash")
    private String geohash;
    private long lastLocationTime;
    @PropertyName("promotions")
    private HashMap<String, UserPromotionModel> promotions;
    @PropertyName("followingProfile")
    private int followingProfile;
    @PropertyName("followedByProfile")
    private int followedByProfile;

    /**
     * Firebase needs a public no-argument constructor to create the object before filling its
     * fields.
     */
    public UserProfileModel() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any field added to one side
     * must be added at the same position on the other.
     */
    protected UserProfileModel(Parcel in) {
        this.key = in.readString();
        this.deviceAppVersion = in.readString();
        this.deviceCountry = in.readString();
        this.deviceLocale = in.readString();
        this.deviceManufacturer = in.readString();
        this.deviceModel = in.readString();
        this.deviceOS = in.readString();
        this.deviceOSVersion = in.readString();
        this.email = in.readString();
        this.name = in.readString();
        this.userID = in.readString();
        this.userPicture = in.readString();
        // The flag travels as a single byte, and any non-zero value reads back as true.
        this.hasSubscription = in.readByte() != 0;
        this.geohash = in.readString();
        this.followingProfile = in.readInt();
        this.followedByProfile = in.readInt();
    }

    /**
     * Each value is cast to String, so a key holding another type throws ClassCastException and a
     * missing key leaves the field null. deviceManufacturer, deviceModel, the numeric and boolean
     * fields and promotions are not read here and keep their defaults.
     */
    public UserProfileModel(LinkedTreeMap<String, Object> hashMap, String key) {
        this.key = key;
        // device stuff
        this.deviceAppVersion = (String) hashMap.get("deviceAppVersion");
        this.deviceCountry = (String) hashMap.get("deviceCountry");
        this.deviceLocale = (String) hashMap.get("deviceLocale");
        this.deviceOS = (String) hashMap.get("deviceOS");
        this.deviceOSVersion = (String) hashMap.get("deviceOSVersion");
        this.email = (String) hashMap.get("email");
        this.name = (String) hashMap.get("name");
        this.userID = (String) hashMap.get("userID");
        this.userPicture = (String) hashMap.get("userPicture");
        this.geohash = (String) hashMap.get("geohash");
    }

    public String getDeviceAppVersion() {
        return deviceAppVersion;
    }

    public String getDeviceCountry() {
        return deviceCountry;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public String getEmail() {
        return email;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Widens the key's hashCode to a long, so the key must be non-null, and two different keys can
     * yield the same id.
     */
    @Override
    public long getItemId() {
        return this.key.hashCode();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public float getDistance() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return this.userPicture;
    }

    @Override
    public LatLng getLocation() {
        return new LatLng(0, 0);
    }

    public String getUserID() {
        return userID;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public int getFollowingProfile() {
        return followingProfile;
    }

    public int getFollowedByProfile() {
        return followedByProfile;
    }

    /**
     * Inverts showNameOnMap: true gives false, false gives true, and null gives false.
     */
    public Boolean isPrivate() {
        if (this.showNameOnMap == null) {
            return false;
        } else {
            return !this.showNameOnMap;
        }
    }

    public long getLastLocationTime() {
        return lastLocationTime;
    }

    public void setLastLocationTime(long lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    /**
     * Annotated on both the getter and the setter so Firebase maps them to the "promotions" child.
     */
    @PropertyName("promotions")
    public HashMap<String, UserPromotionModel> getPromotions() {
        return promotions;
    }

    @PropertyName("promotions")
    public void setPromotions(HashMap<String, UserPromotionModel> promotions) {
        this.promotions = promotions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the field order here is the contract that the parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        parcel.writeString(this.deviceAppVersion);
        parcel.writeString(this.deviceCountry);
        parcel.writeString(this.deviceLocale);
        parcel.writeString(this.deviceManufacturer);
        parcel.writeString(this.deviceModel);
        parcel.writeString(this.deviceOS);
        parcel.writeString(this.deviceOSVersion);
        parcel.writeString(this.email);
        parcel.writeString(this.name);
        parcel.writeString(this.userID);
        parcel.writeString(this.userPicture);
        // Stored as 1 or 0 to match the readByte check in the parcel constructor.
        parcel.writeByte((byte) (this.hasSubscription ? 1 : 0));
        parcel.writeString(this.geohash);
        parcel.writeInt(this.followingProfile);
        parcel.writeInt(this.followedByProfile);
    }

    public boolean getHasSubscription() {
        return hasSubscription;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }
}
