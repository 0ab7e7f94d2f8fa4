/*
 * Holds one point of interest read from Firebase Realtime Database through @PropertyName mappings,
 * and carries it between Android components as a Parcelable. The getters for description, name,
 * subtitle, website and Facebook link pass the field name and stored value to the inherited
 * getLocalizedField, which works with the inherited per-language lang map. The contact, coordinate
 * and image getters return stored values directly. writeToParcel and the Parcel constructor share
 * one fixed layout, the lang map first and then key and the scalar fields, so the two must change
 * together. getAllImages, toURL and getLocation build display values from the stored fields.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Firebase skips keys in the database node that have no matching property here, so the mapping
 * does not fail on them.
 */
@IgnoreExtraProperties
public class PoiViewModel extends BaseModel implements ListItem {
    /**
     * Intent extra keys under which a single model or a list of models is passed.
     */
    public static final String EXTRA_NAME = "poiViewModel";
    public final static String LIST_EXTRA_NAME = "poiViewModels";
    /**
     * Parcelable requires this creator; it rebuilds instances through the Parcel constructor,
     * which reads exactly what writeToParcel wrote.
     */
    public static final Parcelable.Creator<PoiViewModel> CREATOR = new Parcelable.Creator<PoiViewModel>() {
        @Override
        public PoiViewModel createFromParcel(Parcel in) {
            return new PoiViewModel(in);
        }

        @Override
        public PoiViewModel[] newArray(int size) {
            return new PoiViewModel[size];
        }
    };
    @PropertyName("description")
    private String description;
    @PropertyName("iconUrl")
    private String iconUrl;
    @PropertyName("imageUrl")
    private String imageUrl;
    @PropertyName("imageUrl1")
    private String imageUrl1;
    @PropertyName("imageUrl2")
    private String imageUrl2;
    @PropertyName("imageUrl3")
    private String imageUrl3;
    @PropertyName("imageUrl4")
    private String imageUrl4;
    @PropertyName("imageUrl5")
    private String imageUrl5;
    @PropertyName("imageUrl6")
    private String imageUrl6;
    @PropertyName("imageUrl7")
    private String imageUrl7;
    @PropertyName("imageUrl8")
    private String imageUrl8;
    @PropertyName("imageUrl9")
    private String imageUrl9;
    @PropertyName("imageUrl10")
    private String imageUrl10;
    @PropertyName("area")
    private String area;
    @PropertyName("latitude")
    private double latitude;
    @PropertyName("longitude")
    private double longitude;
    @PropertyName("mail")
    private String mail;
    @PropertyName("name")
    private String name;
    @PropertyName("phone")
    private String phone;
    @PropertyName("subTitle")
    private String subTitle;
    @PropertyName("www")
    private String www;
    @PropertyName("facebookLink")
    private String facebookLink;
    @PropertyName("countPassings")
    private boolean countPassings;
    @PropertyName("active")
    private boolean active;

    @Exclude
    public float distance;

    /**
     * Reads values in the exact order writeToParcel writes them; a change in order or type in
     * either method shifts every later value.
     */
    protected PoiViewModel(Parcel in) {

        // Number of languages in the lang map. The writer sends 0 for both a null map and an empty
        // map.
        int i1 = in.readInt();

        if (i1 != 0) {

            HashMap<String, Map<String, String>> tempLang = new HashMap<>();

            for (int i = 0; i < i1; ++i) {

                // Each language arrives as its code, then the count of its entries, then that many
                // key and value string pairs.
                String lang = in.readString();

                int i2 = in.readInt();

                Map<String, String> localized = new HashMap<>();

                for (int k = 0; k < i2; ++k) {

                    localized.put(in.readString(), in.readString());
                }

                // The new map is attached only if the object has no lang map yet; every language
                // read afterwards goes into whatever map getLang returns.
                if (getLang() == null) {
                    setLang(tempLang);
                }

                getLang().put(lang, localized);

            }
        }

        this.key = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.imageUrl = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.mail = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.subTitle = in.readString();
        this.www = in.readString();
        this.facebookLink = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        this.countPassings = in.readInt() == 1;
        this.imageUrl1 = in.readString();
        this.imageUrl2 = in.readString();
        this.imageUrl3 = in.readString();
        this.imageUrl4 = in.readString();
        this.imageUrl5 = in.readString();
        this.imageUrl6 = in.readString();
        this.imageUrl7 = in.readString();
        this.imageUrl8 = in.readString();
        this.imageUrl9 = in.readString();
        this.imageUrl10 = in.readString();

    }

    /**
     * Firebase needs a public no-argument constructor to create the object before it sets the
     * properties.
     */
    public PoiViewModel() {

    }

    /**
     * Only setters exist for the ten extra image fields; getAllImages reads the fields directly.
     */
    @PropertyName("imageUrl1")
    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    /**
     * Builds the link as the base URL, then the URL-encoded localized name, then the key.
     * URLEncoder turns spaces into '+', so the name "Old Mill" with key "k1" ends in
     * "/pois/Old+Mill/k1". The name must not be null, because encode dereferences it.
     */
    public final String toURL() {

        try {
            return "https://poi-app.example/pois/" + URLEncoder.encode(this.getName(), "UTF-8") + "/" + this.key;
        } catch (UnsupportedEncodingException e) {
            Log.e("URLEncoder", e.getMessage());
        }
        return null;
    }

    @PropertyName("imageUrl2")
    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    @PropertyName("imageUrl3")
    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    @PropertyName("imageUrl4")
    public void setImageUrl4(String imageUrl4) {
        this.imageUrl4 = imageUrl4;
    }

    @PropertyName("imageUrl5")
    public void setImageUrl5(String imageUrl5) {
        this.imageUrl5 = imageUrl5;
    }

    @PropertyName("imageUrl6")
    public void setImageUrl6(String imageUrl6) {
        this.imageUrl6 = imageUrl6;
    }

    @PropertyName("imageUrl7")
    public void setImageUrl7(String imageUrl7) {
        this.imageUrl7 = imageUrl7;
    }

    @PropertyName("imageUrl8")
    public void setImageUrl8(String imageUrl8) {
        this.imageUrl8 = imageUrl8;
    }

    @PropertyName("imageUrl9")
    public void setImageUrl9(String imageUrl9) {
        this.imageUrl9 = imageUrl9;
    }

    @PropertyName("imageUrl10")
    public void setImageUrl10(String imageUrl10) {
        this.imageUrl10 = imageUrl10;
    }

    @PropertyName("description")
    public String getDescription() {
        // Passes the raw Firebase value to getLocalizedField; setDescription writes only the raw
        // field.
        return getLocalizedField("description", description);
    }

    @PropertyName("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @PropertyName("iconUrl")
    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @PropertyName("iconUrl")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Builds a new LatLng from the two stored coordinates on every call.
     */
    @Override
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    @PropertyName("imageUrl")
    public String getImageUrl() {
        return imageUrl;
    }

    @PropertyName("imageUrl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @PropertyName("latitude")
    public double getLatitude() {
        return latitude;
    }

    @PropertyName("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @PropertyName("longitude")
    public double getLongitude() {
        return longitude;
    }

    @PropertyName("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @PropertyName("mail")
    public String getMail() {
        return mail;
    }

    @PropertyName("mail")
    public void setMail(String mail) {
        this.mail = mail;
    }

    @Override
    public float getDistance() {
        return distance;
    }

    /**
     * Widens the key's String hash to a long, so the key must be non-null, and two keys with equal
     * hashes give equal ids.
     */
    @Override
    public long getItemId() {
        return this.key.hashCode();
    }

    @PropertyName("name")
    @Override
    public String getName() {
        // toURL also reads the name through this localized getter.
        return getLocalizedField("name", name);
    }

    @PropertyName("name")
    public void setName(String name) {
        this.name = name;
    }

    @PropertyName("phone")
    public String getPhone() {
        return phone;
    }

    @PropertyName("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @PropertyName("subTitle")
    public String getSubTitle() {
        return getLocalizedField("subTitle", subTitle);
    }

    @PropertyName("subTitle")
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @PropertyName("www")
    public String getWww() {
        return getLocalizedField("www", www);
    }

    @PropertyName("www")
    public void setWww(String www) {
        this.www = www;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null lang map and an empty one both write a count of 0, and the reader then attaches
        // no map. For {"en": {"name": "Mill"}} the stream starts with 1, "en", 1, "name", "Mill".
        if (getLang() != null) {

            dest.writeInt(getLang().size());

            for (Map.Entry<String, Map<String, String>> entry : getLang().entrySet()) {

                dest.writeString(entry.getKey());

                dest.writeInt(entry.getValue().size());

                for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {
                    dest.writeString(entry1.getKey());
                    dest.writeString(entry1.getValue());
                }
            }

        } else {
            dest.writeInt(0);
        }

        // The scalar fields follow in the same order the Parcel constructor reads them.
        dest.writeString(this.key);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeString(this.imageUrl);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.mail);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.subTitle);
        dest.writeString(this.www);
        dest.writeString(this.facebookLink);
        dest.writeInt(this.countPassings ? 1 : 0);
        dest.writeString(this.imageUrl1);
        dest.writeString(this.imageUrl2);
        dest.writeString(this.imageUrl3);
        dest.writeString(this.imageUrl4);
        dest.writeString(this.imageUrl5);
        dest.writeString(this.imageUrl6);
        dest.writeString(this.imageUrl7);
        dest.writeString(this.imageUrl8);
        dest.writeString(this.imageUrl9);
        dest.writeString(this.imageUrl10);

    }

    /**
     * Always starts with the main image, even when it is null, then appends only the non-null
     * extras, in order from 1 to 10. With imageUrl, imageUrl2 and imageUrl7 set, the result holds
     * those three in that order. With nothing set, it holds one null.
     */
    public ArrayList<String> getAllImages() {

        ArrayList<String> imageList = new ArrayList<>();

        imageList.add(getImageUrl());

        if (this.imageUrl1 != null) {
            imageList.add(this.imageUrl1);
        }

        if (this.imageUrl2 != null) {
            imageList.add(this.imageUrl2);
        }

        if (this.imageUrl3 != null) {
            imageList.add(this.imageUrl3);
        }

        if (this.imageUrl4 != null) {
            imageList.add(this.imageUrl4);
        }

        if (this.imageUrl5 != null) {
            imageList.add(this.imageUrl5);
        }

        if (this.imageUrl6 != null) {
            imageList.add(this.imageUrl6);
        }

        if (this.imageUrl7 != null) {
            imageList.add(this.imageUrl7);
        }

        if (this.imageUrl8 != null) {
            imageList.add(this.imageUrl8);
        }

        if (this.imageUrl9 != null) {
            imageList.add(this.imageUrl9);
        }

        if (this.imageUrl10 != null) {
            imageList.add(this.imageUrl10);
        }

        return imageList;
    }

    public String getFacebookLink() {
        // Goes through getLocalizedField in the same way as name and description.
        return getLocalizedField("facebookLink", facebookLink);
    }

    @PropertyName("countPassings")
    public boolean getCountPassings() {
        return countPassings;
    }

    @PropertyName("countPassings")
    public void setCountPassings(boolean countPassings) {
        this.countPassings = countPassings;
    }


    public boolean getActive() {
        return active;
    }

}
