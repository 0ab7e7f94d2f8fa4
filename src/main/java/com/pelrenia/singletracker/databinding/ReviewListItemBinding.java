/*
 * Binds the review_list_item layout, whose root is a CardView, exposing avatar, rating bar, review
 * text, time stamp and user name views. The root is also exposed again as reviewItem. inflate
 * creates the tree and passes it to bind. bind finds each child by id, stops at the first one
 * absent and throws with its resource name, otherwise building the holder.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ReviewListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Set from the same cast root that fills rootView, so reviewItem and getRoot() refer to one
   * card.
   */
  @NonNull
  public final CardView reviewItem;

  @NonNull
  public final TextView reviewTxt;

  @NonNull
  public final TextView timeStamp;

  @NonNull
  public final TextView userName;

  private ReviewListItemBinding(@NonNull CardView rootView, @NonNull ImageView avatar,
      @NonNull RatingBar ratingBar, @NonNull CardView reviewItem, @NonNull TextView reviewTxt,
      @NonNull TextView timeStamp, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ratingBar = ratingBar;
    this.reviewItem = reviewItem;
    this.reviewTxt = reviewTxt;
    this.timeStamp = timeStamp;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. A non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.review_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewListItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the first missing view. For example, if
    // ratingBar is missing, the message names ratingBar.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root card itself is the review item
      CardView reviewItem = (CardView) rootView;

      // The root cast just above sits between lookups. A non-CardView root still reports a missing
      // avatar or ratingBar first, but otherwise fails with ClassCastException before reviewTxt,
      // time_stamp or userName are checked.
      id = R.id.reviewTxt;
      TextView reviewTxt = rootView.findViewById(id);
      if (reviewTxt == null) {
        break missingId;
      }

      id = R.id.time_stamp;
      TextView timeStamp = rootView.findViewById(id);
      if (timeStamp == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new ReviewListItemBinding((CardView) rootView, avatar, ratingBar, reviewItem, reviewTxt,
          timeStamp, userName);
    }
    // Only reached through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
