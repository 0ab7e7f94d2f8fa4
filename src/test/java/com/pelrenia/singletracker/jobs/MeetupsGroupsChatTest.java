/*
 * Drives the app's meetup, group, calendar and chat screens under Robolectric the way a user
 * would, then checks both the views and the stored database tree. setUp replaces the whole tree
 * with one fixed seed and then signs in as the user whose uid is kept in `me`, so every test
 * starts from the same state. Each test starts activities through start(), clicks views, and calls
 * idle() after an action so that queued work settles before read() looks up database paths. The
 * private helpers find popup-menu lists, fragments, RecyclerViews and dialog buttons, and several
 * tests chain them across screens.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import static com.pelrenia.singletracker.TestSupport.set;
import com.pelrenia.singletracker.TestSupport;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.ChatActivity;
import com.pelrenia.singletracker.activities.GroupActivity;
import com.pelrenia.singletracker.activities.MeetupActivity;
import com.pelrenia.singletracker.data.models.GroupModel;
import com.pelrenia.singletracker.data.models.MeetupModel;
import android.Manifest;
import android.net.Uri;
import com.canhub.cropper.CropImageActivity;
import com.pelrenia.singletracker.activities.CreateGroupActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.pelrenia.singletracker.fragments.GroupCalendarFragment;
import java.util.HashMap;
import org.robolectric.shadows.ShadowDialog;
import android.widget.DatePicker;
import com.pelrenia.singletracker.activities.CreateMeetupActivity;
import com.pelrenia.singletracker.activities.FeedCommentsActivity;
import com.pelrenia.singletracker.activities.GroupsActivity;
import com.pelrenia.singletracker.fragments.GroupMainFragment;
import com.pelrenia.singletracker.fragments.MeetupsListDialogFragment;
import java.util.ArrayList;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.navigation.NavigationView;
import com.pelrenia.singletracker.fragments.FollowedPeopleFragment;
import com.pelrenia.singletracker.data.models.PostModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Meetups, groups, calendars and chat, run as the user would. */
@RunWith(AppTestRunner.class)
public class MeetupsGroupsChatTest {

  /**
   * Uid of the signed-in user. It is set in setUp from an email address and used as a key in the
   * seed and in every membership, participant and invite path.
   */
  private String me;
  /**
   * Uid of the second seeded user, who owns meetup m1 and group g1 and is m1's only participant at
   * the start.
   */
  private String bo;

  /**
   * Caches are cleared and the uids derived before the seed is built, because the JSON embeds both
   * uids as keys. Sign-in comes last, after the seed is in place.
   */
  @Before
  public void setUp() {
    FreshProcess.clearAppCaches();
    bo = FirebaseAuth.uidForEmail("bo@example.com");
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // The seed holds two users (only `me` has a userPicture, an empty one), meetup m1 with one
    // participant, its feed entry whose participants are a list rather than a map, and group g1
    // with memberCount 1 and a single joined owner row.
    FirebaseDatabase.resetData("{"
        + "\"users\":{\"" + bo + "\":{\"name\":\"Bo\"},\"" + me + "\":{\"name\":\"Anna\",\"userPicture\":\"\"}},"
        + "\"meetups\":{\"m1\":{\"name\":\"Evening loop\",\"description\":\"Easy pace\",\"ownerId\":\"" + bo + "\","
        + "\"public\":true,\"latitude\":55.1,\"longitude\":12.1,"
        + "\"participants\":{\"" + bo + "\":1}}},"
        + "\"feedEntries\":{\"m1\":{\"type\":\"meetup\",\"byName\":\"Bo\",\"byKey\":\"" + bo + "\",\"title\":\"Evening loop\","
        + "\"participants\":[\"" + bo + "\"]}},"
        + "\"groups\":{\"g1\":{\"name\":\"Trail crew\",\"description\":\"We ride\",\"ownerId\":\"" + bo + "\",\"memberCount\":1}},"
        + "\"groupMembers\":{\"g1\":{\"" + bo + "\":{\"name\":\"Bo\",\"role\":\"owner\",\"state\":\"joined\"}}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
  }

  /**
   * Signing out and resetting the tree to null leaves nothing behind for the next test. The next
   * test's setUp then builds its own seed.
   */
  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }



  /**
   * Builds a model that carries only the key. Screens opened with it must load name, description
   * and counts from the database, as the assertions on seeded text show.
   */
  private static MeetupModel meetup(String key) {
    MeetupModel m = new MeetupModel();
    m.key = key;
    return m;
  }

  /**
   * setup() runs the activity through create, start and resume. The idle() afterwards lets startup
   * work posted to the looper finish before any view is checked.
   */
  private static <T extends Activity> T start(Class<T> type, Intent intent) {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * The meetup is opened from a key-only parcel. The feed entry's participant list is widened to
   * two ids first, so the test can check that joining appends `me` after "cy" rather than
   * rewriting the list. The count goes from the seeded 1 to 2, and the join button hides.
   */
  @Test
  public void meetupScreenOpenedWithMeetupParcelShowsItAndJoins() {
    set("feedEntries/m1/participants", java.util.Arrays.asList(bo, "cy")); // Cy is invited
    Intent intent = new Intent().putExtra("meetup", meetup("m1"));
    MeetupActivity activity = start(MeetupActivity.class, intent);

    assertEquals("Evening loop", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
    assertEquals("1", ((TextView) activity.findViewById(R.id.participantsCount)).getText().toString());
    View join = activity.findViewById(R.id.joinBtn);
    assertEquals(View.VISIBLE, join.getVisibility());
    join.performClick();
    idle();

    // Joining writes under the meetup's participants map keyed by uid.
    assertNotNull(read("meetups/m1/participants/" + me));
    assertEquals(java.util.Arrays.asList(bo, "cy", me), read("feedEntries/m1/participants")); // Cy's invite stays pending
    assertEquals("2", ((TextView) activity.findViewById(R.id.participantsCount)).getText().toString());
    assertEquals(View.GONE, join.getVisibility());
  }

  @Test
  public void chatSendsMeetupMessageAndIgnoresBlankOne() {
    // The chat gets the id under ChatActivity.MEETUP_ID plus a parcel and a title. Stored messages
    // are checked under messages/feedEntry/m1.
    Intent intent = new Intent().putExtra(ChatActivity.MEETUP_ID, "m1").putExtra("MEETUP", meetup("m1"))
        .putExtra("title", "Evening loop");
    ChatActivity activity = start(ChatActivity.class, intent);
    EditText box = activity.findViewById(R.id.edittext_chatbox);
    View send = activity.findViewById(R.id.button_chatbox_send);

    // Text of only three spaces must not be sent: the message path stays null after the click.
    box.setText("   ");
    send.performClick();
    idle();
    assertNull(read("messages/feedEntry/m1"));

    box.setText("See you at the car park");
    send.performClick();
    idle();
    // Once a message is sent, it appears in the stored node and as the list's single row, and the
    // input box is emptied.
    assertTrue(read("messages/feedEntry/m1").toString().contains("See you at the car park"));
    assertEquals(1, ((ListView) activity.findViewById(R.id.messages_view)).getAdapter().getCount());
    assertEquals("", box.getText().toString());
  }

  @Test
  public void groupScreenGuestJoins() {
    // The group parcel has only a key and name. `me` is not in groupMembers/g1, so the card offers
    // Join.
    GroupModel group = new GroupModel();
    group.key = "g1";
    group.set_name("Trail crew");
    Intent intent = new Intent().putExtra("groupModel", group);
    GroupActivity activity = start(GroupActivity.class, intent);

    TextView card = activity.findViewById(R.id.followCardTxt);
    assertEquals("Join", card.getText().toString());
    activity.findViewById(R.id.followCard).performClick();
    idle();

    // A join writes two places: the member row's state under the group and a true flag under the
    // user's groups.
    assertEquals("joined", read("groupMembers/g1/" + me + "/state"));
    assertEquals(Boolean.TRUE, read("userGroups/" + me + "/g1"));
    assertEquals("Following", card.getText().toString());
  }

  @Test
  public void createGroupNeedsTitleThenStoresGroupWithCoverAndOpensIt() throws Exception {
    // The camera permission is granted up front. Picking an image then goes straight to the
    // cropper started for result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CreateGroupActivity activity = start(CreateGroupActivity.class, new Intent());
    activity.findViewById(R.id.uploadBtn).performClick();
    idle();
    // A tap with no title shows the missing-title toast and stores nothing, so groups still holds
    // only g1.
    assertEquals(activity.getString(R.string.missingTitleTxt), ShadowToast.getTextOfLatestToast());
    assertEquals(1, ((Map<?, ?>) read("groups")).size());

    ((TextView) activity.findViewById(R.id.postTitleEdtTxt)).setText("Night riders");
    ((TextView) activity.findViewById(R.id.postDescEdtTxt)).setText("Lights on");
    activity.findViewById(R.id.pickImageBtn).performClick();
    idle();
    // The next for-result start must be the cropper. Its result is then delivered by hand through
    // the activity's shadow.
    ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
    // A three-byte temp file is passed back as the crop result URI, which gives the upload a real
    // file to read.
    File cover = File.createTempFile("cover", ".jpg");
    try (FileOutputStream out = new FileOutputStream(cover)) { out.write(new byte[] {1, 2, 3}); }
    shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
        new Intent().putExtra(CropImageActivity.EXTRA_RESULT_URI, Uri.fromFile(cover)));
    activity.findViewById(R.id.uploadBtn).performClick();
    idle();

    // The new group's key is the one key in groups other than g1. With exactly two keys the loop
    // picks it, and with more keys the last one iterated would win.
    Map<?, ?> groups = (Map<?, ?>) read("groups");
    String key = null;
    for (Object k : groups.keySet()) if (!"g1".equals(k)) key = (String) k;
    Map<?, ?> group = (Map<?, ?>) groups.get(key);
    assertEquals("Night riders", group.get("name"));
    assertNotNull(group.get("coverImgUrl"));
    assertEquals("owner", read("groupMembers/" + key + "/" + me + "/role"));
    // After upload the group screen is opened with a parcel carrying the new key, and `me` is
    // recorded as its owner.
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(GroupActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(key, ((GroupModel) opened.getParcelableExtra("groupModel")).key);
  }


  /**
   * Two taps on upload before any idle(): both clicks run before the queued upload work completes.
   * A groups count of 2 then proves only one new group was stored.
   */
  @Test
  public void createGroupTappedTwiceWhileUploadingStoresOneGroup() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CreateGroupActivity activity = start(CreateGroupActivity.class, new Intent());
    ((TextView) activity.findViewById(R.id.postTitleEdtTxt)).setText("Night riders");
    ((TextView) activity.findViewById(R.id.postDescEdtTxt)).setText("Lights on");
    activity.findViewById(R.id.pickImageBtn).performClick();
    idle();
    ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
    File cover = File.createTempFile("cover", ".jpg");
    try (FileOutputStream out = new FileOutputStream(cover)) { out.write(new byte[] {1, 2, 3}); }
    shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
        new Intent().putExtra(CropImageActivity.EXTRA_RESULT_URI, Uri.fromFile(cover)));
    activity.findViewById(R.id.uploadBtn).performClick();
    activity.findViewById(R.id.uploadBtn).performClick();
    idle();

    assertEquals(2, ((Map<?, ?>) read("groups")).size()); // g1 and the one new group
  }

  /** Opens the activity's overflow menu (menuBtn) and taps the item with the given id. */
  private static void pickFromMenu(Activity activity, int itemId) {
    activity.findViewById(R.id.menuBtn).performClick();
    idle();
    // The menu shows as a popup window, taken as the latest one from the application's shadow. Its
    // content view is searched for the list of menu items.
    android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView list = findList(popup.getContentView());
    // Rows are matched by menu item id rather than by position, so item order or hidden items do
    // not matter.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
        // The click is made with a null view and both position and id set to i, which is enough
        // for the list's item click listener.
        list.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    // A missing item fails the test, for example when the menu hides an action for this user's
    // role.
    throw new AssertionError("menu item not shown");
  }

  /**
   * Depth-first, pre-order search of a view tree. It returns the first ListView met, or null when
   * the tree holds none.
   */
  private static ListView findList(View view) {
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView found = findList(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Clicks the positive button of the latest dialog. The cast fits only appcompat AlertDialogs, so
   * the group-delete test clicks its platform AlertDialog directly instead.
   */
  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /**
   * Meetup m2 is owned by `me` and starts ten minutes in the past, so the menu's delete is refused
   * with the can't-delete dialog and the node survives. Moving the start a day ahead lets the
   * delete go through: after confirming, the meetup and its feed entry are gone and the screen
   * finishes.
   */
  @Test
  public void ownerDeletesMeetupFromMenuButNotOnceStarted() {
    HashMap<String, Object> m2 = new HashMap<>();
    m2.put("name", "Dawn patrol");
    m2.put("ownerId", me);
    m2.put("latitude", 55.1);
    m2.put("longitude", 12.1);
    // That is 600,000 ms before now, so the meetup counts as already started.
    m2.put("timestamp", System.currentTimeMillis() - 10 * 60 * 1000);
    m2.put("participants", java.util.Collections.singletonMap(me, 1));
    set("meetups/m2", m2);
    set("feedEntries/m2", java.util.Collections.singletonMap("title", "Dawn patrol"));
    // Opened by a "meetupKey" string extra instead of a parcel. The screen loads m2 from that key.
    MeetupActivity activity = start(MeetupActivity.class, new Intent().putExtra("meetupKey", "m2"));

    pickFromMenu(activity, R.id.menu_delete_meetup);
    assertEquals(activity.getString(R.string.meetup_cant_delete_error_title),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    assertNotNull(read("meetups/m2"));

    set("meetups/m2/timestamp", System.currentTimeMillis() + 24L * 3600 * 1000);
    // The stored timestamp is now 86,400,000 ms ahead, so the same menu action asks for
    // confirmation instead of refusing.
    pickFromMenu(activity, R.id.menu_delete_meetup);
    confirm();
    assertNull(read("meetups/m2"));
    assertNull(read("feedEntries/m2"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void groupCalendarListsUpcomingMeetupAndOpensIt() {
    // Two days ahead, 172,800,000 ms from now. The same value is written to the meetup and to the
    // group's meetup index.
    long when = System.currentTimeMillis() + 2L * 24 * 3600 * 1000;
    set("meetups/m1/timestamp", when);
    set("groupMeetups/g1/m1", when);
    set("groupMembers/g1/" + me, new HashMap<String, Object>() {{ put("role", "member"); put("state", "joined"); }});
    GroupModel group = new GroupModel();
    group.key = "g1";
    GroupActivity activity = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    ((TabLayout) activity.findViewById(R.id.tabs_bar)).getTabAt(1).select();
    idle();

    // The list stays null if no calendar fragment is attached, and the measure call below would
    // then fail the test.
    RecyclerView list = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof GroupCalendarFragment) list = f.requireView().findViewById(R.id.calenderListView);
    }
    // measure(0, 0) passes an unspecified spec. The layout bounds make the RecyclerView create and
    // bind its rows, without which getChildAt(0) would be null.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    assertEquals(1, list.getAdapter().getItemCount());
    list.getChildAt(0).performClick();
    // Tapping the row starts the meetup screen. Starting that intent checks it carries enough for
    // the screen to load m1's title.
    Intent opened = shadowOf(activity).getNextStartedActivity();
    MeetupActivity meetup = start(MeetupActivity.class, opened);
    assertEquals("Evening loop", ((TextView) meetup.findViewById(R.id.titleTxt)).getText().toString());
  }

  /**
   * Same pre-order search as findList, generalised to any view type. It returns the first match or
   * null.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * First a create with no title is refused with a toast and leaves the single seeded meetup. Then
   * a title and a date are entered, the meetup is stored and opened, and the owner edits its title
   * from the menu. The edit must keep the stored time and close the editor.
   */
  @Test
  public void createMeetupNeedsTitleThenStoresItOpensItAndOwnerEditsIt() {
    CreateMeetupActivity create = start(CreateMeetupActivity.class, new Intent());
    create.findViewById(R.id.createBtn).performClick();
    idle();
    assertEquals(create.getString(R.string.missingTitleTxt), ShadowToast.getTextOfLatestToast());
    assertEquals(1, ((Map<?, ?>) read("meetups")).size());

    ((TextView) create.findViewById(R.id.meetupTitleEdtTxt)).setText("Sunday ride");
    create.findViewById(R.id.plusCardDate).performClick();
    idle();
    // The date picker comes up as a platform AlertDialog, so its DatePicker is found by searching
    // the window's view tree.
    android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    // Next year keeps the chosen date in the future whatever day the test runs.
    int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
    // Months are zero-based here, so 4 selects May, and the day is 3. Only year and day of month
    // are checked afterwards.
    find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, 4, 3);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(View.VISIBLE, create.findViewById(R.id.dateTextView).getVisibility());
    create.findViewById(R.id.createBtn).performClick();
    idle();

    Intent opened = shadowOf(create).getNextStartedActivity();
    String key = opened.getStringExtra("meetupKey");
    assertEquals("Sunday ride", read("meetups/" + key + "/name"));
    // `when` holds the stored start time and is reused after the edit to prove the time was not
    // changed.
    java.util.Calendar when = java.util.Calendar.getInstance();
    when.setTimeInMillis(((Number) read("meetups/" + key + "/timestamp")).longValue());
    assertEquals(year, when.get(java.util.Calendar.YEAR));
    assertEquals(3, when.get(java.util.Calendar.DAY_OF_MONTH));
    assertNotNull(read("feedEntries/" + key));

    // The intent started by create is replayed, and the menu's edit starts the editor prefilled
    // with the stored title.
    MeetupActivity meetup = start(MeetupActivity.class, opened);
    pickFromMenu(meetup, R.id.menu_edit_meetup);
    CreateMeetupActivity edit = start(CreateMeetupActivity.class, shadowOf(meetup).getNextStartedActivity());
    assertEquals("Sunday ride", ((TextView) edit.findViewById(R.id.meetupTitleEdtTxt)).getText().toString());
    ((TextView) edit.findViewById(R.id.meetupTitleEdtTxt)).setText("Sunday enduro");
    edit.findViewById(R.id.createBtn).performClick();
    idle();
    assertEquals("Sunday enduro", read("meetups/" + key + "/name"));
    assertEquals(when.getTimeInMillis(), ((Number) read("meetups/" + key + "/timestamp")).longValue());
    assertTrue(edit.isFinishing());
  }

  @Test
  public void participantLikesCommentsAndLeavesMeetup() {
    set("meetups/m1/participants/" + me, 2);
    MeetupActivity activity = start(MeetupActivity.class, new Intent().putExtra("meetupKey", "m1"));
    assertEquals(View.GONE, activity.findViewById(R.id.joinBtn).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.inviteBtn).getVisibility());

    activity.findViewById(R.id.likeBtn).performClick();
    idle();
    // A like is stored under likes/m1 keyed by the user's uid.
    assertNotNull(read("likes/m1/" + me));
    activity.findViewById(R.id.commentBtn).performClick();
    // The comment button starts the comments screen with the meetup as a parcel extra.
    Intent comments = shadowOf(activity).getNextStartedActivity();
    assertEquals(FeedCommentsActivity.class.getName(), comments.getComponent().getClassName());
    assertNotNull(comments.getParcelableExtra("meetup"));

    // Leaving through the menu plus confirm removes `me` from participants and closes the screen.
    pickFromMenu(activity, R.id.menu_leave_meetup);
    confirm();
    assertNull(read("meetups/m1/participants/" + me));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void daysMeetupListOpensTheChosenMeetup() {
    // The dialog needs a host activity, so a group screen is started first. The dialog gets one
    // meetup under "MEETUPS" carrying only key and name.
    GroupModel group = new GroupModel();
    group.key = "g1";
    GroupActivity host = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    MeetupModel m = meetup("m1");
    m.set_name("Evening loop");
    ArrayList<MeetupModel> day = new ArrayList<>();
    day.add(m);
    MeetupsListDialogFragment dialog = new MeetupsListDialogFragment();
    android.os.Bundle args = new android.os.Bundle();
    args.putParcelableArrayList("MEETUPS", day);
    dialog.setArguments(args);
    dialog.show(host.getSupportFragmentManager(), "meetups");
    idle();

    RecyclerView list = dialog.requireView().findViewById(R.id.meetupsList);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    assertEquals("Evening loop", ((TextView) list.getChildAt(0).findViewById(R.id.lblName)).getText().toString());
    // The row tap starts the meetup screen from the host. Its description comes from the database,
    // because the model passed in had none.
    list.getChildAt(0).performClick();
    idle();
    MeetupActivity meetup = start(MeetupActivity.class, shadowOf(host).getNextStartedActivity());
    assertEquals("Easy pace", ((TextView) meetup.findViewById(R.id.descriptionTxt)).getText().toString());
    // The dialog has been dismissed after the choice.
    assertFalse(dialog.isAdded());
  }

  @Test
  public void memberLeavesGroupAndOwnerDeletesOwnGroup() {
    set("groupMembers/g1/" + me, new HashMap<String, Object>() {{ put("role", "member"); put("state", "joined"); }});
    set("userGroups/" + me + "/g1", true);
    set("groups/g2", new HashMap<String, Object>() {{ put("name", "Mine"); put("ownerId", me); }});
    set("groupMembers/g2/" + me, new HashMap<String, Object>() {{ put("role", "owner"); put("state", "joined"); }});

    // A plain member leaves without a prompt. The member row and the user's group flag are both
    // removed and the screen finishes.
    GroupActivity member = openAboutTab("g1");
    aboutFragment(member).requireView().findViewById(R.id.leaveBtn).performClick();
    idle();
    assertNull(read("groupMembers/g1/" + me));
    assertNull(read("userGroups/" + me + "/g1"));
    assertTrue(member.isFinishing());

    GroupActivity owner = openAboutTab("g2");
    // The owner gets a confirmation dialog instead. Confirming deletes the group node and its
    // whole member subtree.
    aboutFragment(owner).requireView().findViewById(R.id.leaveBtn).performClick();
    idle();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertNull(read("groups/g2"));
    assertNull(read("groupMembers/g2"));
    assertTrue(owner.isFinishing());
  }

  @Test
  public void ownerCancelsTitleEditAndSavingKeepsTheGroupName() {
    set("groups/g2", new HashMap<String, Object>() {{ put("name", "Mine"); put("ownerId", me); }});
    set("groupMembers/g2/" + me, new HashMap<String, Object>() {{ put("role", "owner"); put("state", "joined"); }});
    GroupModel group = new GroupModel();
    group.key = "g2";
    group.set_name("Mine");
    // `me` owns g2, so the about tab at index 2 offers editing.
    GroupActivity activity = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    ((TabLayout) activity.findViewById(R.id.tabs_bar)).getTabAt(2).select();
    idle();
    View about = aboutFragment(activity).requireView();

    // Edit mode is entered and the title field opened. Typed text is dropped by cancel, which puts
    // back the stored "Mine".
    about.findViewById(R.id.editBtn).performClick();
    about.findViewById(R.id.editTitle).performClick();
    ((TextView) about.findViewById(R.id.postTitleEdtTxt)).setText("Mistake");
    about.findViewById(R.id.cancelTitle).performClick();
    assertEquals("Mine", ((TextView) about.findViewById(R.id.postTitleEdtTxt)).getText().toString());
    about.findViewById(R.id.editTitle).performClick();
    // Leaving edit mode saves, and the stored name is still "Mine", so the cancelled text never
    // reached the database.
    about.findViewById(R.id.editBtn).performClick();
    idle();
    assertEquals("Mine", read("groups/g2/name"));
  }

  /**
   * Starts the group screen from a key-only parcel and selects tab index 2, the tab whose fragment
   * aboutFragment looks for.
   */
  private GroupActivity openAboutTab(String key) {
    GroupModel group = new GroupModel();
    group.key = key;
    GroupActivity activity = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    ((TabLayout) activity.findViewById(R.id.tabs_bar)).getTabAt(2).select();
    idle();
    return activity;
  }

  /**
   * Returns the first attached GroupMainFragment, or fails the test with an AssertionError when
   * none is attached.
   */
  private static GroupMainFragment aboutFragment(GroupActivity activity) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof GroupMainFragment) return (GroupMainFragment) f;
    }
    throw new AssertionError("no about page");
  }

  @Test
  public void groupsListShowsPublicGroups() throws Exception {
    set("groups/g3", new HashMap<String, Object>() {{ put("name", "Hidden"); put("private", true); }});
    // Group g3 is flagged private. The list must show only the seeded g1.
    GroupsActivity activity = start(GroupsActivity.class, new Intent());
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Polls up to 40 times with 50 ms sleeps, about two seconds in all. It stops as soon as the
    // adapter has a row, which lets loading finished off the main looper land before asserting.
    for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
      Thread.sleep(50);
      idle();
    }
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("Trail crew", ((GroupModel) activity.getGroups().get(0)).getName());
  }

  /**
   * Uid of a third user, not in the seed. Tests add it through seedFollowedRider or as a group
   * applicant.
   */
  private static final String CY = FirebaseAuth.uidForEmail("cy@example.com");

  /**
   * Writes a profile for CY and an entry under the signed-in user's followed list. That makes CY
   * the one rider any invite picker can show.
   */
  private void seedFollowedRider() {
    // A stored profile always has userPicture ("" for none): the invite list binds it.
    set("users/" + CY, new HashMap<String, Object>() {{ put("name", "Cy"); put("userPicture", ""); }});
    set("follows/followed/" + me + "/" + CY, new HashMap<String, Object>() {{ put("name", "Cy"); put("imageURL", ""); }});
  }

  /** In the open invite picker, ticks the first rider and taps Invite. */
  private static void inviteFirstRider(FragmentActivity activity) {
    // The picker is looked up by the tag "invite". The cast fails if another fragment holds that
    // tag.
    FollowedPeopleFragment picker = (FollowedPeopleFragment) activity.getSupportFragmentManager().findFragmentByTag("invite");
    RecyclerView list = picker.requireView().findViewById(R.id.followedList);
    // Laying the list out creates its rows, so the first row's checkbox can be clicked.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    list.getChildAt(0).findViewById(R.id.inviteCheckBox).performClick();
    picker.requireView().findViewById(R.id.inviteBtn).performClick();
    idle();
  }

  @Test
  public void participantInvitesAFollowedRiderToMeetup() {
    seedFollowedRider();
    set("meetups/m1/participants/" + me, 2);
    MeetupActivity activity = start(MeetupActivity.class, new Intent().putExtra("meetupKey", "m1"));
    activity.findViewById(R.id.inviteBtn).performClick();
    idle();
    inviteFirstRider(activity);

    // The single invite record is read before its count is asserted. With no invites, next()
    // throws and the test fails there.
    Map<?, ?> invites = (Map<?, ?>) read("meetupInvites");
    Map<?, ?> invite = (Map<?, ?>) invites.values().iterator().next();
    assertEquals(1, invites.size());
    assertEquals(CY, invite.get("profileKey"));
    assertEquals("m1", invite.get("meetupId"));
    assertEquals("Cy", invite.get("name"));
  }

  @Test
  public void upcomingEventsNameTheRiderWhoArrangedThem() {
    set("meetups/m1/timestamp", System.currentTimeMillis() + 86_400_000L);
    com.pelrenia.singletracker.MainActivity main = start(com.pelrenia.singletracker.MainActivity.class,
        RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    // Starts recorded while the home screen launched are cleared, so the next started activity is
    // the one opened by view-all.
    shadowOf(main).clearNextStartedActivities();
    HomeTest.holder(main.findViewById(R.id.todayListView), "UpcomingEventsViewHolder").itemView.findViewById(R.id.viewAllTxt).performClick();
    Activity events = start(com.pelrenia.singletracker.activities.EventsActivity.class, shadowOf(main).getNextStartedActivity());
    RecyclerView list = laidOut(events.findViewById(android.R.id.content), R.id.recycler_view);
    // The event row shows the organiser's profile name. The meetup itself stores only ownerId, so
    // the name has to be looked up from users.
    assertEquals("Bo", ((TextView) list.getChildAt(0).findViewById(R.id.organizerName)).getText().toString());
  }

  @Test
  public void memberInvitesAFollowedRiderToGroup() {
    seedFollowedRider();
    set("groupMembers/g1/" + me, new HashMap<String, Object>() {{ put("role", "member"); put("state", "joined"); }});
    GroupModel group = new GroupModel();
    group.key = "g1";
    GroupActivity activity = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    NavigationView nav = activity.findViewById(R.id.nav_menu);
    // For a joined member the drawer shows the invite item, and triggering it opens the picker
    // tagged "invite".
    assertTrue(nav.getMenu().findItem(R.id.nav_invite).isVisible());
    nav.getMenu().performIdentifierAction(R.id.nav_invite, 0);
    idle();
    inviteFirstRider(activity);

    // Inviting to a group writes a member row for CY in the "invited" state.
    assertEquals("invited", read("groupMembers/g1/" + CY + "/state"));

    // Closing the picker while its groups tab still loads my groups leaves the screen working.
    set("userGroups/" + me + "/g1", true);
    // The user's group flag is set first so the picker's groups tab has something to load. The tab
    // is opened and the picker closed at once, without idling in between, and the fragment must
    // then be gone.
    nav.getMenu().performIdentifierAction(R.id.nav_invite, 0);
    idle();
    View picker = activity.getSupportFragmentManager().findFragmentByTag("invite").requireView();
    picker.findViewById(R.id.groupsBtn).performClick();
    picker.findViewById(R.id.close_button).performClick();
    idle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("invite"));
  }

  /**
   * Group g2 needs applications and CY has applied. The owner's drawer offers the applications
   * list, which shows CY's name.
   */
  @Test
  public void ownerSeesPendingApplicationsUntilNoneRemain() {
    set("groups/g2", new HashMap<String, Object>() {{ put("name", "Mine"); put("ownerId", me); put("applicationNeeded", true); }});
    set("groupMembers/g2/" + me, new HashMap<String, Object>() {{ put("role", "owner"); put("state", "joined"); }});
    set("groupMembers/g2/" + CY, new HashMap<String, Object>() {{ put("name", "Cy"); put("imageUrl", ""); put("state", "applied"); }});
    GroupModel group = new GroupModel();
    group.key = "g2";
    // The parcel's owner and application flag are set as well, because the drawer item's
    // visibility is checked as soon as the screen starts.
    group.setOwnerId(me);
    group.setApplicationNeeded(true);
    GroupActivity activity = start(GroupActivity.class, new Intent().putExtra("groupModel", group));
    NavigationView nav = activity.findViewById(R.id.nav_menu);
    assertTrue(nav.getMenu().findItem(R.id.nav_applications).isVisible());
    nav.getMenu().performIdentifierAction(R.id.nav_applications, 0);
    idle();
    Fragment applications = activity.getSupportFragmentManager().findFragmentByTag("applications");
    RecyclerView list = laidOut(applications.requireView(), R.id.followedList);
    assertEquals("Cy", ((TextView) list.getChildAt(0).findViewById(R.id.userNameTxt)).getText().toString());

    set("groupMembers/g2/" + CY + "/state", "joined");
    idle();
    assertFalse(applications.isAdded());
  }

  /**
   * Makes `me` a joined member of g1 before the screen starts, then opens the group from a
   * key-only parcel.
   */
  private GroupActivity openGroupAsMember() {
    set("groupMembers/g1/" + me, new HashMap<String, Object>() {{ put("role", "member"); put("state", "joined"); }});
    GroupModel group = new GroupModel();
    group.key = "g1";
    return start(GroupActivity.class, new Intent().putExtra("groupModel", group));
  }

  /**
   * Finds the RecyclerView by id and lays it out at 1000 by 3000 so its rows are created and bound
   * before the caller reads getChildAt.
   */
  private static RecyclerView laidOut(View root, int id) {
    RecyclerView list = root.findViewById(id);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 3000);
    return list;
  }

  @Test
  public void groupFeedShowsGroupPostAndOpensItsComments() {
    set("feedEntries/p1", new HashMap<String, Object>() {{
      // Post p1 is tied to g1 through groupKey. The group feed shows it as the single row.
      put("type", "post"); put("groupKey", "g1"); put("sortTime", 100); put("title", "Trail work Saturday"); }});
    GroupActivity activity = openGroupAsMember();
    View feed = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof com.pelrenia.singletracker.fragments.GroupFeedFragment) feed = f.requireView();
    }
    RecyclerView list = laidOut(feed, R.id.feedList);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("Trail work Saturday", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    list.getChildAt(0).findViewById(R.id.commentBtn).performClick();
    // The start is read from the application's shadow rather than the activity's. The intent
    // carries the post as a parcel with key p1.
    Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(FeedCommentsActivity.class.getName(), comments.getComponent().getClassName());
    assertEquals("p1", ((PostModel) comments.getParcelableExtra("post")).key);
  }

  @Test
  public void emptyGroupCalendarOffersToArrangeARide() {
    // g1 has no entry under groupMeetups, so the calendar shows its empty hint. Its button starts
    // meetup creation with the group key as an extra.
    GroupActivity activity = openGroupAsMember();
    ((TabLayout) activity.findViewById(R.id.tabs_bar)).getTabAt(1).select();
    idle();
    View calendar = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof GroupCalendarFragment) calendar = f.requireView();
    }
    assertEquals(View.VISIBLE, calendar.findViewById(R.id.emptyHint).getVisibility());
    calendar.findViewById(R.id.arr_ride_btn).performClick();
    Intent arrange = shadowOf(activity).getNextStartedActivity();
    assertEquals(CreateMeetupActivity.class.getName(), arrange.getComponent().getClassName());
    assertEquals("g1", arrange.getStringExtra("groupKey"));
  }

  /** The phone knows where it is (the pickers' maps open there). */
  private static void locatedAt(double lat, double lng) {
    // Grants the camera permission as well, then sets the device location through the shared test
    // support.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    TestSupport.locatedAt(lat, lng);
  }

  /**
   * Takes the fragment tagged "dialog" and casts its first child fragment to the map. A different
   * child order would throw ClassCastException.
   */
  private static com.pelrenia.singletracker.ui.maps.GoogleMapFragment dialogMap(FragmentActivity activity) {
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
    return (com.pelrenia.singletracker.ui.maps.GoogleMapFragment) dialog.getChildFragmentManager().getFragments().get(0);
  }

  @Test
  public void createMeetupWithTrailMeetingPointInviteAndCover() throws Exception {
    // A full create flow: from the home menu to a trail, a meeting point, an invite and a cover,
    // then stored fields and the resulting meetup screen are checked.
    seedFollowedRider();
    set("mapPointsWorld/w1", new HashMap<String, Object>() {{
      // A trail-area map point whose refKey a1 must end up as the stored meetup's trailAreaKey.
      put("type", "trailArea"); put("title", "Forest"); put("refKey", "a1"); put("latitude", 55.0); put("longitude", 12.0); }});
    // The device sits on the trail area, so the picker's map opens around it.
    locatedAt(55.0, 12.0);
    // From the home screen's menu sheet: Create meetup.
    com.pelrenia.singletracker.MainActivity main = start(com.pelrenia.singletracker.MainActivity.class,
        RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    // Launch-time starts are dropped so the next started activity is the one opened from the menu
    // sheet.
    shadowOf(main).clearNextStartedActivities();
    main.findViewById(R.id.menuActionBtn).performClick();
    ((NavigationView) main.findViewById(R.id.nav_menu)).getMenu().performIdentifierAction(R.id.nav_create_meetup, 0);
    idle();
    CreateMeetupActivity create = start(CreateMeetupActivity.class, shadowOf(main).getNextStartedActivity());
    ((TextView) create.findViewById(R.id.meetupTitleEdtTxt)).setText("Forest ride");

    // Trail: the picker's map shows the trail area around me; tap its marker, confirm.
    create.findViewById(R.id.plusCardTrail).performClick();
    idle();
    com.pelrenia.singletracker.ui.maps.GoogleMapFragment map = dialogMap(create);
    com.google.android.gms.maps.model.LatLng forest = new com.google.android.gms.maps.model.LatLng(55.0, 12.0);
    // The camera is centred on the trail area at zoom 12, and the marker's screen position is then
    // read from the map projection.
    map.getGMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(forest, 12f));
    idle();
    android.graphics.Point p = map.getGMap().getProjection().toScreenLocation(forest);
    // The tap lands 5 pixels above the projected point, on the marker's drawn area.
    TrailsTest.tap((android.view.ViewGroup) map.getView(), p.x, p.y - 5);
    // After the tap, the tag "dialog" resolves to the trail confirmation dialog, which names the
    // trail.
    Fragment trackDialog = create.getSupportFragmentManager().findFragmentByTag("dialog");
    assertEquals("Forest", ((TextView) trackDialog.requireView().findViewById(R.id.lblName)).getText().toString());
    trackDialog.requireView().findViewById(R.id.btnConfirm).performClick();
    idle();
    assertEquals("Forest", ((TextView) create.findViewById(R.id.trailTextView)).getText().toString());
    // Choosing a trail also sets the location label to the trail-start meeting point text.
    assertEquals(create.getString(R.string.meetup_trail_start_meetingpoint),
        ((TextView) create.findViewById(R.id.locationTextView)).getText().toString());

    // Meeting point: the map opens at the trail start; pan it a little north-east and confirm.
    create.findViewById(R.id.plusCardLocation).performClick();
    idle();
    // The meeting-point map is panned to 55.25, 12.5. Confirming takes the camera's position,
    // shown as "55.25, 12.5" and stored as latitude and longitude.
    dialogMap(create).getGMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(
        new com.google.android.gms.maps.model.LatLng(55.25, 12.5)));
    idle();
    create.getSupportFragmentManager().findFragmentByTag("dialog").requireView()
        .findViewById(R.id.btnUpdateMeetingpoint).performClick();
    idle();
    assertEquals("55.25, 12.5", ((TextView) create.findViewById(R.id.locationTextView)).getText().toString());

    // Invite a followed rider; a cover through the cropper.
    create.findViewById(R.id.plusCardInvite).performClick();
    idle();
    inviteFirstRider(create);
    create.findViewById(R.id.plusCardCover).performClick();
    idle();
    ShadowActivity.IntentForResult crop;
    // Other for-result starts may come first, so the queue is drained until the cropper's intent
    // appears. With no cropper start, crop becomes null and the loop throws.
    do crop = shadowOf(create).getNextStartedActivityForResult();
    while (!CropImageActivity.class.getName().equals(crop.intent.getComponent().getClassName()));
    File cover = File.createTempFile("cover", ".jpg");
    try (FileOutputStream out = new FileOutputStream(cover)) { out.write(new byte[] {1, 2, 3}); }
    shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK,
        new Intent().putExtra(CropImageActivity.EXTRA_RESULT_URI, Uri.fromFile(cover)));
    idle();
    assertEquals(View.VISIBLE, create.findViewById(R.id.coverImageView).getVisibility());

    create.findViewById(R.id.createBtn).performClick();
    idle();
    Intent opened = shadowOf(create).getNextStartedActivity();
    assertEquals(MeetupActivity.class.getName(), opened.getComponent().getClassName());
    String key = opened.getStringExtra("meetupKey");
    // The stored meetup carries the trail key, the panned coordinates checked to within 1e-9, an
    // image URL containing "meetupImages", and public set to true.
    Map<?, ?> stored = (Map<?, ?>) read("meetups/" + key);
    assertEquals("a1", stored.get("trailAreaKey"));
    assertEquals(55.25, ((Number) stored.get("latitude")).doubleValue(), 1e-9);
    assertEquals(12.5, ((Number) stored.get("longitude")).doubleValue(), 1e-9);
    assertTrue(String.valueOf(stored.get("imageUrl")).contains("meetupImages"));
    // The invite made in the picker is tied to the new meetup's key and names CY.
    Map<?, ?> invite = (Map<?, ?>) ((Map<?, ?>) read("meetupInvites")).values().iterator().next();
    assertEquals(key, invite.get("meetupId"));
    assertEquals(CY, invite.get("profileKey"));
    assertEquals(Boolean.TRUE, stored.get("public"));

    // The meetup's screen: its place, me as the one participant, Cy's pending invite, my menu.
    MeetupActivity meetup = start(MeetupActivity.class, opened);
    // On the new meetup's screen, `me` is the only participant and the pending invite makes an
    // invites count of 1.
    assertEquals("55.25, 12.5", ((TextView) meetup.findViewById(R.id.locationTxt)).getText().toString());
    assertEquals("1", ((TextView) meetup.findViewById(R.id.participantsCount)).getText().toString());
    assertEquals("1", ((TextView) meetup.findViewById(R.id.invitesCount)).getText().toString());
    pickFromMenu(meetup, R.id.menu_edit_meetup);
    assertEquals(CreateMeetupActivity.class.getName(), shadowOf(meetup).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void inviteWithoutFollowedRidersShowsError() {
    // With no followed riders seeded, the invite card must not open a picker and shows the
    // no-followers error dialog instead.
    CreateMeetupActivity create = start(CreateMeetupActivity.class, new Intent());
    create.findViewById(R.id.plusCardInvite).performClick();
    idle();
    assertNull(create.getSupportFragmentManager().findFragmentByTag("invite"));
    TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
    assertEquals(create.getString(R.string.create_meetup_no_followers_error_title), title.getText().toString());
  }

  /** Opens a link as Android would (a VIEW intent to the launcher); returns the screen it leads to. */
  private static Intent openLink(String url) {
    // The class is set explicitly, so the VIEW intent always reaches MainActivity. The helper
    // returns whatever activity MainActivity starts in response.
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .setClass(RuntimeEnvironment.getApplication(), com.pelrenia.singletracker.MainActivity.class);
    return shadowOf(start(com.pelrenia.singletracker.MainActivity.class, view)).getNextStartedActivity();
  }

  @Test
  public void meetupInviteLinkShowsTheInvitedMeetupAndItsChat() {
    // The device location is set before the links are opened.
    locatedAt(55.0, 12.0);
    set("meetupInvites/inv1", new HashMap<String, Object>() {{ put("meetupId", "m1"); put("profileKey", me); }});
    // An invite link ending in the invite id inv1 resolves through meetupInvites to m1, and opens
    // the meetup screen by key.
    Intent meetup = openLink("https://trails.example/en/meetups/ride/x/invite/inv1");
    assertEquals(MeetupActivity.class.getName(), meetup.getComponent().getClassName());
    assertEquals("m1", meetup.getStringExtra("meetupKey"));

    // The same link with a trailing CHAT segment opens the comments screen with a meetup parcel
    // instead.
    Intent chat = openLink("https://trails.example/en/meetups/ride/x/invite/inv1/CHAT");
    assertEquals(FeedCommentsActivity.class.getName(), chat.getComponent().getClassName());
    assertNotNull(chat.getParcelableExtra("meetup"));
  }
}
