/*
 * Inflates or wraps the feed_followed_riders_list_item layout and keeps typed references to its
 * CardView root, a RecyclerView and three TextViews. The inflate methods delegate to bind, which
 * checks each view in order and throws at the first one that is missing.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FeedFollowedRidersListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final TextView ridersTxt;

  @NonNull
  public final TextView suggestedTxt;

  @NonNull
  public final TextView viewAllTxt;

  private FeedFollowedRidersListItemBinding(@NonNull CardView rootView,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull TextView ridersTxt,
      @NonNull TextView suggestedTxt, @NonNull TextView viewAllTxt) {
    this.rootView = rootView;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.ridersTxt = ridersTxt;
    this.suggestedTxt = suggestedTxt;
    this.viewAllTxt = viewAllTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFollowedRidersListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFollowedRidersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without adding the view, so it gets parent layout params; the
    // view is added below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.feed_followed_riders_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFollowedRidersListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Setting id before each lookup means that a break leaves the failing id ready for the error
    // message after the block.
    missingId: {
      id = R.id.horizontalRecyclerView;
      RecyclerView horizontalRecyclerView = rootView.findViewById(id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = R.id.ridersTxt;
      TextView ridersTxt = rootView.findViewById(id);
      if (ridersTxt == null) {
        break missingId;
      }

      id = R.id.suggestedTxt;
      TextView suggestedTxt = rootView.findViewById(id);
      if (suggestedTxt == null) {
        break missingId;
      }

      id = R.id.viewAllTxt;
      TextView viewAllTxt = rootView.findViewById(id);
      if (viewAllTxt == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, even when all four children
      // were found.
      return new FeedFollowedRidersListItemBinding((CardView) rootView, horizontalRecyclerView,
          ridersTxt, suggestedTxt, viewAllTxt);
    }
    // For example, a missing viewAllTxt gives a message ending in ":id/viewAllTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
