/*
 * Tests the TILT crash alert and sensor setup using the TiltDevice test sensor and a local SMS
 * gateway. setUp seeds the database with the user, a subscribed second user, a config that
 * requires no subscription, and an emergency contact. It also grants location and Bluetooth
 * permissions, sets a last known GPS fix, clears any stored sensor MAC and starts the gateway.
 * Tests start rides from MainActivity, feed sensor packets, and advance the main looper clock to
 * run the alert countdown and SMS delay. await polls results produced on Bluetooth and HTTP
 * threads. tearDown stops the gateway, ends any running ride and resets the MAC, auth and data.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import static com.pelrenia.singletracker.TestSupport.startRideService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.FreshProcess;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.TiltDevice;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.activities.TDSHelpActivity;
import com.pelrenia.singletracker.activities.TDSSetupActivity;
import com.pelrenia.singletracker.controllers.Settings;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.TDSIncidentModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import com.pelrenia.singletracker.services.RideService;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import localserver.SmsGateway;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The TILT sensor: the crash alert and its setup, with the sensor stand-in. */
@RunWith(AppTestRunner.class)
public class TiltSensorTest {

  private Application app;
  private String me;
  /**
   * Created fresh in each setUp with a fixed MAC and device name; tests that pair store sensor.mac
   * as the paired sensor.
   */
  private TiltDevice sensor;
  private SmsGateway gateway;

  @Before
  public void setUp() throws Exception {
    FreshProcess.clearAppCaches();
    app = RuntimeEnvironment.getApplication();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // The contact phone is stored with spaces; the crash test expects the sent SMS addressed to
    // the number without them.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\",\"userID\":\"" + me + "\"},"
        + "\"bo\":{\"name\":\"Bo\",\"userID\":\"bo\",\"hasSubscription\":true}},"
        + "\"config\":{\"tiltSensor\":{\"noSubscriptionRequired\":true}},"
        + "\"secure\":{\"userData\":{\"" + me + "\":{\"tds\":{\"tdsContactName\":\"Bo\",\"tdsContactPhone\":\"+45 12 34 56 78\"}}}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    // Granting these permissions up front means scanning and connecting are not stopped by
    // permission checks.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(55.0);
    here.setLongitude(12.0);
    here.setTime(System.currentTimeMillis());
    // The last known location, 55.0 / 12.0 and current, is where a crash incident is placed; the
    // crash test checks latitude 55.0.
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    // An empty MAC means no sensor is paired, so each test chooses whether one is.
    Settings.put(Settings.KEY_TILT01_MAC, "", true);
    sensor = new TiltDevice("C4:7F:51:0A:12:34", "TILT-1234", 87);
    // The gateway records each message it accepts in outbox(), which the tests inspect.
    gateway = SmsGateway.start(app.getString(R.string.sms_gateway_url), "SMS_LOGIN", "SMS_PASSWORD");
  }

  @After
  public void tearDown() {
    gateway.stop();
    // Ends a ride left running by the test, so the next test does not find a live RideService
    // instance.
    if (RideService.Companion.getINSTANCE() != null) RideService.Companion.getINSTANCE().endRide();
    Settings.put(Settings.KEY_TILT01_MAC, "", true);
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }


  /** Waits (up to 10 s) for what happens on the Bluetooth and HTTP threads. */
  private static void await(String what, BooleanSupplier done) throws InterruptedException {
    // Checks once before waiting, then up to 200 rounds of idle plus 50 ms sleep (about 10 s). On
    // timeout the assert fails with the given message.
    boolean ok = done.getAsBoolean();
    for (int i = 0; i < 200 && !ok; i++) {
      idle();
      Thread.sleep(50);
      ok = done.getAsBoolean();
    }
    assertTrue(what, ok);
  }


  /** The next activity intent (from any component) that opens cls, or null. */
  private Intent started(Class<?> cls) {
    // Drains the application's started-activity queue. Intents for other classes are consumed and
    // lost, so a later call will not see them.
    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
    }
    return null;
  }

  /** The rider starts a quick ride from the map; RideActivity starts RideService. */
  private ActivityController<RideActivity> startRide() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.startRideFab).performClick();
    // The RideActivity intent started by the floating button is taken from the queue and used to
    // build the ride screen.
    ActivityController<RideActivity> ride = Robolectric.buildActivity(RideActivity.class, started(RideActivity.class)).setup();
    startRideService();
    return ride;
  }

  /** The sensor streams riding packets until the ride screen shows them. */
  private void riding(ActivityController<RideActivity> ride) throws InterruptedException {
    TextView state = ride.get().findViewById(R.id.tiltStateTextView);
    // Each round sends one riding packet and advances the looper a second, until the ride screen
    // shows the biking status.
    await("riding shown", () -> {
      sensor.send(400, 2);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return app.getString(R.string.tilt_status_biking).contentEquals(state.getText());
    });
    // Four more riding packets follow once the status is shown, before the caller sends its own
    // packets.
    for (int i = 0; i < 4; i++) sensor.send(400, 2);
  }

  /** A hard impact, then lying on the side: the packets of a crash. */
  private void crash() {
    sensor.send(1500, 30);
    for (int i = 0; i < 5; i++) sensor.send(50, 60);
  }

  @Test
  public void crashOnARideAlertsRidersAndTextsTheContactWhenTheCountdownEnds() throws Exception {
    Settings.put(Settings.KEY_TILT01_MAC, sensor.mac, true); // paired before
    ActivityController<RideActivity> ride = startRide();
    riding(ride);
    crash();
    // A one-element array lets the lambda hand out the intent it found.
    Intent[] tilt = new Intent[1];
    await("crash reported", () -> (tilt[0] = started(RideActivity.class)) != null);
    assertTrue(tilt[0].getBooleanExtra(RideActivity.TILT_DETECTED, false));
    // Delivering the crash intent to the running RideActivity makes it start TDSHelpActivity,
    // taken from the queue next.
    ride.newIntent(tilt[0]);
    Intent help = started(TDSHelpActivity.class);
    TDSHelpActivity alert = Robolectric.buildActivity(TDSHelpActivity.class, help).setup().get();
    idle();
    // The alert countdown starts at 60.
    assertEquals("60", ((TextView) alert.findViewById(R.id.countDownTextView)).getText().toString());

    // Advancing 60 s ends the countdown. The incident is then stored with the user and location,
    // but no SMS has gone yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    Map<?, ?> incidents = (Map<?, ?>) read("tdsIncidents");
    assertEquals(1, incidents.size());
    Map<?, ?> incident = (Map<?, ?>) incidents.values().iterator().next();
    assertEquals(me, incident.get("userId"));
    assertEquals(55.0, ((Number) incident.get("latitude")).doubleValue(), 1e-9);
    assertTrue(gateway.outbox().isEmpty());

    // The SMS follows after a further delay. Advancing 300 s reaches it; await then waits for the
    // HTTP send to land in the outbox.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
    await("SMS sent", () -> !gateway.outbox().isEmpty());
    assertEquals("+4512345678", gateway.outbox().get(0).to);
    assertTrue(gateway.outbox().get(0).text.startsWith("Anna may need help."));
    await("sent dialog", () -> app.getString(R.string.emergency_contact_info_msg).equals(dialogMessage()));
  }

  /** A profile as the app opens it: the user's data from the database. */
  private ProfileActivity profile(String uid) {
    UserProfileModel[] profile = new UserProfileModel[1];
    // profile[0] stays null if nothing is emitted while idle() runs. The subscription is never
    // unsubscribed.
    DataHandler.getUserInfo(uid).subscribe(p -> profile[0] = p);
    idle();
    Intent open = new Intent(app, ProfileActivity.class).putExtra("userProfile", profile[0]);
    ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
    idle();
    return screen;
  }

  private TextView status(Activity setup) {
    return setup.findViewById(R.id.tilt_status_textview);
  }

  private void scanning() throws InterruptedException {
    android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    // Scanning counts as started once the shadowed BLE scanner holds an active scan.
    await("scanning", () -> !shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
  }

  @Test
  public void pairingASensorFromTheProfileShowsItConnectedAndRegistersIt() throws Exception {
    sensor.advertise(); // the sensor is on
    ProfileActivity profileScreen = profile(me);
    profileScreen.findViewById(R.id.menu_btn).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.nav_tilt));
    TDSSetupActivity setup = Robolectric.buildActivity(TDSSetupActivity.class, started(TDSSetupActivity.class)).setup().get();
    idle();

    scanning();
    // The sensor reports sending once the setup screen has connected to it.
    await("setup connection", sensor::isSending);
    // The rider shakes the sensor until the app takes it: a packet sent before the app's
    // notification stream is subscribed is lost, as over the air.
    await("MAC stored", () -> {
      sensor.send(600, 0);
      return sensor.mac.equals(Settings.find(Settings.KEY_TILT01_MAC, "").get());
    });
    // One more packet after the MAC is stored moves the status to connected.
    sensor.send(100, 0);
    await("connected", () -> app.getString(R.string.tilt_status_connected).contentEquals(status(setup).getText()));
    await("registered", () -> read("secure/userData/" + me + "/tiltSensor") != null);
    assertEquals(me, read("secure/userData/" + me + "/tiltSensor/profileId"));
    // With the config's noSubscriptionRequired set to true, setup stores the forced-subscription
    // setting as "true".
    assertEquals("true", Settings.find(Settings.KEY_TILT_SUBSCRIPTION_FORCED_ENABLED, "").get());
  }

  @Test
  public void cancellingTheCountdownSendsNothingAndCancellingLaterClosesTheIncident() throws Exception {
    // With SKIP_INITIAL_COUNT false the countdown runs before any alert.
    Intent open = new Intent(app, TDSHelpActivity.class).putExtra(TDSHelpActivity.SKIP_INITIAL_COUNT, false);
    TDSHelpActivity alert = Robolectric.buildActivity(TDSHelpActivity.class, open).setup().get();
    idle();
    // Cancelling halfway through the countdown, 30 s in, finishes the screen; 400 s later no
    // incident exists.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    alert.findViewById(R.id.tiltCancelButton).performClick();
    assertTrue(alert.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
    assertNull(read("tdsIncidents"));

    // Reuses the same intent, but lets the full 60 s pass, so an incident is stored before the
    // cancel closes it.
    TDSHelpActivity later = Robolectric.buildActivity(TDSHelpActivity.class, open).setup().get();
    idle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    later.findViewById(R.id.tiltCancelButton).performClick();
    idle();
    Map<?, ?> incidents = (Map<?, ?>) read("tdsIncidents");
    Map<?, ?> incident = (Map<?, ?>) incidents.values().iterator().next();
    assertEquals(Boolean.TRUE, incident.get("closed"));
    assertEquals((long) TDSIncidentModel.Companion.getINCIDENT_STATUS_CLOSED(), ((Number) incident.get("status")).longValue());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
    // Advancing the clock does not wait for network threads; the short real sleep gives a queued
    // SMS send time to show up.
    Thread.sleep(300);
    assertTrue(gateway.outbox().isEmpty());
  }

  private String dialogMessage() {
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null when no dialog has been shown yet, so await keeps polling instead of throwing.
    return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void helpButtonAlertsRidersAtOnceAndAnSmsTheGatewayRefusesShowsTheError() throws Exception {
    // A too-short contact number that the gateway refuses, so nothing reaches the outbox.
    FirebaseDatabase.getInstance().getReference("secure/userData/" + me + "/tds/tdsContactPhone").setValue("+45 12");
    // With SKIP_INITIAL_COUNT true the incident is stored at once, without a countdown.
    Intent open = new Intent(app, TDSHelpActivity.class).putExtra(TDSHelpActivity.SKIP_INITIAL_COUNT, true);
    Robolectric.buildActivity(TDSHelpActivity.class, open).setup();
    idle();
    assertEquals(1, ((Map<?, ?>) read("tdsIncidents")).size());
    // Advancing 300 s reaches the SMS attempt, whose refusal shows the error dialog.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
    await("error shown", () -> app.getString(R.string.emergency_contact_error_msg).equals(dialogMessage()));
    assertTrue(gateway.outbox().isEmpty());
  }

  @Test
  public void aHardBumpWhileRidingOnIsAnImpactButNoCrash() throws Exception {
    Settings.put(Settings.KEY_TILT01_MAC, sensor.mac, true);
    ActivityController<RideActivity> ride = startRide();
    riding(ride);
    sensor.send(1500, 30);
    // Riding packets after the impact packet, instead of the crash's side-lying packets, give an
    // impact status and no crash.
    for (int i = 0; i < 5; i++) sensor.send(400, 2);
    TextView state = ride.get().findViewById(R.id.tiltStateTextView);
    await("impact shown", () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return app.getString(R.string.tilt_status_impact).contentEquals(state.getText());
    });
    // No RideActivity crash intent was started.
    assertNull(started(RideActivity.class));
  }

  @Test
  public void profileShowsTheTiltPanelOnlyForASubscriber() {
    // The second user has hasSubscription set and sees the panel; the signed-in user has none and
    // it is gone.
    assertEquals(android.view.View.VISIBLE, profile("bo").findViewById(R.id.tilt_info).getVisibility());
    assertEquals(android.view.View.GONE, profile(me).findViewById(R.id.tilt_info).getVisibility());
  }

  @Test
  public void aStoredSensorConnectsWithoutScanningAProductWithSubscriptionRegistersNothingAndForgetScansAgain() throws Exception {
    // Requiring a subscription here means the connected sensor is not registered under
    // secure/userData.
    FirebaseDatabase.getInstance().getReference("config/tiltSensor/noSubscriptionRequired").setValue(false);
    Settings.put(Settings.KEY_TILT01_MAC, sensor.mac, true);
    // With a MAC already stored, setup connects directly; the next check confirms that no scan
    // ran.
    TDSSetupActivity setup = Robolectric.buildActivity(TDSSetupActivity.class, new Intent(app, TDSSetupActivity.class)).setup().get();
    await("connected", () -> app.getString(R.string.tilt_status_connected).contentEquals(status(setup).getText()));
    android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    assertNull(read("secure/userData/" + me + "/tiltSensor"));

    // Forgetting the sensor clears the stored MAC, sets the forced-subscription setting to
    // "false", and starts scanning again.
    setup.findViewById(R.id.clearTilt01Button).performClick();
    idle();
    assertNull(Settings.find(Settings.KEY_TILT01_MAC, null).get());
    assertEquals("false", Settings.find(Settings.KEY_TILT_SUBSCRIPTION_FORCED_ENABLED, "").get());
    // The status is compared with a literal string rather than a string resource.
    assertEquals("Ingen sensor", status(setup).getText().toString());
    scanning();
  }
}
