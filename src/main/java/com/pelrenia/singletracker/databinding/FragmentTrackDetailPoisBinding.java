/*
 * Inflates the fragment_track_detail_pois layout, or wraps a view built from it, and holds its
 * LinearLayout root, a SuperRecyclerView and a Button. Both inflate overloads end in bind. bind
 * checks poilist and then showAllPoisOnMapButton, throwing on the first one missing. Only then
 * does it run the private constructor.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelrenia.singletracker.R;

public final class FragmentTrackDetailPoisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * R.id.poilist is the same id the leaderboard binding uses. Each bind searches only its own
   * root, so the two lookups stay independent.
   */
  @NonNull
  public final SuperRecyclerView poilist;

  @NonNull
  public final Button showAllPoisOnMapButton;

  private FragmentTrackDetailPoisBinding(@NonNull LinearLayout rootView,
      @NonNull SuperRecyclerView poilist, @NonNull Button showAllPoisOnMapButton) {
    this.rootView = rootView;
    this.poilist = poilist;
    this.showAllPoisOnMapButton = showAllPoisOnMapButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackDetailPoisBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackDetailPoisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_track_detail_pois, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackDetailPoisBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.poilist;
      SuperRecyclerView poilist = rootView.findViewById(id);
      if (poilist == null) {
        break missingId;
      }

      id = R.id.showAllPoisOnMapButton;
      // Reached only after poilist was found. If both views are missing, the message names
      // poilist, not this button.
      Button showAllPoisOnMapButton = rootView.findViewById(id);
      if (showAllPoisOnMapButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentTrackDetailPoisBinding((LinearLayout) rootView, poilist,
          showAllPoisOnMapButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
