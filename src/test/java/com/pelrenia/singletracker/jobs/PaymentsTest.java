/*
 * Robolectric tests that drive donation, adventure purchase, treat and premium screens against a
 * database rebuilt from JSON strings through FirebaseDatabase.resetData. setUp clears app caches,
 * seeds one trail area that has a MobilePay number and signs in a user whose uid is kept in me.
 * tearDown signs out and resets the data, so each test starts from its own seed. Each test opens a
 * screen through a helper, clicks views, calls idle() and only then asserts. Assertions check
 * either the UI or the nodes read back from the database: donations, kioskOrders, adventureStatus
 * and followedTracks.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.idle;
import static com.pelrenia.singletracker.TestSupport.read;
import com.pelrenia.singletracker.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.activities.PaymentActivity;
import com.pelrenia.singletracker.activities.TrackDetailsActivity;
import com.pelrenia.singletracker.controllers.user.UserController;
import com.pelrenia.singletracker.data.DataHandler;
import com.pelrenia.singletracker.data.models.AdventureModel;
import com.pelrenia.singletracker.data.models.Payment;
import com.pelrenia.singletracker.fragments.MtbUtdPremiumDialogFragment;
import com.pelrenia.singletracker.fragments.PaymentConfirmationFragment;
import com.pelrenia.singletracker.fragments.PaymentDetailsFragment;
import com.pelrenia.singletracker.fragments.PaymentWindowFragment;
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment;
import org.junit.After;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.TrailAreaActivity;
import com.pelrenia.singletracker.data.models.TrailAreaModel;
import com.pelrenia.singletracker.fragments.TrailAreaDescriptionFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Donations, paying for an adventure (PaymentActivity), treats and the premium dialog. */
@RunWith(AppTestRunner.class)
public class PaymentsTest {

  /**
   * Uid of the user signed in by setUp. It is the key for the users, adventureStatus and
   * followedTracks nodes, and the value expected as profileKey and userID.
   */
  private String me;

  /**
   * Seeds track t1 inside trail area ta1. The argument is spliced in right after the group name
   * inside the ta1 object, so it must be empty or start with a comma:
   * ",\"mobilePayNumber\":\"12345678\"" yields {"name":"Hareskoven","mobilePayNumber":"12345678"}.
   */
  private static void seed(String mobilePay) {
    FirebaseDatabase.resetData("{\"tracks\":{\"t1\":{\"trailAreaKey\":\"ta1\",\"name\":\"Blue\",\"iconUrl\":\"http://localhost/i.png\","
        + "\"trackType\":1,\"encodedPolyline\":\"_p~iF~ps|U_ulLnnqC\","
        + "\"startPoints\":{\"s1\":{\"icon\":\"start\",\"name\":\"Gate\",\"latitude\":\"55.76\",\"longitude\":\"12.39\"}},\"boundsNorth\":55.77,\"boundsSouth\":55.75,\"boundsEast\":12.41,\"boundsWest\":12.38}},\"trackGroups\":{\"ta1\":{\"name\":\"Hareskoven\"" + mobilePay + "}}}");
  }

  @Before
  public void setUp() {
    // Runs before seeding and sign-in so that both apply to a cleared state.
    FreshProcess.clearAppCaches();
    // The default seed carries a MobilePay number, which the donation test needs;
    // donateCardHiddenWithoutMobilePayAppOrNumber reseeds without it.
    seed(",\"mobilePayNumber\":\"12345678\"");
    me = FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna", "password").getUid();
  }


  /**
   * Launches TrailAreaActivity for area ta1 through the full Robolectric setup lifecycle. When
   * asked, it first registers the MobilePay package with the shadow package manager so the app
   * finds it installed.
   */
  private FragmentActivity openTrailArea(boolean mobilePayInstalled) {
    if (mobilePayInstalled) {
      PackageInfo info = new PackageInfo();
      info.packageName = "dk.danskebank.mobilepay";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
    TrailAreaModel area = new TrailAreaModel();
    // Must match the seeded trackGroups key ta1, which holds the MobilePay number and becomes the
    // donation's trailAreaKey.
    area.key = "ta1";
    area.setName("Hareskoven");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailAreaActivity.class)
        .putExtra("trailArea", area);
    FragmentActivity activity = Robolectric.buildActivity(TrailAreaActivity.class, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * Returns the first TrailAreaDescriptionFragment among the activity's fragments, and fails the
   * test with an AssertionError if there is none.
   */
  private static Fragment description(FragmentActivity activity) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof TrailAreaDescriptionFragment) return f;
    }
    throw new AssertionError("no description page");
  }

  /**
   * Reads the donations node once and collects its children. onCancelled ignores errors, so a
   * failed read yields an empty list. The list is returned after idle(), and the callers rely on
   * the callback having filled it by then.
   */
  private static List<DataSnapshot> donations() {
    List<DataSnapshot> out = new ArrayList<>();
    FirebaseDatabase.getInstance().getReference("donations").addListenerForSingleValueEvent(
        new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot s) {
            for (DataSnapshot c : s.getChildren()) out.add(c);
          }
          @Override public void onCancelled(DatabaseError e) {}
        });
    idle();
    return out;
  }

  @Test
  public void donateFromTrailAreaOpensMobilePayAndRegistersDonation() {
    // The app is installed and setUp's seed has the number, so both conditions for showing the
    // donate card hold here.
    FragmentActivity activity = openTrailArea(true);
    Fragment page = description(activity);
    View card = page.requireView().findViewById(R.id.donateCard);
    assertEquals(View.VISIBLE, card.getVisibility());
    page.requireView().findViewById(R.id.donateLink).performClick();
    idle();
    DialogFragment donate =
        (DialogFragment) page.getChildFragmentManager().findFragmentByTag("DonateDialog");
    Dialog dialog = donate.getDialog();
    assertFalse(dialog.findViewById(R.id.donatebtn).isEnabled()); // until an amount is chosen
    // btn2 is the amount the later checks expect: 50.0 in the MobilePay link and 5000 in the saved
    // record. The stored amount is therefore a hundred times the shown one.
    dialog.findViewById(R.id.btn2).performClick();
    dialog.findViewById(R.id.donatebtn).performClick();
    idle();

    // The MobilePay link is a VIEW intent whose data carries phone from the seeded mobilePayNumber
    // and the chosen amount.
    Intent pay = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, pay.getAction());
    assertTrue(pay.getDataString(), pay.getDataString().contains("phone=12345678&amount=50.0"));
    List<DataSnapshot> saved = donations();
    assertEquals(1, saved.size());
    DataSnapshot d = saved.get(0);
    assertEquals(5000L, ((Number) d.child("amount").getValue()).longValue());
    assertEquals("ta1", d.child("trailAreaKey").getValue());
    assertEquals(me, d.child("profileKey").getValue());
    assertEquals("MTB United donation", d.child("text").getValue());
  }

  @Test
  public void donateCardHiddenWithoutMobilePayAppOrNumber() {
    // First case: the number is seeded but the app is not installed.
    FragmentActivity activity = openTrailArea(false);
    assertEquals(View.GONE,
        description(activity).requireView().findViewById(R.id.donateCard).getVisibility());
    // Second case: the number is dropped while the package gets installed on the next call, so
    // only the number is missing.
    seed("");
    activity = openTrailArea(true);
    assertEquals(View.GONE,
        description(activity).requireView().findViewById(R.id.donateCard).getVisibility());
  }

  @After
  public void tearDown() {
    // Signing out and resetting the data with null keeps one test's user and nodes out of the
    // next.
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  // ---------------------------------------------------------------- payment

  private static final String ADVENTURE = "\"adventures\":{\"adv1\":{\"name\":\"Gold Hunt\",\"tintColor\":\"#ff8800\","
      + "\"latitude\":55.0,\"longitude\":12.0,\"kioskProduct\":{\"key\":\"kp1\",\"amount\":14950,\"currency\":\"DKK\"}}}";

  /**
   * Builds a kioskCustomers node keyed by the uid for the sign-in email, so the record belongs to
   * the signed-in user. Passing "" as street drives the address validation path.
   */
  private static String customer(String street) {
    return "\"kioskCustomers\":{\"" + FirebaseAuth.uidForEmail("anna@example.com") + "\":{\"name\":\"Anna Berg\",\"street\":\""
        + street + "\",\"zip\":\"2100\",\"city\":\"Copenhagen\",\"country\":\"Denmark\"}}";
  }


  /**
   * Resets the data to the given JSON, then signs in, reports the login to UserController and
   * builds MainActivity. Data comes first so the login step and the activity both start on the
   * given JSON.
   */
  private static MainActivity mainSignedIn(String json) {
    FirebaseDatabase.resetData(json);
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna Berg", "password");
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    idle();
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    idle();
    return main;
  }

  /** The adventure's details sheet from the map, its buy button: PaymentActivity's intent. */
  private static Intent buyAdventure(MainActivity main) {
    // Opens the map so the fragment tagged "map" exists for openAdventureDetails.
    main.findViewById(R.id.trailsBtn).performClick();
    idle();
    GoogleMapFragment map = (GoogleMapFragment) main.getSupportFragmentManager().findFragmentByTag("map");
    // A one-element array holds the loaded adventure, because the lambda can only capture
    // effectively final locals. The slot stays null unless the subscription emits before it is
    // used.
    AdventureModel[] adventure = new AdventureModel[1];
    DataHandler.getAdventureById("adv1").subscribe(a -> adventure[0] = a);
    idle();
    GoogleMapFragment.Companion.openAdventureDetails(adventure[0], main.getSupportFragmentManager(), map);
    idle();
    main.findViewById(R.id.shop_button).performClick();
    idle();
    Dialog activate = ShadowDialog.getLatestDialog();
    // The kiosk product amount 14950 is shown as 149.50 DKK, that is the amount divided by 100
    // with the currency appended.
    assertEquals("149.50 DKK", ((TextView) activate.findViewById(R.id.btnActivateAdventureBuy)).getText().toString());
    activate.findViewById(R.id.btnActivateAdventureBuy).performClick();
    idle();
    // The purchase must start PaymentActivity for a result with its request code. The returned
    // intent is reused to open that activity and to deliver its result back.
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(PaymentActivity.Companion.getPAYMENT_REQUEST_CODE(), started.requestCode);
    return started.intent;
  }

  /**
   * Builds PaymentActivity from the intent through the full setup lifecycle and waits with idle().
   */
  private static FragmentActivity open(Intent intent) {
    FragmentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * Tests tell which payment step is showing (details, window or confirmation) by the type of the
   * fragment in this container.
   */
  private static Fragment shown(FragmentActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.payment_fragment_container);
  }

  /**
   * Returns the single kioskOrders entry whatever its generated key is, and asserts that exactly
   * one order exists.
   */
  private static Map<String, Object> onlyOrder() {
    @SuppressWarnings("unchecked")
    Map<String, Object> orders = (Map<String, Object>) read("kioskOrders");
    assertEquals(1, orders.size());
    @SuppressWarnings("unchecked")
    Map<String, Object> order = (Map<String, Object>) orders.values().iterator().next();
    return order;
  }

  @Test
  public void buyingAnAdventureWritesTheOrderAndTheUnpaidPaymentActivatesNothing() {
    // The JSON gives me a users entry plus the adventure and this user's customer record, so
    // checkout has a name and a street.
    MainActivity main = mainSignedIn("{\"users\":{\"" + me + "\":{\"name\":\"Anna Berg\"}}," + ADVENTURE + "," + customer("Main St 1") + "}");
    Intent intent = buyAdventure(main);
    FragmentActivity pay = open(intent);
    assertEquals("1 x Gold Hunt", ((TextView) pay.findViewById(R.id.lblBasketItem)).getText().toString());
    assertEquals("149.50 DKK", ((TextView) pay.findViewById(R.id.lblBasketTotalAmount)).getText().toString());
    assertEquals("Main St 1", ((TextView) pay.findViewById(R.id.lblPaymentAddress)).getText().toString());

    pay.findViewById(R.id.btnPay).performClick();
    idle();
    Map<String, Object> order = onlyOrder();
    assertEquals(me, order.get("userID"));
    assertEquals("kp1", order.get("productId"));
    // 14950 from the product is stored as 149.5 in the order, the same divide-by-100 as the shown
    // price.
    assertEquals(149.5, ((Number) order.get("amount")).doubleValue(), 0.001);
    assertEquals("created", order.get("status"));
    assertTrue(shown(pay) instanceof PaymentWindowFragment);
    String url = shadowOf((WebView) pay.findViewById(R.id.paymentWebView)).getLastLoadedUrl();
    // The web view loads the payment service page with the new order's key as orderKey.
    assertTrue(url, url.startsWith("http://localhost:8765/payment?orderKey="));

    // The payment service never reports the order paid: no confirmation; back leads to the details.
    pay.findViewById(R.id.btnBackPayment).performClick();
    // The first back press from the window returns to the details step; the order keeps status
    // created.
    idle();
    assertTrue(shown(pay) instanceof PaymentDetailsFragment);
    assertEquals("created", onlyOrder().get("status"));
    // A second back press from the details step finishes the activity.
    pay.findViewById(R.id.btnBackPayment).performClick();
    idle();
    assertTrue(pay.isFinishing());
    // Hands PaymentActivity's result code and intent back to MainActivity, the way a finished
    // activity started for a result returns. This lets the test check that an unpaid order
    // activates nothing.
    shadowOf(main).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    idle();
    assertNull(read("adventureStatus/" + me));
    assertEquals(View.VISIBLE, main.findViewById(R.id.shop_button).getVisibility());
  }

  /**
   * Builds the PaymentActivity intent directly from a Payment for adventure adv1, skipping the map
   * UI. The login reuses the user from setUp, and the street given here is what the address checks
   * below see. The reset data has no users node.
   */
  private static Intent paymentFor(String street) {
    FirebaseDatabase.resetData("{" + ADVENTURE + "," + customer(street) + "}");
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    idle();
    AdventureModel[] adventure = new AdventureModel[1];
    DataHandler.getAdventureById("adv1").subscribe(a -> adventure[0] = a);
    idle();
    Payment payment = new Payment(adventure[0].getKioskProduct(), 1, "Gold Hunt");
    payment.updateCustomerInfo(UserController.getCurrentUser());
    return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra(PaymentActivity.Companion.getEXTRA_PAYMENT(), payment);
  }

  @Test
  public void anEmptyAddressIsAskedForAndNoOrderIsMade() {
    FragmentActivity pay = open(paymentFor(""));
    // With an empty street the payment information block is hidden.
    assertEquals(View.GONE, pay.findViewById(R.id.paymentInformationContainer).getVisibility());
    pay.findViewById(R.id.btnPay).performClick();
    idle();
    AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(pay.getString(R.string.payment_validation_error_address_description),
        ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    // Validation stops the order before anything is written, so kioskOrders stays absent and the
    // details step remains.
    assertNull(read("kioskOrders"));
    assertTrue(shown(pay) instanceof PaymentDetailsFragment);
  }

  @Test
  public void acceptPageAloneConfirmsNothingOnlyAPaidOrderShowsTheConfirmation() {
    FragmentActivity pay = open(paymentFor("Main St 1"));
    pay.findViewById(R.id.btnPay).performClick();
    idle();
    WebView web = pay.findViewById(R.id.paymentWebView);
    // The payment page itself accepts nothing; the provider's redirect to the accept page does.
    shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    idle();
    assertEquals(View.VISIBLE, web.getVisibility());
    // Only a page start on the accept URL hides the web view. The fragment stays the payment
    // window until the order status changes.
    shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8765/payment/accept/?cardno=4571XXXXXXXX1234", null);
    idle();
    assertEquals(View.GONE, web.getVisibility());
    assertTrue(shown(pay) instanceof PaymentWindowFragment);

    // Test code marks the order paid, as the payment provider's callback would on the server.
    String orderKey = (String) ((Map<?, ?>) read("kioskOrders")).keySet().iterator().next();
    // Setting the order status to success is what switches to the confirmation. The card number
    // shown there comes from the cardno query of the accept URL seen earlier.
    FirebaseDatabase.getInstance().getReference("kioskOrders/" + orderKey + "/status").setValue("success");
    idle();
    assertTrue(shown(pay) instanceof PaymentConfirmationFragment);
    assertEquals("4571XXXXXXXX1234", ((TextView) pay.findViewById(R.id.lblCardNo)).getText().toString());
    // Continue finishes the activity with RESULT_OK; no idle() is needed before the finishing
    // check.
    pay.findViewById(R.id.btnContinue).performClick();
    assertTrue(pay.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
  }

  @Test
  public void paymentWindowLeftBeforeTheOrderIsPaidShowsNoConfirmation() {
    FragmentActivity pay = open(paymentFor("Main St 1"));
    pay.findViewById(R.id.btnPay).performClick();
    idle();
    WebView web = pay.findViewById(R.id.paymentWebView);
    // The accept page is reached, but the user backs out before the status changes, so the later
    // success must not bring up the confirmation.
    shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8765/payment/accept/?cardno=4571XXXXXXXX1234", null);
    pay.findViewById(R.id.btnBackPayment).performClick();
    idle();
    String orderKey = (String) ((Map<?, ?>) read("kioskOrders")).keySet().iterator().next();
    FirebaseDatabase.getInstance().getReference("kioskOrders/" + orderKey + "/status").setValue("success");
    idle();
    assertTrue(shown(pay) instanceof PaymentDetailsFragment);
  }

  // ---------------------------------------------------------------- treats

  @Test
  public void todaysTreatIsInTheFeedAndOpensItsLink() {
    // HomeTest.feed("") returns a JSON object, and replaceFirst inserts a treats node right after
    // its first opening brace, making treats a top-level key. The brace is escaped because
    // replaceFirst takes a regex.
    FirebaseDatabase.resetData(HomeTest.feed("").replaceFirst("\\{", "{\"treats\":{\"t1\":{\"name\":\"Free coffee\","
        + "\"description\":\"At the trailhead\",\"url\":\"http://localhost/coffee\",\"time\":5}},"));
    FirebaseAuth.getInstance().signInWithEmail("anna@example.com", "Anna Berg", "password");
    MainActivity main = HomeTest.launch();
    RecyclerView list = main.findViewById(R.id.todayListView);
    View treat = HomeTest.holder(list, "TodayTreatViewHolder").itemView;
    assertEquals("Free coffee", ((TextView) treat.findViewById(R.id.treatTitle)).getText().toString());
    assertEquals("At the trailhead", ((TextView) treat.findViewById(R.id.treatDescription)).getText().toString());
    // Clearing started activities first means the next read returns the treat's intent, not one
    // left from launching the home screen.
    shadowOf(main.getApplication()).clearNextStartedActivities();
    treat.performClick();
    Intent link = shadowOf(main.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://localhost/coffee", link.getDataString());
  }

  // ---------------------------------------------------------------- premium dialog

  @Test
  public void premiumDialogTellsWhyAndItsButtonsOpenInfoAndClose() {
    // The user node has no subscription and track t1 belongs to area a1, so following the track is
    // refused with the premium dialog.
    FirebaseDatabase.resetData("{\"users\":{\"" + me + "\":{\"name\":\"Anna\"}},"
        + "\"tracks\":{\"t1\":{\"name\":\"Blue Loop\",\"trailAreaKey\":\"a1\",\"iconUrl\":\"http://localhost/i.png\"}}}");
    UserController.userLoggedIn(FirebaseAuth.getInstance().getCurrentUser());
    idle();
    Object[] track = new Object[1];
    // Object holder for the lambda result; it is cast to Parcelable so putExtra takes the
    // Parcelable overload.
    DataHandler.getTrackById("t1").subscribe(t -> track[0] = t);
    idle();
    FragmentActivity details = Robolectric.buildActivity(TrackDetailsActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TrackDetailsActivity.class).putExtra("track", (android.os.Parcelable) track[0])).setup().get();
    idle();
    // Following without a subscription opens MtbUtdPremiumDialogFragment under the tag "dialog"
    // and shows the cant_follow_track reason.
    details.findViewById(R.id.followTrailBtn).performClick();
    idle();
    MtbUtdPremiumDialogFragment premium = (MtbUtdPremiumDialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog");
    assertEquals(details.getString(R.string.cant_follow_track),
        ((TextView) premium.requireView().findViewById(R.id.whyTxt)).getText().toString());
    // The more-info button starts a VIEW intent, read from the application's shadow.
    premium.requireView().findViewById(R.id.more_info_button).performClick();
    Intent info = shadowOf(details.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, info.getAction());
    // OK dismisses the dialog without granting anything: the user still has no subscription and no
    // followedTracks entry exists for me.
    premium.requireView().findViewById(R.id.ok_btn).performClick();
    idle();
    assertNull(details.getSupportFragmentManager().findFragmentByTag("dialog"));
    assertFalse(UserController.getCurrentUser().hasSubscription);
    assertNull(read("followedTracks/" + me));
  }
}
