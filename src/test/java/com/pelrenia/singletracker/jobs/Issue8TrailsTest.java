package com.pelrenia.singletracker.jobs;

import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import com.pelrenia.singletracker.data.models.TrailModel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import rx.Observable;

/** Issue 8: trails, trail areas, POIs and reviews, run from the screens where they start. */
@RunWith(AppTestRunner.class)
public class Issue8TrailsTest {

  private String me;

  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Blue Loop\",\"header\":\"Flowy\",\"description\":\"Roots and rocks\","
        + "\"trailAreaKey\":\"a1\",\"iconUrl\":\"http://localhost/i.png\",\"encodedPolyline\":\"_p~iF~ps|U_ulLnnqC\",\"latitude\":55.0,\"longitude\":12.0,"
        + "\"boundsNorth\":55.1,\"boundsSouth\":54.9,\"boundsEast\":12.1,\"boundsWest\":11.9}},"
        + "\"mapPointsWorld\":{\"m1\":{\"type\":\"trailArea\",\"title\":\"Forest\",\"refKey\":\"a1\",\"latitude\":55.0,\"longitude\":12.0}},"
        + "\"trackGroups\":{\"a1\":{\"name\":\"Forest\",\"description\":\"Nice woods\"}},"
        + "\"pois\":{\"p1\":{\"name\":\"Bike Shop\",\"subTitle\":\"Repairs\",\"description\":\"Open daily\","
        + "\"phone\":\"12345678\",\"mail\":\"shop@example.com\",\"www\":\"www.example.com\","
        + "\"latitude\":55.5,\"longitude\":12.5,\"imageUrl\":\"http://localhost/a.jpg\",\"imageUrl1\":\"http://localhost/b.jpg\"}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    idle();
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  static void idle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(5); } catch (InterruptedException ignored) { }
    }
  }

  static <T> T first(Observable<T> observable) {
    List<T> out = new ArrayList<>();
    observable.take(1).subscribe(out::add, e -> { throw new AssertionError(e); });
    idle();
    return out.isEmpty() ? null : out.get(0);
  }

  static Object read(String path) {
    Object[] value = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
      @Override public void onCancelled(DatabaseError error) { throw new AssertionError(error.getMessage()); }
    });
    idle();
    return value[0];
  }

  static <A extends Activity> A start(Class<A> type, Intent intent) {
    A activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /** Measures and lays out the window, as a frame does: pagers and lists build their pages and rows. */
  static void layOut(Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    idle();
  }

  static Intent intent(Class<?> type) {
    return new Intent(RuntimeEnvironment.getApplication(), type);
  }

  private Activity trackDetails() {
    Activity activity = start(TrackDetailsActivity.class, intent(TrackDetailsActivity.class).putExtra("track", first(DataHandler.getTrackById("t1"))));
    layOut(activity);
    return activity;
  }

  @Test
  public void poiDetailsShowTheDataAndOpenCallMailWebNavigateAndGallery() {
    PoiViewModel poi = first(DataHandler.getPoiById("p1"));
    Activity activity = start(PoiDetailsActivity.class, intent(PoiDetailsActivity.class).putExtra("poiViewModel", poi));
    assertEquals("Bike Shop", activity.getTitle().toString());
    assertEquals("Repairs", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
    assertEquals("Open daily", ((TextView) activity.findViewById(R.id.descTextView)).getText().toString());

    click(activity, R.id.poiPhoneButton);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, next.getAction());
    assertEquals("tel:12345678", next.getDataString());

    click(activity, R.id.poiMailButton);
    next = shadowOf(activity).getNextStartedActivity();
    assertEquals("mailto:shop@example.com", ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

    click(activity, R.id.poiWebButton);
    assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());

    click(activity, R.id.poiNavButton);
    assertEquals("geo:0,0?q=55.5,12.5(Bike Shop)", shadowOf(activity).getNextStartedActivity().getDataString());

    click(activity, R.id.poi_image);
    next = shadowOf(activity).getNextStartedActivity();
    assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    Activity gallery = start(GalleryActivity.class, next);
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
    assertEquals(1L, ((Number) read("tracks/t1/numberOfRatings")).longValue());

    Activity again = trackDetails();
    LinearLayout ratings = again.findViewById(R.id.ratingsContainer);
    assertEquals(1, ratings.getChildCount());
  }

  @Test
  public void anEmptyReviewIsNotSaved() {
    Activity review = start(TrailReviewActivity.class, intent(TrailReviewActivity.class).putExtra("trackId", "t1"));
    click(review, R.id.rating_save_button);
    assertNull(read("ratings/t1"));
  }

  @Test
  public void trackDetailsShowInfoAndFollowingNeedsPremium() {
    Activity activity = trackDetails();
    assertEquals("Blue Loop", activity.getTitle().toString());
    assertEquals("Flowy", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
    click(activity, R.id.followTrailBtn);
    assertNull(read("followedTracks/" + me));
    assertNotNull(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog"));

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
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("Blue Loop", ((TextView) activity.findViewById(R.id.trailName)).getText().toString());

    click(activity, R.id.viewAllTrailsTxt);
    Fragment description = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    assertNotNull(description.getChildFragmentManager().findFragmentByTag("TrailsListDialog"));

    click(activity, R.id.followBtn);
    assertNotNull(read("trailAreaFollowers/a1/" + me));
    assertEquals("Unfollow", ((TextView) activity.findViewById(R.id.followBtnTxt)).getText().toString());
    click(activity, R.id.followBtn);
    assertNull(read("trailAreaFollowers/a1/" + me));
  }

  static void tap(ViewGroup view, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  @Test
  public void mapTabShowsTheVisibleTrailAreaAndItsMarkerOpensTheArea() {
    MainActivity main = start(MainActivity.class, intent(MainActivity.class));
    click(main, R.id.trailsBtn);
    GoogleMapFragment map = (GoogleMapFragment) main.getSupportFragmentManager().findFragmentByTag("map");
    LatLng forest = new LatLng(55.0, 12.0);
    map.getGMap().moveCamera(CameraUpdateFactory.newLatLngZoom(forest, 12f));
    idle();
    idle();
    ViewGroup canvas = (ViewGroup) map.getView();
    Point p = map.getGMap().getProjection().toScreenLocation(forest);
    int before = canvas.getChildCount();
    tap(canvas, p.x, p.y - 5);
    assertEquals(before + 1, canvas.getChildCount());
    View window = canvas.getChildAt(canvas.getChildCount() - 1);
    tap(canvas, window.getLeft() + window.getTranslationX() + window.getWidth() / 2f, window.getTop() + window.getTranslationY() + window.getHeight() / 2f);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(TrailAreaActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("a1", ((TrailAreaModel) next.getParcelableExtra("trailArea")).key);
  }


}

