/*
 * Binds the profile summary layout: a RelativeLayout root holding a summary container, a distance
 * header and detail container, an action header, a progress bar and two RecyclerViews. inflate
 * builds the view tree and hands its root to bind. bind looks up the seven children by ID in a
 * fixed order, stops at the first one that is absent and throws with that ID's resource name, and
 * otherwise passes all of them to the private constructor. The instance keeps the references and
 * exposes the root through getRoot.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentProfileSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Although its name matches the layout's own name, this is a LinearLayout child found by ID
   * inside the root, not the root itself.
   */
  @NonNull
  public final LinearLayout fragmentProfileSummary;

  @NonNull
  public final TextView headerDistance;

  /**
   * The profile trails binding looks up the same ID, latest_profile_action_header; each lookup is
   * scoped to its own root, so the two do not collide.
   */
  @NonNull
  public final TextView latestProfileActionHeader;

  @NonNull
  public final LinearLayout profileDrivenDistanceDetail;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RecyclerView recyclerViewDrivenDistance;

  @NonNull
  public final RecyclerView recyclerViewLatestAction;

  private FragmentProfileSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentProfileSummary, @NonNull TextView headerDistance,
      @NonNull TextView latestProfileActionHeader, @NonNull LinearLayout profileDrivenDistanceDetail,
      @NonNull ProgressBar progressBar1, @NonNull RecyclerView recyclerViewDrivenDistance,
      @NonNull RecyclerView recyclerViewLatestAction) {
    this.rootView = rootView;
    this.fragmentProfileSummary = fragmentProfileSummary;
    this.headerDistance = headerDistance;
    this.latestProfileActionHeader = latestProfileActionHeader;
    this.profileDrivenDistanceDetail = profileDrivenDistanceDetail;
    this.progressBar1 = progressBar1;
    this.recyclerViewDrivenDistance = recyclerViewDrivenDistance;
    this.recyclerViewLatestAction = recyclerViewLatestAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind needs; the parent, if
    // any, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_profile_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSummaryBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Breaking out of this block leaves id at the failed lookup; falling through to the return
    // means all seven views were found.
    missingId: {
      id = R.id.fragment_profile_summary;
      LinearLayout fragmentProfileSummary = rootView.findViewById(id);
      if (fragmentProfileSummary == null) {
        break missingId;
      }

      id = R.id.header_distance;
      TextView headerDistance = rootView.findViewById(id);
      if (headerDistance == null) {
        break missingId;
      }

      id = R.id.latest_profile_action_header;
      TextView latestProfileActionHeader = rootView.findViewById(id);
      if (latestProfileActionHeader == null) {
        break missingId;
      }

      id = R.id.profile_driven_distance_detail;
      LinearLayout profileDrivenDistanceDetail = rootView.findViewById(id);
      if (profileDrivenDistanceDetail == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.recyclerView_drivenDistance;
      // If the view under this ID is not a RecyclerView, the assignment throws ClassCastException
      // instead of the missing-view exception.
      RecyclerView recyclerViewDrivenDistance = rootView.findViewById(id);
      if (recyclerViewDrivenDistance == null) {
        break missingId;
      }

      id = R.id.recyclerView_latestAction;
      RecyclerView recyclerViewLatestAction = rootView.findViewById(id);
      if (recyclerViewLatestAction == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, the type that getRoot returns.
      return new FragmentProfileSummaryBinding((RelativeLayout) rootView, fragmentProfileSummary,
          headerDistance, latestProfileActionHeader, profileDrivenDistanceDetail, progressBar1,
          recyclerViewDrivenDistance, recyclerViewLatestAction);
    }
    // getResourceName renders the failing id as its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
