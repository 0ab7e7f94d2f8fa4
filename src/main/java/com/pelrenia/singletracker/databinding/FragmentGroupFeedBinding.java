/*
 * Wraps the views of the group feed layout so callers reach them as typed fields instead of
 * repeated lookups. A caller either inflates the layout through one of the inflate methods, which
 * both end in bind, or passes an already inflated root straight to bind. bind checks each required
 * child ID and either returns a fully populated instance or throws, so a constructed binding never
 * holds a null view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentGroupFeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a child view: bind fills it with the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout constraintLayout;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final LinearLayout noPostsLayout;

  @NonNull
  public final TextView noPostsTxt;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentGroupFeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout constraintLayout, @NonNull RecyclerView feedList,
      @NonNull LinearLayout noPostsLayout, @NonNull TextView noPostsTxt,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.feedList = feedList;
    this.noPostsLayout = noPostsLayout;
    this.noPostsTxt = noPostsTxt;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentGroupFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent is passed only so the root's layout parameters come
    // from it, and attaching is done separately below. When attachToParent is true, parent must
    // not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_group_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupFeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException rather than the missing-ID error.
      CoordinatorLayout constraintLayout = (CoordinatorLayout) rootView;

      id = R.id.feed_list;
      RecyclerView feedList = rootView.findViewById(id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.noPostsLayout;
      LinearLayout noPostsLayout = rootView.findViewById(id);
      if (noPostsLayout == null) {
        break missingId;
      }

      id = R.id.noPostsTxt;
      TextView noPostsTxt = rootView.findViewById(id);
      if (noPostsTxt == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as constraintLayout, so both fields
      // refer to one object.
      return new FragmentGroupFeedBinding((CoordinatorLayout) rootView, constraintLayout, feedList,
          noPostsLayout, noPostsTxt, swipeRefreshLayout);
    }
    // id still holds the lookup that failed, so the message names the first missing view, e.g.
    // "com.pelrenia.singletracker:id/feed_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
