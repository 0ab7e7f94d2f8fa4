package com.pelrenia.singletracker.jobs;

import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.TiltAlertActivity;
import com.pelrenia.singletracker.data.models.TDSIncidentModel;
import android.view.View;
import android.widget.TextView;
import com.pelrenia.singletracker.SingleTrackerApplication;
import com.pelrenia.singletracker.data.models.AdventureModel;
import com.pelrenia.singletracker.data.models.TrailModel;
import com.pelrenia.singletracker.activities.RatingActivity;
import com.pelrenia.singletracker.activities.ResultActivity;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.services.RideService;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: recording a ride, the TILT crash alert, rating and results. */
@RunWith(AppTestRunner.class)
public class Issue9RideTest {

  private Application app;
  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    app = RuntimeEnvironment.getApplication();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Blue line\",\"trailAreaKey\":\"a1\"}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    feed(1); // the phone knows where it is before the ride
  }

  @After
  public void tearDown() {
    if (RideService.Companion.getINSTANCE() != null) RideService.Companion.getINSTANCE().endRide();
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  private static void idle() {
    for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idle();
  }

  private static Object read(String path) {
    Object[] value = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
      @Override public void onCancelled(DatabaseError error) { throw new AssertionError(error.getMessage()); }
    });
    idle();
    return value[0];
  }

  /** Starts RideActivity from the intent the caller built, and RideService from the activity's. */
  private ActivityController<RideActivity> ride(Activity from) {
    ActivityController<RideActivity> ride = Robolectric.buildActivity(RideActivity.class, started(from, RideActivity.class)).setup();
    Intent service;
    do service = shadowOf(app).getNextStartedService();
    while (service.getComponent() == null || !service.getComponent().getClassName().equals(RideService.class.getName()));
    Robolectric.buildService(RideService.class, service).create().startCommand(0, 1);
    idle();
    return ride;
  }

  /** The next intent from this activity that opens cls (skipping system screens such as the battery settings). */
  private static Intent started(Activity from, Class<?> cls) {
    Intent i;
    while ((i = shadowOf(from).getNextStartedActivity()) != null) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
    }
    throw new AssertionError(cls.getSimpleName() + " not started");
  }

  /** Rides north from 55.0/12.0, one fix each 30 m. */
  private int fix;

  private void feed(int fixes) {
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    for (int i = fix; i < fix + fixes; i++) {
      ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
      Location l = new Location(LocationManager.GPS_PROVIDER);
      l.setLatitude(55.0 + i * 0.00027);
      l.setLongitude(12.0);
      l.setAccuracy(5);
      l.setSpeed(5);
      l.setTime(System.currentTimeMillis());
      l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      shadowOf(lm).simulateLocation(l);
    }
    fix += fixes;
    idle();
  }

  private static void confirm() {
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  @Test
  public void quickRideRecordsStopsFromNotificationRatesAndShowsResult() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.startRideFab).performClick();
    ActivityController<RideActivity> ride = ride(main);
    RideService service = RideService.Companion.getINSTANCE();
    feed(12);
    assertEquals(12, service.getLocations().size());
    assertNotNull(read("liveLocations/" + me));

    Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1232);
    assertEquals("Stop", n.actions[0].title.toString());
    Intent stop = shadowOf(n.actions[0].actionIntent).getSavedIntent();
    ride.newIntent(stop);
    confirm();

    Intent rating = shadowOf(ride.get()).getNextStartedActivityForResult().intent;
    assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
    String key = rating.getStringExtra("rideId");
    Map<?, ?> stored = (Map<?, ?>) read("rides/" + key);
    assertEquals(Boolean.TRUE, stored.get("ended"));
    assertTrue(((Number) stored.get("totalDistance")).doubleValue() > 300);
    assertNull(read("liveLocations/" + me));
    assertNotNull(read("profileRides/" + me + "/" + key));

    Activity rater = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
    idle();
    assertTrue(rater.isFinishing());
    shadowOf(ride.get()).receiveResult(rating, shadowOf(rater).getResultCode(), shadowOf(rater).getResultIntent());
    assertNotNull(started(ride.get(), ResultActivity.class).getParcelableExtra("PROFILE_RIDE_KEY"));
    assertTrue(ride.get().isFinishing());
  }

  /** The only stored ride. */
  private static Map<?, ?> onlyRide() {
    Map<?, ?> rides = (Map<?, ?>) read("rides");
    assertEquals(1, rides.size());
    return (Map<?, ?>) rides.values().iterator().next();
  }

  @Test
  public void rideOnChosenTrailTooShortIsDeletedAndAdventureRideKeepsItsKey() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TrailModel trail = new TrailModel();
    trail.key = "t1";
    SingleTrackerApplication.startRide(main, trail, false);
    ActivityController<RideActivity> ride = ride(main);
    feed(2);
    assertEquals("t1", onlyRide().get("trackId"));
    ride.get().onBackPressed();
    confirm();
    assertNull(read("rides"));
    assertTrue(ride.get().isFinishing());

    AdventureModel adventure = new AdventureModel();
    adventure.key = "adv1";
    SingleTrackerApplication.startRide(main, trail, adventure);
    ride(main);
    assertEquals("adv1", onlyRide().get("adventureKey"));
  }

  @Test
  public void nearbyRiderSeesIncidentDistanceAndGoesOnTheWay() {
    FirebaseDatabase.getInstance().getReference("tdsIncidents/i1").setValue(
        new java.util.HashMap<String, Object>() {{ put("userName", "Bo"); put("latitude", 55.0027); put("longitude", 12.0); put("status", 0); }});
    idle();
    TDSIncidentModel incident = new TDSIncidentModel();
    incident.key = "i1";
    incident.setUserName("Bo");
    incident.setLatitude(55.0027);
    incident.setLongitude(12.0);
    Intent open = new Intent(app, TiltAlertActivity.class).putExtra(TDSIncidentModel.EXTRA_NAME, incident);
    Activity alert = Robolectric.buildActivity(TiltAlertActivity.class, open).setup().get();
    feed(1);
    assertTrue(((TextView) alert.findViewById(R.id.distanceTextView)).getText().length() > 0);
    alert.findViewById(R.id.tiltOnMyWayButton).performClick();
    idle();
    assertEquals(Boolean.TRUE, read("tdsIncidents/i1/helpers/" + me));
    assertEquals(2L, ((Number) read("tdsIncidents/i1/status")).longValue());
    assertEquals(View.VISIBLE, alert.findViewById(R.id.tiltCancelButton).getVisibility());
  }
}
