/*
 * Wraps a single-label spinner item layout, returning its ConstraintLayout root and title TextView
 * once bind has confirmed the label exists.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MeetupSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblMeetupSpinnerTitle;

  private MeetupSpinnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblMeetupSpinnerTitle) {
    this.rootView = rootView;
    this.lblMeetupSpinnerTitle = lblMeetupSpinnerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added by hand, so bind always receives the item
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.meetup_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupSpinnerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lblMeetupSpinnerTitle;
      TextView lblMeetupSpinnerTitle = rootView.findViewById(id);
      if (lblMeetupSpinnerTitle == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root of another type throws
      // ClassCastException here.
      return new MeetupSpinnerItemBinding((ConstraintLayout) rootView, lblMeetupSpinnerTitle);
    }
    // Only one id is searched, so any failure here names lblMeetupSpinnerTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
