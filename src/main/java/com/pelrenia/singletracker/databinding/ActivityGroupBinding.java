/*
 * Holds typed references to the views of the activity_group layout, so callers can reach them
 * without repeated lookups. A binding is built one way: either inflate overload creates the layout
 * and hands its root to bind. bind looks up each required view by ID and passes them all to the
 * private constructor. bind also accepts a root that was inflated elsewhere. Every field is final
 * and set once, and the relativeLayout field holds the root view itself, so it and getRoot return
 * the same object.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.BottomSheetViewPager;

/**
 * An instance exists only after every required view was found, which is why each public field can
 * be marked non-null.
 */
public final class ActivityGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImg;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final CardView detailSheet;

  @NonNull
  public final CardView followCard;

  @NonNull
  public final TextView followCardTxt;

  @NonNull
  public final TextView locationTxt;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final CardView memberCountCard;

  @NonNull
  public final ImageView memberImg1;

  @NonNull
  public final ImageView memberImg2;

  @NonNull
  public final ImageView memberImg3;

  @NonNull
  public final FrameLayout menuSheet;

  @NonNull
  public final NavigationView navMenu;

  @NonNull
  public final CardView plusCard;

  @NonNull
  public final ImageView premiumLock;

  /**
   * Not looked up by ID: bind fills it with the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TabLayout tabsBar;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final BottomSheetViewPager viewPagerB;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument reaching here is
   * null.
   */
  private ActivityGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backgroundImg,
      @NonNull ImageButton closeBtn, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView descriptionTxt, @NonNull CardView detailSheet, @NonNull CardView followCard,
      @NonNull TextView followCardTxt, @NonNull TextView locationTxt, @NonNull TextView memberCount,
      @NonNull CardView memberCountCard, @NonNull ImageView memberImg1,
      @NonNull ImageView memberImg2, @NonNull ImageView memberImg3, @NonNull FrameLayout menuSheet,
      @NonNull NavigationView navMenu, @NonNull CardView plusCard, @NonNull ImageView premiumLock,
      @NonNull RelativeLayout relativeLayout, @NonNull TabLayout tabsBar,
      @NonNull TextView titleTxt, @NonNull BottomSheetViewPager viewPagerB) {
    this.rootView = rootView;
    this.backgroundImg = backgroundImg;
    this.closeBtn = closeBtn;
    this.coordinator = coordinator;
    this.descriptionTxt = descriptionTxt;
    this.detailSheet = detailSheet;
    this.followCard = followCard;
    this.followCardTxt = followCardTxt;
    this.locationTxt = locationTxt;
    this.memberCount = memberCount;
    this.memberCountCard = memberCountCard;
    this.memberImg1 = memberImg1;
    this.memberImg2 = memberImg2;
    this.memberImg3 = memberImg3;
    this.menuSheet = menuSheet;
    this.navMenu = navMenu;
    this.plusCard = plusCard;
    this.premiumLock = premiumLock;
    this.relativeLayout = relativeLayout;
    this.tabsBar = tabsBar;
    this.titleTxt = titleTxt;
    this.viewPagerB = viewPagerB;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the inflated root. The parent is still used to build the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that already holds this layout's views, whether inflated here or elsewhere.
   * The root must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // tried, so the code after the block knows which view is absent. Lookups run in field order:
    // if closeBtn and titleTxt were both missing, only closeBtn is reported.
    missingId: {
      id = R.id.backgroundImg;
      // findViewById searches the root and all its descendants, so a view with this ID anywhere in
      // the tree satisfies the check.
      ImageView backgroundImg = rootView.findViewById(id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.descriptionTxt;
      TextView descriptionTxt = rootView.findViewById(id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.detailSheet;
      CardView detailSheet = rootView.findViewById(id);
      if (detailSheet == null) {
        break missingId;
      }

      id = R.id.followCard;
      CardView followCard = rootView.findViewById(id);
      if (followCard == null) {
        break missingId;
      }

      id = R.id.followCardTxt;
      TextView followCardTxt = rootView.findViewById(id);
      if (followCardTxt == null) {
        break missingId;
      }

      id = R.id.locationTxt;
      TextView locationTxt = rootView.findViewById(id);
      if (locationTxt == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = rootView.findViewById(id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.member_count_card;
      CardView memberCountCard = rootView.findViewById(id);
      if (memberCountCard == null) {
        break missingId;
      }

      id = R.id.memberImg1;
      ImageView memberImg1 = rootView.findViewById(id);
      if (memberImg1 == null) {
        break missingId;
      }

      id = R.id.memberImg2;
      ImageView memberImg2 = rootView.findViewById(id);
      if (memberImg2 == null) {
        break missingId;
      }

      id = R.id.memberImg3;
      ImageView memberImg3 = rootView.findViewById(id);
      if (memberImg3 == null) {
        break missingId;
      }

      id = R.id.menuSheet;
      FrameLayout menuSheet = rootView.findViewById(id);
      if (menuSheet == null) {
        break missingId;
      }

      id = R.id.nav_menu;
      NavigationView navMenu = rootView.findViewById(id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.plusCard;
      CardView plusCard = rootView.findViewById(id);
      if (plusCard == null) {
        break missingId;
      }

      id = R.id.premiumLock;
      ImageView premiumLock = rootView.findViewById(id);
      if (premiumLock == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup and no null check. This cast runs before
      // tabsBar is checked, so a root that is not a RelativeLayout fails here with
      // ClassCastException rather than with a missing-view error.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.tabsBar;
      TabLayout tabsBar = rootView.findViewById(id);
      if (tabsBar == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.viewPagerB;
      BottomSheetViewPager viewPagerB = rootView.findViewById(id);
      if (viewPagerB == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded.
      return new ActivityGroupBinding((RelativeLayout) rootView, backgroundImg, closeBtn,
          coordinator, descriptionTxt, detailSheet, followCard, followCardTxt, locationTxt,
          memberCount, memberCountCard, memberImg1, memberImg2, memberImg3, menuSheet, navMenu,
          plusCard, premiumLock, relativeLayout, tabsBar, titleTxt, viewPagerB);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, which identifies
    // the absent view more readably than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
