/*
 * Gives typed access to the views of a rider feed card: a name label, two avatar images and the
 * container around them. Both inflate overloads inflate the layout and pass its root to bind,
 * which is also the entry point for a root inflated elsewhere. bind either finds every child and
 * builds the immutable holder, or throws before any holder exists. cardLayout is the root cast to
 * CardView, so it and getRoot return the same view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ListItemRidersFeedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ImageView profileAvatarCircle;

  @NonNull
  public final RelativeLayout userImage;

  private ListItemRidersFeedBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull TextView nameTextView, @NonNull ImageView profileAvatar,
      @NonNull ImageView profileAvatarCircle, @NonNull RelativeLayout userImage) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.nameTextView = nameTextView;
    this.profileAvatar = profileAvatar;
    this.profileAvatarCircle = profileAvatarCircle;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The return type is narrowed to CardView, so callers reach card methods without casting.
    return rootView;
  }

  @NonNull
  public static ListItemRidersFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRidersFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so the returned binding always wraps the layout
    // root and never the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_riders_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRidersFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // There is no lookup here, so a root that is not a CardView throws ClassCastException before
      // any id is checked.
      CardView cardLayout = (CardView) rootView;

      id = R.id.name_textView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      ImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_avatar_circle;
      ImageView profileAvatarCircle = rootView.findViewById(id);
      if (profileAvatarCircle == null) {
        break missingId;
      }

      id = R.id.userImage;
      RelativeLayout userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      return new ListItemRidersFeedBinding((CardView) rootView, cardLayout, nameTextView,
          profileAvatar, profileAvatarCircle, userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
