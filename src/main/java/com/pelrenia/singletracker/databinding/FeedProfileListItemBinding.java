/*
 * Binds the feed_profile_list_item layout, whose root card is also exposed as cardLayout. inflate
 * always delegates to bind, which checks five child ids in order and throws a NullPointerException
 * naming the first one it cannot find. A successful call yields an instance whose fields are all
 * set.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.pelrenia.singletracker.R;

public final class FeedProfileListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView: bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final MaterialCardView cardLayout;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * A LinearLayout here, while trackView in the other feed bindings is a RelativeLayout, so code
   * shared between them cannot assume one type.
   */
  @NonNull
  public final LinearLayout trackView;

  @NonNull
  public final TextView userName;

  private FeedProfileListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardLayout, @NonNull AppCompatImageView profileAvatar,
      @NonNull TextView time, @NonNull TextView title, @NonNull LinearLayout trackView,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.profileAvatar = profileAvatar;
    this.time = time;
    this.title = title;
    this.trackView = trackView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedProfileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout params during inflation; attachToParent set to true requires a
   * non-null parent for the addView call.
   */
  @NonNull
  public static FeedProfileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_profile_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedProfileListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked. cardLayout needs no null test because it is
      // the root itself.
      MaterialCardView cardLayout = (MaterialCardView) rootView;

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trackView;
      LinearLayout trackView = rootView.findViewById(id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new FeedProfileListItemBinding((MaterialCardView) rootView, cardLayout, profileAvatar,
          time, title, trackView, userName);
    }
    // Reached only through a break, when id holds the first absent child, which is then reported
    // by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
