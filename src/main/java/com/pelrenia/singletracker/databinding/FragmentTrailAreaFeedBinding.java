/*
 * Gives typed access to the fragment_trail_area_feed layout, whose CoordinatorLayout root is
 * exposed both through getRoot and as constraintLayout. bind looks up only feedList and
 * swipeRefreshLayout under that root and builds the holder once both are found.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentTrailAreaFeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Despite its name, this holds the root CoordinatorLayout, the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout constraintLayout;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentTrailAreaFeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout constraintLayout, @NonNull RecyclerView feedList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.feedList = feedList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrailAreaFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrailAreaFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches the root, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_trail_area_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrailAreaFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, ahead of the missing-view check.
      CoordinatorLayout constraintLayout = (CoordinatorLayout) rootView;

      id = R.id.feedList;
      RecyclerView feedList = rootView.findViewById(id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Found anywhere under the root by findViewById; the binding does not check how it nests
      // with feedList.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintLayout.
      return new FragmentTrailAreaFeedBinding((CoordinatorLayout) rootView, constraintLayout,
          feedList, swipeRefreshLayout);
    }
    // Only feedList or swipeRefreshLayout can be named here, for example
    // "com.pelrenia.singletracker:id/feedList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
