/*
 * Tests that data messages given to FCMMessagingService post notifications whose tap opens the
 * right screen, and that links sent to MainActivity as VIEW intents open theirs. setUp seeds the
 * database with two users, a group, a trail area, a track, a point of interest, an adventure, an
 * activation code, two feed entries and two incidents, signs one user in and places the phone near
 * the first incident. push builds a new service for each message after clearing all notifications,
 * and tap and open replay a notification's saved intent through MainActivity when it targets it,
 * returning the next screen started. link and home build MainActivity from a VIEW intent, so
 * routing is checked by the screen it starts.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.locatedAt;
import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrenia.singletracker.AppTestRunner;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.MyAdventuresActivity;
import org.robolectric.shadows.ShadowDialog;
import com.pelrenia.singletracker.activities.CreateMeetupActivity;
import com.pelrenia.singletracker.activities.FeedCommentsActivity;
import com.pelrenia.singletracker.activities.GroupActivity;
import com.pelrenia.singletracker.activities.MeetupActivity;
import com.pelrenia.singletracker.activities.PoiDetailsActivity;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.RatingActivity;
import com.pelrenia.singletracker.activities.TiltAlertActivity;
import com.pelrenia.singletracker.activities.TrailAreaActivity;
import com.pelrenia.singletracker.services.FCMMessagingService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push notifications (FCMMessagingService) and deep links (DeepLinkAction). */
@RunWith(AppTestRunner.class)
public class PushAndDeepLinkTest {

  /**
   * The signed-in user's id; bo below is the other seeded user, who sends follows and owns the
   * incidents.
   */
  private String me;
  private String bo;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    bo = FirebaseAuth.uidForEmail("bo@example.com");
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // i1 lies about 1.1 km from the phone position set below (0.01 degree of latitude) and i2
    // about 110 km away, giving one incident on each side of the distance the tilt test checks.
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + bo + "\":{\"name\":\"Bo\"},\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"groups\":{\"g1\":{\"name\":\"Riders\"}},"
        + "\"trackGroups\":{\"a1\":{\"name\":\"Hill\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Red\",\"trailAreaKey\":\"a1\"}},"
        + "\"pois\":{\"p1\":{\"name\":\"Shop\"}},"
        + "\"adventures\":{\"ad1\":{\"header\":\"Coast\"}},"
        + "\"activationCodes\":{\"C1\":{\"activationCodeTypeKey\":\"ty\"}},"
        + "\"feedEntries\":{\"e1\":{\"type\":\"post\",\"sortTime\":1},"
        + "\"m1\":{\"type\":\"meetup\",\"sortTime\":2}},"
        + "\"tdsIncidents\":{\"i1\":{\"userId\":\"" + bo + "\",\"latitude\":56.0,\"longitude\":10.0},"
        + "\"i2\":{\"userId\":\"" + bo + "\",\"latitude\":57.0,\"longitude\":10.0}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    // The rider's phone knows where it is (the home screen's feed and the tilt check read it).
    locatedAt(56.01, 10.0);
    // Replaces the default handler so an exception left uncaught on any thread is rethrown wrapped
    // in an AssertionError.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }



  /**
   * Pairs consecutive arguments as key and value, e.g. data("a", "1", "b", "2") gives {a=1, b=2};
   * an odd count throws ArrayIndexOutOfBoundsException on the last key.
   */
  private static Map<String, String> data(String... kv) {
    Map<String, String> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    return m;
  }

  /** Delivers a data message to the service as FCM would; returns the newest notification. */
  private static Notification push(Map<String, String> data) {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancelling first makes a null result mean that this message posted nothing.
    nm.cancelAll();
    // A new service instance per message, created through Robolectric so onCreate runs before the
    // message arrives.
    FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
    idle();
    List<Notification> all = shadowOf(nm).getAllNotifications();
    // The last notification in the shadow's list is taken as the newest; null when none was
    // posted.
    return all.isEmpty() ? null : all.get(all.size() - 1);
  }

  /** Taps the notification: starts what its content intent holds, returns the screen it opens. */
  private static Intent tap(Notification n) {
    // The content intent's saved intent is what the system would start when the notification is
    // tapped.
    Intent saved = shadowOf(n.contentIntent).getSavedIntent();
    return open(saved);
  }

  /** Starts MainActivity with the intent (or the activity the intent names) and returns the next screen. */
  private static Intent open(Intent intent) {
    // An intent for another activity is returned unchanged as the screen; one for MainActivity is
    // run through it and the screen it then starts is returned, or null if it starts none.
    if (!MainActivity.class.getName().equals(intent.getComponent().getClassName())) return intent;
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
    idle();
    return shadowOf(c.get()).getNextStartedActivity();
  }

  private static Intent link(String url) {
    // Returns the first screen the home screen started for the link, or null when it stayed home.
    return shadowOf(home(url)).getNextStartedActivity();
  }

  /** Opens the link as Android would (a VIEW intent to MainActivity); returns the home screen. */
  private static MainActivity home(String url) {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // setClass makes the VIEW intent explicit, so it reaches MainActivity without intent-filter
    // resolution; the share-link check below tests resolution on its own.
    view.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
    idle();
    return main;
  }

  private static void assertScreen(Class<?> expected, Intent started) {
    assertNotNull(expected.getSimpleName() + " not started", started);
    // Compares class names, so a wrong screen fails with both names shown.
    assertEquals(expected.getName(), started.getComponent().getClassName());
  }

  @Test
  public void fcmNewTokenIsStoredAndPushesOpenTheirScreens() {
    // A new token must be stored under the signed-in user's record.
    Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("tok-1");
    idle();
    assertEquals("tok-1", read("users/" + me + "/fcmToken"));

    // click_action picks the screen, the other keys give its key and the text; the notification
    // must use the app's general push channel.
    Notification n = push(data("click_action", "followedBy", "followedBy", bo, "title", "Bo", "body", "follows you"));
    assertEquals("singletracker_push", n.getChannelId());
    Intent profile = tap(n);
    assertScreen(ProfileActivity.class, profile);

    assertScreen(MeetupActivity.class, tap(push(data("click_action", "inviteYourFriends", "meetUpID", "k1", "title", "x"))));
    assertScreen(FeedCommentsActivity.class, tap(push(data("click_action", "newMeetUpMessage", "meetUpID", "m1", "title", "x"))));
    assertScreen(GroupActivity.class, tap(push(data("click_action", "openGroup", "groupKey", "g1", "title", "x"))));
    // A group post push passes its feed entry key on as the groupPost extra.
    Intent post = tap(push(data("click_action", "newGroupPost", "groupKey", "g1", "feedEntryKey", "e1", "title", "x")));
    assertScreen(GroupActivity.class, post);
    assertEquals("e1", post.getStringExtra("groupPost"));
    assertScreen(RatingActivity.class, tap(push(data("click_action", "rideReady", "rideKey", "r1", "title", "x"))));
    // The donation amount passes through as a string extra.
    Intent donate = tap(push(data("click_action", "rideReadyDonate", "rideKey", "r1", "amount", "50", "title", "x")));
    assertScreen(RatingActivity.class, donate);
    assertEquals("50", donate.getStringExtra("amount"));
    Intent comments = tap(push(data("click_action", "feedEntryComment", "feedEntryKey", "e1", "title", "x")));
    assertScreen(FeedCommentsActivity.class, comments);
    // The comments screen gets the feed entry as a parcelable post extra, so e1 must exist in the
    // seed data.
    assertNotNull(comments.getParcelableExtra("post"));
    // Any other click_action: the generic notification, with a meetup link when a meetUpID comes.
    assertScreen(MeetupActivity.class, tap(push(data("click_action", "newTrailAreaPost", "meetUpID", "k2", "title", "x"))));
  }

  @Test
  public void tiltIncidentNearbyOpensTiltAlert() {
    // A message with only an incidentId takes the tilt path: its own channel, and both the
    // full-screen intent and the first action open the alert screen.
    Notification n = push(data("incidentId", "i1"));
    assertEquals("singletracker_tilt", n.getChannelId());
    assertScreen(TiltAlertActivity.class, shadowOf(n.fullScreenIntent).getSavedIntent());
    assertScreen(TiltAlertActivity.class, shadowOf(n.actions[0].actionIntent).getSavedIntent());
    // An incident more than 5 km away shows nothing.
    assertNull(push(data("incidentId", "i2")));
  }

  @Test
  public void pushRules() {
    // My own message and a groupPostComment show nothing.
    assertNull(push(data("click_action", "openGroup", "groupKey", "g1", "senderProfileKey", me)));
    assertNull(push(data("click_action", "groupPostComment", "groupKey", "g1")));
    // Without a meetup id the generic notification opens the home screen and nothing else.
    Notification plain = push(data("title", "Hi", "body", "there"));
    // The title key ends up as the notification's EXTRA_TITLE.
    assertEquals("Hi", plain.extras.getString(Notification.EXTRA_TITLE));
    // tap returns null because the content intent targets MainActivity, which starts nothing
    // further.
    assertNull(tap(plain));
  }

  @Test
  public void deepLinksOpenTheirScreens() {
    // The track link ends in the seeded key t1 and must open the trail area screen with the track
    // as a parcelable selectedTrail extra.
    Intent track = link("https://trails.example/en/tracks/red/t1");
    assertScreen(TrailAreaActivity.class, track);
    assertNotNull(track.getParcelableExtra("selectedTrail"));
    assertScreen(TrailAreaActivity.class, link("https://trails.example/en/trailareas/hill/a1"));
    assertScreen(GroupActivity.class, link("https://trails.example/en/groups/riders/g1"));
    assertScreen(PoiDetailsActivity.class, link("https://poi-app.example/en/pois/shop/p1"));
    assertScreen(MeetupActivity.class, link("https://trails.example/en/meetups/ride/k1"));
    // CREATE in place of a key opens the creation screen, and a CHAT segment after a meetup key
    // opens its comments.
    assertScreen(CreateMeetupActivity.class, link("https://trails.example/en/meetups/CREATE"));
    assertScreen(FeedCommentsActivity.class, link("https://trails.example/en/meetups/ride/m1/CHAT"));
    // An activation code link pre-fills the code; OK redeems it and lists my adventures.
    MainActivity code = home("https://trails.example/en/activationcodes/x/C1");
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("C1", ((EditText) dialog.findViewById(R.id.activationCodeText)).getText().toString());
    // The OK button redeems the code, which must both start the adventures screen and store the
    // user on the code.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertScreen(MyAdventuresActivity.class, shadowOf(code).getNextStartedActivity());
    assertEquals(me, read("activationCodes/C1/userId"));
    // A group's share link (GroupModel.toUrl) is the app's to open.
    Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("https://trailgroups.example/groups/Trail+Riders/g1"));
    // resolveActivity goes through the manifest's intent filters, so the share host must resolve
    // to MainActivity before the link is routed like the others.
    assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo.name);
    assertScreen(GroupActivity.class, link(share.getDataString()));
    // An unknown link leaves the user on the home screen.
    assertNull(link("https://trails.example/en/unknown/x/1"));
  }

  /** A dynamic link to group g1 as Google Play services hands it over: resolved, in the library's extra. */
  private static Intent resolvedGroupLink() {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://trailapp.page.link/abc"))
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    // Puts DynamicLinkData into the extra the library reads, so the resolved group link is on the
    // intent itself.
    com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(
        new com.google.firebase.dynamiclinks.internal.DynamicLinkData("https://trailapp.page.link/abc",
            "https://trails.example/en/groups/riders/g1", 0, 0L, null, null),
        view, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
    return view;
  }

  @Test
  public void dynamicLinkResolvedOnTheDeviceOpensItsScreenAndAnUnresolvedOneStaysHome() {
    // open runs the intent through MainActivity, which must start the group screen from the
    // resolved link.
    assertScreen(GroupActivity.class, open(resolvedGroupLink()));
    // Without it the library asks Google's servers, out of reach here: the user stays home.
    assertNull(link("https://trailapp.page.link/abc"));
  }

  @Test
  public void dynamicLinkOpenedWhileTheAppRunsOpensItsScreen() {
    // Built with no intent, so start-up has no link; clearing pending starts drops whatever
    // start-up launched, so only the new intent's screen is seen.
    ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    shadowOf(running.get()).clearNextStartedActivities();
    // newIntent hands the intent to the running activity, as a link opened while the app is in
    // front would.
    running.newIntent(resolvedGroupLink());
    idle();
    assertScreen(GroupActivity.class, shadowOf(running.get()).getNextStartedActivity());
  }
}
