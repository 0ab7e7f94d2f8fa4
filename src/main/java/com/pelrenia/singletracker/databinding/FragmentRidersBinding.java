/*
 * Inflates the fragment_riders layout, or wraps a view already built from it, and exposes its
 * CoordinatorLayout root plus a ProgressBar and a RecyclerView. inflate always goes through bind.
 * bind checks both children by id and throws before construction if either is missing, so callers
 * receive only complete bindings.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentRidersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView ridersList;

  private FragmentRidersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar loadingIndicator, @NonNull RecyclerView ridersList) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.ridersList = ridersList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_riders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidersBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.loading_indicator;
      // The loading indicator is checked first. If both views are missing, the message names
      // loading_indicator.
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.riders_list;
      RecyclerView ridersList = rootView.findViewById(id);
      if (ridersList == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. Another top element type throws ClassCastException
      // here, after both lookups succeeded.
      return new FragmentRidersBinding((CoordinatorLayout) rootView, loadingIndicator, ridersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
