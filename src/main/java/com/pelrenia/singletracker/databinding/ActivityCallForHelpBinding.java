/*
 * Binds the call-for-help screen layout to its views by the same inflate-then-bind path. The view
 * tree is inflated unattached and optionally added to a parent. bind then looks up each child by
 * id and throws, naming the first one missing. Unlike the other fields, constraintLayout is not
 * looked up but is the root itself, so it and getRoot return the same object.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.ui.maps.MapView;

public final class ActivityCallForHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView countDownTextView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatButton tiltAlertButton;

  @NonNull
  public final AppCompatButton tiltCancelButton;

  private ActivityCallForHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView countDownTextView,
      @NonNull MapView mapView, @NonNull TextView statusText,
      @NonNull AppCompatButton tiltAlertButton, @NonNull AppCompatButton tiltCancelButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.countDownTextView = countDownTextView;
    this.mapView = mapView;
    this.statusText = statusText;
    this.tiltAlertButton = tiltAlertButton;
    this.tiltCancelButton = tiltCancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallForHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallForHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the result is the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_call_for_help, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallForHelpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than the missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // From here each missing view breaks out with id set to it; the lookups run in order, so
      // only the first absent view is named.
      id = R.id.countDownTextView;
      TextView countDownTextView = rootView.findViewById(id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tiltAlertButton;
      AppCompatButton tiltAlertButton = rootView.findViewById(id);
      if (tiltAlertButton == null) {
        break missingId;
      }

      id = R.id.tiltCancelButton;
      AppCompatButton tiltCancelButton = rootView.findViewById(id);
      if (tiltCancelButton == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as constraintLayout.
      return new ActivityCallForHelpBinding((ConstraintLayout) rootView, constraintLayout,
          countDownTextView, mapView, statusText, tiltAlertButton, tiltCancelButton);
    }
    // Resolves the id to its resource name so the message names the view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
