/*
 * Inflates or wraps the fragment_meetup layout and keeps typed references to its CoordinatorLayout
 * root and four children: a card, a RelativeLayout, a TabLayout and a ViewPager. Both inflate
 * methods delegate to bind. bind takes coordinator from the root itself and looks up the other
 * views in order, throwing at the first one it cannot find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelrenia.singletracker.R;

public final class FragmentMeetupBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the coordinator field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CardView plusCard;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final TabLayout tabsBar;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMeetupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull CardView plusCard,
      @NonNull RelativeLayout tabLayout, @NonNull TabLayout tabsBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.plusCard = plusCard;
    this.tabLayout = tabLayout;
    this.tabsBar = tabsBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to get layout params, and adds the view below only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_meetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // coordinator is the root itself rather than a child found by id, so it can never be
      // reported as missing. This cast runs before any lookup, so a root that is not a
      // CoordinatorLayout throws ClassCastException before any id is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.plusCard;
      CardView plusCard = rootView.findViewById(id);
      if (plusCard == null) {
        break missingId;
      }

      // The field tabLayout is a RelativeLayout found under tab_layout, while the TabLayout widget
      // is the separate tabsBar under tabs_bar.
      id = R.id.tab_layout;
      RelativeLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs_bar;
      TabLayout tabsBar = rootView.findViewById(id);
      if (tabsBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as coordinator, so both fields
      // refer to one view.
      return new FragmentMeetupBinding((CoordinatorLayout) rootView, coordinator, plusCard,
          tabLayout, tabsBar, viewPager);
    }
    // For example, a missing viewPager gives a message ending in ":id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
