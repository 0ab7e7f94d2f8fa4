/*
 * Base for Firebase-mapped models: a key that identifies the record, plus an optional map of
 * per-language field overrides. Subclasses pass their plain field values to getLocalizedField,
 * which returns the override for the device language when one exists. Equality and hashing depend
 * only on the runtime class and the key. The Parcelable form writes the key, followed by the
 * nested language map.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseModel implements Parcelable {
    /**
     * A dictionary with a key of the language, and a value of
     * another key : value dictionary.
     */
    private Map<String, Map<String, String>> lang = new HashMap<>();

    @PropertyName("key")
    public String key;

    public BaseModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the key, the number of languages, then
     * for each language its code, its field count and that many name and value pairs.
     */
    protected BaseModel(Parcel in) {
        key = in.readString();

        int languageCount = in.readInt();

        for (int i = 0; i < languageCount; i++) {
            Map<String, String> temp = new HashMap<>();

            String key = in.readString();

            int fieldCount = in.readInt();

            for (int j = 0; j < fieldCount; j++) {
                temp.put(in.readString(), in.readString());
            }

            lang.put(key, temp);
        }

    }

    /**
     * Looks up the device language code first, then the field within it. With lang {"de": {"name":
     * "Wald"}} on a German device, field "name" gives "Wald". On an English device, or when the
     * field is missing, the fallback is returned.
     */
    String getLocalizedField(String field, String fallback){
        Map<String,String> temp = null;

        if (lang != null) {
            temp = lang.get(Locale.getDefault().getLanguage());
        }

        String localizedField = fallback;

        if (temp != null) {
            localizedField = temp.get(field);
        }

        return localizedField == null ? fallback : localizedField;
    }



    public Map<String, Map<String, String>> getLang() {
        return lang;
    }

    public void setLang(Map<String, Map<String, String>> lang) {
        this.lang = lang;
    }


    @Override
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Only objects of exactly the same class can be equal, so a subclass instance never equals
        // a plain BaseModel.
        if (!o.getClass().equals(getClass())) {
            return false;
        }
        if (o instanceof BaseModel){
            return key.equals(((BaseModel) o).key);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares keys; a null key hashes to 0.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);

        dest.writeInt(lang.size());

        for (Map.Entry<String, Map<String, String>> tempMap: lang.entrySet()) {
            dest.writeString(tempMap.getKey());

            dest.writeInt(tempMap.getValue().size());

            for (Map.Entry<String, String> tempEntry: tempMap.getValue().entrySet()) {
                dest.writeString(tempEntry.getKey());
                dest.writeString(tempEntry.getValue());
            }
        }
    }

    public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
