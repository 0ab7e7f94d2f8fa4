/*
 * Binds the tilt alert layout to typed view references. Either inflate overload builds the view
 * tree from R.layout.activity_tilt_alert and passes its root to bind. bind looks up seven required
 * children by id and hands them, with the root, to the private constructor. Because bind is the
 * only way to build an instance, every field of a returned binding holds a non-null view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.maps.MapView;

public final class ActivityTiltAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView distanceTextView;

  @NonNull
  public final AppCompatTextView headerTextView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final AppCompatButton tiltCancelButton;

  @NonNull
  public final AppCompatButton tiltOnMyWayButton;

  @NonNull
  public final Toolbar tiltToolbar;

  @NonNull
  public final View view;

  private ActivityTiltAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView distanceTextView, @NonNull AppCompatTextView headerTextView,
      @NonNull MapView mapView, @NonNull AppCompatButton tiltCancelButton,
      @NonNull AppCompatButton tiltOnMyWayButton, @NonNull Toolbar tiltToolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.headerTextView = headerTextView;
    this.mapView = mapView;
    this.tiltCancelButton = tiltCancelButton;
    this.tiltOnMyWayButton = tiltOnMyWayButton;
    this.tiltToolbar = tiltToolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiltAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiltAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters to the root. Attaching is
    // always false here because inflating with true would return the parent instead of the layout
    // root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_tilt_alert, parent, false);
    // With attachToParent true the parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiltAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in id before its check, so a break leaves id on the missing view.
    // Lookups stop at the first gap: if header_textView is absent, the block exits with id equal
    // to R.id.header_textView and later views are never searched.
    missingId: {
      id = R.id.distance_textView;
      AppCompatTextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.header_textView;
      AppCompatTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tiltCancelButton;
      AppCompatButton tiltCancelButton = rootView.findViewById(id);
      if (tiltCancelButton == null) {
        break missingId;
      }

      id = R.id.tiltOnMyWayButton;
      AppCompatButton tiltOnMyWayButton = rootView.findViewById(id);
      if (tiltOnMyWayButton == null) {
        break missingId;
      }

      id = R.id.tiltToolbar;
      Toolbar tiltToolbar = rootView.findViewById(id);
      if (tiltToolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException here, even after every child was found.
      return new ActivityTiltAlertBinding((ConstraintLayout) rootView, distanceTextView,
          headerTextView, mapView, tiltCancelButton, tiltOnMyWayButton, tiltToolbar, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
