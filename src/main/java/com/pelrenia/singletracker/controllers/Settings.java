/*
 * A static wrapper around the app's default SharedPreferences, created once when the class loads.
 * SingleTrackerApplication.getInstance() must therefore return a context before the first use.
 * Reactive string preferences come from RxSharedPreferences, as BLEController uses for the sensor
 * MAC. The class also offers plain writes, with or without an immediate commit, and stores the
 * meetup type list as Gson JSON.
 */
package com.pelrenia.singletracker.controllers;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrenia.singletracker.SingleTrackerApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class Settings {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TILT01_MAC = "tilt01MAC";
    public static final String KEY_TILT_SUBSCRIPTION_FORCED_ENABLED = "subscribedToTilt";
    public static final String KEY_AVAILABLE_MEETUP_TYPES = "availableMeetupTypes";



    /**
     * Static initialization: if the application instance is not set yet, loading this class fails.
     */
    private static SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(SingleTrackerApplication.getInstance());
    private static RxSharedPreferences rxPreferences =
            RxSharedPreferences.create(sharedPreferences);

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Removes every key, including the user id and the tilt MAC.
     */
    public static void clearAllSettings() {
        sharedPreferences.edit().clear().apply();
    }

    public static Preference<String> find(String key, String def) {
        return rxPreferences.getString(key, def);
    }

    /**
     * The returned action writes each string it receives to the given key.
     */
    public static Action1<? super String> asAction(String key) {
        return rxPreferences.getString(key).asAction();
    }

    public static void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * commit writes to disk synchronously before returning, while apply updates memory at once and
     * writes in the background. Pass immediately=true when the value must be on disk before
     * execution continues.
     */
    public static void put(String key, boolean value, boolean immediately) {
        if (immediately) {
            sharedPreferences.edit().putBoolean(key, value).commit();
        } else {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public static void put(String key, String value, boolean immediately ) {
        if (immediately) {
            sharedPreferences.edit().putString(key, value).commit();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }

    }

    /**
     * A missing key reads as "", which yields an empty list rather than null. A stored ["a","b"]
     * yields a two-item list.
     */
    public static List<String> getAvailableMeetupTypes() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(KEY_AVAILABLE_MEETUP_TYPES, "");
        List<String> list = new ArrayList<String>();
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<String>>() {}.getType();
            list = gson.fromJson(json, type);
        }
        return list;
    }

    public static void saveAvailableMeetupTypes(List<String> list) {
        Gson gson = new Gson();
        // The list is stored as one JSON string under KEY_AVAILABLE_MEETUP_TYPES and read back by
        // getAvailableMeetupTypes.
        String json = gson.toJson(list);
        sharedPreferences.edit().putString(KEY_AVAILABLE_MEETUP_TYPES, json).apply();

    }

}
