/*
 * Drives the adventure flow end to end in Robolectric, against database contents seeded as JSON
 * and a rider whose phone stands at the adventure's start. The map marker, a deep link, or the
 * my-adventures screen opens the adventure's sheet. From there, activation codes, purchases,
 * check-ins, voucher PINs and a recorded ride change both what the database stores and what the
 * sheet shows. setUp seeds one adventure with three items for every test, and tearDown ends any
 * running ride and signs out. Helpers call idle() after each action because listeners and fragment
 * transactions run later on the main looper.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.gpsFix;
import static com.pelrenia.singletracker.TestSupport.locatedAt;
import static com.pelrenia.singletracker.TestSupport.read;
import static com.pelrenia.singletracker.TestSupport.set;
import static com.pelrenia.singletracker.TestSupport.startRideService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.FreshProcess;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.MyAdventuresActivity;
import com.pelrenia.singletracker.activities.PaymentActivity;
import com.pelrenia.singletracker.activities.RideActivity;
import com.pelrenia.singletracker.fragments.AdventureDetailsFragment;
import com.pelrenia.singletracker.fragments.AdventureModeListFragment;
import com.pelrenia.singletracker.services.RideService;
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment;
import com.google.maps.android.PolyUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An adventure from its map marker or link to adventure mode and its items. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AdventuresTest {

  /**
   * Uid of the signed-in rider, derived from the email, used to build paths such as
   * adventureStatus/<uid>/ad1.
   */
  private String me;

  @Before
  public void setUp() {
    // Drops caches a previous test left in the app process, so the data seeded below is read
    // fresh.
    FreshProcess.clearAppCaches();
    me = FirebaseAuth.uidForEmail("anna@example.com");
    // Items i1 and i3 are POIs and i2 is a treat, with orders 1 to 3. p1 lies about 45 m north and
    // p2 about 25 m east of 55.0,12.0, while p3 is about 11 km north; the in-range and too-far
    // checks rely on these distances. The only activation code, C1, has the adventure's code type
    // ty.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"adventures\":{\"ad1\":{\"name\":\"Coast Quest\",\"header\":\"Ride the coast\",\"active\":true,"
        + "\"latitude\":55.0,\"longitude\":12.0,\"tintColor\":\"#ff0000\",\"activationCodeTypeKey\":\"ty\","
        + "\"shopUrl\":\"www.shop.example\",\"kioskProduct\":{\"key\":\"k1\",\"amount\":4900,\"currency\":\"DKK\"},"
        + "\"infolets\":[{\"tabName\":\"Info\",\"bodyContent\":\"Hi\",\"active\":true}]}},"
        + "\"adventureItems\":{\"ad1\":{"
        + "\"i1\":{\"type\":\"adventure-poi\",\"name\":\"Lighthouse\",\"refType\":1,\"refKey\":\"p1\",\"order\":1},"
        + "\"i2\":{\"type\":\"adventure-treat\",\"name\":\"Ice cream\",\"refType\":1,\"refKey\":\"p2\",\"order\":2,\"voucherPin\":\"1234\"},"
        + "\"i3\":{\"type\":\"adventure-poi\",\"name\":\"Far cape\",\"refType\":1,\"refKey\":\"p3\",\"order\":3}}},"
        + "\"pois\":{\"p1\":{\"name\":\"Lighthouse\",\"latitude\":55.0004,\"longitude\":12.0},"
        + "\"p2\":{\"name\":\"Kiosk\",\"latitude\":55.0,\"longitude\":12.0004},"
        + "\"p3\":{\"name\":\"Cape\",\"latitude\":55.1,\"longitude\":12.0}},"
        + "\"activationCodes\":{\"C1\":{\"activationCodeTypeKey\":\"ty\"}}}");
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password");
    // The rider's phone stands at the adventure's start.
    locatedAt(55.0, 12.0);
  }

  @After
  public void tearDown() {
    // The service instance is held on its companion, so a ride left running would carry into the
    // next test.
    if (RideService.Companion.getINSTANCE() != null) RideService.Companion.getINSTANCE().endRide();
    FirebaseAuth.getInstance().signOut();
    // Resets the database contents so the next test starts from its own seed.
    FirebaseDatabase.resetData(null);
  }

  /**
   * Twenty looper passes with 5 ms sleeps between them give work posted from other threads time to
   * arrive on the main thread; a single idle() pass would miss callbacks posted after it.
   */
  private static void idle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(5); } catch (InterruptedException ignored) { }
    }
  }


  private static void tap(ViewGroup view, float x, float y) {
    // A DOWN at time 0 and an UP at 10 ms at the same point form one short tap. The idle() that
    // follows lets the click handlers it triggers run.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /** Measures and lays out the window, as a frame does: lists build their rows. */
  private static void layOut(Activity activity) {
    // Robolectric draws no frames, so the decor view is measured and laid out by hand with exact
    // sizes. Without this, RecyclerView binds no rows and findViewHolderForAdapterPosition returns
    // null.
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    idle();
  }

  private static MainActivity home(Intent intent) {
    // setup() takes the activity through create, start and resume before the looper is idled.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    idle();
    return main;
  }

  private static MainActivity link(String url) {
    // setClass pins the VIEW intent to MainActivity, so the URL arrives as its launch intent
    // without intent resolution.
    return home(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
  }

  /** Starts the app, opens the map tab, moves the camera onto the adventure and taps its marker. */
  private static MainActivity tapAdventureMarker() {
    MainActivity main = home(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    // The trails button switches to the map tab; the map fragment is then looked up by its tag,
    // map.
    main.findViewById(R.id.trailsBtn).performClick();
    idle();
    GoogleMapFragment map = (GoogleMapFragment) main.getSupportFragmentManager().findFragmentByTag("map");
    LatLng start = new LatLng(55.0, 12.0);
    // Zoom 12 centred on the adventure's position puts its marker on screen, so the projection
    // below gives a point that can be tapped.
    map.getGMap().moveCamera(CameraUpdateFactory.newLatLngZoom(start, 12f));
    idle();
    // A second round gives callbacks started during the first round their own twenty passes.
    idle();
    ViewGroup canvas = (ViewGroup) map.getView();
    Point p = map.getGMap().getProjection().toScreenLocation(start);
    // A marker is drawn above its anchor point, so tapping 5 px above the projected position hits
    // the marker and opens its info window.
    tap(canvas, p.x, p.y - 5);
    // The info window is the last child added to the map's view. Tapping its centre, with its
    // translation included, clicks it and opens the adventure's sheet.
    View window = canvas.getChildAt(canvas.getChildCount() - 1);
    tap(canvas, window.getLeft() + window.getTranslationX() + window.getWidth() / 2f,
        window.getTop() + window.getTranslationY() + window.getHeight() / 2f);
    return main;
  }

  private static Fragment sheet(MainActivity main) {
    // The sheet's content lives in fragmentArea, separate from the fragment_container that holds
    // the map.
    return main.getSupportFragmentManager().findFragmentById(R.id.fragmentArea);
  }

  private static AlertDialog dialog() {
    // Returns whichever dialog opened most recently, so callers must re-read it after each step
    // that opens a new one.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Enters the code in the details' "enter code" dialog and presses OK. */
  private static void enterCode(View details, String code) {
    // The shop button opens a dialog with purchase choices. Its enter-code button opens a second
    // dialog with the text field, and OK on that dialog submits the code.
    details.findViewById(R.id.shop_button).performClick();
    idle();
    dialog().findViewById(R.id.btnActivateAdventureEnterCode).performClick();
    idle();
    AlertDialog input = dialog();
    ((EditText) input.findViewById(R.id.activationCodeText)).setText(code);
    input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** Taps the adventure-mode row at [position]; returns the item details' view. */
  private static View openItem(MainActivity main, int position) {
    // Lays out first, because rows have view holders only after layout. position is the adapter
    // position, in the order the list currently shows its items.
    layOut(main);
    RecyclerView list = sheet(main).getView().findViewById(R.id.list);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
    // Item details open as a fragment tagged DETAILS_FRAGMENT. Its view is returned so callers can
    // check the buttons again after clicking them.
    return main.getSupportFragmentManager().findFragmentByTag("DETAILS_FRAGMENT").getView();
  }

  private static String text(View root, int id) {
    return text(root.findViewById(id));
  }

  private static String text(View view) {
    // Fails with ClassCastException if the view is not a TextView.
    return ((TextView) view).getText().toString();
  }

  private static void press(AlertDialog dialog, int... keys) {
    // Clicks each key in turn and idles only once, so the dialog reacts to the whole sequence,
    // such as the four digits of a PIN.
    for (int key : keys) dialog.findViewById(key).performClick();
    idle();
  }

  @Test
  public void markerDetailsActivationCodeAdventureModeAndItemCheckIn() {
    // The adventure starts inactive, so its marker opens the details sheet rather than adventure
    // mode.
    MainActivity main = tapAdventureMarker();
    assertTrue(sheet(main) instanceof AdventureDetailsFragment);
    View details = sheet(main).getView();
    assertEquals("Coast Quest", text(details, R.id.nameTextView));

    enterCode(details, "C1");
    // A valid code is claimed for this rider and activates the adventure, which also hides the
    // shop button.
    assertEquals(me, read("activationCodes/C1/userId"));
    assertNotNull(read("adventureStatus/" + me + "/ad1/activatedTimeStamp"));
    assertEquals(View.GONE, details.findViewById(R.id.shop_button).getVisibility());

    // Closing the details of an activated adventure puts adventure mode in the sheet.
    details.findViewById(R.id.close_button).performClick();
    idle();
    assertTrue(sheet(main) instanceof AdventureModeListFragment);
    View mode = sheet(main).getView();
    assertEquals("Info", text(mode, R.id.btnInfolet1));
    layOut(main);
    // Three items: two POIs and one treat, which gives the counters 2 and 1.
    assertEquals(3, ((RecyclerView) mode.findViewById(R.id.list)).getAdapter().getItemCount());
    assertEquals("2", text(main, R.id.poiCounter));
    assertEquals("1", text(main, R.id.voucherCounter));

    // The lighthouse is 45 m away: it can be checked in.
    View item = openItem(main, 0);
    assertEquals("Lighthouse", text(item, R.id.headerTextView));
    assertEquals(View.VISIBLE, item.findViewById(R.id.btnCheckIn).getVisibility());
    assertEquals(View.GONE, item.findViewById(R.id.too_far_away_text).getVisibility());
    assertEquals(View.GONE, item.findViewById(R.id.checkMarkComplete).getVisibility());
    // Checking in stores the completion; the item shows its date and check mark, one POI is left.
    item.findViewById(R.id.btnCheckIn).performClick();
    idle();
    assertDone(item, "i1");
    layOut(main);
    assertEquals("1", text(main, R.id.poiCounter));
  }

  /** The item's completion is stored, and its details show the date and the check mark. */
  private void assertDone(View item, String key) {
    Object time = read("adventureCompletions/" + me + "/ad1/" + key + "/startTime");
    assertNotNull(time);
    // The stored startTime is formatted as dd/MM/yy in the default time zone. It is shown in the
    // same text view that otherwise says the item is too far away.
    assertEquals(new DateTime(((Number) time).longValue()).toString("dd/MM/yy"), text(item, R.id.too_far_away_text));
    assertEquals(View.VISIBLE, item.findViewById(R.id.checkMarkComplete).getVisibility());
    assertEquals(View.GONE, item.findViewById(R.id.btnCheckIn).getVisibility());
    assertEquals(View.GONE, item.findViewById(R.id.btnRedeem).getVisibility());
    assertEquals(View.GONE, item.findViewById(R.id.startRideFab).getVisibility());
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void activeAdventureMarkerOpensAdventureModeAndItemsGoByDistance() {
    // Activating through the database before the tap makes the marker open adventure mode
    // directly.
    FirebaseDatabase.getInstance().getReference("adventureStatus/" + me + "/ad1/activatedTimeStamp").setValue(1L);
    MainActivity main = tapAdventureMarker();
    assertTrue(sheet(main) instanceof AdventureModeListFragment);
    // A treat near the phone can be redeemed; a POI 11 km away can't be checked in.
    View treat = openItem(main, 1);
    assertEquals(View.VISIBLE, treat.findViewById(R.id.btnRedeem).getVisibility());
    assertEquals(View.GONE, treat.findViewById(R.id.btnCheckIn).getVisibility());
    // Redeem asks for the voucher's PIN: a wrong one is cleared and stores nothing, the right one
    // completes the treat and closes the keypad.
    treat.findViewById(R.id.btnRedeem).performClick();
    idle();
    AlertDialog pin = dialog();
    assertEquals("Ice cream", text(pin.findViewById(R.id.lblVoucher)));
    // After four digits the keypad checks the PIN. 1235 differs from the seeded 1234 only in its
    // last digit, and the dialog stays open with nothing written.
    press(pin, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn5);
    assertTrue(pin.isShowing());
    assertNull(read("adventureCompletions"));
    // The seeded voucherPin 1234 closes the keypad and completes i2.
    press(pin, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4);
    assertFalse(pin.isShowing());
    assertDone(treat, "i2");
    layOut(main);
    assertEquals("0", text(main, R.id.voucherCounter));
    // i3 lies about 11 km away, beyond check-in range. It shows the too-far text in place of the
    // check-in button.
    View far = openItem(main, 2);
    assertEquals(View.GONE, far.findViewById(R.id.btnCheckIn).getVisibility());
    assertEquals(View.GONE, far.findViewById(R.id.checkMarkComplete).getVisibility());
    assertEquals(View.VISIBLE, far.findViewById(R.id.too_far_away_text).getVisibility());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.adventure_too_far_away), text(far, R.id.too_far_away_text));
    // The infolet tab shows its page in place of the items.
    View mode = sheet(main).getView();
    // The infolet tab swaps the item list for a web view in the same sheet.
    mode.findViewById(R.id.btnInfolet1).performClick();
    assertEquals(View.GONE, mode.findViewById(R.id.list).getVisibility());
    assertEquals(View.VISIBLE, mode.findViewById(R.id.webview).getVisibility());
  }

  @Test
  public void ridingAnAdventureTrailCompletesItsItem() {
    set("adventureStatus/" + me + "/ad1/activatedTimeStamp", 1L);
    set("adventureItems/ad1/i4", map("type", "adventure-trail", "name", "Coast trail", "refType", 2, "refKey", "t1", "order", 4));
    set("tracks/t1", map("name", "Blue line", "encodedPolyline",
        PolyUtil.encode(Arrays.asList(new LatLng(55.0, 12.0), new LatLng(55.003, 12.0))),
        "startPoints", map("s1", map("icon", "start", "latitude", "55.0", "longitude", "12.0"))));
    // The trail item i4 added above points at track t1, a straight line about 330 m north from the
    // start, so the list now has four items and one trail.
    MainActivity main = tapAdventureMarker();
    layOut(main);
    assertEquals("1", text(main, R.id.trailCounter));
    View trail = openItem(main, 3);
    assertEquals("Coast trail", text(trail, R.id.headerTextView));
    trail.findViewById(R.id.startRideFab).performClick();
    idle();
    // The ride screen and its service, as Android starts them; the rider rides the trail's line.
    Intent rideIntent = shadowOf(main).getNextStartedActivity();
    assertEquals("ad1", rideIntent.getStringExtra("adventureKey"));
    RideActivity ride = Robolectric.buildActivity(RideActivity.class, rideIntent).setup().get();
    startRideService();
    // Twelve fixes 0.00027 degrees apart, about 30 m each, run from 55.0 to 55.00297 along the
    // track's line. Each is stamped about one second ahead of the clock.
    for (int i = 0; i < 12; i++) {
      gpsFix(55.0 + i * 0.00027, 12.0, 5, 5, System.currentTimeMillis() + 1000);
    }
    idle();
    // Pressing the ride screen's fab and confirming its dialog ends the ride, after which the
    // completion of i4 appears in the database.
    ride.findViewById(R.id.fab).performClick();
    idle();
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    // The server completed the trail item; the open item and adventure mode show it.
    assertDone(trail, "i4");
    layOut(main);
    assertEquals("0", text(main, R.id.trailCounter));
  }

  /**
   * Builds a map from alternating key and value arguments; for example, map("a", 1) gives {a=1}.
   * Keys must be strings, and an odd count throws ArrayIndexOutOfBoundsException when the last
   * key's value is read.
   */
  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  @Test
  public void aWrongCodeAndAnUnpaidPurchaseLeaveTheAdventureLocked() {
    MainActivity main = tapAdventureMarker();
    View details = sheet(main).getView();
    // An unknown code shows a toast and writes no status for the rider.
    enterCode(details, "WRONG");
    assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast());
    assertNull(read("adventureStatus/" + me));

    details.findViewById(R.id.shop_button).performClick();
    idle();
    TextView buy = dialog().findViewById(R.id.btnActivateAdventureBuy);
    // The buy button's price ends with the kioskProduct's currency, DKK.
    assertTrue(buy.getText().toString().endsWith(" DKK"));
    buy.performClick();
    idle();
    Intent pay = shadowOf(main).getNextStartedActivity();
    assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
    // The rider leaves the payment screen unpaid; it returns the payment as it does on back.
    Intent left = new Intent().putExtra(PaymentActivity.Companion.getPAYMENT_REQUEST_DATA(),
        pay.getSerializableExtra(PaymentActivity.Companion.getEXTRA_PAYMENT()));
    // Even with RESULT_OK, an unpaid payment leaves the status absent and the shop button visible.
    shadowOf(main).receiveResult(pay, Activity.RESULT_OK, left);
    idle();
    assertNull(read("adventureStatus/" + me));
    assertEquals(View.VISIBLE, details.findViewById(R.id.shop_button).getVisibility());
  }

  @Test
  public void adventureLinkOpensItsDetailsOnTheMap() {
    // The adventure key is the link's last path segment. The map opens with the adventure's
    // details in the sheet.
    MainActivity main = link("https://trails.example/en/adventures/coast/ad1");
    assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GoogleMapFragment);
    assertTrue(sheet(main) instanceof AdventureDetailsFragment);
    assertEquals("Coast Quest", text(sheet(main).getView(), R.id.nameTextView));
  }

  @Test
  public void myAdventuresLeadsBackToTheMapInAdventureMode() {
    // An activation-code link opens a dialog on launch. Its positive button starts
    // MyAdventuresActivity, which is captured below.
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://trails.example/en/activationcodes/x/C1"))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    idle();
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    Intent next = shadowOf(home.get()).getNextStartedActivity();
    MyAdventuresActivity mine = Robolectric.buildActivity(MyAdventuresActivity.class, next).setup().get();
    idle();
    // The adventure list builds its rows only after layout, as in openItem.
    layOut(mine);
    RecyclerView list = mine.findViewById(R.id.adventureList);
    assertEquals(1, list.getAdapter().getItemCount());
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent back = shadowOf(mine).getNextStartedActivity();
    // newIntent delivers the intent from the list to the existing MainActivity rather than
    // building a new one.
    home.newIntent(back);
    idle();
    assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GoogleMapFragment);
    assertTrue(sheet(home.get()) instanceof AdventureModeListFragment);
  }
}
