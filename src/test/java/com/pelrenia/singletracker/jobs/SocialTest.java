/*
 * Runs the app's social screens under Robolectric against a database seeded afresh for each test,
 * then checks what they display and what they write. setUp seeds two users, a track, a bucket
 * list, a group, three feed entries (one liked and commented), a premium member and a meetup one
 * day ahead, then signs in the first user. Tests open screens through start(), act on them with
 * typed text, clicks and answered activity results, and then check views. They check stored data
 * either by collecting DataHandler observables with values() or by reading database paths with
 * read(). tearDown signs out and clears the data, so no test sees another's writes.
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
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.CreatePostActivity;
import com.pelrenia.singletracker.activities.EventsActivity;
import com.pelrenia.singletracker.activities.ImagePickerActivity;
import com.pelrenia.singletracker.activities.FeedCommentsActivity;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.RideTheWorldActivity;
import com.pelrenia.singletracker.activities.SearchActivity;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.FeedItem;
import com.pelrenia.singletracker.data.models.PostModel;
import com.pelrenia.singletracker.data.models.RideFeedEntryModel;
import com.pelrenia.singletracker.data.models.UserProfileModel;
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import localserver.SearchServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Posts, comments, likes, following, profiles, search and events, run from their screens. */
@RunWith(AppTestRunner.class)
public class SocialTest {

  /**
   * Used both to derive the user id and to sign in, so me is always the signed-in user.
   */
  private static final String ME = "anna@example.com";
  /**
   * Derived in setUp from the email with FirebaseAuth.uidForEmail, and used as the key in the
   * fixture JSON and in the database paths the tests read.
   */
  private String me;
  private String bo;

  @Before
  public void setUp() {
    // Clears app caches before seeding, so data loaded by an earlier test in the same process does
    // not show up here.
    FreshProcess.clearAppCaches();
    me = FirebaseAuth.uidForEmail(ME);
    bo = FirebaseAuth.uidForEmail("bo@example.com");
    // 86,400,000 ms is 24 hours, so meetup m1 lies a day ahead and counts as upcoming in
    // eventsOfTypeListsUpcomingPublicMeetups.
    long future = System.currentTimeMillis() + 86_400_000L;
    // feedEntries holds exactly three entries (w1, r1, e1), a count postWithBlankTitleSendsNothing
    // depends on. In the bucket list b2 has sortOrder 0 and t1 has 1, so "Big climb" is the first
    // row. Entry e1 starts with one like and one comment.
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + me + "\":{\"name\":\"Anna\",\"userID\":\"" + me + "\"},"
        + "\"" + bo + "\":{\"name\":\"Bo Rider\",\"userID\":\"" + bo + "\"}},"
        + "\"premiumMembers\":{\"" + me + "\":{\"memberId\":\"M-42\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Flow Line\",\"startPoints\":{\"s1\":{\"icon\":\"start\",\"latitude\":55.7,\"longitude\":12.5}}}},"
        + "\"publicProfiles\":{\"" + me + "\":{\"name\":\"Anna\",\"trailAreas\":{\"a1\":{\"name\":\"Hills\"}}}},"
        + "\"bucketList\":{\"" + me + "\":{\"t1\":{\"title\":\"Flow Line\",\"trailKey\":\"t1\",\"sortOrder\":1},"
        + "\"b2\":{\"title\":\"Big climb\",\"sortOrder\":0}}},"
        + "\"rideTheWorld\":{\"voronoiPaths\":{\"c1\":{\"a1\":{\"encodedPolyLine\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"},"
        + "\"a2\":{\"encodedPolyLine\":\"_p~iF~ps|U_ulLnnqC\"}}}},"
        + "\"groups\":{\"g1\":{\"name\":\"Trail Crew\"}},"
        + "\"feedEntries\":{\"w1\":{\"type\":\"areaConquered\",\"sortTime\":60,\"feedEntryTime\":60,\"profileKey\":\"" + me + "\","
        + "\"areaKey\":\"a1\",\"collectionKey\":\"c1\",\"content\":[{\"type\":\"image\",\"url\":\"http://127.0.0.1/w.jpg\"}]},"
        + "\"r1\":{\"type\":\"profileRide\",\"title\":\"Morning ride\",\"sortTime\":50,"
        + "\"content\":[{\"type\":\"image\",\"url\":\"http://127.0.0.1/a.jpg\"}]},"
        + "\"e1\":{\"type\":\"post\",\"title\":\"Old post\",\"sortTime\":100,\"likes\":1,\"groupKey\":\"g1\"}},"
        + "\"likes\":{\"e1\":{\"" + bo + "\":true}},"
        + "\"messages\":{\"feedEntry\":{\"e1\":{\"c1\":{\"message\":\"Nice\",\"profileKey\":\"" + bo + "\",\"time\":1}}}},"
        + "\"meetups\":{\"m1\":{\"title\":\"Evening ride\",\"timestamp\":" + future + ",\"public\":true}}}");
    // Signs in only after seeding, so the user record already exists when sign-in takes effect.
    FirebaseAuth.getInstance().signInWithEmail(ME, "Anna", "password");
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    // Passing null clears the seeded data after each test.
    FirebaseDatabase.resetData(null);
  }



  /**
   * setClass retargets the passed intent at cls in place. setup() runs the activity through
   * create, start and resume. idle() then drains queued main-looper work such as database
   * callbacks, so the views hold loaded data before the caller asserts.
   */
  private static <T extends Activity> T start(Class<T> cls, Intent intent) {
    T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    idle();
    return activity;
  }

  /**
   * setText fires the field's text watchers right away, which is what toggles state such as the
   * post button.
   */
  private static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  /**
   * Collects only what the observable emits while idle() drains the looper, then unsubscribes. An
   * emitted error fails the test. If nothing arrives the list is empty, so callers' get(0) throws
   * IndexOutOfBoundsException.
   */
  private static <T> List<T> values(rx.Observable<T> observable) {
    List<T> out = new ArrayList<>();
    rx.Subscription s = observable.subscribe(out::add, e -> { throw new AssertionError(e); });
    idle();
    s.unsubscribe();
    return out;
  }

  /**
   * Takes the first profile emitted by DataHandler.getUserInfo for uid; this is the object
   * ProfileActivity expects in its "userProfile" extra.
   */
  private UserProfileModel profile(String uid, String name) {
    return values(DataHandler.getUserInfo(uid)).get(0);
  }

  @Test
  public void createPostInGroupWithImageAppearsInGroupFeed() throws Exception {
    // The groupKey extra makes the new post belong to group g1, whose feed is read back below.
    CreatePostActivity activity = start(CreatePostActivity.class, new Intent().putExtra("groupKey", "g1"));
    type(activity, R.id.postTitleEdtTxt, "Fresh dirt");
    type(activity, R.id.postDescEdtTxt, "Trails are dry");
    // The plus card launches an image picker for a result. The next line answers that request with
    // a file URI as if a picture had been chosen.
    activity.findViewById(R.id.plusCard).performClick();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(imageFile()));
    activity.findViewById(R.id.postBtn).performClick();
    idle();

    assertTrue(activity.isFinishing());
    // Page size 10 is enough for this group's feed. The group also holds the seeded post e1, so
    // the loop picks the new post by title.
    List<FeedItem> feed = values(DataHandler.getPaginatedEntries("g1", null, null, null, 10));
    PostModel created = null;
    for (FeedItem item : feed) {
      if (item instanceof PostModel && "Fresh dirt".equals(((PostModel) item).getTitle())) created = (PostModel) item;
    }
    assertNotNull(created);
    assertEquals("Trails are dry", created.getDescription());
    assertEquals(1, created.getContent().size());
    assertEquals("image", created.getContent().get(0).getType());
  }

  private static Uri imageFile() throws Exception {
    // Writes three bytes to a file in the cache dir. The content only has to exist; it need not be
    // a valid image. Each call overwrites the same file.
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
    try (FileOutputStream out = new FileOutputStream(image)) { out.write(new byte[] {1, 2, 3}); }
    return Uri.fromFile(image);
  }

  @Test
  public void editRideEntryTitleAndImages() throws Exception {
    // Loads ride entry r1 through DataHandler; the resulting model is passed as the "rideEntry"
    // extra.
    RideFeedEntryModel entry = values(DataHandler.getRideEntry("r1", 0)).get(0);
    ImagePickerActivity activity = start(ImagePickerActivity.class, new Intent().putExtra("rideEntry", entry));
    activity.findViewById(R.id.changeTitleBtn).performClick();
    // The title dialog just opened by changeTitleBtn is the latest AlertDialog.
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.edt_comment)).setText("Epic ride");
    dialog.findViewById(R.id.buttonSubmit).performClick();
    activity.findViewById(R.id.addImageBtn).performClick();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(imageFile()));
    // Saving goes through the options menu item, which writes title and content and finishes the
    // screen.
    shadowOf(activity).clickMenuItem(R.id.action_save);
    idle();

    assertTrue(activity.isFinishing());
    assertEquals("Epic ride", read("feedEntries/r1/title"));
    List<?> content = (List<?>) read("feedEntries/r1/content");
    // The fixture gives r1 one image, so two entries means exactly one was added. The original URL
    // now sits at index 1, behind the added image.
    assertEquals(2, content.size());
    assertEquals("http://127.0.0.1/a.jpg", ((Map<?, ?>) content.get(1)).get("url"));
  }

  @Test
  public void postWithBlankTitleSendsNothing() {
    CreatePostActivity activity = start(CreatePostActivity.class, new Intent().putExtra("trailAreaKey", "a1"));
    type(activity, R.id.postTitleEdtTxt, "   ");
    // A title of only spaces counts as blank, so the post button is disabled.
    assertTrue(!activity.findViewById(R.id.postBtn).isEnabled());
    activity.findViewById(R.id.postBtn).performClick();
    idle();
    // Still the fixture's three entries: the click stored nothing.
    assertEquals(3, ((Map<?, ?>) read("feedEntries")).size());
  }

  @Test
  public void commentsOfPostReadAddAndLikers() {
    // The post model comes from DataHandler.getPost("e1") and is passed whole as the "post" extra.
    FeedCommentsActivity activity = start(FeedCommentsActivity.class, new Intent().putExtra("post", values(DataHandler.getPost("e1")).get(0)));
    ListView comments = activity.findViewById(R.id.commentsListView);
    // One row: the single seeded comment on e1.
    assertEquals(1, comments.getAdapter().getCount());

    // A whitespace-only comment is not added; the count stays at 1.
    type(activity, R.id.edittext_chatbox, "  ");
    activity.findViewById(R.id.button_chatbox_comment).performClick();
    idle();
    assertEquals(1, comments.getAdapter().getCount());

    type(activity, R.id.edittext_chatbox, "Count me in");
    activity.findViewById(R.id.button_chatbox_comment).performClick();
    idle();
    assertEquals(2, comments.getAdapter().getCount());
    // The fixture sets no commentAmount on e1, so 1 shows the new comment counted once. The value
    // is read as Number because the stored integer type is not fixed.
    assertEquals(1L, ((Number) read("feedEntries/e1/commentAmount")).longValue());

    // Tapping the likes text opens a FollowedPeopleFragment, found below by type among the
    // activity's fragments.
    activity.findViewById(R.id.postLikesTxt).performClick();
    idle();
    FollowedPeopleFragment likers = null;
    for (Object f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f instanceof FollowedPeopleFragment) likers = (FollowedPeopleFragment) f;
    }
    assertNotNull(likers);
  }

  @Test
  public void followAndUnfollowRiderAndListFollowers() {
    // Builds through a controller kept in a variable, so the same screen can be recreated at the
    // end of the test.
    org.robolectric.android.controller.ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userProfile", profile(bo, "Bo Rider"))).setup();
    idle();
    ProfileActivity activity = controller.get();
    TextView follow = activity.findViewById(R.id.followBtn);
    follow.performClick();
    idle();
    // Following writes two mirrored records: under follows/followed for the follower and under
    // follows/following for the followed rider.
    assertNotNull(read("follows/followed/" + me + "/" + bo));
    assertNotNull(read("follows/following/" + bo + "/" + me));
    // After following, the button's label switches to the unfollow text.
    assertEquals(activity.getString(R.string.unfollow), follow.getText().toString());

    activity.findViewById(R.id.menu_btn_followers).performClick();
    idle();
    boolean shown = false;
    for (Object f : activity.getSupportFragmentManager().getFragments()) shown |= f instanceof FollowedPeopleFragment;
    assertTrue(shown);

    // A second click unfollows and removes the followed record.
    follow.performClick();
    idle();
    assertNull(read("follows/followed/" + me + "/" + bo));

    // Turning the phone with the followers list open recreates the screen; the list closes.
    controller.recreate();
    idle();
    // Checks the recreated activity's fragment manager, which controller.get() returns after
    // recreate().
    for (Object f : controller.get().getSupportFragmentManager().getFragments()) assertFalse(f instanceof FollowedPeopleFragment);
  }

  @Test
  public void ownProfileBucketListMemberIdAndEditNameAndPhoto() throws Exception {
    // Camera permission is granted up front, so tapping the user image goes straight to picking a
    // picture.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    ProfileActivity activity = start(ProfileActivity.class, new Intent().putExtra("userProfile", profile(me, "Anna")));
    // On the signed-in user's own profile the follow button is not shown.
    assertTrue(activity.findViewById(R.id.followBtn).getVisibility() != android.view.View.VISIBLE);
    // The member id shown comes from the premiumMembers record seeded for this user.
    assertEquals("M-42", ((TextView) activity.findViewById(R.id.member_id_view)).getText().toString());

    activity.findViewById(R.id.menu_btn_bucket_list).performClick();
    idle();
    RecyclerView bucket = activity.findViewById(R.id.bucket_list);
    // Measure and layout make the RecyclerView create its child views; without them getChildAt(0)
    // returns null.
    bucket.measure(0, 0);
    bucket.layout(0, 0, 480, 800);
    assertEquals(2, bucket.getAdapter().getItemCount());
    // "Big climb" is first because its sortOrder is 0.
    assertEquals("Big climb", ((TextView) bucket.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

    activity.findViewById(R.id.menu_btn).performClick();
    android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // Invokes the popup's listener directly with the edit-profile item, which switches the screen
    // into edit mode.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_edit_profile));
    type(activity, R.id.edit_user_name, "Anna B");
    activity.findViewById(R.id.userImage).performClick();
    idle();
    // Two results are answered in launch order. The first is the picked image; the second is the
    // cropper's result, carried in CropImageActivity.EXTRA_RESULT_URI.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(imageFile()));
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().putExtra(com.canhub.cropper.CropImageActivity.EXTRA_RESULT_URI, imageFile()));
    // In edit mode the same menu button saves, writing the name and the uploaded picture path
    // checked below.
    activity.findViewById(R.id.menu_btn).performClick();
    idle();

    assertEquals("Anna B", read("users/" + me + "/name"));
    assertTrue(String.valueOf(read("users/" + me + "/userPicture")).contains("profileImages"));
  }

  /** Drags a row of the list sideways by touch, well past half the list's width, and lets go. */
  private static void swipeAway(RecyclerView list, android.view.View row) {
    // Every event shares down time t, and each event time advances by x ms, so the gesture reads
    // as one continuous drag.
    long t = android.os.SystemClock.uptimeMillis();
    float y = row.getTop() + row.getHeight() / 2f;
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
    // Twenty moves from x=30 to x=410 in 20 px steps. Laid out 480 px wide, the list's midpoint is
    // 240, so the drag ends well past half.
    for (int x = 30; x <= 410; x += 20) {
      list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + x, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
    }
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 420, android.view.MotionEvent.ACTION_UP, 410, y, 0));
    // Advancing the looper two seconds lets the swipe animation and the helper's callbacks finish.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
  }

  /**
   * Polls up to 100 times 50 ms (about 5 s) until the adapter holds expected items and the
   * progress bar is hidden. Thread.sleep is needed because search replies come from a server on
   * other threads. It returns the real count, so a failing assert shows the actual number.
   */
  private static int results(Activity a, int expected) throws InterruptedException {
    RecyclerView list = a.findViewById(R.id.searchRecyclerView);
    for (int i = 0; i < 100 && (list.getAdapter().getItemCount() != expected
        || a.findViewById(R.id.progress_bar).getVisibility() == android.view.View.VISIBLE); i++) {
      Thread.sleep(50);
      idle();
    }
    return list.getAdapter().getItemCount();
  }

  @Test
  public void searchTrailsRidersAndGroups() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    // Puts the device at the start point of track t1 (55.7, 12.5), so the first search finds that
    // trail nearby.
    locatedAt(55.7, 12.5);
    // Starts the local search server on the app's configured base URL and key. The finally block
    // stops it even when an assertion fails.
    SearchServer server = SearchServer.start(app.getString(R.string.search_base_url), app.getString(R.string.elastic_api_key));
    try {
      SearchActivity activity = start(SearchActivity.class, new Intent());
      // With an empty query the search still returns the one nearby trail.
      assertEquals(1, results(activity, 1));
      type(activity, R.id.searchFieldEditTxt, "Flow");
      assertEquals(1, results(activity, 1));
      type(activity, R.id.searchFieldEditTxt, "Nothing");
      assertEquals(0, results(activity, 0));
      assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.noResultTxt).getVisibility());

      // The riders card switches the search category; "Bo Ri", a partial name, matches one rider.
      activity.findViewById(R.id.riders_card).performClick();
      type(activity, R.id.searchFieldEditTxt, "Bo Ri");
      assertEquals(1, results(activity, 1));

      activity.findViewById(R.id.groups_card).performClick();
      type(activity, R.id.searchFieldEditTxt, "Trail");
      assertEquals(1, results(activity, 1));
    } finally {
      server.stop();
    }
  }

  @Test
  public void rideTheWorldFromItsFeedEntryShowsConqueredAreas() {
    FeedCommentsActivity entry = start(FeedCommentsActivity.class,
        new Intent().putExtra("world", values(DataHandler.getRideTheWorldFeedEntries("w1")).get(0)));
    androidx.viewpager.widget.ViewPager pager = entry.findViewById(R.id.imageViewPager);
    // Exact measure specs of 480 x 400 make the ViewPager create its first page, so getChildAt(0)
    // below is not null.
    pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
    pager.layout(0, 0, 480, 400);
    pager.getChildAt(0).findViewById(R.id.itemImage).performClick();
    // The tap on the image starts RideTheWorldActivity. Its intent, taken from the shadow, is used
    // to open that screen.
    Intent open = shadowOf(entry).getNextStartedActivity();
    RideTheWorldActivity activity = start(RideTheWorldActivity.class, open);
    // field1 shows the collection key c1 of entry w1.
    assertEquals("c1", ((TextView) activity.findViewById(R.id.field1)).getText().toString());
    assertEquals("1", ((TextView) activity.findViewById(R.id.field2)).getText().toString());
    assertEquals("1", ((TextView) activity.findViewById(R.id.field3)).getText().toString());
  }

  @Test
  public void eventsOfTypeListsUpcomingPublicMeetups() {
    // Event type 2 lists upcoming public meetups; only the seeded m1 qualifies.
    EventsActivity activity = start(EventsActivity.class, new Intent().putExtra("eventType", 2).putExtra("title", "Upcoming"));
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    assertEquals(1, list.getAdapter().getItemCount());
    // The user has joined none: the list stays empty and the progress overlay goes.
    activity = start(EventsActivity.class, new Intent().putExtra("eventType", 1).putExtra("title", "Mine"));
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    // The content view has just one child left, showing that the progress overlay was removed.
    assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
  }

  /** The bucket list of a profile, opened from its tab and laid out. */
  private RecyclerView bucketList(String uid, String name) {
    // Each call opens a fresh ProfileActivity for uid; the name argument is not used.
    ProfileActivity activity = start(ProfileActivity.class, new Intent().putExtra("userProfile", profile(uid, name)));
    activity.findViewById(R.id.menu_btn_bucket_list).performClick();
    idle();
    RecyclerView bucket = activity.findViewById(R.id.bucket_list);
    bucket.measure(0, 0);
    bucket.layout(0, 0, 480, 800);
    return bucket;
  }

  /** The callback of the list's ItemTouchHelper: where a long-press drag and a swipe end up. */
  private static androidx.recyclerview.widget.ItemTouchHelper.Callback touch(RecyclerView list) throws Exception {
    // ItemTouchHelper keeps its callback in the private mCallback field, read by reflection. The
    // helper attaches itself as an item decoration, which is how the loop finds it.
    java.lang.reflect.Field f = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
    f.setAccessible(true);
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
        return (androidx.recyclerview.widget.ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
      }
    }
    // Reached only when no decoration is an ItemTouchHelper.
    throw new AssertionError("no ItemTouchHelper on the list");
  }

  /** Drags the first row onto the second and lets go. */
  private static void dragFirstDown(RecyclerView bucket) throws Exception {
    // Calls the callback directly rather than sending touch events, so the drag does not depend on
    // a long-press delay.
    androidx.recyclerview.widget.ItemTouchHelper.Callback cb = touch(bucket);
    RecyclerView.ViewHolder first = bucket.findViewHolderForAdapterPosition(0);
    RecyclerView.ViewHolder second = bucket.findViewHolderForAdapterPosition(1);
    // onMove must accept the move; onMoved then performs it, and clearView ends the drag.
    assertTrue(cb.onMove(bucket, first, second));
    cb.onMoved(bucket, first, 0, second, 1, 0, 0);
    cb.clearView(bucket, first);
    idle();
    // Lays the list out again so the view holders reflect the new order before row() reads them.
    bucket.layout(0, 0, 480, 800);
  }

  private static String row(RecyclerView list, int i) {
    // The row at position i must be laid out, or findViewHolderForAdapterPosition returns null and
    // this throws.
    return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nameTextView)).getText().toString();
  }

  @Test
  public void bucketListDragStoresTheNewOrderAndSwipeTakesTheItemOff() throws Exception {
    RecyclerView bucket = bucketList(me, "Anna");
    assertEquals("Big climb", row(bucket, 0));
    // Dragging the first row onto the second swaps the two items.
    dragFirstDown(bucket);
    assertEquals("Flow Line", row(bucket, 0));
    // Dropping rewrites both sortOrders, t1 to 0 and b2 to 1.
    assertEquals(0, ((Number) read("bucketList/" + me + "/t1/sortOrder")).intValue());
    assertEquals(1, ((Number) read("bucketList/" + me + "/b2/sortOrder")).intValue());

    // Swipe "Flow Line" away: it is deleted, and the list renumbers the rest.
    swipeAway(bucket, bucket.findViewHolderForAdapterPosition(0).itemView);
    bucket.layout(0, 0, 480, 800);
    assertEquals(1, bucket.getAdapter().getItemCount());
    assertEquals("Big climb", row(bucket, 0));
    // After t1 is deleted, the remaining b2 is renumbered to 0.
    assertEquals(0, ((Number) read("bucketList/" + me + "/b2/sortOrder")).intValue());
    assertNull(read("bucketList/" + me + "/t1"));
  }

  @Test
  public void dragOnAnotherRidersBucketListStoresNothing() throws Exception {
    // Writes another rider's bucket list directly, with x1 before x2.
    FirebaseDatabase.getInstance().getReference("bucketList/" + bo).setValue(new java.util.HashMap<String, Object>() {{
      put("x1", new java.util.HashMap<String, Object>() {{ put("title", "Jump park"); put("sortOrder", 0); }});
      put("x2", new java.util.HashMap<String, Object>() {{ put("title", "Alps"); put("sortOrder", 1); }}); }});
    // The profile screen for this rider reads the name from publicProfiles.
    FirebaseDatabase.getInstance().getReference("publicProfiles/" + bo + "/name").setValue("Bo Rider");
    RecyclerView bucket = bucketList(bo, "Bo Rider");
    dragFirstDown(bucket);
    // The list on screen reorders, but the stored order below is unchanged: x1 keeps 0.
    assertEquals("Alps", row(bucket, 0));
    assertEquals(0, ((Number) read("bucketList/" + bo + "/x1/sortOrder")).intValue());

    // A swipe deletes nothing of another rider's list: the row comes back.
    swipeAway(bucket, bucket.findViewHolderForAdapterPosition(0).itemView);
    bucket.layout(0, 0, 480, 800);
    // Both items remain after the swipe, and x2 is still stored.
    assertEquals(2, bucket.getAdapter().getItemCount());
    assertNotNull(read("bucketList/" + bo + "/x2"));
  }
}
