/*
 * Wraps the fragment_profile_header layout: a RelativeLayout root with the edit-profile text, the
 * settings image button, the profile image and the name text. Both inflate overloads funnel into
 * bind, which looks each child up by id and builds the holder only when all four are present.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView editProfileButton;

  @NonNull
  public final ImageButton openSettingsButton;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final TextView profileNameTextView;

  private FragmentProfileHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView editProfileButton, @NonNull ImageButton openSettingsButton,
      @NonNull ImageView profileImageView, @NonNull TextView profileNameTextView) {
    this.rootView = rootView;
    this.editProfileButton = editProfileButton;
    this.openSettingsButton = openSettingsButton;
    this.profileImageView = profileImageView;
    this.profileNameTextView = profileNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand when asked, so bind receives the inflated
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileHeaderBinding bind(@NonNull View rootView) {
    // id records which lookup is running, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing child. For example, if
      // openSettingsButton is absent, editProfileButton has already been found, id equals
      // R.id.openSettingsButton, and the message names that id.
      id = R.id.edit_profile_button;
      TextView editProfileButton = rootView.findViewById(id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.openSettingsButton;
      ImageButton openSettingsButton = rootView.findViewById(id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileNameTextView;
      TextView profileNameTextView = rootView.findViewById(id);
      if (profileNameTextView == null) {
        break missingId;
      }

      return new FragmentProfileHeaderBinding((RelativeLayout) rootView, editProfileButton,
          openSettingsButton, profileImageView, profileNameTextView);
    }
    // Turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
