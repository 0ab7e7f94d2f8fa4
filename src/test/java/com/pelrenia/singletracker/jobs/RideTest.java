/*
 * Exercises the ride flow end to end under Robolectric: starting a ride, recording simulated GPS
 * fixes, stopping it, the crash alert, rating trails, the result screen with its donation prompt,
 * and spoken cues. Each test starts from a fake database holding Anna and trail t1, with Anna
 * signed in, location permission granted and one fix already fed. A ride is started by building
 * RideActivity from the intent the calling screen queued, and only then starting RideService.
 * Fixes are fed through feed, which keeps moving north from where the last call stopped. Results
 * are checked by reading database paths and the shadows of activities, dialogs and notifications.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.gpsFix;
import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import static com.pelrenia.singletracker.TestSupport.set;
import static com.pelrenia.singletracker.TestSupport.startRideService;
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
import android.location.LocationManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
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
import com.pelrenia.singletracker.data.models.ProfileRideModel;
import com.pelrenia.singletracker.activities.RatingActivity;
import com.pelrenia.singletracker.activities.ResultActivity;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.services.RideService;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.google.maps.android.PolyUtil;
import com.pelrenia.singletracker.services.FCMMessagingService;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Recording a ride, the TILT crash alert, rating and results. */
@RunWith(AppTestRunner.class)
public class RideTest {

  private Application app;
  /**
   * Firebase uid of the signed-in rider, used to build per-user database paths such as
   * liveLocations/<uid> and profileRides/<uid>.
   */
  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    app = RuntimeEnvironment.getApplication();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // Seeds one user named Anna and one trail t1, "Blue line", in trail area a1, which the trail
    // and donation tests build on.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Blue line\",\"trailAreaKey\":\"a1\"}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    // Granted before any screen is built, so the ride screens can start location updates without a
    // permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // This fix uses index 0, so fixes fed later in a test start at index 1.
    feed(1); // the phone knows where it is before the ride
  }

  @After
  public void tearDown() {
    // Ends a ride that a test left running, so the service's static instance does not carry into
    // the next test.
    if (RideService.Companion.getINSTANCE() != null) RideService.Companion.getINSTANCE().endRide();
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }



  /** Starts RideActivity from the intent the caller built, and RideService from the activity's. */
  private ActivityController<RideActivity> ride(Activity from) {
    // started() consumes the queued intents up to the RideActivity one, and setup() runs create,
    // start and resume before the service is started.
    ActivityController<RideActivity> ride = Robolectric.buildActivity(RideActivity.class, started(from, RideActivity.class)).setup();
    startRideService();
    return ride;
  }

  /** The next intent from this activity that opens cls (skipping system screens such as the battery settings). */
  private static Intent started(Activity from, Class<?> cls) {
    Intent i;
    // Pops queued intents one by one and drops any that open another component or have no
    // component; a null class accepts the first intent of any kind.
    while ((i = shadowOf(from).getNextStartedActivity()) != null) {
      if (cls == null || i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
    }
    // The queue ran dry without a match.
    throw new AssertionError(cls + " not started");
  }

  /** Rides north from 55.0/12.0, one fix each 30 m and each second. */
  private int fix;

  private void feed(int fixes) {
    // Default accuracy of 5 m, good enough to count as a usable fix.
    feed(fixes, 5);
  }

  private void feed(int fixes, float accuracy) {
    // Indexes continue from earlier calls: after setUp's one fix, feed(12) sends indexes 1 to 12.
    for (int i = fix; i < fix + fixes; i++) {
      // 0.00027 degrees of latitude is about 30 m, and the timestamp grows 1000 ms per index from
      // a fixed base, so fixes are one second apart.
      gpsFix(55.0 + i * 0.00027, 12.0, accuracy, 5, 1_700_000_000_000L + i * 1000L);
    }
    fix += fixes;
    // Runs the main looper so the listeners handle every fix before the caller asserts.
    idle();
  }

  private static void confirm() {
    // Takes the newest dialog, which must be an AppCompat AlertDialog, and presses its positive
    // button.
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  @Test
  public void quickRideRecordsStopsFromNotificationRatesAndShowsResult() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Tapping the start button queues the RideActivity intent that ride() picks up.
    main.findViewById(R.id.startRideFab).performClick();
    ActivityController<RideActivity> ride = ride(main);
    RideService service = RideService.Companion.getINSTANCE();
    feed(12);
    // Exactly the 12 fixes fed after the start are in the track, so setUp's earlier fix is not
    // counted.
    assertEquals(12, service.getLocations().size());
    assertNotNull(read("liveLocations/" + me));

    // The service's ongoing notification is looked up by the id it posts under, and its first
    // action must be Stop.
    Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1232);
    assertEquals("Stop", n.actions[0].title.toString());
    // The action's saved intent is handed to the running activity the way a tap would deliver it,
    // and confirm() answers the stop prompt.
    Intent stop = shadowOf(n.actions[0].actionIntent).getSavedIntent();
    ride.newIntent(stop);
    confirm();

    // Rating is started for a result, and its rideId extra is the ride's database key.
    Intent rating = shadowOf(ride.get()).getNextStartedActivityForResult().intent;
    assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
    String key = rating.getStringExtra("rideId");
    Map<?, ?> stored = (Map<?, ?>) read("rides/" + key);
    assertEquals(Boolean.TRUE, stored.get("ended"));
    // Indexes 1 to 12 span 11 steps of about 30 m, about 330 m, so the stored distance must exceed
    // 300.
    assertTrue(((Number) stored.get("totalDistance")).doubleValue() > 300);
    assertNull(read("liveLocations/" + me));
    assertNotNull(read("profileRides/" + me + "/" + key));

    Activity rater = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
    idle();
    assertTrue(rater.isFinishing());
    // Robolectric does not route results between separately built activities, so the rater's
    // result is passed back by hand.
    shadowOf(ride.get()).receiveResult(rating, shadowOf(rater).getResultCode(), shadowOf(rater).getResultIntent());
    assertNotNull(started(ride.get(), ResultActivity.class).getParcelableExtra("PROFILE_RIDE_KEY"));
    assertTrue(ride.get().isFinishing());

    Robolectric.buildActivity(MainActivity.class).setup(); // the next start uploads no lost ride
    idle();
    // Exactly one ride and one profile ride exist, so the restart wrote no duplicate.
    assertEquals(1, ((Map<?, ?>) read("rides")).size());
    assertEquals(1, ((Map<?, ?>) read("profileRides/" + me)).size());
  }

  /** The only stored ride. */
  private static Map<?, ?> onlyRide() {
    // Fails unless exactly one ride is stored, then returns that ride's map.
    Map<?, ?> rides = (Map<?, ?>) read("rides");
    assertEquals(1, rides.size());
    return (Map<?, ?>) rides.values().iterator().next();
  }

  @Test
  public void rideOnChosenTrailTooShortIsDeletedAndAdventureRideKeepsItsKey() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TrailModel trail = new TrailModel();
    trail.key = "t1";
    // Starts a ride with trail t1 chosen; the boolean selects the plain trail ride rather than an
    // adventure.
    SingleTrackerApplication.startRide(main, trail, false);
    ActivityController<RideActivity> ride = ride(main);
    // Two fixes about 30 m apart, far too short a ride to keep.
    feed(2);
    // The ride is written as soon as it starts, tagged with the chosen trail.
    assertEquals("t1", onlyRide().get("trackId"));
    // Back asks for confirmation; once confirmed, the short ride is removed from the database.
    ride.get().onBackPressed();
    confirm();
    assertNull(read("rides"));
    assertTrue(ride.get().isFinishing());

    AdventureModel adventure = new AdventureModel();
    adventure.key = "adv1";
    // The second ride reuses the same MainActivity; onlyRide still works because the first ride
    // was deleted.
    SingleTrackerApplication.startRide(main, trail, adventure);
    ride(main);
    assertEquals("adv1", onlyRide().get("adventureKey"));
  }

  @Test
  public void nearbyRiderSeesIncidentDistanceAndGoesOnTheWay() {
    // Seeds incident i1 at latitude 55.0027, about ten 30 m steps north of the start, with status
    // 0.
    FirebaseDatabase.getInstance().getReference("tdsIncidents/i1").setValue(
        new java.util.HashMap<String, Object>() {{ put("userName", "Bo"); put("latitude", 55.0027); put("longitude", 12.0); put("status", 0); }});
    idle();
    TDSIncidentModel incident = new TDSIncidentModel();
    incident.key = "i1";
    incident.setUserName("Bo");
    incident.setLatitude(55.0027);
    incident.setLongitude(12.0);
    // The incident goes to the alert screen as an extra, the same way an opened alert receives it.
    Intent open = new Intent(app, TiltAlertActivity.class).putExtra(TDSIncidentModel.EXTRA_NAME, incident);
    Activity alert = Robolectric.buildActivity(TiltAlertActivity.class, open).setup().get();
    // A fix at index 1 gives the screen a position to measure the distance to the incident from.
    feed(1);
    assertTrue(((TextView) alert.findViewById(R.id.distanceTextView)).getText().length() > 0);
    alert.findViewById(R.id.tiltOnMyWayButton).performClick();
    idle();
    // Going on the way records Anna as a helper and is expected to set the incident's status to 2.
    assertEquals(Boolean.TRUE, read("tdsIncidents/i1/helpers/" + me));
    assertEquals(2L, ((Number) read("tdsIncidents/i1/status")).longValue());
    assertEquals(View.VISIBLE, alert.findViewById(R.id.tiltCancelButton).getVisibility());
  }


  /**
   * Takes alternating key and value arguments, so it needs an even count with a String at each
   * even position.
   */
  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** t1 runs north from its start at 55.0/12.0 for 334 m (the ride's path); t2 is far away. */
  private static void seedTrailLines() {
    set("tracks/t1/encodedPolyline", PolyUtil.encode(Arrays.asList(new LatLng(55.0, 12.0), new LatLng(55.003, 12.0))));
    set("tracks/t1/startPoints/s1", map("icon", "start", "latitude", "55.0", "longitude", "12.0"));
    set("tracks/t2", map("name", "Red line", "encodedPolyline", PolyUtil.encode(Arrays.asList(new LatLng(56.0, 10.0), new LatLng(56.003, 10.0)))));
  }

  private ActivityController<RideActivity> startQuickRide() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.startRideFab).performClick();
    return ride(main);
  }

  /** A quick ride of 12 fixes along t1, ended with the end button: the RatingActivity intent. */
  private Intent rideAlongTrail() {
    // Trail t1 runs about 334 m north (0.003 degrees), longer than the 12-fix ride along it.
    seedTrailLines();
    ActivityController<RideActivity> ride = startQuickRide();
    feed(12);
    // The end button goes through the same confirmation dialog as the notification's Stop action.
    ride.get().findViewById(R.id.fab).performClick();
    confirm();
    return shadowOf(ride.get()).getNextStartedActivityForResult().intent;
  }

  /** The rows of a RecyclerView, laid out. */
  private static RecyclerView rows(Activity activity, int id) {
    RecyclerView list = activity.findViewById(id);
    // Measuring and laying out at a fixed 1000 by 2000 px makes the RecyclerView bind rows, so
    // getChildAt returns views instead of null.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1000, 2000);
    return list;
  }

  private static CharSequence text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText();
  }

  @Test
  public void rideAlongTrailOffersItForRatingAndSavesItsCondition() {
    Intent rating = rideAlongTrail();
    String key = rating.getStringExtra("rideId");
    // Only t1 is listed as ridden; t2 lies about a degree away and is left out.
    assertEquals(Collections.singleton("t1"), ((Map<?, ?>) read("profileRides/" + me + "/" + key + "/trails")).keySet());

    Activity rater = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
    idle();
    RecyclerView list = rows(rater, R.id.track_rating_list);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("Blue line", text(list.getChildAt(0), R.id.trail_item_name).toString());
    // Choosing happy for t1 is expected to store condition 1 under trackStatus/t1.
    list.getChildAt(0).findViewById(R.id.happyStatusBtn).performClick();
    rater.findViewById(R.id.rating_submit_btn).performClick();
    idle();
    // Status entries sit under generated child keys, so the first child is taken.
    Map<?, ?> status = (Map<?, ?>) ((Map<?, ?>) read("trackStatus/t1")).values().iterator().next();
    assertEquals(1L, ((Number) status.get("status")).longValue());
    assertEquals(me, status.get("userId"));
    assertTrue(rater.isFinishing());
  }

  @Test
  public void ratingRules() {
    // Both rides list the same two trails, so the rating screen offers two rows.
    Map<String, Object> two = map("t1", map("key", "t1", "name", "Blue line"), "t2", map("key", "t2", "name", "Red line"));
    set("profileRides/" + me + "/r1", map("name", "Ride", "trails", two));
    set("profileRides/" + me + "/r2", map("name", "Ride", "trails", two));
    Intent r1 = new Intent(app, RatingActivity.class).putExtra("rideId", "r1");
    // Submitting with no condition chosen saves nothing.
    Activity rater = Robolectric.buildActivity(RatingActivity.class, r1).setup().get();
    idle();
    // With more than one trail, the control for rating them all is shown.
    assertEquals(View.VISIBLE, rater.findViewById(R.id.textView_plural_rating).getVisibility());
    rater.findViewById(R.id.rating_submit_btn).performClick();
    idle();
    assertNull(read("trackStatus"));
    // A ride already offered is not offered again: it closes at once with the ride.
    rater = Robolectric.buildActivity(RatingActivity.class, r1).setup().get();
    idle();
    assertTrue(rater.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(rater).getResultCode());
    // "Rate all" sets every trail's condition.
    rater = Robolectric.buildActivity(RatingActivity.class, new Intent(app, RatingActivity.class).putExtra("rideId", "r2")).setup().get();
    idle();
    // The sad choice applies to every listed trail and is expected to store condition 3 for both.
    rater.findViewById(R.id.sad_condition).performClick();
    rater.findViewById(R.id.rating_submit_btn).performClick();
    idle();
    for (String trail : new String[] {"t1", "t2"}) {
      Map<?, ?> status = (Map<?, ?>) ((Map<?, ?>) read("trackStatus/" + trail)).values().iterator().next();
      assertEquals(3L, ((Number) status.get("status")).longValue());
    }
  }

  /**
   * Package name of the payment app; installing a PackageInfo with it makes the app count as
   * installed.
   */
  private static final String MOBILEPAY = "dk.danskebank.mobilepay";

  @Test
  public void rideReadyPushShowsResultAndDonationOpensMobilePayAndIsRegistered() throws InterruptedException {
    set("trackGroups/a1/name", "Hill");
    // Rides the 12 fixes along t1 first, so the push refers to a stored ride.
    String key = rideAlongTrail().getStringExtra("rideId");
    PackageInfo mobilePay = new PackageInfo();
    mobilePay.packageName = MOBILEPAY;
    shadowOf(app.getPackageManager()).installPackage(mobilePay);

    Map<String, String> push = new HashMap<>();
    push.put("click_action", "rideReadyDonate");
    push.put("title", "Your ride is ready");
    push.put("rideKey", key);
    push.put("mobilePayNumber", "12345678");
    // The amount is sent in hundredths: 2500 reaches the payment link as 25.0.
    push.put("amount", "2500");
    push.put("currency", "DKK");
    push.put("organisationName", "Hill MTB");
    push.put("trailAreaKey", "a1");
    // The messaging service is built directly and given the push, as if it had arrived from the
    // messaging backend.
    Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(push).build());
    idle();
    java.util.List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    // The newest notification is the one this push produced; its tap intent starts MainActivity.
    Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
    idle();
    // MainActivity opens rating first, and the result screen only follows once rating reports
    // back.
    Intent rating = shadowOf(main.get()).getNextStartedActivityForResult().intent;
    Activity rater = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
    idle();
    rater.findViewById(R.id.skipButton).performClick();
    shadowOf(main.get()).receiveResult(rating, shadowOf(rater).getResultCode(), shadowOf(rater).getResultIntent());

    ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started(main.get(), ResultActivity.class)).setup().get();
    idle();
    Map<?, ?> ride = (Map<?, ?>) read("profileRides/" + me + "/" + key);
    View screen = result.getSupportFragmentManager().findFragmentById(R.id.resultList).requireView();
    // Distances under a kilometre are shown in metres, taken straight from the stored ride.
    assertEquals(ride.get("totalDistance") + " m", text(screen, R.id.totalDistance).toString());
    assertEquals(ride.get("onTrailDistance") + " m", text(screen, R.id.onTrackResult).toString());
    assertEquals("00:00:10", text(screen, R.id.timeResult).toString());
    assertEquals("Anna", text(screen, R.id.resultName).toString());
    RecyclerView trails = result.findViewById(R.id.resultView);
    // Waits up to 100 rounds of 20 ms, about 2 s, for the trail list to fill.
    for (int i = 0; i < 100 && trails.getAdapter().getItemCount() == 0; i++) {
      Thread.sleep(20); // the map loads the ridden trail on an io thread
      idle();
    }
    assertEquals("Blue line", text(rows(result, R.id.resultView).getChildAt(0), R.id.nameTextView).toString());

    DialogFragment donate = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("DonateDialog");
    donate.requireView().findViewById(R.id.donatebtn).performClick();
    idle();
    // The donate button fires an implicit VIEW intent, so no class filter is used.
    Intent pay = started(result, null);
    assertEquals(Intent.ACTION_VIEW, pay.getAction());
    assertTrue(pay.getDataString(), pay.getDataString().contains("phone=12345678&amount=25.0&comment=MTB%20United%20ride%20donation"));
    Map<?, ?> donation = (Map<?, ?>) ((Map<?, ?>) read("donations")).values().iterator().next();
    // The stored donation keeps the raw 2500 along with the ride, area and profile keys from the
    // push.
    assertEquals(2500L, ((Number) donation.get("amount")).longValue());
    assertEquals(key, donation.get("rideKey"));
    assertEquals("a1", donation.get("trailAreaKey"));
    assertEquals(me, donation.get("profileKey"));
  }

  @Test
  public void donationRules() {
    ProfileRideModel ride = new ProfileRideModel();
    ride.key = "r1";
    ride.setOnTrailDistance(0);
    ride.setOnTrailTime(0L);
    // 1500 m is expected to be shown as "1.5 km".
    ride.setTotalDistance(1500);
    ride.setTotalTime(60000L);
    ride.setStartTime(0L);
    ride.setMobilePayNumber("12345678");
    ride.setAmount("2500");
    ride.setCurrency("DKK");
    ride.setOrganisationName("Hill MTB");
    ride.setTrailAreaKey("a1");
    Intent open = new Intent(app, ResultActivity.class).putExtra("PROFILE_RIDE_KEY", ride);
    // Without the MobilePay app an error is shown instead of the prompt.
    ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
    idle();
    assertNull(result.getSupportFragmentManager().findFragmentByTag("DonateDialog"));
    assertEquals(app.getString(R.string.no_mobilepay_installed_msg),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    // Skipping the prompt registers nothing.
    PackageInfo mobilePay = new PackageInfo();
    mobilePay.packageName = MOBILEPAY;
    shadowOf(app.getPackageManager()).installPackage(mobilePay);
    // The same intent is opened again, now with the app installed, to get the prompt.
    result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
    idle();
    View sheet = result.getSupportFragmentManager().findFragmentById(R.id.resultList).requireView();
    assertEquals("1.5 km", text(sheet, R.id.totalDistance).toString());
    DialogFragment donate = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("DonateDialog");
    donate.requireView().findViewById(R.id.skipBtn).performClick();
    idle();
    assertNull(read("donations"));
  }

  @Test
  public void resultMapDrawsALastSegmentWithoutLastIndexToTheRidesEnd() throws InterruptedException {
    // t1 has its line but no start point, so the map draws no line of its own for it.
    set("tracks/t1/encodedPolyline", PolyUtil.encode(Arrays.asList(new LatLng(55.0, 12.0), new LatLng(55.003, 12.0))));
    // The ride ends on the trail, then off it; its last segment has no lastIndex.
    for (String[] trails : new String[][] {{null, "t1"}, {"t1", null}}) {
      ProfileRideModel ride = new ProfileRideModel();
      ride.key = "r1";
      ride.setOnTrailDistance(0);
      ride.setOnTrailTime(0L);
      ride.setTotalDistance(300);
      ride.setTotalTime(60000L);
      ride.setStartTime(0L);
      // Four points about 111 m apart (0.001 degrees) running north along t1.
      ride.setEncodedPolyline(PolyUtil.encode(Arrays.asList(new LatLng(55.0, 12.0), new LatLng(55.001, 12.0), new LatLng(55.002, 12.0), new LatLng(55.003, 12.0))));
      // The first segment covers points 0 to 1; the second starts at point 2 and leaves lastIndex
      // null, so it runs to the end of the ride.
      ride.setStory(Arrays.asList(segment(0, 1, trails[0]), segment(2, null, trails[1])));
      com.pelrenia.singletracker.data.models.ProfileTrailModel ridden = new com.pelrenia.singletracker.data.models.ProfileTrailModel();
      ridden.setDistance(200);
      // Marks t1 as ridden for 200 m, which the result list is expected to show as one row.
      ride.getTrails().put("t1", ridden);
      ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent(app, ResultActivity.class).putExtra("PROFILE_RIDE_KEY", ride)).setup().get();
      RecyclerView list = result.findViewById(R.id.resultView);
      for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
        Thread.sleep(20); // the trail loads on an io thread
        idle();
      }
      // Both cases, ending on the trail or off it, must give exactly one row.
      assertEquals(1, list.getAdapter().getItemCount());
    }
  }

  private static com.pelrenia.singletracker.data.models.StoryModel segment(int first, Integer last, String trail) {
    com.pelrenia.singletracker.data.models.StoryModel segment = new com.pelrenia.singletracker.data.models.StoryModel();
    segment.setFirstIndex(first);
    segment.setLastIndex(last);
    // A null trail leaves the segment with no trail keys, meaning that stretch is off trail.
    if (trail != null) segment.getTrailKeys().put(trail, trail);
    return segment;
  }

  @Test
  public void rideAnnouncesItsStartAndPoorGpsSignalOnce() {
    startQuickRide();
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
    // The shadow never reports initialisation, so success is delivered by hand before anything can
    // be spoken.
    shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    idle();
    // Four fixes at 40 m accuracy: only the start greeting has been spoken so far.
    feed(4, 40);
    assertEquals(Collections.singletonList(app.getString(R.string.tts_have_a_nice_ride)), shadowOf(engine).getSpokenTextList());
    // The fifth poor fix in a row triggers the poor-signal message, bringing the count to two.
    feed(1, 40);
    assertEquals(app.getString(R.string.BAD_GPS_SIGNAL), shadowOf(engine).getLastSpokenText());
    // The next alert waits: five more poor fixes say nothing.
    feed(5, 40);
    // Ten poor fixes give two spoken lines in total, so the alert is not repeated this soon.
    assertEquals(2, shadowOf(engine).getSpokenTextList().size());
  }

  @Test
  public void quickRideStartsOnAPhoneWithNoKnownLocation() {
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // Clears every provider's last known location, including the one left by setUp's fix.
    for (String provider : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(provider, null);
    startQuickRide();
    feed(2);
    assertEquals(2, RideService.Companion.getINSTANCE().getLocations().size());
  }

  @Test
  public void helpButtonBeforeTheFirstFixKeepsTheRideAndOffersHelpOnceAFixIsKnown() {
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    for (String provider : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(provider, null);
    ActivityController<RideActivity> ride = startQuickRide();
    // Tapped before any fix exists: the ride must keep running and no help dialog is expected yet.
    ride.get().findViewById(R.id.helpMeButton).performClick();
    idle();
    feed(1);
    ride.get().findViewById(R.id.helpMeButton).performClick();
    idle();
    androidx.appcompat.app.AlertDialog help = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    // Once a fix is known, a second tap opens the help dialog, whose positive button is expected
    // to read "OK (15)".
    assertEquals("OK (15)", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
  }
}
