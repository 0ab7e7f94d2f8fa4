/*
 * Wraps one inflated leaderboard row and keeps typed references to its card root and the six views
 * inside it, so callers reach them without looking them up again. Both inflate overloads inflate
 * the leaderboard_list_item layout, attach it to a parent if asked, and pass the root to bind.
 * bind finds every required view by id and builds the instance. If a view is missing, bind stops
 * there and throws a NullPointerException naming that id, so every field of a returned binding is
 * set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class LeaderboardListItemBinding implements ViewBinding {
  /**
   * Holds the same object as cardView and is handed out through getRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * bind does not look this up by id; it casts the root itself, so this field is the row's root
   * card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView rankTextView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final ImageView userImage;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private LeaderboardListItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayout2, @NonNull TextView nameTextView,
      @NonNull TextView rankTextView, @NonNull TextView startTimeTextView,
      @NonNull TextView timeTextView, @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.linearLayout2 = linearLayout2;
    this.nameTextView = nameTextView;
    this.rankTextView = rankTextView;
    this.startTimeTextView = startTimeTextView;
    this.timeTextView = timeTextView;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached; callers
   * must add it themselves.
   */
  @NonNull
  public static LeaderboardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.leaderboard_list_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it;
    // afterwards the root is a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The cast throws ClassCastException when the root is not a CardView, before any id is
    // checked.
    missingId: {
      CardView cardView = (CardView) rootView;

      // findViewById searches rootView and its descendants. The lookups run in this order, so if
      // several views are missing only the first is reported.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.rankTextView;
      TextView rankTextView = rootView.findViewById(id);
      if (rankTextView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = rootView.findViewById(id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      // Reached only after all six lookups have found a view.
      return new LeaderboardListItemBinding((CardView) rootView, cardView, linearLayout2,
          nameTextView, rankTextView, startTimeTextView, timeTextView, userImage);
    }
    // For example, this yields "com.pelrenia.singletracker:id/rankTextView" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
