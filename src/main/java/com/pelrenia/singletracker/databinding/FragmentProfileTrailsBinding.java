/*
 * Binds the profile trails layout: a LinearLayout root with a header label and a RecyclerView.
 * inflate creates the view tree and delegates to bind, which looks up both children by ID, throws
 * naming the first one that is absent, and otherwise stores them with the root in a new instance.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentProfileTrailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound by the ID latest_profile_action_header, which the profile summary binding also uses;
   * each binding searches only its own root.
   */
  @NonNull
  public final TextView latestProfileActionHeader;

  @NonNull
  public final RecyclerView recyclerViewTrailDetail;

  private FragmentProfileTrailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView latestProfileActionHeader,
      @NonNull RecyclerView recyclerViewTrailDetail) {
    this.rootView = rootView;
    this.latestProfileActionHeader = latestProfileActionHeader;
    this.recyclerViewTrailDetail = recyclerViewTrailDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileTrailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileTrailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_trails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTrailsBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // If the header lookup fails, the trail list is never looked up, so the message names the
    // header.
    missingId: {
      id = R.id.latest_profile_action_header;
      TextView latestProfileActionHeader = rootView.findViewById(id);
      if (latestProfileActionHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView_trailDetail;
      RecyclerView recyclerViewTrailDetail = rootView.findViewById(id);
      if (recyclerViewTrailDetail == null) {
        break missingId;
      }

      // The root must be a LinearLayout, the type that getRoot returns; any other root type throws
      // ClassCastException here.
      return new FragmentProfileTrailsBinding((LinearLayout) rootView, latestProfileActionHeader,
          recyclerViewTrailDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
