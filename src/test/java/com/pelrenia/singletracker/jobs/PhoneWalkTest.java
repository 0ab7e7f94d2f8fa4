/*
 * Walks a fresh install on a 360 by 740 dp phone from the sign-in form through the home tabs, the
 * menu's search entry and the profile menu, reaching each control by a touch at its centre rather
 * than by performClick. tap first asks onScreen to assert that the view is shown, has a size and
 * fits inside the decor view, then hands the centre point to TrailsTest.tap with the decor view,
 * so a clipped or off-screen control fails the test. controlsShown walks the view tree recursively
 * and applies the same check to every clickable view with an id, skipping invisible views,
 * anything that can scroll vertically and hidden bottom sheets. open builds the screen the
 * previous one started, so the steps must run in the order a user would take them.
 */
package com.pelrenia.singletracker.jobs;

import static com.pelrenia.singletracker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.firebase.ui.auth.SignInActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelrenia.singletracker.AppTestRunner;
import com.pelrenia.singletracker.FreshProcess;
import com.pelrenia.singletracker.MainActivity;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.activities.ProfileActivity;
import com.pelrenia.singletracker.activities.SearchActivity;
import com.pelrenia.singletracker.fragments.RidersFragment;
import com.pelrenia.singletracker.fragments.TodayFragment;
import com.pelrenia.singletracker.fragments.TreatsFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** The ways in from the first screen, by touch, on a phone of 360 x 740 dp. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

  /**
   * Signs out and passes null to resetData after each test, so later tests start with no signed-in
   * user and no database contents from this one.
   */
  @After
  public void tearDown() {
    FirebaseAuth.getInstance().signOut();
    FirebaseDatabase.resetData(null);
  }

  @Test
  public void signInTabsMenuAndProfileAreReachedByTouch() throws InterruptedException {
    // Cleared caches make MainActivity behave as on a first start, which is what makes it ask for
    // sign-in below.
    FreshProcess.clearAppCaches();
    FirebaseDatabase.resetData("{}"); // a new account has no stored profile yet
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    idle();

    // MainActivity starts the sign-in form for a result; the intent it used is needed twice, to
    // build the form and to hand the form's result back.
    ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
    SignInActivity form = Robolectric.buildActivity(SignInActivity.class, asked.intent).setup().get();
    // The form's controls are found by position under the content root: the last child is the
    // submit control and the two before it are the text fields, so adding or reordering children
    // there breaks these lookups.
    ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) fields.getChildAt(fields.getChildCount() - 3)).setText("anna@example.com");
    ((EditText) fields.getChildAt(fields.getChildCount() - 2)).setText("Anna Berg");
    // The form must be finishing after the submit touch, otherwise there is no result to deliver.
    tap(form, fields.getChildAt(fields.getChildCount() - 1));
    assertTrue(form.isFinishing());
    // Hands the form's result code and data to MainActivity as the system would after the form
    // closes; the greeting is only checked after this.
    shadowOf(main).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    idle();
    assertEquals("Hi Anna", ((TextView) main.findViewById(R.id.userName)).getText().toString());
    // The feed's "Retrieving data" overlay takes the touches until its loads come back from their io threads.
    ViewGroup content = main.findViewById(android.R.id.content);
    // Polls at most 200 times with 20 ms sleeps, about 4 seconds in all, while the content frame
    // has more than one child; it ends early once only one child is left and otherwise falls
    // through to controlsShown.
    for (int i = 0; i < 200 && content.getChildCount() > 1; i++) {
      Thread.sleep(20);
      idle();
    }
    controlsShown(main);

    // Each tab is touched and the shown fragment checked, then the controls rechecked because
    // switching tabs changes the layout; the trails tab is checked by its fragment tag instead of
    // its class.
    tap(main, main.findViewById(R.id.ridersBtn));
    assertTrue(HomeTest.shown(main) instanceof RidersFragment);
    controlsShown(main);
    tap(main, main.findViewById(R.id.treatsBtn));
    assertTrue(HomeTest.shown(main) instanceof TreatsFragment);
    controlsShown(main);
    tap(main, main.findViewById(R.id.trailsBtn));
    assertEquals("map", HomeTest.shown(main).getTag());
    controlsShown(main);
    tap(main, main.findViewById(R.id.todayBtn));
    assertTrue(HomeTest.shown(main) instanceof TodayFragment);

    // The menu button must open a menu whose search item is itself on screen, since the second tap
    // needs that item's window rectangle.
    tap(main, main.findViewById(R.id.menuActionBtn));
    tap(main, main.findViewById(R.id.nav_search));
    // open asserts that search was the next started screen and builds it, so controlsShown checks
    // the search screen and not the home screen.
    controlsShown(open(main, SearchActivity.class));

    // The avatar is touched on the home screen, then the profile screen is built from what that
    // touch started and its own menu button must pop up a menu.
    tap(main, main.findViewById(R.id.profile_avatar));
    Activity profile = open(main, ProfileActivity.class);
    controlsShown(profile);
    tap(profile, profile.findViewById(R.id.menu_btn));
    assertTrue(ShadowPopupMenu.getLatestPopupMenu() != null);
  }

  /** Starts the screen that [from] asked for, as Android would. */
  private static <A extends Activity> A open(Activity from, Class<A> type) {
    // getNextStartedActivity takes the intent off the pending list, so each open sees the next
    // start; null means the touch started nothing.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull(type.getSimpleName() + " not started", next);
    // A touch that opened some other screen fails here rather than at a later, less clear assert.
    assertEquals(type, HomeTest.classOf(next));
    A activity = Robolectric.buildActivity(type, next).setup().get();
    idle();
    return activity;
  }

  /** A finger on the middle of [view], which must be on the screen; what it opens shows that the touch reached it. */
  private static void tap(Activity activity, View view) {
    assertNotNull(view);
    Rect r = onScreen(activity, view);
    // TrailsTest.tap is given the decor view and the centre point, so the touch starts from the
    // top of the window's view tree, not from the target view.
    TrailsTest.tap((ViewGroup) activity.getWindow().getDecorView(), r.exactCenterX(), r.exactCenterY());
  }

  /** [view]'s place in the window, after asserting that it has a size and lies on the screen. */
  private static Rect onScreen(Activity activity, View view) {
    View root = activity.getWindow().getDecorView();
    int[] at = new int[2];
    // getLocationInWindow fills the view's top-left corner in window coordinates; adding width and
    // height gives the rectangle, e.g. a 48 by 48 px view at (300, 40) yields (300, 40, 348, 88).
    view.getLocationInWindow(at);
    Rect r = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    // isShown also needs every ancestor to be visible; an empty rectangle means zero width or
    // height.
    assertTrue(name(view) + " is 0 px: " + r, view.isShown() && !r.isEmpty());
    // The whole rectangle must fit in the decor view's bounds, so a view cut off even partly at an
    // edge fails.
    assertTrue(name(view) + " is off the screen: " + r, new Rect(0, 0, root.getWidth(), root.getHeight()).contains(r));
    return r;
  }

  /** Every control the screen shows outside a scrolling list has a size and lies on the screen. */
  private static void controlsShown(Activity activity) {
    controlsShown(activity, activity.getWindow().getDecorView());
  }

  private static void controlsShown(Activity activity, View v) {
    // A view that can scroll either way is skipped with its whole subtree, since its children may
    // lie beyond the screen; invisible views and hidden bottom sheets are skipped the same way.
    if (v.getVisibility() != View.VISIBLE || v.canScrollVertically(1) || v.canScrollVertically(-1) || hiddenSheet(v)) return;
    // Only clickable views with an id are checked, but every visible group is still descended into
    // so clickable children inside plain layouts are found.
    if (v.isClickable() && v.getId() != View.NO_ID) onScreen(activity, v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) controlsShown(activity, ((ViewGroup) v).getChildAt(i));
    }
  }

  /**
   * True only for a direct child of a CoordinatorLayout whose behavior is a BottomSheetBehavior in
   * STATE_HIDDEN; collapsed or expanded sheets are still checked.
   */
  private static boolean hiddenSheet(View v) {
    return v.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
        && ((CoordinatorLayout.LayoutParams) v.getLayoutParams()).getBehavior() instanceof BottomSheetBehavior
        && ((BottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams) v.getLayoutParams()).getBehavior()).getState() == BottomSheetBehavior.STATE_HIDDEN;
  }

  /**
   * Gives the resource entry name for failure messages when the view has an id, and falls back to
   * toString for views without one.
   */
  private static String name(View view) {
    return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
  }
}
