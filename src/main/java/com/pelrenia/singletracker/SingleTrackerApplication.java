/*
 * Sets up process-wide services when the app starts and offers static helpers to open the ride
 * screen. In onCreate it stores the singleton and the permissions helper, starts app-event
 * logging, registers a connectivity receiver, initialises Joda time, marks three data paths for
 * offline use and, on Android O and later, creates three notification channels. Each startRide
 * overload does nothing while no user is signed in; otherwise it packs its arguments into extras
 * and starts RideActivity. The BLE controller is built lazily on first request and then shared.
 */
package com.pelrenia.singletracker;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.controllers.BLEController;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.AdventureModel;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.services.ConnectivityReceiver;
import com.tbruyelle.rxpermissions.RxPermissions;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class SingleTrackerApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * application has been created.
     */
    private static SingleTrackerApplication sInstance;
    public RxPermissions rxPermissions;
    private BLEController bleController;
    private ConnectivityReceiver connectivityReceiver;

    public static SingleTrackerApplication getInstance() {
        return sInstance;
    }

    /**
     * Leaves out the "track" extra when track is null, so the receiving screen can start without a
     * preset trail.
     */
    public static void startRide(final Activity activity, final TrailModel track, final boolean showConfirmationDialog) {
        if (UserController.getCurrentUser() == null)
            return;

        Intent rideIntent = new Intent(activity, RideActivity.class);
        Bundle extras = new Bundle();
        if (track != null) extras.putParcelable("track", track);
        extras.putBoolean("showConfirmationDialog", showConfirmationDialog);
        rideIntent.putExtras(extras);
        activity.startActivity(rideIntent);
    }

    /**
     * The adventure is dereferenced for its key, so a null adventure throws NullPointerException;
     * the track is always put, even when null.
     */
    public static void startRide(final Activity activity, final TrailModel track, AdventureModel adventure) {
        if (UserController.getCurrentUser() == null)
            return;

        Intent rideIntent = new Intent(activity, RideActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("track", track);
        extras.putString("adventureKey", adventure.key);
        rideIntent.putExtras(extras);
        activity.startActivity(rideIntent);
    }

    /**
     * Like the adventure overload, but also passes the location's coordinates as two separate
     * doubles, "lat" and "long"; a null location throws NullPointerException.
     */
    public static void startRide(final Activity activity, final TrailModel track, AdventureModel adventure, final Location location) {
        if (UserController.getCurrentUser() == null)
            return;

        Intent rideIntent = new Intent(activity, RideActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("track", track);
        extras.putString("adventureKey", adventure.key);
        extras.putDouble("lat", location.getLatitude());
        extras.putDouble("long", location.getLongitude());
        rideIntent.putExtras(extras);
        activity.startActivity(rideIntent);
    }

    public String getFirebaseRef() {
        return getString(R.string.firebase_ref);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rxPermissions = RxPermissions.getInstance(this);
        // Set after super.onCreate and the permissions helper, so the instance is only published
        // once that helper exists.
        sInstance = this;

        AppEventsLogger.activateApp(this);

        connectivityReceiver = new ConnectivityReceiver();
        // The receiver is kept in a field so that onTerminate can unregister the same object.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        JodaTimeAndroid.init(this);

        DataHandler.makeAvailableOffline(new String[]{"tracks", "mapPointsWorld", "trackGroups"});

        // Channels exist only from API 26; earlier versions skip this block entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            createOngoingNotificationChannel(mNotificationManager);
            createTiltNotificationChannel(mNotificationManager);
            createPushNotificationChannel(mNotificationManager);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createOngoingNotificationChannel(NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, no sound and no vibration keep this persistent notification quiet.
            // If a channel with this id already exists, Android keeps its importance and only
            // refreshes its name and description.
            NotificationChannel rideChannel = new NotificationChannel("singletracker_ongoing", "Singletracker Service",
                    NotificationManager.IMPORTANCE_LOW);

            rideChannel.setDescription("Singletracker service notification");
            rideChannel.enableLights(true);
            rideChannel.setSound(null, null);
            rideChannel.setLightColor(ContextCompat.getColor(this, R.color.colorAccent));
            rideChannel.enableVibration(false);
            mNotificationManager.createNotificationChannel(rideChannel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPushNotificationChannel(NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance, with lights and vibration enabled, for ordinary push messages.
            NotificationChannel rideChannel = new NotificationChannel("singletracker_push", "Singletracker Push",
                    NotificationManager.IMPORTANCE_DEFAULT);

            rideChannel.setDescription("Singletracker push notification");
            rideChannel.enableLights(true);
            rideChannel.setLightColor(ContextCompat.getColor(this, R.color.colorAccent));
            rideChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(rideChannel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createTiltNotificationChannel(NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance with DND bypass and a red light, so these alerts stand out from the
            // other two channels.
            NotificationChannel rideChannel = new NotificationChannel("singletracker_tilt", "Singletracker TILT",
                    NotificationManager.IMPORTANCE_HIGH);

            rideChannel.setDescription("Singletracker TILT notification");
            rideChannel.enableLights(true);
            rideChannel.setLightColor(Color.RED);
            rideChannel.enableVibration(true);
            rideChannel.setBypassDnd(true);
            mNotificationManager.createNotificationChannel(rideChannel);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Timber.d("Application terminated...");
        // Android calls onTerminate only in emulated processes, so on real devices this unregister
        // usually never runs.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes from secondary dex files can be loaded during
        // application setup.
        MultiDex.install(this);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two controllers; every caller gets
     * the same instance, built with the application context.
     */
    public synchronized BLEController getBleController() {
        if (bleController == null) {
            bleController = new BLEController(this);
        }
        return bleController;
    }
}
