/*
 * Binds the trail area layout to twenty-seven public typed fields, twenty-six of them filled by
 * looking up a child by id. inflate builds the tree from R.layout.activity_trail_area and calls
 * bind. bind searches the root for each required view in a fixed order and returns a new instance
 * only if all are found; otherwise it throws, naming the first missing id. The remaining field,
 * rootLayout, takes no lookup and refers to the root itself.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ActivityTrailAreaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose RelativeLayout return type narrows the
   * ViewBinding signature so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView areaImg;

  @NonNull
  public final TextView areaName;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CardView detailSheet;

  @NonNull
  public final CardView followBtn;

  @NonNull
  public final TextView followBtnTxt;

  @NonNull
  public final RelativeLayout followersLayout;

  @NonNull
  public final FrameLayout locationLayout;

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
  public final ImageView minusCardImage;

  @NonNull
  public final NavigationView navMenu;

  @NonNull
  public final ImageView onTrailBadge;

  @NonNull
  public final LinearLayout overviewLayout;

  @NonNull
  public final CardView plusCard;

  @NonNull
  public final ImageView plusCardImage;

  @NonNull
  public final ImageView premiumLock;

  /**
   * Refers to the same object as rootView, not to a separate child. bind fills it by casting the
   * root view, so it gives public access to the root that rootView keeps private.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TabLayout tabsBar;

  @NonNull
  public final CardView tabsCard;

  /**
   * Declared as BottomSheetViewPager, so the view under R.id.viewPagerB must be of that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BottomSheetViewPager viewPagerB;

  /**
   * Only bind calls this, after every lookup has succeeded; rootView and rootLayout receive the
   * same object.
   */
  private ActivityTrailAreaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView areaImg,
      @NonNull TextView areaName, @NonNull ImageButton backBtn,
      @NonNull CoordinatorLayout coordinator, @NonNull CardView detailSheet,
      @NonNull CardView followBtn, @NonNull TextView followBtnTxt,
      @NonNull RelativeLayout followersLayout, @NonNull FrameLayout locationLayout,
      @NonNull TextView locationTxt, @NonNull TextView memberCount, @NonNull CardView memberCountCard,
      @NonNull ImageView memberImg1, @NonNull ImageView memberImg2, @NonNull ImageView memberImg3,
      @NonNull FrameLayout menuSheet, @NonNull ImageView minusCardImage,
      @NonNull NavigationView navMenu, @NonNull ImageView onTrailBadge,
      @NonNull LinearLayout overviewLayout, @NonNull CardView plusCard,
      @NonNull ImageView plusCardImage, @NonNull ImageView premiumLock,
      @NonNull RelativeLayout rootLayout, @NonNull TabLayout tabsBar, @NonNull CardView tabsCard,
      @NonNull BottomSheetViewPager viewPagerB) {
    this.rootView = rootView;
    this.areaImg = areaImg;
    this.areaName = areaName;
    this.backBtn = backBtn;
    this.coordinator = coordinator;
    this.detailSheet = detailSheet;
    this.followBtn = followBtn;
    this.followBtnTxt = followBtnTxt;
    this.followersLayout = followersLayout;
    this.locationLayout = locationLayout;
    this.locationTxt = locationTxt;
    this.memberCount = memberCount;
    this.memberCountCard = memberCountCard;
    this.memberImg1 = memberImg1;
    this.memberImg2 = memberImg2;
    this.memberImg3 = memberImg3;
    this.menuSheet = menuSheet;
    this.minusCardImage = minusCardImage;
    this.navMenu = navMenu;
    this.onTrailBadge = onTrailBadge;
    this.overviewLayout = overviewLayout;
    this.plusCard = plusCard;
    this.plusCardImage = plusCardImage;
    this.premiumLock = premiumLock;
    this.rootLayout = rootLayout;
    this.tabsBar = tabsBar;
    this.tabsCard = tabsCard;
    this.viewPagerB = viewPagerB;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrailAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no container layout parameters and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrailAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root; with true it would
    // return the parent, and bind would then cast the parent to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_trail_area, parent, false);
    // Attaching afterwards needs a non-null parent; a null parent with true here fails on the
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrailAreaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a check breaks out it still names the view
    // that was missing. The order decides the report: with both menuSheet and tabsBar absent, the
    // block stops at menuSheet and the exception names only that id.
    missingId: {
      id = R.id.areaImg;
      ImageView areaImg = rootView.findViewById(id);
      if (areaImg == null) {
        break missingId;
      }

      id = R.id.areaName;
      TextView areaName = rootView.findViewById(id);
      if (areaName == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.detailSheet;
      CardView detailSheet = rootView.findViewById(id);
      if (detailSheet == null) {
        break missingId;
      }

      id = R.id.followBtn;
      CardView followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followBtnTxt;
      TextView followBtnTxt = rootView.findViewById(id);
      if (followBtnTxt == null) {
        break missingId;
      }

      id = R.id.followersLayout;
      RelativeLayout followersLayout = rootView.findViewById(id);
      if (followersLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      FrameLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationTxt;
      TextView locationTxt = rootView.findViewById(id);
      if (locationTxt == null) {
        break missingId;
      }

      id = R.id.memberCount;
      TextView memberCount = rootView.findViewById(id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.memberCountCard;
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

      id = R.id.minusCardImage;
      ImageView minusCardImage = rootView.findViewById(id);
      if (minusCardImage == null) {
        break missingId;
      }

      id = R.id.navMenu;
      NavigationView navMenu = rootView.findViewById(id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.onTrailBadge;
      ImageView onTrailBadge = rootView.findViewById(id);
      if (onTrailBadge == null) {
        break missingId;
      }

      id = R.id.overviewLayout;
      LinearLayout overviewLayout = rootView.findViewById(id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.plusCard;
      CardView plusCard = rootView.findViewById(id);
      if (plusCard == null) {
        break missingId;
      }

      id = R.id.plusCardImage;
      ImageView plusCardImage = rootView.findViewById(id);
      if (plusCardImage == null) {
        break missingId;
      }

      id = R.id.premiumLock;
      ImageView premiumLock = rootView.findViewById(id);
      if (premiumLock == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly, so id is not updated, and a root
      // that is not a RelativeLayout throws ClassCastException rather than the missing-view
      // exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Lookups resume after the cast; a missing tabsBar breaks with id set on the next line,
      // because the cast above left id unchanged.
      id = R.id.tabsBar;
      TabLayout tabsBar = rootView.findViewById(id);
      if (tabsBar == null) {
        break missingId;
      }

      id = R.id.tabsCard;
      CardView tabsCard = rootView.findViewById(id);
      if (tabsCard == null) {
        break missingId;
      }

      id = R.id.viewPagerB;
      BottomSheetViewPager viewPagerB = rootView.findViewById(id);
      if (viewPagerB == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, giving the same object already held in
      // rootLayout.
      return new ActivityTrailAreaBinding((RelativeLayout) rootView, areaImg, areaName, backBtn,
          coordinator, detailSheet, followBtn, followBtnTxt, followersLayout, locationLayout,
          locationTxt, memberCount, memberCountCard, memberImg1, memberImg2, memberImg3, menuSheet,
          minusCardImage, navMenu, onTrailBadge, overviewLayout, plusCard, plusCardImage,
          premiumLock, rootLayout, tabsBar, tabsCard, viewPagerB);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name for the message, such as com.pelrenia.singletracker:id/tabsBar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException, so callers that want to handle a layout
    // lacking one of these ids must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
