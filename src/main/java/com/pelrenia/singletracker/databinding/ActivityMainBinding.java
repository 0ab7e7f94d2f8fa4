/*
 * Exposes the eighteen required views of the activity_main layout as final, typed fields on one
 * object rooted at a CoordinatorLayout. Building goes inflate, then bind, then the private
 * constructor. bind resolves each view by ID in field order and creates the binding only when
 * every one is present. Several fields use custom view classes from the app's ui packages, so each
 * findViewById assignment depends on the layout declaring a view of exactly that type or a
 * subclass.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.ClickableToolbar;
import com.pelrenia.singletracker.ui.adventure.AdventureModeView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as a CoordinatorLayout rather than a
   * plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final AdventureModeView adventureModeTop;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final CardView detailSelection;

  @NonNull
  public final CardView detailSheet;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final ImageView imgMeetingPoint;

  @NonNull
  public final ImageButton menuActionBtn;

  @NonNull
  public final FrameLayout menuSheet;

  @NonNull
  public final ClickableToolbar menuToolBar;

  @NonNull
  public final NavigationView navMenu;

  @NonNull
  public final Button ridersBtn;

  @NonNull
  public final CardView searchBarTrails;

  @NonNull
  public final FloatingActionButton startRideFab;

  @NonNull
  public final Button todayBtn;

  @NonNull
  public final Button trailsBtn;

  @NonNull
  public final Button treatsBtn;

  /**
   * Takes the root plus all eighteen views in the same order bind checks them. Adding a view means
   * updating the field, this signature, bind and the final constructor call together.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adBanner,
      @NonNull AdventureModeView adventureModeTop, @NonNull LinearLayout bottomBar,
      @NonNull CardView detailSelection, @NonNull CardView detailSheet,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView greetingText,
      @NonNull ImageView imgMeetingPoint, @NonNull ImageButton menuActionBtn,
      @NonNull FrameLayout menuSheet, @NonNull ClickableToolbar menuToolBar,
      @NonNull NavigationView navMenu, @NonNull Button ridersBtn,
      @NonNull CardView searchBarTrails, @NonNull FloatingActionButton startRideFab,
      @NonNull Button todayBtn, @NonNull Button trailsBtn, @NonNull Button treatsBtn) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adventureModeTop = adventureModeTop;
    this.bottomBar = bottomBar;
    this.detailSelection = detailSelection;
    this.detailSheet = detailSheet;
    this.fragmentContainer = fragmentContainer;
    this.greetingText = greetingText;
    this.imgMeetingPoint = imgMeetingPoint;
    this.menuActionBtn = menuActionBtn;
    this.menuSheet = menuSheet;
    this.menuToolBar = menuToolBar;
    this.navMenu = navMenu;
    this.ridersBtn = ridersBtn;
    this.searchBarTrails = searchBarTrails;
    this.startRideFab = startRideFab;
    this.todayBtn = todayBtn;
    this.trailsBtn = trailsBtn;
    this.treatsBtn = treatsBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps the return value as the inflated root. Passing true
    // would make LayoutInflater return the parent instead, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens here instead, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run from adBanner first to treatsBtn last. On the first null, break leaves the block
    // with id set to that view's ID and skips every later lookup.
    missingId: {
      id = R.id.adBanner;
      FrameLayout adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.adventureModeTop;
      // Typed as the app's own AdventureModeView, so the layout must declare that class here. A
      // plain View with this ID would raise ClassCastException on assignment rather than the
      // missing-view error.
      AdventureModeView adventureModeTop = rootView.findViewById(id);
      if (adventureModeTop == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.detailSelection;
      CardView detailSelection = rootView.findViewById(id);
      if (detailSelection == null) {
        break missingId;
      }

      id = R.id.detailSheet;
      CardView detailSheet = rootView.findViewById(id);
      if (detailSheet == null) {
        break missingId;
      }

      // The ID and field name differ in style here (fragment_container versus fragmentContainer),
      // and the error message uses the ID form.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.greetingText;
      TextView greetingText = rootView.findViewById(id);
      if (greetingText == null) {
        break missingId;
      }

      id = R.id.imgMeetingPoint;
      ImageView imgMeetingPoint = rootView.findViewById(id);
      if (imgMeetingPoint == null) {
        break missingId;
      }

      id = R.id.menuActionBtn;
      ImageButton menuActionBtn = rootView.findViewById(id);
      if (menuActionBtn == null) {
        break missingId;
      }

      id = R.id.menuSheet;
      FrameLayout menuSheet = rootView.findViewById(id);
      if (menuSheet == null) {
        break missingId;
      }

      id = R.id.menuToolBar;
      ClickableToolbar menuToolBar = rootView.findViewById(id);
      if (menuToolBar == null) {
        break missingId;
      }

      id = R.id.nav_menu;
      NavigationView navMenu = rootView.findViewById(id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.ridersBtn;
      Button ridersBtn = rootView.findViewById(id);
      if (ridersBtn == null) {
        break missingId;
      }

      id = R.id.searchBarTrails;
      CardView searchBarTrails = rootView.findViewById(id);
      if (searchBarTrails == null) {
        break missingId;
      }

      id = R.id.start_ride_fab;
      FloatingActionButton startRideFab = rootView.findViewById(id);
      if (startRideFab == null) {
        break missingId;
      }

      id = R.id.todayBtn;
      Button todayBtn = rootView.findViewById(id);
      if (todayBtn == null) {
        break missingId;
      }

      id = R.id.trailsBtn;
      Button trailsBtn = rootView.findViewById(id);
      if (trailsBtn == null) {
        break missingId;
      }

      id = R.id.treatsBtn;
      Button treatsBtn = rootView.findViewById(id);
      if (treatsBtn == null) {
        break missingId;
      }

      // Reached only with all eighteen views non-null, so the CoordinatorLayout cast is the last
      // step that can fail.
      return new ActivityMainBinding((CoordinatorLayout) rootView, adBanner, adventureModeTop,
          bottomBar, detailSelection, detailSheet, fragmentContainer, greetingText, imgMeetingPoint,
          menuActionBtn, menuSheet, menuToolBar, navMenu, ridersBtn, searchBarTrails, startRideFab,
          todayBtn, trailsBtn, treatsBtn);
    }
    // getResourceName expands the integer id into a readable name made of the package, the id type
    // and an entry such as nav_menu, so the message names the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
