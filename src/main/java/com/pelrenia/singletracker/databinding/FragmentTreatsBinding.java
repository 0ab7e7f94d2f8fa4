/*
 * Wraps the fragment_treats layout so callers reach its views through final fields instead of
 * repeated findViewById calls. inflate turns the layout into a view tree and hands the root to
 * bind. bind looks up each of the eight required children by id, casts the root to
 * CoordinatorLayout, and either returns a filled instance or throws. Instances hold no state
 * beyond these view references and can be built only through bind.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelrenia.singletracker.R;

public final class FragmentTreatsBinding implements ViewBinding {
  /**
   * Private; getRoot is its only reader, and it holds the same view that was passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout noTreatsMsg;

  @NonNull
  public final CollapsingToolbarLayout toolbar;

  @NonNull
  public final RecyclerView treatsListView;

  @NonNull
  public final TextView treatsSubText;

  @NonNull
  public final SwipeRefreshLayout treatsSwipeRefreshLayout;

  @NonNull
  public final TextView treatsText;

  /**
   * Private so every instance comes from bind, which has already checked that none of the children
   * is null.
   */
  private FragmentTreatsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull RelativeLayout noTreatsMsg,
      @NonNull CollapsingToolbarLayout toolbar, @NonNull RecyclerView treatsListView,
      @NonNull TextView treatsSubText, @NonNull SwipeRefreshLayout treatsSwipeRefreshLayout,
      @NonNull TextView treatsText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.nestedScrollView = nestedScrollView;
    this.noTreatsMsg = noTreatsMsg;
    this.toolbar = toolbar;
    this.treatsListView = treatsListView;
    this.treatsSubText = treatsSubText;
    this.treatsSwipeRefreshLayout = treatsSwipeRefreshLayout;
    this.treatsText = treatsText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentTreatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTreatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by hand below. If attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_treats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById checks the view it is called on as well as its descendants, so each id is
   * searched across the whole tree.
   */
  @NonNull
  public static FragmentTreatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only the error depends on the order of these lookups. For example, if appBar is found and
    // nestedScrollView is not, id still holds R.id.nestedScrollView at the break, so the message
    // names that view and the remaining six are never looked up.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noTreatsMsg;
      RelativeLayout noTreatsMsg = rootView.findViewById(id);
      if (noTreatsMsg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CollapsingToolbarLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.treatsListView;
      RecyclerView treatsListView = rootView.findViewById(id);
      if (treatsListView == null) {
        break missingId;
      }

      id = R.id.treatsSubText;
      TextView treatsSubText = rootView.findViewById(id);
      if (treatsSubText == null) {
        break missingId;
      }

      id = R.id.treatsSwipeRefreshLayout;
      SwipeRefreshLayout treatsSwipeRefreshLayout = rootView.findViewById(id);
      if (treatsSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.treatsText;
      TextView treatsText = rootView.findViewById(id);
      if (treatsText == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a missing child is reported before
      // a root that is not a CoordinatorLayout can throw ClassCastException.
      return new FragmentTreatsBinding((CoordinatorLayout) rootView, appBar, nestedScrollView,
          noTreatsMsg, toolbar, treatsListView, treatsSubText, treatsSwipeRefreshLayout, treatsText);
    }
    // Reached only by a break, so id holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
