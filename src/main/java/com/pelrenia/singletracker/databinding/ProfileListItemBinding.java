/*
 * Gives typed access to the profile_list_item layout: following, hint and name labels, a
 * poiTypeImageView and a userImage under a RelativeLayout root. inflate builds the tree and hands
 * its root to bind. bind resolves the five children by id in field order and returns an immutable
 * binding, or throws a NullPointerException naming the first one missing.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ProfileListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView following;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView poiTypeImageView;

  /**
   * Declared as AppCompatImageView while poiTypeImageView is a plain ImageView; bind's cast
   * requires the layout's view to match that class.
   */
  @NonNull
  public final AppCompatImageView userImage;

  private ProfileListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView following,
      @NonNull TextView hint, @NonNull TextView nameTextView,
      @NonNull ImageView poiTypeImageView, @NonNull AppCompatImageView userImage) {
    this.rootView = rootView;
    this.following = following;
    this.hint = hint;
    this.nameTextView = nameTextView;
    this.poiTypeImageView = poiTypeImageView;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root for bind; the parent, when
    // given, only supplies layout parameters unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.profile_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run following, hint, nameTextView, poiTypeImageView, userImage; a null at any step
    // exits with id set to that step's id and skips the rest.
    missingId: {
      id = R.id.following;
      TextView following = (TextView) rootView.findViewById(id);
      if (following == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.poiTypeImageView;
      ImageView poiTypeImageView = (ImageView) rootView.findViewById(id);
      if (poiTypeImageView == null) {
        break missingId;
      }

      id = R.id.userImage;
      AppCompatImageView userImage = (AppCompatImageView) rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every public field is non-null as its
      // annotation states.
      return new ProfileListItemBinding((RelativeLayout) rootView, following, hint, nameTextView,
          poiTypeImageView, userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
