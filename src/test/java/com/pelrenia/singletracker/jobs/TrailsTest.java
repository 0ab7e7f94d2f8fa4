/*
 * Robolectric UI tests for trails, trail areas, POIs, reviews, the map tab and search. Each test
 * starts from a fake Firebase database seeded in setUp with one track, one trail area, two POIs,
 * an open incident and a live rider, with a user signed in. Tests start real activities and drive
 * them with clicks, raw touch events and forced layout passes. They then check the intents those
 * screens start, the text they show, and the values written back to the database. The static
 * helpers are shared by all tests: idle and settle pump the main looper, start builds activities,
 * and layOut and listShows make lists bind their rows. mapTab and openMarker drive the map through
 * its projection. Tests that need extra data write it through database references before starting
 * the screen that reads it.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.locatedAt;
import static com.pelrenia.singletracker.TestSupport.read;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.TiltAlertActivity;
import com.pelrenia.singletracker.data.models.TDSIncidentModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import com.pelrenia.singletracker.fragments.TrackDetailMapFragment;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.os.Looper;
import android.Manifest;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrenia.singletracker.activities.SearchActivity;
import org.robolectric.shadows.ShadowActivity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.data.models.TrailAreaModel;
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.GalleryActivity;
import com.pelrenia.singletracker.activities.PoiDetailsActivity;
import com.pelrenia.singletracker.activities.TrackDetailsActivity;
import com.pelrenia.singletracker.activities.TrailReviewActivity;
import com.pelrenia.singletracker.activities.TrailAreaActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.PoiViewModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import rx.Observable;

/** Trails, trail areas, POIs and reviews, run from the screens where they start. */
@RunWith(AppTestRunner.class)
public class TrailsTest {

  /**
   * Uid the fake auth gives the test email. It keys the seeded user node and every database path
   * the tests read back.
   */
  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    // Computed before seeding because the seed JSON uses it as the user node's key, so the
    // signed-in user already has a profile in the data.
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // The POI p2 at 12.006 and the incident at 11.994 lie 0.006 degrees east and west of the area
    // point 55.0, 12.0. The rider's live location is 0.004 degrees north of it. This gives the map
    // tests distinct screen points to tap.
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + me + "\":{\"name\":\"Anna\"},\"r1\":{\"name\":\"Rob\",\"lastLocationTime\":" + System.currentTimeMillis() + "}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Blue Loop\",\"header\":\"Flowy\",\"description\":\"Roots and rocks\","
        + "\"trailAreaKey\":\"a1\",\"iconUrl\":\"http://localhost/i.png\",\"encodedPolyline\":\"_p~iF~ps|U_ulLnnqC\",\"latitude\":55.0,\"longitude\":12.0,"
        + "\"startPoints\":{\"s1\":{\"icon\":\"start\",\"name\":\"Gate\",\"latitude\":\"55.0\",\"longitude\":\"12.0\"}},"
        + "\"boundsNorth\":55.1,\"boundsSouth\":54.9,\"boundsEast\":12.1,\"boundsWest\":11.9}},"
        + "\"mapPointsWorld\":{\"m1\":{\"type\":\"trailArea\",\"title\":\"Forest\",\"refKey\":\"a1\",\"latitude\":55.0,\"longitude\":12.0}},"
        + "\"trackGroups\":{\"a1\":{\"name\":\"Forest\",\"description\":\"Nice woods\"}},"
        + "\"pois\":{\"p1\":{\"name\":\"Bike Shop\",\"subTitle\":\"Repairs\",\"description\":\"Open daily\","
        + "\"phone\":\"12345678\",\"mail\":\"shop@example.com\",\"www\":\"www.example.com\","
        + "\"latitude\":55.5,\"longitude\":12.5,\"imageUrl\":\"http://localhost/a.jpg\",\"imageUrl1\":\"http://localhost/b.jpg\"},"
        + "\"p2\":{\"name\":\"Cafe\",\"latitude\":55.0,\"longitude\":12.006}},"
        + "\"tdsIncidents\":{\"i1\":{\"closed\":false,\"userName\":\"Bo\",\"latitude\":55.0,\"longitude\":11.994}},"
        + "\"liveLocations\":{\"r1\":{\"l\":[55.004,11.99]}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    // The controller is told of the sign-in directly; the follow test calls this again after
    // writing the subscription flag and relies on that call to pick up the change.
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    // Lets sign-in callbacks and database listeners finish before a test starts any screen.
    idle();
  }

  @After
  public void tearDown() {
    // Undoes setUp in reverse order: signs out, then resets the data with no seed.
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  /**
   * Drains the main looper 20 times with 5 ms sleeps between drains, at least about 100 ms in all.
   * Work posted from other threads during a sleep is run by a later drain; a single drain would
   * only run what is already queued.
   */
  static void idle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(5); } catch (InterruptedException ignored) { }
    }
  }

  /**
   * Takes at most one item and pumps the looper so a result delivered on the main thread arrives.
   * Returns null if nothing came within that one idle(). Errors are rethrown as AssertionError
   * from the error callback.
   */
  static <T> T first(Observable<T> observable) {
    List<T> out = new ArrayList<>();
    observable.take(1).subscribe(out::add, e -> { throw new AssertionError(e); });
    idle();
    return out.isEmpty() ? null : out.get(0);
  }


  /**
   * setup() drives the activity through create, start, postCreate, resume and visible; idle then
   * runs what those callbacks posted.
   */
  static <A extends Activity> A start(Class<A> type, Intent intent) {
    A activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * The id must exist in the activity's views, or findViewById returns null and the click throws.
   */
  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /** Measures and lays out the window, as a frame does: pagers and lists build their pages and rows. */
  static void layOut(Activity activity) {
    View root = activity.getWindow().getDecorView();
    // Exact specs fix the window at 1080 by 1920 pixels, whatever the content asks for. Without a
    // measure and layout pass, views keep zero size and a RecyclerView binds no rows.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    idle();
  }

  static Intent intent(Class<?> type) {
    return new Intent(RuntimeEnvironment.getApplication(), type);
  }

  private Activity trackDetails() {
    // The track is loaded from the seeded t1 through DataHandler and passed as the "track" extra,
    // as the screen expects.
    Activity activity = start(TrackDetailsActivity.class, intent(TrackDetailsActivity.class).putExtra("track", first(DataHandler.getTrackById("t1"))));
    layOut(activity);
    return activity;
  }

  @Test
  public void poiDetailsShowTheDataAndOpenCallMailWebNavigateAndGallery() {
    // The POI model goes into the "poiViewModel" extra, which the details screen reads.
    PoiViewModel poi = first(DataHandler.getPoiById("p1"));
    Activity activity = start(PoiDetailsActivity.class, intent(PoiDetailsActivity.class).putExtra("poiViewModel", poi));
    assertEquals("Bike Shop", activity.getTitle().toString());
    assertEquals("Repairs", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
    assertEquals("Open daily", ((TextView) activity.findViewById(R.id.descTextView)).getText().toString());

    click(activity, R.id.poiPhoneButton);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, next.getAction());
    assertEquals("tel:12345678", next.getDataString());

    // The mail intent is sent wrapped, so its mailto data is read from the EXTRA_INTENT of the
    // intent actually started.
    click(activity, R.id.poiMailButton);
    next = shadowOf(activity).getNextStartedActivity();
    assertEquals("mailto:shop@example.com", ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

    click(activity, R.id.poiWebButton);
    assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());

    click(activity, R.id.poiNavButton);
    // Built from the seeded 55.5, 12.5 and the POI name in parentheses.
    assertEquals("geo:0,0?q=55.5,12.5(Bike Shop)", shadowOf(activity).getNextStartedActivity().getDataString());

    click(activity, R.id.poi_image);
    next = shadowOf(activity).getNextStartedActivity();
    assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    // Robolectric records started intents without launching them, so the test starts the next
    // screen itself from the captured intent.
    Activity gallery = start(GalleryActivity.class, next);
    // Two thumbnails, one for each of the seeded imageUrl and imageUrl1.
    assertEquals(2, ((LinearLayout) gallery.findViewById(R.id.thumbnails)).getChildCount());
  }

  @Test
  public void trailReviewIsSavedAndShownAmongTheTrailsRatings() {
    Activity details = trackDetails();
    click(details, R.id.reviewContainer);
    Intent next = shadowOf(details).getNextStartedActivity();
    assertEquals("t1", next.getStringExtra("trackId"));

    Activity review = start(TrailReviewActivity.class, next);
    ((EditText) review.findViewById(R.id.rating_text)).setText("Great flow");
    ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4f);
    click(review, R.id.rating_save_button);
    assertTrue(review.isFinishing());
    assertEquals("Great flow", read("ratings/t1/" + me + "/description"));
    // The seed has no numberOfRatings, so one saved review must bring it to 1.
    assertEquals(1L, ((Number) read("tracks/t1/numberOfRatings")).longValue());

    // A fresh details screen is built, because the first was created before the review existed.
    Activity again = trackDetails();
    LinearLayout ratings = again.findViewById(R.id.ratingsContainer);
    assertEquals(1, ratings.getChildCount());
  }

  @Test
  public void anEmptyReviewIsNotSaved() {
    Activity review = start(TrailReviewActivity.class, intent(TrailReviewActivity.class).putExtra("trackId", "t1"));
    click(review, R.id.rating_save_button);
    // Saving with no text and no rating must write nothing under the track's ratings.
    assertNull(read("ratings/t1"));
  }

  @Test
  public void trackDetailsShowInfoAndFollowingNeedsPremium() {
    Activity activity = trackDetails();
    assertEquals("Blue Loop", activity.getTitle().toString());
    assertEquals("Flowy", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
    click(activity, R.id.followTrailBtn);
    // Without a subscription, the first tap writes no follow and shows a fragment tagged "dialog"
    // instead.
    assertNull(read("followedTracks/" + me));
    assertNotNull(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog"));

    // Writes the flag, then re-runs the login hook and idles so the same open screen sees the
    // subscription before the second tap.
    FirebaseDatabase.getInstance().getReference("users/" + me + "/hasSubscription").setValue(true);
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    idle();
    click(activity, R.id.followTrailBtn);
    assertNotNull(read("followedTracks/" + me + "/t1"));
    assertEquals("Unfollow", ((TextView) activity.findViewById(R.id.followTrailBtnText)).getText().toString());
  }

  @Test
  public void trailAreaShowsItsTrailsAndTabsAndFollowsAndUnfollows() {
    Activity activity = start(TrailAreaActivity.class,
        intent(TrailAreaActivity.class).putExtra("trailArea", first(DataHandler.getTrailAreaModel("a1"))));
    assertEquals("Forest", ((TextView) activity.findViewById(R.id.areaName)).getText().toString());
    ViewPager pager = activity.findViewById(R.id.view_pager_B);
    // Three pages; the tabs test uses index 1 as the feed and index 2 as the calendar.
    assertEquals(3, pager.getAdapter().getCount());
    // Row for track t1, listed here because its trailAreaKey is a1.
    assertEquals("Blue Loop", ((TextView) activity.findViewById(R.id.trailName)).getText().toString());

    click(activity, R.id.viewAllTrailsTxt);
    // Takes the first fragment in the manager to be the description page that owns the trails
    // dialog in its child manager.
    Fragment description = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    assertNotNull(description.getChildFragmentManager().findFragmentByTag("TrailsListDialog"));

    click(activity, R.id.followBtn);
    assertNotNull(read("trailAreaFollowers/a1/" + me));
    assertEquals("Unfollow", ((TextView) activity.findViewById(R.id.followBtnTxt)).getText().toString());
    // A second tap on the same button must remove the follower entry again.
    click(activity, R.id.followBtn);
    assertNull(read("trailAreaFollowers/a1/" + me));
  }

  static void tap(ViewGroup view, float x, float y) {
    // The DOWN at time 0 and the UP 10 ms later at the same point are dispatched straight to the
    // view, so its touch handling sees a tap. idle then runs what the tap posted.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /** The map tab of the launcher, its camera moved onto the forest and the idle queries run. */
  static GoogleMapFragment mapTab(MainActivity main, float zoom) {
    click(main, R.id.trailsBtn);
    GoogleMapFragment map = (GoogleMapFragment) main.getSupportFragmentManager().findFragmentByTag("map");
    // The tests use zoom 12 and zoom 14; the POI marker at p2 is expected at 14 and absent at 12.
    map.getGMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.0, 12.0), zoom));
    settle();
    return map;
  }

  /** Idles long enough for background loads (icons, queries on Schedulers.io) to come back. */
  static void settle() {
    // Ten idle() calls, so 200 looper drains and at least about one second of sleeping.
    for (int i = 0; i < 10; i++) idle();
  }

  /** Taps the marker at the point and then its info window; the window is closed again. Null when no marker is there. */
  static Intent openMarker(MainActivity main, GoogleMapFragment map, LatLng at) {
    ViewGroup canvas = (ViewGroup) map.getView();
    // The tap goes 5 px above the projected point because a marker's icon is drawn above its
    // anchor.
    Point p = map.getGMap().getProjection().toScreenLocation(at);
    int before = canvas.getChildCount();
    tap(canvas, p.x, p.y - 5);
    // An info window appears as a new child of the map view. No new child means nothing took the
    // tap, and null is returned.
    if (canvas.getChildCount() == before) return null;
    View window = canvas.getChildAt(canvas.getChildCount() - 1);
    // Aims at the window's centre, counting its translation, since the window is placed by
    // translation as well as by its layout position.
    tap(canvas, window.getLeft() + window.getTranslationX() + window.getWidth() / 2f, window.getTop() + window.getTranslationY() + window.getHeight() / 2f);
    // A tap 2 px inside the bottom-left corner, away from the markers, closes the window. That
    // restores the child count the next openMarker call compares against.
    tap(canvas, 2, canvas.getHeight() - 2);
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void mapTabShowsTheVisibleTrailAreaAndItsMarkerOpensTheArea() {
    MainActivity main = start(MainActivity.class, intent(MainActivity.class));
    GoogleMapFragment map = mapTab(main, 12f);
    // The seeded map point m1 is of type trailArea, with refKey a1, at 55.0, 12.0.
    Intent next = openMarker(main, map, new LatLng(55.0, 12.0));
    assertEquals(TrailAreaActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("a1", ((TrailAreaModel) next.getParcelableExtra("trailArea")).key);
  }

  static String iconFile() throws Exception {
    // Writes a blank 24 by 24 PNG into the cache directory; tests point p2's iconUrl at it so the
    // marker icon has a readable local image.
    File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poi.png");
    try (FileOutputStream out = new FileOutputStream(icon)) {
      Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return icon.getPath();
  }

  @Test
  public void mapTabPoiRiderAndIncidentMarkersOpenTheirScreens() throws Exception {
    // Written before the launcher starts, so the map's first query already sees the icon.
    FirebaseDatabase.getInstance().getReference("pois/p2/iconUrl").setValue(iconFile());
    MainActivity main = start(MainActivity.class, intent(MainActivity.class));
    GoogleMapFragment map = mapTab(main, 14f);
    // The rider moves while the map watches the area.
    FirebaseDatabase.getInstance().getReference("liveLocations/r1/l").setValue(java.util.Arrays.asList(55.004, 12.0));
    settle();

    Intent poi = openMarker(main, map, new LatLng(55.0, 12.006));
    assertEquals(PoiDetailsActivity.class.getName(), poi.getComponent().getClassName());
    assertEquals("p2", ((PoiViewModel) poi.getParcelableExtra("poiViewModel")).key);

    Intent incident = openMarker(main, map, new LatLng(55.0, 11.994));
    assertEquals(TiltAlertActivity.class.getName(), incident.getComponent().getClassName());
    // The incident comes back under the model's own EXTRA_NAME key, not a literal string.
    assertEquals("i1", ((TDSIncidentModel) incident.getParcelableExtra(TDSIncidentModel.EXTRA_NAME)).key);

    Intent rider = openMarker(main, map, new LatLng(55.004, 12.0));
    assertEquals(ProfileActivity.class.getName(), rider.getComponent().getClassName());
    assertEquals("Rob", ((UserProfileModel) rider.getParcelableExtra("userProfile")).getName());
  }

  @Test
  public void poisHideWhenZoomedOutAndAClosedIncidentLosesItsMarker() throws Exception {
    FirebaseDatabase.getInstance().getReference("pois/p2/iconUrl").setValue(iconFile());
    MainActivity main = start(MainActivity.class, intent(MainActivity.class));
    GoogleMapFragment map = mapTab(main, 12f);
    // At zoom 12 the POI marker is not shown, so the tap opens no window.
    assertNull(openMarker(main, map, new LatLng(55.0, 12.006)));

    FirebaseDatabase.getInstance().getReference("tdsIncidents/i1/closed").setValue(true);
    // Moving the camera after closing the incident makes the map query again at zoom 14, where the
    // marker would otherwise be visible.
    map.getGMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.0, 11.994), 14f));
    settle();
    assertNull(openMarker(main, map, new LatLng(55.0, 11.994)));
  }

  static void grantLocationAt(double latitude, double longitude) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // NaN means grant the permission but set no location, as the no-location search test needs.
    if (!Double.isNaN(latitude)) locatedAt(latitude, longitude);
  }

  @Test
  public void trailSearchFromTheMapsSearchBarMovesTheCameraToTheChosenTrail() {
    grantLocationAt(55.009, 12.0);
    MainActivity main = start(MainActivity.class, intent(MainActivity.class));
    click(main, R.id.trailsBtn);
    click(main, R.id.searchBarTrails);
    ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
    // The search bar starts the search screen for a result with request code 1234.
    assertEquals(1234, search.requestCode);

    Activity searchScreen = start(SearchActivity.class, search.intent);
    settle();
    layOut(searchScreen);
    RecyclerView list = searchScreen.findViewById(R.id.searchRecyclerView);
    // The bike shop at 55.5, 12.5 is about 0.49 degrees north and 0.5 degrees east of the placed
    // user. That is roughly 55 km and 32 km, so about 63 km away and outside the 50 km.
    assertEquals(2, list.getAdapter().getItemCount()); // the trail and the cafe, within 50 km
    // Only rows bound by the layout pass are children, so the click reaches the trail only if its
    // row was laid out.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (shows(list.getChildAt(i), "Blue Loop")) list.getChildAt(i).performClick();
    }
    idle();
    assertTrue(searchScreen.isFinishing());

    // Robolectric does not route results between separately built activities, so the search
    // screen's result code and intent are handed to the launcher by hand.
    shadowOf(main).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
    idle();
    LatLng target = ((GoogleMapFragment) main.getSupportFragmentManager().findFragmentByTag("map")).getGMap().getCameraPosition().target;
    // The trail's stored position is 55.0, 12.0, checked to 0.001 degrees.
    assertEquals(55.0, target.latitude, 0.001);
    assertEquals(12.0, target.longitude, 0.001);
  }

  @Test
  public void searchWithoutAKnownLocationShowsNoTrails() {
    // Grants location with no fix; the search must then list no trails.
    grantLocationAt(Double.NaN, 0);
    Activity searchScreen = start(SearchActivity.class, intent(SearchActivity.class));
    settle();
    layOut(searchScreen);
    assertEquals(0, ((RecyclerView) searchScreen.findViewById(R.id.searchRecyclerView)).getAdapter().getItemCount());
  }

  @Test
  public void meetupSearchShowsAMeetupAYearAheadUnderItsDate() {
    grantLocationAt(55.009, 12.0);
    java.util.Calendar sameDay = java.util.Calendar.getInstance();
    // Adding a year keeps today's day and month, so the expected label is easy to build.
    sameDay.add(java.util.Calendar.YEAR, 1); // the day of month of today, another year
    long nextYear = sameDay.getTimeInMillis();
    java.util.Map<String, Object> meetup = new java.util.HashMap<>();
    meetup.put("name", "Evening loop");
    meetup.put("public", true);
    meetup.put("latitude", 55.0);
    meetup.put("longitude", 12.0);
    meetup.put("timestamp", nextYear);
    FirebaseDatabase.getInstance().getReference("meetups/m1").setValue(meetup);
    Activity searchScreen = start(SearchActivity.class, intent(SearchActivity.class));
    click(searchScreen, R.id.meetups_card);
    settle();
    layOut(searchScreen);
    // Formatted in the default time zone, as the row label is expected to be, giving text like
    // "Meetup 05.03.2031" for the whole-text match.
    String date = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date(nextYear));
    assertTrue(listShows(searchScreen, R.id.searchRecyclerView, "Meetup " + date));
  }

  /** Whether a row of the list shows the text, scrolling down the list as a user would. */
  static boolean listShows(Activity activity, int listId, String text) {
    RecyclerView list = activity.findViewById(listId);
    // Tries each adapter position in turn, so a long list costs one scroll and two layout passes
    // per item before it gives up.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // scrollToPosition takes effect on the next layout pass, so layout must follow each scroll
      // before the rows are searched.
      list.scrollToPosition(i);
      layOut(activity);
      layOut(activity);
      if (shows(list, text)) return true;
    }
    return false;
  }

  /** Whether a text view under the view shows the text. */
  static boolean shows(View view, String text) {
    // Matches the whole text exactly, not a substring. TextView subclasses such as buttons count
    // too.
    if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
    if (!(view instanceof ViewGroup)) return false;
    // Depth first; the search stops at the first match.
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  @Test
  public void trailAreaTabsShowReviewsFeedAndCalendar() {
    java.util.Map<String, Object> review = new java.util.HashMap<>();
    review.put("description", "Super flow");
    review.put("rating", 5);
    review.put("time", 1000);
    // The userId points at the seeded user node, whose name the reviews list is expected to show.
    review.put("userId", me);
    FirebaseDatabase.getInstance().getReference("ratings/t1/" + me).setValue(review);
    java.util.Map<String, Object> post = new java.util.HashMap<>();
    post.put("type", "post");
    post.put("title", "Dry trails today");
    post.put("trailAreaKey", "a1");
    post.put("sortTime", 100);
    FirebaseDatabase.getInstance().getReference("feedEntries/e1").setValue(post);
    java.util.Map<String, Object> meetup = new java.util.HashMap<>();
    meetup.put("name", "Evening loop");
    meetup.put("trailAreaKey", "a1");
    meetup.put("public", true);
    // 86400000 ms is 24 hours, so the meetup falls tomorrow.
    meetup.put("timestamp", System.currentTimeMillis() + 86400000L);
    FirebaseDatabase.getInstance().getReference("meetups/m1").setValue(meetup);
    idle();

    Activity activity = start(TrailAreaActivity.class,
        intent(TrailAreaActivity.class).putExtra("trailArea", first(DataHandler.getTrailAreaModel("a1"))));
    settle();
    assertTrue(listShows(activity, R.id.reviewsRecyclerView, "Super flow"));
    assertTrue(listShows(activity, R.id.reviewsRecyclerView, "Anna"));
    ViewPager pager = activity.findViewById(R.id.view_pager_B);
    pager.setCurrentItem(1);
    settle();
    assertTrue(listShows(activity, R.id.feedList, "Dry trails today"));
    pager.setCurrentItem(2);
    settle();
    assertTrue(listShows(activity, R.id.calenderListView, "Evening loop"));
  }

  @Test
  public void aTrackWithoutALineSharesNoGpxFile() {
    // Removed before trackDetails loads the track, so the loaded model has no line.
    FirebaseDatabase.getInstance().getReference("tracks/t1/encodedPolyline").removeValue();
    idle();
    Activity activity = trackDetails();
    click(activity, R.id.fab);
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Instead of a share, the tap gives only this toast.
    assertEquals("This track has no line to export", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void trackDetailsMapShowsTheTrackAndItsGpxFileIsShared() throws Exception {
    FragmentActivity activity = (FragmentActivity) trackDetails();
    ((ViewPager) activity.findViewById(R.id.tabanim_viewpager)).setCurrentItem(1);
    settle();
    layOut(activity);
    Fragment page = null;
    // Keeps the last matching fragment found in the manager.
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof TrackDetailMapFragment) page = f;
    }
    GoogleMapFragment map = (GoogleMapFragment) page.getChildFragmentManager().findFragmentById(R.id.googleMap);
    LatLng target = map.getGMap().getCameraPosition().target;
    // The band 38.5 to 40.7 leaves out the track's stored latitude of 55.0 and its bounds, so the
    // assert fails if the camera was placed from those fields.
    assertTrue(target.latitude > 38.5 && target.latitude < 40.7);

    click(activity, R.id.openCloseMap);
    // The started intent wraps an ACTION_SEND in EXTRA_INTENT, and the file URI rides in its
    // EXTRA_STREAM.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.pelrenia.singletracker.FileProvider", uri.getAuthority());
    // Assumes the provider serves the external files directory at its root, so the URI's last
    // segment names the file there.
    String gpx = new String(java.nio.file.Files.readAllBytes(new File(activity.getExternalFilesDir(null), uri.getLastPathSegment()).toPath()), "UTF-8");
    assertTrue(gpx.contains("<name>Blue Loop</name>"));
    // Coordinates are expected written with six decimal places.
    assertTrue(gpx.contains("<trkpt lat=\"38.500000\" lon=\"-120.200000\"/>"));
  }


}

