/*
 * Tests the profile screen's popup menu, the settings screen's paired-sensor line, the intro that
 * opens at start when a given app package is installed, the sync switch's authorisation round
 * trip, and choosing an emergency contact during TILT setup. setUp clears app caches, seeds the
 * database with one user record whose sync is off and signs that user in, so every test starts
 * signed in with known data; tearDown signs out and resets the database. Helpers build each
 * activity through Robolectric and then call idle, while pick, nextStarted and launchApp drive
 * screens as a user or the launcher would. Results are checked both by the intents screens start
 * and by values read back from database paths.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.locatedAt;
import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import com.pelrenia.singletracker.activities.TDSSetupActivity;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.internal.LinkedTreeMap;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.AboutActivity;
import com.pelrenia.singletracker.activities.IntroActivity;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.SettingsActivity;
import com.pelrenia.singletracker.activities.StravaSyncActivity;
import com.pelrenia.singletracker.controllers.Settings;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

/** The profile menu, settings, Strava sync with its intro, and TILT setup. */
@RunWith(AppTestRunner.class)
public class ProfileStravaTiltTest {

  /**
   * The signed-in user's id, taken from uidForEmail in setUp and used to build every user-specific
   * database path.
   */
  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // The seed holds only this user's record with sync off, so the sync switch starts unchecked
    // and every other path starts empty.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\",\"stravaSync\":\"off\"}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }



  /**
   * Sets a value at the path and idles so listeners see it before the next step; the sync test
   * uses it to play the server's part.
   */
  private static void write(String path, Object value) {
    FirebaseDatabase.getInstance().getReference(path).setValue(value);
    idle();
  }

  private <T extends Activity> T start(Class<T> type, Intent intent) {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * Builds a profile model from a map holding the id and name, passed as the userProfile extra;
   * its id matches the signed-in user, which the first test's visible-menu check depends on.
   */
  private ProfileActivity ownProfile() {
    LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
    map.put("userID", me);
    map.put("name", "Anna");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
        .putExtra("userProfile", new UserProfileModel(map, me));
    return start(ProfileActivity.class, intent);
  }

  /** Opens the profile's menu as the user does and picks [itemId]; returns the started intent. */
  private static Intent pick(ProfileActivity profile, int itemId) {
    // performClick shows the menu; the item is then chosen by calling the popup's listener
    // directly with the item found by id.
    profile.findViewById(R.id.menu_btn).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    idle();
    // Takes only the next pending start, so the intent returned is the first one this pick caused,
    // provided earlier starts were already taken.
    return shadowOf(profile).getNextStartedActivity();
  }

  private static Intent nextStarted(Activity activity, Class<?> type) {
    // Drains started intents until one names the class, dropping the others on the way; returns
    // null when none match, and a later call cannot see intents already passed over.
    for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
    }
    return null;
  }

  @Test
  public void profileMenuOpensAboutSettingsLinksSendsLogAndLogsOff() {
    ProfileActivity profile = ownProfile();
    assertEquals(View.VISIBLE, profile.findViewById(R.id.menu_btn).getVisibility());

    // Each pick takes the intent its item started, so in this order each assert sees only its own
    // item's intent.
    assertEquals(AboutActivity.class.getName(), pick(profile, R.id.nav_about).getComponent().getClassName());
    Intent settings = pick(profile, R.id.nav_settings);
    assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    // The two link items are checked by their data Uri only, not by the component that handles
    // them.
    assertEquals(Uri.parse("https://www.trailapp.example/privacy"), pick(profile, R.id.nav_privacy_policy).getData());
    assertEquals(Uri.parse("https://www.trailapp.example/terms"), pick(profile, R.id.nav_terms_conditions).getData());

    // The send-log item starts a chooser; the wrapped send intent must carry the log as a content
    // Uri under the app's FileProvider authority.
    Intent chooser = pick(profile, R.id.send_log);
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", log.getScheme());
    assertEquals("com.pelrenia.singletracker.FileProvider", log.getAuthority());

    // Logging off must clear the current user and start some screen; which screen is not asserted.
    Intent login = pick(profile, R.id.logoff);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertNotNull(login);
  }

  @Test
  public void settingsShowAndForgetThePairedSensor() {
    // The sensor address is stored before the screen is created, so it is already there when the
    // screen fills its text.
    Settings.put(Settings.KEY_TILT01_MAC, "AA:BB:CC:DD:EE:FF", true);
    SettingsActivity settings = start(SettingsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    TextView sensor = settings.findViewById(R.id.settings_tilt_sensor);
    assertEquals("Tilt sensor: AA:BB:CC:DD:EE:FF", sensor.getText().toString());
    // Forgetting the sensor changes the same TextView, so the reference taken above shows the new
    // text.
    settings.findViewById(R.id.settings_forget_sensor).performClick();
    idle();
    assertEquals("Tilt sensor: none paired", sensor.getText().toString());
  }

  /** Starts the app as the launcher does, on a phone that is online on Wi-Fi, with or without Strava. */
  private static MainActivity launchApp(boolean strava) {
    android.app.Application app = RuntimeEnvironment.getApplication();
    // Registering a package under that name makes the package manager report it installed, which
    // the intro test below relies on.
    if (strava) {
      PackageInfo info = new PackageInfo();
      info.packageName = "com.strava";
      shadowOf(app.getPackageManager()).installPackage(info);
    }
    // Marks the active network as Wi-Fi through the shadow connectivity manager, so start-up sees
    // the phone online.
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    locatedAt(56.0, 10.0);
    // Uses the package's launch intent, so MainActivity starts as it would from the launcher
    // rather than from a bare component intent.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    idle();
    return main;
  }

  @Test
  public void stravaIntroOpensOnceAtStartWhenStravaIsInstalled() {
    MainActivity main = launchApp(true);
    // nextStarted searches all pending starts because MainActivity may start other screens before
    // the intro.
    Intent intro = nextStarted(main, IntroActivity.class);
    assertNotNull("IntroActivity not started", intro);
    // Start-up must record in default shared preferences that the package was found.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("strava_detected", false));

    // The intro shows its Strava slide, which marks itself shown; its button opens the sync screen.
    IntroActivity introScreen = start(IntroActivity.class, intro);
    // Only creating the intro, with no user action, must already store strava_dialog_shown.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(introScreen).getBoolean("strava_dialog_shown", false));
    introScreen.findViewById(R.id.stravaSyncSettingsBtn).performClick();
    assertNotNull(nextStarted(introScreen, StravaSyncActivity.class));

    // Next start: shown already, no intro.
    assertNull(nextStarted(launchApp(true), IntroActivity.class));
  }

  @Test
  public void stravaIntroNotShownWithoutStrava() {
    MainActivity main = launchApp(false);
    assertNull(nextStarted(main, IntroActivity.class));
    // Passing true as the default means only a stored false passes; a missing key would fail the
    // assert.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("strava_detected", true));
  }

  @Test
  public void stravaSyncEnablesThroughAuthRequestAndDisables() {
    // The switch starts off because setUp stored off for this user.
    StravaSyncActivity sync = start(StravaSyncActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), StravaSyncActivity.class));
    SwitchCompat toggle = sync.findViewById(R.id.stravaSyncSwitch);
    assertFalse(toggle.isChecked());

    // Turning the switch on must store an auth request and start a browser for a result rather
    // than enable sync at once.
    toggle.performClick();
    idle();
    ShadowActivity.IntentForResult browser = shadowOf(sync).getNextStartedActivityForResult();
    Uri auth = browser.intent.getData();
    assertEquals("strava.com", auth.getHost());
    // The state parameter holds comma-separated entries; the regex keeps the text after
    // authRequestId= up to the first comma, e.g. authRequestId=k7,x=1 gives k7, and with no comma
    // nothing matches and the whole string is kept.
    String key = auth.getQueryParameter("state").replaceAll("authRequestId=([^,]*),.*", "$1");
    // The stored request must name the signed-in user.
    assertEquals(me, read("stravaAuthRequests/" + key + "/userId"));

    // The redirect function marks the request and the user's sync.
    write("stravaAuthRequests/" + key + "/success", true);
    write("users/" + me + "/stravaSync", "up");
    // After both writes, an OK result with no data must leave the switch checked and the sync
    // layout visible.
    shadowOf(sync).receiveResult(browser.intent, Activity.RESULT_OK, null);
    idle();
    assertTrue(toggle.isChecked());
    assertEquals(View.VISIBLE, sync.findViewById(R.id.stravaSyncLayout).getVisibility());

    // Turning the switch off must write off back under the user and hide the sync layout.
    toggle.performClick();
    idle();
    assertEquals("off", read("users/" + me + "/stravaSync"));
    assertEquals(View.GONE, sync.findViewById(R.id.stravaSyncLayout).getVisibility());
  }

  /** The phone's contacts: the contacts app's provider answering for the picked contact. */
  public static class PhoneContacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
      cursor.addRow(new Object[] {"Bo", "+45 12 34 56 78"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return Phone.CONTENT_ITEM_TYPE; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void tiltSetupChoosesEmergencyContactFromPhoneContacts() {
    // Registers the provider under the contacts authority, so the content Uri returned by the pick
    // below is answered by it.
    Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
    TDSSetupActivity setup = start(TDSSetupActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TDSSetupActivity.class));
    TextView contact = setup.findViewById(R.id.contactName);
    assertEquals(setup.getString(R.string.no_contact_text), contact.getText().toString());

    setup.findViewById(R.id.selectContactButton).performClick();
    ShadowActivity.IntentForResult pick;
    // Skips other started-for-result intents until the ACTION_PICK one; if none is left, pick
    // becomes null and the loop throws a NullPointerException.
    do pick = shadowOf(setup).getNextStartedActivityForResult();
    while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
    // The result Uri points into the contacts data table, and the provider above answers it with
    // its single row.
    shadowOf(setup).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
    idle();
    assertEquals("Bo", read("secure/userData/" + me + "/tds/tdsContactName"));
    // The number must be stored with its spaces removed: +45 12 34 56 78 becomes +4512345678.
    assertEquals("+4512345678", read("secure/userData/" + me + "/tds/tdsContactPhone"));
  }
}
