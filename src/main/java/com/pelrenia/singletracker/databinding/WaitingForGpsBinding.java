/*
 * Binds the views of the waiting_for_gps layout, rooted at a LinearLayout, to two typed public
 * fields. inflate builds the layout and passes its root to bind, which also accepts a view
 * inflated elsewhere. bind looks up distanceTextView and then progressBar2, and throws a
 * NullPointerException naming the first one missing; otherwise the private constructor stores both
 * views and the root.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class WaitingForGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ProgressBar progressBar2;

  private WaitingForGpsBinding(@NonNull LinearLayout rootView, @NonNull TextView distanceTextView,
      @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingForGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and has no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingForGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is done below so that bind gets the
    // layout root instead of the parent.
    View root = inflater.inflate(R.layout.waiting_for_gps, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingForGpsBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break leaves the failing id here for the message.
    int id;
    missingId: {
      // Checked first, so if both views are absent the message names distanceTextView.
      id = R.id.distanceTextView;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = rootView.findViewById(id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root that is not a LinearLayout fails
      // with a ClassCastException at this point.
      return new WaitingForGpsBinding((LinearLayout) rootView, distanceTextView, progressBar2);
    }
    // Turns the saved numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
