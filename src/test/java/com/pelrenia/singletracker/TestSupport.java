package com.pelrenia.singletracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrenia.singletracker.services.RideService;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The main looper, database, location and ride steps that the app tests share. */
public final class TestSupport {
  private TestSupport() {}

  /** Runs what the app has posted to the main looper, and what that posts in turn. */
  public static void idle() {
    for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idle();
  }

  /** The value stored at a database path, as the app would read it. */
  public static Object read(String path) {
    Object[] value = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
      @Override public void onCancelled(DatabaseError error) { throw new AssertionError(error.getMessage()); }
    });
    idle();
    return value[0];
  }

  /** Writes a value as another client (or the server) would. */
  public static void set(String path, Object value) {
    FirebaseDatabase.getInstance().getReference(path).setValue(value);
    idle();
  }

  /** The app may read the location, and the phone's GPS has a fix there. */
  public static void locatedAt(double latitude, double longitude) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(latitude);
    here.setLongitude(longitude);
    here.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
  }

  /** Starts the RideService that the app asked Android for (RideActivity does), as Android would. */
  public static void startRideService() {
    Intent service;
    do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (service.getComponent() == null || !RideService.class.getName().equals(service.getComponent().getClassName()));
    Robolectric.buildService(RideService.class, service).create().startCommand(0, 1);
    idle();
  }

  /** A second later, the phone's GPS reports this fix (fix time in ms). */
  public static void gpsFix(double latitude, double longitude, float accuracy, float speed, long time) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(latitude);
    l.setLongitude(longitude);
    l.setAccuracy(accuracy);
    l.setSpeed(speed);
    l.setTime(time);
    l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    Application app = RuntimeEnvironment.getApplication();
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
  }
}
