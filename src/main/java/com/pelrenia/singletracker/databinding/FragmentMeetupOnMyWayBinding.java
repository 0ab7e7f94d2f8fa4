/*
 * Binds the on-my-way layout, whose root is a RelativeLayout, to typed fields. inflate builds the
 * tree, attaches it to a parent if asked and hands the root to bind. bind checks each child ID in
 * order and either builds the binding through the private constructor or throws, naming the first
 * missing ID. Fields are final and set once, and bottomSheetMeetupOnMyWay is the root itself.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentMeetupOnMyWayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up: bind passes the root view for this field, so it and rootView are one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomSheetMeetupOnMyWay;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnOnMyWayShowMeetup;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView lblOnMyWayMeetupDate;

  @NonNull
  public final TextView lblOnMyWayMeetupPeople;

  @NonNull
  public final TextView lblOnMyWayMeetupStatus;

  @NonNull
  public final TextView lblOnMyWayMeetupTitle;

  @NonNull
  public final ImageView meetupIcon;

  private FragmentMeetupOnMyWayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetMeetupOnMyWay, @NonNull Button btnClose,
      @NonNull Button btnOnMyWayShowMeetup, @NonNull LinearLayout container,
      @NonNull TextView lblOnMyWayMeetupDate, @NonNull TextView lblOnMyWayMeetupPeople,
      @NonNull TextView lblOnMyWayMeetupStatus, @NonNull TextView lblOnMyWayMeetupTitle,
      @NonNull ImageView meetupIcon) {
    this.rootView = rootView;
    this.bottomSheetMeetupOnMyWay = bottomSheetMeetupOnMyWay;
    this.btnClose = btnClose;
    this.btnOnMyWayShowMeetup = btnOnMyWayShowMeetup;
    this.container = container;
    this.lblOnMyWayMeetupDate = lblOnMyWayMeetupDate;
    this.lblOnMyWayMeetupPeople = lblOnMyWayMeetupPeople;
    this.lblOnMyWayMeetupStatus = lblOnMyWayMeetupStatus;
    this.lblOnMyWayMeetupTitle = lblOnMyWayMeetupTitle;
    this.meetupIcon = meetupIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupOnMyWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupOnMyWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to build layout params; the inflater never attaches, so addView below is
    // the only attach.
    View root = inflater.inflate(R.layout.fragment_meetup_on_my_way, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupOnMyWayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block to the throw, with id holding that lookup's ID.
    // Example: if container is missing, id is R.id.container and no later lookup runs.
    missingId: {
      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // lookup.
      RelativeLayout bottomSheetMeetupOnMyWay = (RelativeLayout) rootView;

      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(R.id.btnClose);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOnMyWayShowMeetup;
      Button btnOnMyWayShowMeetup = rootView.findViewById(R.id.btnOnMyWayShowMeetup);
      if (btnOnMyWayShowMeetup == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.lblOnMyWayMeetupDate;
      TextView lblOnMyWayMeetupDate = rootView.findViewById(R.id.lblOnMyWayMeetupDate);
      if (lblOnMyWayMeetupDate == null) {
        break missingId;
      }

      id = R.id.lblOnMyWayMeetupPeople;
      TextView lblOnMyWayMeetupPeople = rootView.findViewById(R.id.lblOnMyWayMeetupPeople);
      if (lblOnMyWayMeetupPeople == null) {
        break missingId;
      }

      id = R.id.lblOnMyWayMeetupStatus;
      TextView lblOnMyWayMeetupStatus = rootView.findViewById(R.id.lblOnMyWayMeetupStatus);
      if (lblOnMyWayMeetupStatus == null) {
        break missingId;
      }

      id = R.id.lblOnMyWayMeetupTitle;
      TextView lblOnMyWayMeetupTitle = rootView.findViewById(R.id.lblOnMyWayMeetupTitle);
      if (lblOnMyWayMeetupTitle == null) {
        break missingId;
      }

      id = R.id.meetupIcon;
      ImageView meetupIcon = rootView.findViewById(R.id.meetupIcon);
      if (meetupIcon == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed twice, once for rootView and
      // once for bottomSheetMeetupOnMyWay.
      return new FragmentMeetupOnMyWayBinding((RelativeLayout) rootView, bottomSheetMeetupOnMyWay,
          btnClose, btnOnMyWayShowMeetup, container, lblOnMyWayMeetupDate, lblOnMyWayMeetupPeople,
          lblOnMyWayMeetupStatus, lblOnMyWayMeetupTitle, meetupIcon);
    }
    // Reached only by a break, so id always holds the failed ID; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
