/*
 * Binds the four required views of the fragment_track_details_feed layout, whose root is a
 * FrameLayout, to typed fields. inflate builds the tree from that layout and hands it to bind.
 * bind finds each view by id, in declaration order, and either constructs the binding or throws,
 * naming the first id it did not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentTrackDetailsFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyListHint;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView trackFeedRecyclerView;

  private FragmentTrackDetailsFeedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyListHint, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView trackFeedRecyclerView) {
    this.rootView = rootView;
    this.emptyListHint = emptyListHint;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.trackFeedRecyclerView = trackFeedRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackDetailsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackDetailsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's layout params; addView below attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_track_details_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackDetailsFeedBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id for the
    // message below. For example, if only swipeRefreshLayout is absent, the first two lookups pass
    // and the error names swipeRefreshLayout.
    missingId: {
      id = R.id.emptyListHint;
      TextView emptyListHint = rootView.findViewById(id);
      if (emptyListHint == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.trackFeedRecyclerView;
      RecyclerView trackFeedRecyclerView = rootView.findViewById(id);
      if (trackFeedRecyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException even when
      // all four child views exist.
      return new FragmentTrackDetailsFeedBinding((FrameLayout) rootView, emptyListHint, scrollView,
          swipeRefreshLayout, trackFeedRecyclerView);
    }
    // Resolves the numeric id to its resource name so the exception names the view's XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
