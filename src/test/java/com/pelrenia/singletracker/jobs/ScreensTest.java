/*
 * Checks that screens reached from the launcher open and show the right content, after seeding a
 * fake database with Anna's profile and whatever extra JSON a test needs. launch signs Anna in and
 * builds MainActivity from the package's launch intent; later screens are reached by clicking and
 * then building the activity the click queued. settle pumps the main looper with short sleeps, so
 * background loads finish before anything is asserted. The tests cover the today feed's image
 * pager, the search tabs with and without a known location, the map and about screen reached from
 * the own profile, and sharing the ride log file.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.gpsFix;
import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.locatedAt;
import static com.pelrenia.singletracker.TestSupport.startRideService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.maps.android.PolyUtil;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.FreshProcess;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.AboutActivity;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.activities.SearchActivity;
import com.pelrenia.singletracker.fragments.ProfileTrailFragment;
import com.pelrenia.singletracker.services.RideService;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Screens that crashed or read wrong when used, each reached from the launcher. */
@RunWith(AppTestRunner.class)
public class ScreensTest {

  /**
   * Firebase uid of the signed-in rider, spliced into seeded JSON and used as profile keys.
   */
  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    me = FirebaseAuth.uidForEmail("anna@example.com");
  }

  @After
  public void tearDown() {
    if (RideService.Companion.getINSTANCE() != null) RideService.Companion.getINSTANCE().endRide();
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  /** Seeds the database with Anna's profile and [more], signs her in and starts the app as the launcher does. */
  private MainActivity launch(String more) {
    // The extra JSON is placed before the closing brace, so it must be empty or start with a comma
    // and continue the top-level object.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"userID\":\"" + me + "\",\"name\":\"Anna\",\"userPicture\":\"\"}}" + more + "}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    Application app = RuntimeEnvironment.getApplication();
    // Built from the package's launch intent, so the activity starts the way the home screen
    // starts it.
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    settle();
    return main;
  }

  /** Runs the main looper while background loads (feed pages, queries) come back. */
  private static void settle() {
    // Twenty rounds of idle plus a 20 ms sleep, at least about 400 ms, give threaded loads time to
    // post back.
    for (int i = 0; i < 20; i++) {
      idle();
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  private static <A extends Activity> A open(Class<A> type, Intent intent) {
    // A null intent means the click never queued the expected screen; the message names that
    // screen.
    assertNotNull(type.getSimpleName() + " not started", intent);
    A activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  /** Today's avatar opens the rider's own profile. */
  private static Activity ownProfile(MainActivity main) {
    // Drops earlier queued intents, so the next one is the profile screen the avatar click starts.
    shadowOf(main).clearNextStartedActivities();
    main.findViewById(R.id.profile_avatar).performClick();
    return open(com.pelrenia.singletracker.activities.ProfileActivity.class, shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void todayShowsARideEntryWithItsPicture() {
    // A feed entry with one image item; its URL points at the local machine, so no real image is
    // fetched.
    MainActivity main = launch(",\"feedEntries\":{\"r1\":{\"type\":\"profileRide\",\"title\":\"Morning ride\",\"profileKey\":\"" + me
        + "\",\"sortTime\":50,\"feedEntryTime\":50,\"content\":[{\"type\":\"image\",\"url\":\"http://127.0.0.1/a.jpg\"}]}}");
    TrailsTest.layOut(main);
    ViewPager pager = main.findViewById(R.id.todayListView).findViewById(R.id.imageViewPager);
    // One image item is expected to produce exactly one page in the pager.
    assertEquals(1, pager.getChildCount());
    assertNotNull(pager.getChildAt(0).findViewById(R.id.imageDisplay));
  }

  /** The search screen from the home menu, on a phone that knows (or not) where it is. */
  private static SearchActivity search(MainActivity main) {
    shadowOf(main).clearNextStartedActivities();
    // Opens the side menu and fires its search item, which is expected to queue SearchActivity.
    main.findViewById(R.id.menuActionBtn).performClick();
    assertTrue(((NavigationView) main.findViewById(R.id.nav_menu)).getMenu().performIdentifierAction(R.id.nav_search, 0));
    return open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
  }

  private static int rows(Activity search) {
    settle();
    // Settles first, so the count reflects finished queries.
    return ((RecyclerView) search.findViewById(R.id.searchRecyclerView)).getAdapter().getItemCount();
  }

  /**
   * Trail t1 at the rider's spot, a public meetup one day (86,400,000 ms) ahead about 1.1 km
   * north, and two active adventures about 2.2 and 3.3 km north.
   */
  private static final String NEARBY = ",\"tracks\":{\"t1\":{\"name\":\"Flow Line\",\"startPoints\":{\"s1\":{\"icon\":\"start\",\"latitude\":55.0,\"longitude\":12.0}}}},"
      + "\"meetups\":{\"m1\":{\"title\":\"Evening ride\",\"public\":true,\"latitude\":55.01,\"longitude\":12.0,\"timestamp\":" + (System.currentTimeMillis() + 86_400_000L) + "}},"
      + "\"adventures\":{\"ad1\":{\"name\":\"Castle hunt\",\"active\":true,\"latitude\":55.02,\"longitude\":12.0},"
      + "\"ad2\":{\"name\":\"Coast hunt\",\"active\":true,\"latitude\":55.03,\"longitude\":12.0}}";

  @Test
  public void searchMeetupsAndAdventuresTabsListOnlyTheirOwnNearbyRows() {
    locatedAt(55.0, 12.0);
    SearchActivity search = search(launch(NEARBY));
    // The first tab lists trails, and only t1 is seeded.
    assertEquals(1, rows(search)); // the trail
    search.findViewById(R.id.meetups_card).performClick();
    assertEquals(1, rows(search));
    search.findViewById(R.id.adventures_card).performClick();
    // Each tab shows only its own kind: one meetup, then the two adventures.
    assertEquals(2, rows(search));
  }

  @Test
  public void searchMeetupsAndAdventuresTabsOpenWithNoKnownLocation() {
    // Permission is granted but no location is set, so the tabs must open with no rows instead of
    // failing.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    SearchActivity search = search(launch(NEARBY));
    search.findViewById(R.id.meetups_card).performClick();
    assertEquals(0, rows(search));
    search.findViewById(R.id.adventures_card).performClick();
    assertEquals(0, rows(search));
  }

  private static String area(double south, double west) {
    // A rectangle 0.4 degrees tall and 0.6 wide from the given south-west corner: area(56.0, 10.5)
    // spans 56.0 to 56.4 by 10.5 to 11.1 and holds Hills at 56.2/10.8.
    return PolyUtil.encode(Arrays.asList(new LatLng(south, west), new LatLng(south + 0.4, west),
        new LatLng(south + 0.4, west + 0.6), new LatLng(south, west + 0.6)));
  }

  /** Taps the map at the point; returns the info window it opened (null when none). */
  private static View tapMap(SupportMapFragment map, GoogleMap googleMap, LatLng at) {
    ViewGroup canvas = (ViewGroup) map.getView();
    // A tap that opens an info window adds a child to the map view, so the last child is taken
    // only when the count grew.
    int before = canvas.getChildCount();
    Point p = googleMap.getProjection().toScreenLocation(at);
    TrailsTest.tap(canvas, p.x, p.y);
    View window = canvas.getChildCount() > before ? canvas.getChildAt(canvas.getChildCount() - 1) : null;
    TrailsTest.tap(canvas, 2, 2); // closes it again
    return window;
  }

  @Test
  public void ownProfileTrailsTabShowsTheAreasOfEveryCollectionAndAboutOpens() {
    // Anna's profile holds area a1; c1 and c2 each hold one area outline, covering Hills and
    // Dunes.
    Activity profile = ownProfile(launch(",\"publicProfiles\":{\"" + me + "\":{\"name\":\"Anna\",\"trailAreas\":{\"a1\":{\"name\":\"Hills\"}}}},"
        + "\"mapPointsWorld\":{\"a1\":{\"title\":\"Hills\",\"latitude\":56.2,\"longitude\":10.8},\"b1\":{\"title\":\"Dunes\",\"latitude\":55.9,\"longitude\":12.6}},"
        + "\"rideTheWorld\":{\"voronoiPaths\":{\"c1\":{\"a1\":{\"encodedPolyLine\":\"" + area(56.0, 10.5) + "\"}},"
        + "\"c2\":{\"b1\":{\"encodedPolyLine\":\"" + area(55.7, 12.3) + "\"}}}}"));
    profile.findViewById(R.id.menu_btn_trails).performClick();
    settle();
    Fragment trails = null;
    for (Fragment f : ((FragmentActivity) profile).getSupportFragmentManager().getFragments()) {
      if (f instanceof ProfileTrailFragment) trails = f;
    }
    // The map is looked up inside the trails fragment, and getMapAsync hands over the map once the
    // looper runs.
    SupportMapFragment map = (SupportMapFragment) trails.getChildFragmentManager().findFragmentById(R.id.map);
    GoogleMap[] googleMap = new GoogleMap[1];
    map.getMapAsync(m -> googleMap[0] = m);
    idle();
    // Tapping each area centre must open a window naming it, so areas from both groups are drawn.
    assertTrue(TrailsTest.shows(tapMap(map, googleMap[0], new LatLng(56.2, 10.8)), "Hills"));
    assertTrue(TrailsTest.shows(tapMap(map, googleMap[0], new LatLng(55.9, 12.6)), "Dunes"));

    HomeTest.profileMenu(profile, R.id.nav_about);
    AboutActivity about = open(AboutActivity.class, shadowOf(profile).getNextStartedActivity());
    assertNotNull(about.getSupportActionBar());
    assertEquals("Version: 1.0.0.1", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
  }

  @Test
  public void sendLogSharesTheRidesLogLines() throws Exception {
    locatedAt(55.0, 12.0);
    MainActivity main = launch("");
    main.findViewById(R.id.startRideFab).performClick();
    Intent ride;
    // Skips queued intents, such as system screens, until the RideActivity one.
    do ride = shadowOf(main).getNextStartedActivity();
    while (ride.getComponent() == null || !RideActivity.class.getName().equals(ride.getComponent().getClassName()));
    Robolectric.buildActivity(RideActivity.class, ride).setup();
    startRideService();
    for (int i = 1; i <= 3; i++) {
      // Three fixes about 33 m apart, giving the ride log location entries to write.
      gpsFix(55.0 + i * 0.0003, 12.0, 5, 0, System.currentTimeMillis() + 1000);
    }
    settle();

    Activity profile = ownProfile(main);
    HomeTest.profileMenu(profile, R.id.send_log);
    Intent chooser = shadowOf(profile).getNextStartedActivity();
    // The chooser wraps the send intent, whose stream extra is the shared log's content Uri.
    Uri log = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("log.txt", log.getLastPathSegment());
    // The file behind the shared content Uri (Robolectric's content resolver can't hand out its descriptor).
    String text = new String(Files.readAllBytes(new File(profile.getExternalFilesDir(null), "log.txt").toPath()), StandardCharsets.UTF_8);
    // The log must hold lines from both starting the ride and handling a location.
    assertTrue(text, text.contains("begin ride called"));
    assertTrue(text, text.contains("OnLocation Changed called"));
  }
}
