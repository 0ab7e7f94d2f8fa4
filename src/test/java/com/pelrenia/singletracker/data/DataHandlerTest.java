/*
 * Calls DataHandler the way the app's screens do, signed in as one of two seeded riders over five
 * seeded feed entries. Reads go through values(), which collects what an observable emits once
 * posted work has run, and writes are checked by reading the stored paths back. Each test starts
 * from cleared static caches and ends signed out with the database reset, so no like, follow or
 * config carries over.
 */
package com.pelrenia.singletracker.data;

import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;
import com.pelrenia.singletracker.data.models.FeedItem;
import com.pelrenia.singletracker.data.models.FollowsModel;
import com.pelrenia.singletracker.data.models.PostModel;
import com.pelrenia.singletracker.data.models.ProfileRideModel;
import com.pelrenia.singletracker.data.models.RideFeedEntryModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.Observable;
import rx.Subscription;

/** The data rules the feed, profile, meetup and ride screens rest on, called as those screens call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataHandlerTest {

  private String me;
  /**
   * The rider not signed in: the one followed, and the meetup's owner.
   */
  private String other;

  @Before
  public void setUp() {
    // Drops DataHandler's cached config and its listener, so the version test starts from no
    // config.
    FreshProcess.clearAppCaches();
    // Feed entries get sortTime 100 to 500, one per 100; e2 and e4 are posts in group g1, and e1
    // is a profileRide with a likes count of 0.
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + FirebaseAuth.uidForEmail("bo@example.com") + "\":{\"name\":\"Bo\"},"
        + "\"" + FirebaseAuth.uidForEmail("anna@example.com") + "\":{\"name\":\"Anna\"}},"
        + "\"feedEntries\":{"
        + "\"e1\":{\"type\":\"profileRide\",\"sortTime\":100,\"likes\":0},"
        + "\"e2\":{\"type\":\"post\",\"sortTime\":200,\"groupKey\":\"g1\",\"likes\":0},"
        + "\"e3\":{\"type\":\"story\",\"sortTime\":300},"
        + "\"e4\":{\"type\":\"post\",\"sortTime\":400,\"groupKey\":\"g1\"},"
        + "\"e5\":{\"type\":\"areaConquered\",\"sortTime\":500}}}");
    other = FirebaseAuth.uidForEmail("bo@example.com");
    me = FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password").getUid();
  }

  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }


  private static <T> List<T> values(Observable<T> observable) {
    List<T> out = new ArrayList<>();
    // Any error fails the test at once rather than ending the list early.
    Subscription s = observable.subscribe(out::add, e -> { throw new AssertionError(e); });
    idle();
    // Unsubscribing after one idle cuts off live listeners, so a stream that keeps watching
    // returns only what arrived so far; tests add take(1) to read one current value.
    s.unsubscribe();
    return out;
  }


  private static long number(String path) {
    Object value = read(path);
    // A path with no value reads as 0.
    return value == null ? 0 : ((Number) value).longValue();
  }

  @Test
  public void likingAnEntryCountsOncePerRiderAndUnlikingTakesItBack() {
    DataHandler.likeEntry("e1");
    idle();
    // The second like by the same rider must not raise the count: 0 goes to 1, not 2.
    DataHandler.likeEntry("e1");
    idle();
    assertEquals(Arrays.asList(true), values(DataHandler.hasUserLikedEntry("e1").take(1)));
    assertEquals(1, number("feedEntries/e1/likes"));
    assertEquals(Arrays.asList(Arrays.asList(me)), values(DataHandler.getUsersLikedEntry("e1")));

    DataHandler.removeLikeEntry("e1");
    idle();
    assertEquals(Arrays.asList(false), values(DataHandler.hasUserLikedEntry("e1").take(1)));
    assertEquals(0, number("feedEntries/e1/likes"));
  }

  @Test
  public void followingARiderIsSeenFromBothSidesAndUnfollowUndoesBoth() {
    DataHandler.followUser(other);
    idle();
    assertEquals(Arrays.asList(true), values(DataHandler.getFollowUser(other).take(1)));
    List<FollowsModel> followed = values(DataHandler.getUserFollowed(me));
    assertEquals(1, followed.size());
    assertEquals(other, followed.get(0).key);
    // The name matches what setUp seeded under users for that rider, though followUser was given
    // only the id.
    assertEquals("Bo", followed.get(0).getName());
    assertEquals(me, values(DataHandler.getFollowingUsers(other)).get(0).key);

    DataHandler.unfollowUser(other);
    idle();
    assertEquals(Arrays.asList(false), values(DataHandler.getFollowUser(other).take(1)));
    // The followed rider's follower list is empty again, so both sides were undone.
    assertTrue(values(DataHandler.getFollowingUsers(other)).isEmpty());
  }

  @Test
  public void followingYourselfFailsWithTheServersReason() {
    Task<HttpsCallableResult> task = DataHandler.followUser(me);
    idle();
    assertFalse(task.isSuccessful());
    // A server-side function refuses the call, and its reason arrives in the exception's details.
    assertEquals("You can't follow yourself", ((FirebaseFunctionsException) task.getException()).getDetails());
  }

  @Test
  public void anInvitedRiderJoinsAndLeavesAMeetup() {
    Map<String, Object> meetup = new HashMap<>();
    meetup.put("name", "Evening ride");
    meetup.put("ownerId", other);
    // The owner is already a participant, so leaving later can be checked to keep the owner in.
    meetup.put("participants", new HashMap<>(java.util.Collections.singletonMap(other, 1L)));
    FirebaseDatabase.getInstance().getReference("meetups/m1").setValue(meetup);
    idle();

    // Invites are sent as the owner, then the session switches back to the invited rider for the
    // rest of the test.
    FirebaseAuth.getInstance().signInWithEmail("bo@example.com", "Bo", "password");
    assertEquals(Arrays.asList(true), values(DataHandler.inviteToMeetup("m1", new ArrayList<>(Arrays.asList(me)))));
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    assertEquals("Anna", values(DataHandler.getMeetupInvites("m1").take(1)).get(0).get(0).getName());

    assertEquals(Arrays.asList(true), values(DataHandler.joinMeetup("m1")));
    assertTrue(values(DataHandler.getMeetupInvites("m1").take(1)).get(0).isEmpty());
    assertTrue(values(DataHandler.getMeetup("m1", true)).get(0).getParticipants().containsKey(me));
    // The meetup also has a feed entry under the same key, whose participants gain the rider.
    assertTrue(String.valueOf(read("feedEntries/m1/participants")).contains(me));

    assertEquals(Arrays.asList(true), values(DataHandler.leaveMeetup("m1")));
    assertFalse(values(DataHandler.getMeetup("m1", true)).get(0).getParticipants().containsKey(me));
    // Leaving removes only the rider; the owner stays a participant.
    assertTrue(values(DataHandler.getMeetup("m1", true)).get(0).getParticipants().containsKey(other));
  }

  @Test
  public void feedPagesComeNewestFirstAndContinueBelowTheLastTime() {
    // No start time asks for the newest page: limit 2 gives sortTimes 500 and 400, and the entry
    // typed post comes back as a PostModel.
    List<FeedItem> first = values(DataHandler.getPaginatedEntries(null, null, null, null, 2));
    assertEquals(Arrays.asList(500L, 400L), Arrays.asList(first.get(0).getFeedTime(), first.get(1).getFeedTime()));
    assertTrue(first.get(1) instanceof PostModel);

    // The last time seen is passed back and excluded: below 400 the next two are 300 and 200.
    List<FeedItem> next = values(DataHandler.getPaginatedEntries(null, null, null, 400L, 2));
    assertEquals(Arrays.asList(300L, 200L), Arrays.asList(next.get(0).getFeedTime(), next.get(1).getFeedTime()));

    List<FeedItem> last = values(DataHandler.getPaginatedEntries(null, null, null, 200L, 2));
    assertEquals(1, last.size());
    // Only e1 lies below 200; its profileRide type comes back as a RideFeedEntryModel.
    assertTrue(last.get(0) instanceof RideFeedEntryModel);

    // Filtering by group g1 leaves only e4 and e2, still newest first, even with room for 10.
    List<FeedItem> group = values(DataHandler.getPaginatedEntries("g1", null, null, null, 10));
    assertEquals(Arrays.asList("e4", "e2"), Arrays.asList(((PostModel) group.get(0)).key, ((PostModel) group.get(1)).key));
  }

  @Test
  public void aRideGetsAKeyAndItsEndBecomesTheRidersProfileRide() {
    HashMap<String, Object> rideData = new HashMap<>();
    rideData.put("startTime", 1_000L);
    rideData.put("userId", me);
    rideData.put("deviceType", "Android");
    // The key is returned at once, and the ride data is stored under rides/<key>.
    String rideKey = DataHandler.createRideKey(rideData);
    idle();
    assertNotNull(rideKey);
    assertEquals(me, read("rides/" + rideKey + "/userId"));

    rideData.put("totalSeconds", 600L);
    rideData.put("totalDistance", 4200.0);
    rideData.put("stopTime", 601_000L);
    // Ending passes the full data again plus its times; the ride is then flagged ended, and a
    // profile ride under the same key belongs to the rider.
    DataHandler.endRideWithKey(rideData, rideKey, new ArrayList<>(Arrays.asList(1_000L, 601_000L)));
    idle();
    assertEquals(Boolean.TRUE, read("rides/" + rideKey + "/ended"));
    List<ProfileRideModel> ride = values(DataHandler.monitorProfileRide(rideKey).take(1));
    assertEquals(1, ride.size());
    assertEquals(me, ride.get(0).getProfileKey());
  }

  @Test
  public void premiumIsOnlyWhatTheStoredSubscriptionSays() {
    // With no hasSubscription stored the answer is a false value, not an error or an empty result.
    assertEquals(Arrays.asList(false), values(DataHandler.premiumCheck(me).take(1)));
    FirebaseDatabase.getInstance().getReference("users/" + me + "/hasSubscription").setValue(true);
    idle();
    assertEquals(Arrays.asList(true), values(DataHandler.premiumCheck(me).take(1)));
  }

  @Test
  public void minimumVersionComesFromConfigWithZeroAsDefault() throws Exception {
    // With no config stored, major defaults to 0, while the app's own version has three parts.
    JSONObject none = (JSONObject) DataHandler.getConfigMinAppVersion();
    assertEquals(0, none.getInt("major"));
    assertEquals(3, DataHandler.getCurrentAppVersion().size());

    Map<String, Object> min = new HashMap<>();
    min.put("major", 2L);
    min.put("minor", 3L);
    min.put("patch", 5L);
    // After the write and an idle, the next call returns the stored numbers instead of the
    // default.
    FirebaseDatabase.getInstance().getReference("config/minAppVersion").setValue(min);
    idle();
    JSONObject configured = (JSONObject) DataHandler.getConfigMinAppVersion();
    assertEquals(2, configured.getInt("major"));
    assertEquals(5, configured.getInt("patch"));
  }
}
