/*
 * Holds typed references for a meetup options row that pairs two spinners with their option and
 * unit labels, plus a title, under a ConstraintLayout root. inflate creates the layout and calls
 * bind. bind resolves seven children in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. The binding only stores these views; filling the spinners and
 * labels is left to callers.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MeetupOptionsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblOption1;

  @NonNull
  public final TextView lblOption2;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblUnit1;

  @NonNull
  public final TextView lblUnit2;

  @NonNull
  public final Spinner spinnerOption1;

  @NonNull
  public final Spinner spinnerOption2;

  private MeetupOptionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblOption1, @NonNull TextView lblOption2, @NonNull TextView lblTitle,
      @NonNull TextView lblUnit1, @NonNull TextView lblUnit2, @NonNull Spinner spinnerOption1,
      @NonNull Spinner spinnerOption2) {
    this.rootView = rootView;
    this.lblOption1 = lblOption1;
    this.lblOption2 = lblOption2;
    this.lblTitle = lblTitle;
    this.lblUnit1 = lblUnit1;
    this.lblUnit2 = lblUnit2;
    this.spinnerOption1 = spinnerOption1;
    this.spinnerOption2 = spinnerOption2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned binding rooted at this layout. A true
    // attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.meetup_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupOptionsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lblOption1;
      TextView lblOption1 = rootView.findViewById(id);
      if (lblOption1 == null) {
        break missingId;
      }

      id = R.id.lblOption2;
      TextView lblOption2 = rootView.findViewById(id);
      if (lblOption2 == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblUnit1;
      TextView lblUnit1 = rootView.findViewById(id);
      if (lblUnit1 == null) {
        break missingId;
      }

      id = R.id.lblUnit2;
      TextView lblUnit2 = rootView.findViewById(id);
      if (lblUnit2 == null) {
        break missingId;
      }

      id = R.id.spinnerOption1;
      // Each typed assignment casts the found view, so a view with this id that is not a Spinner
      // throws ClassCastException rather than reaching the missing-id path.
      Spinner spinnerOption1 = rootView.findViewById(id);
      if (spinnerOption1 == null) {
        break missingId;
      }

      id = R.id.spinnerOption2;
      Spinner spinnerOption2 = rootView.findViewById(id);
      if (spinnerOption2 == null) {
        break missingId;
      }

      return new MeetupOptionsViewBinding((ConstraintLayout) rootView, lblOption1, lblOption2,
          lblTitle, lblUnit1, lblUnit2, spinnerOption1, spinnerOption2);
    }
    // id holds the first failed lookup. For example, if lblUnit2 is absent, the message names
    // lblUnit2 and the two spinner ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
