/*
 * Gives typed, direct access to the ten named views of the fragment_trail_area_calendar layout,
 * whose root is a NestedScrollView. Inflation builds the tree from that layout and hands the root
 * to bind. bind looks up each id under the root in turn and stops at the first that is absent;
 * otherwise it passes all references to the private constructor. No instance exists with a missing
 * view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

/**
 * Fields are final and nothing is looked up again after bind, so views swapped into the tree later
 * are not reflected in these fields.
 */
public final class FragmentTrailAreaCalendarBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the given root to that class, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RecyclerView calenderListView;

  @NonNull
  public final MaterialButton createMeetupBtn;

  @NonNull
  public final LinearLayout emptyHint;

  @NonNull
  public final CardView meetupBar;

  @NonNull
  public final Button meetupBarBtn;

  @NonNull
  public final TextView meetupContentsTextView;

  @NonNull
  public final TextView meetupHeadlineTextView;

  @NonNull
  public final LinearLayout meetupTextLayout;

  @NonNull
  public final TextView upcomingEventsTxt;

  /**
   * Reachable only from bind, after every reference is known to be non-null.
   */
  private FragmentTrailAreaCalendarBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView avatar, @NonNull RecyclerView calenderListView,
      @NonNull MaterialButton createMeetupBtn, @NonNull LinearLayout emptyHint,
      @NonNull CardView meetupBar, @NonNull Button meetupBarBtn,
      @NonNull TextView meetupContentsTextView, @NonNull TextView meetupHeadlineTextView,
      @NonNull LinearLayout meetupTextLayout, @NonNull TextView upcomingEventsTxt) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.calenderListView = calenderListView;
    this.createMeetupBtn = createMeetupBtn;
    this.emptyHint = emptyHint;
    this.meetupBar = meetupBar;
    this.meetupBarBtn = meetupBarBtn;
    this.meetupContentsTextView = meetupContentsTextView;
    this.meetupHeadlineTextView = meetupHeadlineTextView;
    this.meetupTextLayout = meetupTextLayout;
    this.upcomingEventsTxt = upcomingEventsTxt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form of the three-argument inflate with a null parent and no attachment.
   */
  @NonNull
  public static FragmentTrailAreaCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrailAreaCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is true the parent must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_trail_area_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the whole subtree under rootView and takes the first view it meets with
   * that id, so every id must lead to the intended view.
   */
  @NonNull
  public static FragmentTrailAreaCalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // Field and id both use the spelling calenderListView; renaming the id in the layout alone
      // breaks this lookup, and renaming the field breaks its callers.
      id = R.id.calenderListView;
      RecyclerView calenderListView = rootView.findViewById(id);
      if (calenderListView == null) {
        break missingId;
      }

      id = R.id.createMeetupBtn;
      MaterialButton createMeetupBtn = rootView.findViewById(id);
      if (createMeetupBtn == null) {
        break missingId;
      }

      id = R.id.emptyHint;
      LinearLayout emptyHint = rootView.findViewById(id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.meetupBar;
      CardView meetupBar = rootView.findViewById(id);
      if (meetupBar == null) {
        break missingId;
      }

      id = R.id.meetupBarBtn;
      Button meetupBarBtn = rootView.findViewById(id);
      if (meetupBarBtn == null) {
        break missingId;
      }

      id = R.id.meetupContentsTextView;
      TextView meetupContentsTextView = rootView.findViewById(id);
      if (meetupContentsTextView == null) {
        break missingId;
      }

      id = R.id.meetupHeadlineTextView;
      TextView meetupHeadlineTextView = rootView.findViewById(id);
      if (meetupHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.meetupTextLayout;
      LinearLayout meetupTextLayout = rootView.findViewById(id);
      if (meetupTextLayout == null) {
        break missingId;
      }

      id = R.id.upcomingEventsTxt;
      TextView upcomingEventsTxt = rootView.findViewById(id);
      if (upcomingEventsTxt == null) {
        break missingId;
      }

      // The root cast runs last, after all ten lookups; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentTrailAreaCalendarBinding((NestedScrollView) rootView, avatar,
          calenderListView, createMeetupBtn, emptyHint, meetupBar, meetupBarBtn,
          meetupContentsTextView, meetupHeadlineTextView, meetupTextLayout, upcomingEventsTxt);
    }
    // For an absent R.id.emptyHint, the message ends with
    // "com.pelrenia.singletracker:id/emptyHint".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, since the break leaves the block at the first null
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
