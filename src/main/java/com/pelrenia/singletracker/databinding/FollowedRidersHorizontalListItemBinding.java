/*
 * Binds a rider card for a horizontal list. Its root is a CardView, not a MaterialCardView, and it
 * has seven children: an avatar ImageView, city, country and name TextViews, an ImageButton, a
 * MaterialButton and a LinearLayout. inflate reads R.layout.followed_riders_horizontal_list_item
 * and passes the root to bind. bind requires every child and casts the root only after all lookups
 * succeed.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelrenia.singletracker.R;

public final class FollowedRidersHorizontalListItemBinding implements ViewBinding {
  /**
   * Typed as CardView. A layout whose top element is some other type passes every lookup and then
   * throws ClassCastException in the constructor call.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView city;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView country;

  /**
   * findViewById's result is cast to the declared type on assignment. A view under followBtn that
   * is not a MaterialButton therefore throws ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final MaterialButton followBtn;

  @NonNull
  public final TextView name;

  /**
   * Resolved from the id profile_click_layout, which is the name that appears if it is missing.
   */
  @NonNull
  public final LinearLayout profileClickLayout;

  private FollowedRidersHorizontalListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView avatar, @NonNull TextView city, @NonNull ImageButton closeBtn,
      @NonNull TextView country, @NonNull MaterialButton followBtn, @NonNull TextView name,
      @NonNull LinearLayout profileClickLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.city = city;
    this.closeBtn = closeBtn;
    this.country = country;
    this.followBtn = followBtn;
    this.name = name;
    this.profileClickLayout = profileClickLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowedRidersHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view is added before bind runs, so a
   * failed bind leaves it in parent.
   */
  @NonNull
  public static FollowedRidersHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.followed_riders_horizontal_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowedRidersHorizontalListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.followBtn;
      MaterialButton followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_click_layout;
      LinearLayout profileClickLayout = rootView.findViewById(id);
      if (profileClickLayout == null) {
        break missingId;
      }

      return new FollowedRidersHorizontalListItemBinding((CardView) rootView, avatar, city, closeBtn,
          country, followBtn, name, profileClickLayout);
    }
    // For example, a layout without closeBtn reaches here after avatar and city resolve, with id
    // still R.id.closeBtn; country, followBtn, name and profile_click_layout go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
