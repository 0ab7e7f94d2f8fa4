/*
 * Exercises sign-in and the home screen in Robolectric, starting MainActivity from the package's
 * launch intent against JSON seeded into the test database. Before each test, sign-in, database,
 * cached config and cached current user are reset, RxJava's io scheduler is routed through a
 * counted thread pool, and uncaught exceptions become assertion errors. idle() waits on both the
 * main looper and that counter, so feed pages, likes, follows and comment writes have landed
 * before assertions read the database back with read(). Row helpers create and bind RecyclerView
 * holders directly and pick them by class name, so tests do not depend on on-screen positions.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.FreshProcess.clear;
import static com.pelrenia.singletracker.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.firebase.ui.auth.SignInActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.SqlLiteDbHandler;
import com.pelrenia.singletracker.dialogs.UpdateAppDialog;
import com.pelrenia.singletracker.fragments.RidersFragment;
import com.pelrenia.singletracker.fragments.TodayFragment;
import com.pelrenia.singletracker.fragments.TreatsFragment;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import com.pelrenia.singletracker.controllers.user.UserController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.pelrenia.singletracker.dialogs.SubscribeDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Sign-in and the home screen, started from the launcher as the user would. */
@RunWith(AppTestRunner.class)
public class HomeTest {
  /**
   * The signed-in account's email; me() derives its uid from it.
   */
  static final String ME = "anna@example.com";

  /** The feed's pages are read on the io scheduler; the tests count that work to wait for it. */
  static final AtomicInteger ioRunning = new AtomicInteger();
  /**
   * A cached pool makes threads on demand, so io tasks never queue behind one another and one that
   * blocks does not stall the rest.
   */
  static final Executor IO = Executors.newCachedThreadPool();

  @Before
  public void crashesFailTheTest() {
    tearDown(); // another class's test may have left its rider signed in
    // Each io task increments ioRunning before it reaches the pool and decrements it in finally,
    // so a task that throws still lets idle() stop waiting.
    RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(task -> {
      ioRunning.incrementAndGet();
      IO.execute(() -> { try { task.run(); } finally { ioRunning.decrementAndGet(); } });
    }));
    // Crashlytics hands crashes to the default handler, which Robolectric leaves unset.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
      // Wraps the crash in an AssertionError, keeping the original exception as its cause.
      throw new AssertionError(e);
    });
  }

  @After
  public void tearDown() {
    // null restores RxJava's default io scheduler for later test classes.
    RxJavaHooks.setOnIOScheduler(null);
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
    freshConfig();
    // Clears UserController's cached current user, so the next test loads the profile from its own
    // seed.
    clear(UserController.class, "currentUser");
  }

  // ---------------------------------------------------------------- helpers

  /** Runs the main looper, and waits (up to 5 s) for the io work it starts, until both are done. */
  static void idle() {
    // Twenty plain passes come first. Then, while io work runs or the looper has pending messages,
    // the loop sleeps 10 ms up to 500 times (5 s) and idles again, so results that io tasks post
    // back are handled. On timeout it returns without failing, and the assertions that follow
    // catch what did not finish.
    for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 500 && (ioRunning.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Seeds the database and forgets the config read so far, as a new process would. */
  static void seed(String json) {
    FirebaseDatabase.resetData(json);
    // Without this, config and its listener from an earlier seed would outlive the reset.
    freshConfig();
  }

  static void freshConfig() {
    // Resets both static fields of DataHandler together, so config is read again from the current
    // data.
    clear(DataHandler.class, "config", "configListener");
  }


  static String me() {
    return FirebaseAuth.uidForEmail(ME);
  }

  static String user(String extra) {
    // Returns a JSON fragment, not an object: the users key with one entry for me(). extra is
    // spliced in after deviceCountry and must start with a comma, as ",\"hasSubscription\":true"
    // does.
    return "\"users\":{\"" + me() + "\":{\"userID\":\"" + me() + "\",\"name\":\"Anna Berg\",\"deviceCountry\":\"DK\"" + extra + "}}";
  }

  static void signIn() {
    FirebaseAuth.getInstance().signInWithEmail(ME, "Anna Berg", "password");
  }

  static MainActivity launch() {
    // The package's launch intent, as a tap on the launcher icon would send it.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    idle();
    return a;
  }

  static Fragment shown(MainActivity a) {
    return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  static Class<?> next(Activity a) {
    // Takes the next recorded start off the shadow's queue, so successive calls give successive
    // starts; returns null when nothing was started.
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : classOf(i);
  }

  static Class<?> classOf(Intent i) {
    try {
      // Resolves the started component's class, so tests can compare it or build that activity.
      return Class.forName(i.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }


  // ---------------------------------------------------------------- jobs

  @Test
  public void signUpShowsHomeWithTheNewName() {
    seed("{}"); // a new account has no stored profile yet
    MainActivity main = launch();
    // With nobody signed in, launch asks SignInActivity for a result and shows no home fragment
    // yet.
    ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(SignInActivity.class, classOf(asked.intent));
    assertEquals(1001, asked.requestCode);
    assertNull(shown(main));

    SignInActivity form = Robolectric.buildActivity(SignInActivity.class, asked.intent).setup().get();
    assertFalse(form.signIn("mira.dahl@trailmail.test", " ")); // a new account needs its name
    // The form's fields are the children of the content view's first child.
    ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
    assertNotNull(((EditText) fields.getChildAt(fields.getChildCount() - 2)).getError()); // the name field
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertFalse(form.isFinishing());
    assertTrue(form.signIn("mira.dahl@trailmail.test", "Mira Dahl"));
    // Robolectric does not pass results between activities, so the form's result code and intent
    // are handed to the home by hand.
    shadowOf(main).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    idle();
    assertTrue(shown(main) instanceof TodayFragment);
    assertEquals("Hi Mira", ((TextView) main.findViewById(R.id.userName)).getText().toString());

    clear(UserController.class, "currentUser"); // the next start
    // A new MainActivity still greets with the new name after the cached user is cleared.
    assertEquals("Hi Mira", ((TextView) launch().findViewById(R.id.userName)).getText().toString());
  }

  @Test
  public void versionBelowMinimumBlocks() {
    // The minimum is set to 2.0, and the test expects the update dialog to block the app.
    seed("{\"config\":{\"minAppVersion\":{\"major\":2,\"minor\":0}}}");
    // Starts the config read and lets it finish before launch, so MainActivity sees the minimum
    // when it starts.
    DataHandler.getConfigMinAppVersion();
    idle();
    MainActivity main = launch();
    UpdateAppDialog d = (UpdateAppDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog");
    assertNotNull(d);
    assertFalse(d.isCancelable());
  }

  @Test
  public void patchBehindOffersOptionalUpdate() {
    // Same major and minor with a patch of 3: the test expects a plain alert dialog rather than
    // the blocking UpdateAppDialog.
    seed("{\"config\":{\"minAppVersion\":{\"major\":1,\"minor\":0,\"patch\":3}}}");
    DataHandler.getConfigMinAppVersion();
    idle();
    MainActivity main = launch();
    assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog"));
    assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
  }

  @Test
  public void menuSheetOpensScreens() {
    seed("{" + user("") + "}");
    signIn();
    MainActivity main = launch();
    // Drops the starts made during launch, so next() sees only those made by the menu.
    shadowOf(main).clearNextStartedActivities();
    main.findViewById(R.id.menuActionBtn).performClick();
    NavigationView nav = main.findViewById(R.id.nav_menu);
    // items and screens pair by index: each menu item must start the screen at the same index.
    int[] items = {R.id.nav_search, R.id.nav_create_post, R.id.nav_create_meetup, R.id.nav_create_group};
    String[] screens = {"SearchActivity", "CreatePostActivity", "CreateMeetupActivity", "CreateGroupActivity"};
    for (int i = 0; i < items.length; i++) {
      // performIdentifierAction returns true only when the item was found and handled.
      assertTrue(nav.getMenu().performIdentifierAction(items[i], 0));
      idle();
      assertEquals(screens[i], next(main).getSimpleName());
    }
  }

  @Test
  public void lostRidesAreUploadedAndRemoved() {
    seed("{" + user("") + "}");
    signIn();
    SqlLiteDbHandler db = new SqlLiteDbHandler(RuntimeEnvironment.getApplication());
    // A ride is saved locally under local1 before launch. Launching must upload it and empty the
    // local table.
    db.addGpsData("{\"timestamps\":[1000,2000],\"totalDistance\":1200.0,\"seconds\":60,\"startTime\":1000}", "local1");
    launch();
    assertTrue(db.getRidesInDb().isEmpty());
    @SuppressWarnings("unchecked")
    Map<String, Object> rides = (Map<String, Object>) read("rides");
    // Exactly one ride is uploaded, carrying the rider's uid and marked ended.
    assertEquals(1, rides.size());
    Map<?, ?> ride = (Map<?, ?>) rides.values().iterator().next();
    assertEquals(me(), ride.get("userId"));
    assertEquals(true, ride.get("ended"));
  }

  @Test
  public void treatsTabShowsTreats() {
    openTreats(true);
    // Left again before its loads answer: the today tab shows, with no overlay left over it.
    MainActivity main = launch();
    main.findViewById(R.id.treatsBtn).performClick();
    // Each tab switch is applied at once, so the second one happens before idle() lets the treats
    // loads answer.
    main.getSupportFragmentManager().executePendingTransactions();
    main.findViewById(R.id.todayBtn).performClick();
    main.getSupportFragmentManager().executePendingTransactions();
    idle();
    assertTrue(shown(main) instanceof TodayFragment);
    assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
  }

  static void openTreats(boolean located) {
    if (located) {
      // Gives the GPS provider a last known location. openTreats(false) leaves it unset, which
      // treatsTabWithNoKnownLocationStillLists relies on.
      LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
      Location here = new Location(LocationManager.GPS_PROVIDER);
      here.setLatitude(55.68);
      here.setLongitude(12.57);
      shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
    // Two treats and a treats headline in config; the list must show both treats.
    seed("{" + user("") + ",\"treats\":{\"t1\":{\"title\":\"Free coffee\",\"time\":5},\"t2\":{\"title\":\"Cake\",\"time\":9}},"
        + "\"config\":{\"treatsHeadline\":{\"title\":\"Treats\",\"description\":\"Near you\"}}}");
    signIn();
    MainActivity main = launch();
    main.findViewById(R.id.treatsBtn).performClick();
    idle();
    assertTrue(shown(main) instanceof TreatsFragment);
    RecyclerView list = main.findViewById(R.id.treatsListView);
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void ridersTabShowsGroupsAndSuggestions() {
    String other = FirebaseAuth.uidForEmail("bo@example.com");
    // The other user shares the country DK. g1 is the rider's own group, with the rider as its
    // only member, and g2 is tagged DK.
    seed("{\"users\":{\"" + me() + "\":{\"name\":\"Anna Berg\",\"deviceCountry\":\"DK\"},\"" + other + "\":{\"name\":\"Bo\",\"deviceCountry\":\"DK\"}},"
        + "\"groups\":{\"g1\":{\"name\":\"Mine\"},\"g2\":{\"name\":\"Locals\",\"countryText\":\"DK\"}},"
        + "\"userGroups\":{\"" + me() + "\":{\"g1\":true}},"
        + "\"groupMembers\":{\"g1\":{\"" + me() + "\":{\"userId\":\"" + me() + "\"}}}}");
    signIn();
    MainActivity main = launch();
    main.findViewById(R.id.ridersBtn).performClick();
    idle();
    assertTrue(shown(main) instanceof RidersFragment);
    RecyclerView list = main.findViewById(R.id.ridersList);
    // Three rows, found below by holder class rather than by position.
    assertEquals(3, list.getAdapter().getItemCount());

    View riders = holder(list, "FollowedRidersViewHolder").itemView;
    RecyclerView suggested = riders.findViewById(R.id.horizontal_recyclerView);
    assertEquals(1, suggested.getAdapter().getItemCount());
    // The other user is the only suggested rider.
    View bo = bound(suggested, 0).itemView;
    assertEquals("Bo", ((TextView) bo.findViewById(R.id.name)).getText().toString());
    // Following writes both directions: followed under the rider, following under the other user.
    bo.findViewById(R.id.followBtn).performClick();
    idle();
    assertNotNull(read("follows/followed/" + me() + "/" + other));
    assertNotNull(read("follows/following/" + other + "/" + me()));
    // The followed rider leaves the suggestions at once.
    assertEquals(0, suggested.getAdapter().getItemCount());
    assertEquals("0 riders", ((TextView) riders.findViewById(R.id.ridersTxt)).getText().toString());
    assertEquals("1 groups", ((TextView) holder(list, "SuggestedGroupsViewHolder").itemView.findViewById(R.id.groupsTxt)).getText().toString());
  }

  /** Row [i] of [list], made and bound by its adapter as on screen. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static RecyclerView.ViewHolder bound(RecyclerView list, int i) {
    // Creates a fresh holder of the row's view type and binds it directly, without layout. The
    // holder is not attached to the list.
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
    adapter.bindViewHolder(h, i);
    idle();
    return h;
  }

  /** Twelve feed entries of every type the feed knows, newest e1, and one public upcoming meetup. */
  static String feed(String userExtra) {
    // Types cycle by (i - 1) % 5: e1 is profileRide, e2 post, e3 story, e4 meetup, e5
    // areaConquered, then again from e6. sortTime 2000 - i makes e1 the newest at 1999 and e12 the
    // oldest at 1988.
    String[] types = {"profileRide", "post", "story", "meetup", "areaConquered"};
    StringBuilder b = new StringBuilder("{" + user(userExtra) + ",\"feedEntries\":{");
    for (int i = 1; i <= 12; i++) {
      if (i > 1) b.append(',');
      b.append("\"e").append(i).append("\":{\"type\":\"").append(types[(i - 1) % types.length])
          .append("\",\"sortTime\":").append(2000 - i).append(",\"feedEntryTime\":").append(2000 - i).append(",\"likes\":0,\"text\":\"Entry ").append(i).append("\"}");
    }
    // One day ahead, so the meetup counts as upcoming whenever the test runs.
    long soon = System.currentTimeMillis() + 86_400_000L;
    b.append("},\"meetups\":{\"m1\":{\"name\":\"Night ride\",\"timestamp\":").append(soon)
        .append(",\"public\":true,\"participants\":{\"x\":1}}}}");
    return b.toString();
  }

  /** The rows of the list as its adapter makes them for the RecyclerView. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
    RecyclerView.Adapter adapter = list.getAdapter();
    List<RecyclerView.ViewHolder> out = new ArrayList<>();
    // Creates one unbound holder per item, by view type; the holder's class tells the row's kind.
    for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.createViewHolder(list, adapter.getItemViewType(i)));
    return out;
  }

  /** The first row held by [simpleName], bound to its item as on screen. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static RecyclerView.ViewHolder holder(RecyclerView list, String simpleName) {
    List<RecyclerView.ViewHolder> all = holders(list);
    // Binds only the first matching holder at its own index, so its views show that item. If none
    // matches, it fails and lists all holders.
    for (int i = 0; i < all.size(); i++) {
      if (all.get(i).getClass().getSimpleName().equals(simpleName)) {
        list.getAdapter().bindViewHolder(all.get(i), i);
        idle();
        return all.get(i);
      }
    }
    throw new AssertionError("no " + simpleName + " among " + all);
  }

  @Test
  public void todayFeedPagesLikesCommentsAndEvents() {
    seed(feed(""));
    signIn();
    MainActivity main = launch();
    RecyclerView list = main.findViewById(R.id.todayListView);
    assertEquals(11, list.getAdapter().getItemCount()); // a page of 10 and the upcoming events card
    List<String> names = new ArrayList<>();
    for (RecyclerView.ViewHolder h : holders(list)) names.add(h.getClass().getSimpleName());
    // The first page of ten must include every entry type, plus the events card.
    for (String n : new String[] {"ProfileRideFeedViewHolder", "PostFeedViewHolder", "StoryFeedViewHolder",
        "MeetupFeedViewHolder", "RideTheWorldFeedViewHolder", "UpcomingEventsViewHolder"}) {
      assertTrue(n + " in " + names, names.contains(n));
    }
    assertTrue(((TextView) main.findViewById(R.id.userName)).getText().toString().contains("Anna"));

    View ride = holder(list, "ProfileRideFeedViewHolder").itemView;
    // A first tap writes the rider's like and raises the entry's count to 1.
    ride.findViewById(R.id.likeBtn).performClick();
    idle();
    assertNotNull(read("likes/e1/" + me()));
    assertEquals(1L, read("feedEntries/e1/likes"));
    // A second tap on the same row removes the like again.
    ride.findViewById(R.id.likeBtn).performClick();
    idle();
    assertNull(read("likes/e1/" + me()));

    shadowOf(main).clearNextStartedActivities();
    ride.findViewById(R.id.commentBtn).performClick();
    Intent comments = shadowOf(main).getNextStartedActivity();
    assertEquals("FeedCommentsActivity", classOf(comments).getSimpleName());

    // The events card's view-all link opens EventsActivity.
    holder(list, "UpcomingEventsViewHolder").itemView.findViewById(R.id.viewAllTxt).performClick();
    assertEquals("EventsActivity", next(main).getSimpleName());
  }

  @Test
  public void subscribeCannotBuyHereAndPremiumStaysOff() {
    seed("{" + user("") + "}");
    signIn();
    MainActivity main = launch();
    View sub = main.findViewById(R.id.subBtn);
    assertEquals(View.VISIBLE, sub.getVisibility());
    sub.performClick();
    idle();
    TodayFragment today = (TodayFragment) shown(main);
    SubscribeDialog d = (SubscribeDialog) today.getChildFragmentManager().findFragmentByTag("SubscribeDialog");
    assertNotNull(d);
    // Pressing subscribe finds no product details, so no subscription flag and no kiosk order are
    // written, and the button stays visible.
    d.requireView().findViewById(R.id.subscribeBtn).performClick();
    idle();
    assertNull(d.getSkuDetails());
    assertNull(read("users/" + me() + "/hasSubscription"));
    assertNull(read("kioskOrders"));
    assertEquals(View.VISIBLE, sub.getVisibility());
  }

  @Test
  public void premiumUserSeesNoSubscribeButton() {
    seed("{" + user(",\"hasSubscription\":true") + "}");
    signIn();
    MainActivity main = launch();
    // A stored hasSubscription true hides the subscribe button.
    assertEquals(View.GONE, main.findViewById(R.id.subBtn).getVisibility());
  }

  @Test
  public void signOutFromProfileMenuAsksForSignInAgain() {
    seed("{" + user("") + "}");
    signIn();
    Activity p = openProfile(launch());
    // Signing out clears the current user and, from the profile screen, asks SignInActivity for a
    // result.
    profileMenu(p, R.id.logoff);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    Intent asked = shadowOf(p).getNextStartedActivityForResult().intent;
    assertEquals(SignInActivity.class, classOf(asked));
    // a known email signs in again without retyping its name
    assertTrue(Robolectric.buildActivity(SignInActivity.class, asked).setup().get().signIn(ME, ""));
    assertEquals("Anna Berg", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
  }

  @Test
  public void avatarOfAPostAuthorWithNoStoredProfileOpensTheProfile() {
    // Every post entry (e2, e7, e12) gets profileKey gone, a key that has no user under users.
    seed(feed("").replace("\"type\":\"post\"", "\"type\":\"post\",\"profileKey\":\"gone\""));
    signIn();
    MainActivity main = launch();
    shadowOf(main).clearNextStartedActivities();
    holder(main.findViewById(R.id.todayListView), "PostFeedViewHolder").itemView.findViewById(R.id.avatar).performClick();
    idle();
    Intent profile = shadowOf(main).getNextStartedActivity();
    Activity p = Robolectric.buildActivity(classOf(profile).asSubclass(Activity.class), profile).setup().get();
    // The profile opened for an author with no stored profile still carries that key as its user
    // ID.
    assertEquals("gone", ((com.pelrenia.singletracker.data.models.UserProfileModel) p.getIntent().getParcelableExtra("userProfile")).getUserID());
  }

  /** Taps the Today avatar and opens the profile it asks for. */
  static Activity openProfile(MainActivity main) {
    shadowOf(main).clearNextStartedActivities();
    main.findViewById(R.id.profile_avatar).performClick();
    // The avatar starts ProfileActivity, which is then built from that intent, so its menu can be
    // used.
    Intent profile = shadowOf(main).getNextStartedActivity();
    assertEquals("ProfileActivity", classOf(profile).getSimpleName());
    Activity p = Robolectric.buildActivity(classOf(profile).asSubclass(Activity.class), profile).setup().get();
    idle();
    return p;
  }

  static void profileMenu(Activity p, int item) {
    p.findViewById(R.id.menu_btn).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's listener is called directly with the item, as a tap on that item would do.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    idle();
  }

  @Test
  public void signInAsAnotherAccountShowsThatRider() {
    String bo = FirebaseAuth.uidForEmail("bo@example.com");
    // Replacing the first }} of the users fragment, which closes the first user and then users,
    // adds a second user beside me().
    seed("{" + user("").replace("}}", "},\"" + bo + "\":{\"userID\":\"" + bo + "\",\"name\":\"Bo Holm\"}}") + "}");
    signIn();
    Activity p = openProfile(launch());
    profileMenu(p, R.id.logoff);
    ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
    SignInActivity form = Robolectric.buildActivity(SignInActivity.class, asked.intent).setup().get();
    assertTrue(form.signIn("bo@example.com", "Bo Holm"));
    // Once the result comes back, the profile screen starts a new MainActivity for the account now
    // signed in.
    shadowOf(p).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    idle();
    Intent home = shadowOf(p).getNextStartedActivity();
    assertEquals(MainActivity.class, classOf(home));
    MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
    idle();
    assertEquals("Hi Bo", ((TextView) main.findViewById(R.id.userName)).getText().toString());
    Activity bosProfile = openProfile(main);
    assertEquals(bo, ((com.pelrenia.singletracker.data.models.UserProfileModel) bosProfile.getIntent().getParcelableExtra("userProfile")).getUserID());
  }

  @Test
  public void backToTheFirstHomeAfterSigningInAsAnotherAccountShowsTheFeed() {
    String bo = FirebaseAuth.uidForEmail("bo@example.com");
    // The first }}, in the feed closes users, so replaceFirst adds the second user there and
    // leaves the feed entries unchanged.
    seed(feed("").replaceFirst("\\}\\},", "},\"" + bo + "\":{\"userID\":\"" + bo + "\",\"name\":\"Bo Holm\"}},"));
    signIn();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch).setup();
    idle();
    MainActivity main = first.get();
    ViewGroup content = main.findViewById(android.R.id.content);
    // Child count of the content view before signing out, used at the end to show that no overlay
    // remains.
    int shownViews = content.getChildCount();
    Activity p = openProfile(main);
    // Pausing and stopping the first home puts it in the background while the profile and sign-in
    // run.
    first.pause().stop();
    profileMenu(p, R.id.logoff);
    ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
    SignInActivity form = Robolectric.buildActivity(SignInActivity.class, asked.intent).setup().get();
    assertTrue(form.signIn("bo@example.com", "Bo Holm"));
    shadowOf(p).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    idle();
    assertEquals(MainActivity.class, classOf(shadowOf(p).getNextStartedActivity()));
    first.restart().resume(); // back from Bo's new home to the first one
    idle();
    assertEquals("Hi Bo.", ((TextView) main.findViewById(R.id.userName)).getText().toString());
    // The first home reloads its first page: ten entries and the events card.
    assertEquals(11, ((RecyclerView) main.findViewById(R.id.todayListView)).getAdapter().getItemCount());
    assertEquals(shownViews, content.getChildCount()); // the "Retrieving data" overlay is gone
  }

  @Test
  public void welcomeTakesTheNameChangedOnTheProfile() {
    seed("{" + user("") + "}");
    signIn();
    MainActivity main = launch();
    TextView welcome = main.findViewById(R.id.userName);
    assertEquals("Hi Anna", welcome.getText().toString());
    Activity p = openProfile(main);
    // Edit mode is opened and a new name is typed. The menu button is pressed again, then back,
    // which must finish the profile screen.
    profileMenu(p, R.id.nav_edit_profile);
    ((android.widget.EditText) p.findViewById(R.id.edit_user_name)).setText("Bea Holm");
    p.findViewById(R.id.menu_btn).performClick();
    p.findViewById(R.id.backBtn).performClick();
    idle();
    assertTrue(p.isFinishing());
    // p.getIntent() is the intent the home started it with, so the result answers that request.
    shadowOf(main).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    idle();
    assertEquals("Hi Bea.", welcome.getText().toString());
    assertEquals("Bea Holm", read("users/" + me() + "/name"));
  }

  @Test
  public void treatsTabWithNoKnownLocationStillLists() {
    // Runs the same checks with no last known location set.
    openTreats(false);
  }

  @Test
  public void todayFeedLoadsTheNextPageAtTheBottom() throws InterruptedException {
    seed(feed(""));
    signIn();
    MainActivity main = launch();
    RecyclerView list = main.findViewById(R.id.todayListView);
    assertEquals(11, list.getAdapter().getItemCount());
    androidx.core.widget.NestedScrollView scroll = main.findViewById(R.id.nestedScrollView);
    assertTrue(scroll.canScrollVertically(1));
    // Scrolling to the list's height reaches the bottom and loads the next page: the two remaining
    // entries of twelve make 13 rows.
    scroll.scrollTo(0, list.getHeight());
    idle();
    assertEquals(13, list.getAdapter().getItemCount());
  }

  @Test
  public void commentOnEachKindOfFeedEntry() {
    seed(feed(""));
    signIn();
    MainActivity main = launch();
    RecyclerView list = main.findViewById(R.id.todayListView);
    String[] kinds = {"ProfileRideFeedViewHolder", "PostFeedViewHolder", "StoryFeedViewHolder",
        "MeetupFeedViewHolder", "RideTheWorldFeedViewHolder"};
    // For each kind, the comment button opens a comments screen. Sending one comment must show one
    // row and empty the input box.
    for (String kind : kinds) {
      shadowOf(main).clearNextStartedActivities();
      holder(list, kind).itemView.findViewById(R.id.commentBtn).performClick();
      Intent open = shadowOf(main).getNextStartedActivity();
      Activity comments = Robolectric.buildActivity(classOf(open).asSubclass(Activity.class), open).setup().get();
      idle();
      android.widget.ListView shown = comments.findViewById(R.id.commentsListView);
      ((TextView) comments.findViewById(R.id.edittext_chatbox)).setText("Nice one");
      comments.findViewById(R.id.button_chatbox_comment).performClick();
      idle();
      assertEquals(kind, 1, shown.getAdapter().getCount());
      assertEquals("", ((TextView) comments.findViewById(R.id.edittext_chatbox)).getText().toString());
    }
    // Five kinds, each a different entry, give five keys under messages/feedEntry.
    assertEquals(kinds.length, ((Map<?, ?>) read("messages/feedEntry")).size());
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void meetupTappedBeforeItsDetailsLoadOpens() {
    // Adds a meetup under the key e4, with no timestamp, matching the feed's meetup entry e4.
    seed(feed("").replace("\"meetups\":{", "\"meetups\":{\"e4\":{\"name\":\"Evening loop\",\"public\":true,\"participants\":{\"x\":1}},"));
    signIn();
    MainActivity main = launch();
    RecyclerView list = main.findViewById(R.id.todayListView);
    List<RecyclerView.ViewHolder> all = holders(list);
    int i = 0;
    while (!all.get(i).getClass().getSimpleName().equals("MeetupFeedViewHolder")) i++;
    shadowOf(main).clearNextStartedActivities();
    // Binds and taps without idle(), so the meetup's details have not loaded when its body is
    // tapped.
    list.getAdapter().bindViewHolder(all.get(i), i);
    all.get(i).itemView.findViewById(R.id.textBody).performClick(); // the meetup is still loading
    Intent open = shadowOf(main).getNextStartedActivity();
    assertEquals("MeetupActivity", classOf(open).getSimpleName());
    assertEquals("e4", open.getStringExtra("meetupKey"));
  }

  @Test
  public void homeOpensWithNoKnownLocation() {
    // Grants fine location but sets no last known location, so home must open without a position.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    seed(feed(""));
    signIn();
    MainActivity main = launch();
    assertEquals(11, ((RecyclerView) main.findViewById(R.id.todayListView)).getAdapter().getItemCount());
    main.findViewById(R.id.trailsBtn).performClick();
    idle();
    assertEquals("GoogleMapFragment", shown(main).getClass().getSimpleName());
  }
}
