/*
 * Binds the trails list dialog layout: inflate builds the tree from R.layout.dialog_trails_list,
 * and bind looks up five child views by ID in order, throwing on the first absent one. The
 * resulting object exposes the close button, two RelativeLayout containers, a count TextView and
 * the RecyclerView, all within the tree returned by getRoot.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DialogTrailsListBinding implements ViewBinding {
  /**
   * The passed root must be a RelativeLayout, since bind casts it without a check.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closebtn;

  @NonNull
  public final RelativeLayout headlineLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView trailsListCount;

  @NonNull
  public final RecyclerView trailsRecyclerView;

  private DialogTrailsListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closebtn,
      @NonNull RelativeLayout headlineLayout, @NonNull RelativeLayout topBar,
      @NonNull TextView trailsListCount, @NonNull RecyclerView trailsRecyclerView) {
    this.rootView = rootView;
    this.closebtn = closebtn;
    this.headlineLayout = headlineLayout;
    this.topBar = topBar;
    this.trailsListCount = trailsListCount;
    this.trailsRecyclerView = trailsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root stays detached.
   */
  @NonNull
  public static DialogTrailsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps the returned view the inflated root, whereas
    // inflating with attach true would return parent.
    View root = inflater.inflate(R.layout.dialog_trails_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrailsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first null one breaks here with id still naming it, so
    // only one absent view is ever reported.
    missingId: {
      id = R.id.closebtn;
      ImageButton closebtn = rootView.findViewById(id);
      if (closebtn == null) {
        break missingId;
      }

      id = R.id.headlineLayout;
      RelativeLayout headlineLayout = rootView.findViewById(id);
      if (headlineLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.trails_list_count;
      TextView trailsListCount = rootView.findViewById(id);
      if (trailsListCount == null) {
        break missingId;
      }

      id = R.id.trails_recycler_view;
      RecyclerView trailsRecyclerView = rootView.findViewById(id);
      if (trailsRecyclerView == null) {
        break missingId;
      }

      return new DialogTrailsListBinding((RelativeLayout) rootView, closebtn, headlineLayout, topBar,
          trailsListCount, trailsRecyclerView);
    }
    // getResourceName gives the full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
