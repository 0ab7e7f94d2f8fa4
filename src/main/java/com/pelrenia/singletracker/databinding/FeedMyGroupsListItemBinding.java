/*
 * Binds the feed_my_groups_list_item layout, rooted at a CardView, to an object that exposes a
 * RecyclerView and a text view. The inflate methods build the tree and hand the root to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one missing.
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

public final class FeedMyGroupsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * bind only locates this RecyclerView and sets no adapter or layout manager on it, so whatever
   * uses the binding has to configure it.
   */
  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final TextView suggestedTxt;

  private FeedMyGroupsListItemBinding(@NonNull CardView rootView,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull TextView suggestedTxt) {
    this.rootView = rootView;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.suggestedTxt = suggestedTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMyGroupsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMyGroupsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // The later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.feed_my_groups_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMyGroupsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The RecyclerView is checked first, so if horizontal_recycler_view is absent, suggestedTxt is
    // never looked up and the message names horizontal_recycler_view.
    missingId: {
      id = R.id.horizontal_recycler_view;
      RecyclerView horizontalRecyclerView = rootView.findViewById(id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = R.id.suggestedTxt;
      TextView suggestedTxt = rootView.findViewById(id);
      if (suggestedTxt == null) {
        break missingId;
      }

      // The cast to CardView runs only after both lookups pass, so a root of another type fails
      // here with a ClassCastException.
      return new FeedMyGroupsListItemBinding((CardView) rootView, horizontalRecyclerView,
          suggestedTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
