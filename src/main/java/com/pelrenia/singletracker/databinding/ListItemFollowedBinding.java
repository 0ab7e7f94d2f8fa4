/*
 * Holds typed references into the list_item_followed layout, a RelativeLayout root with eight
 * required children: layouts, image views, a username text and an invite CheckBox. A caller either
 * inflates through inflate or passes an existing view to bind. Either way, bind resolves all eight
 * ids in turn, and the private constructor runs only after every lookup succeeds, so a built
 * instance has no null field.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ListItemFollowedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView applicationLogo;

  @NonNull
  public final RelativeLayout border;

  @NonNull
  public final LinearLayout checkBoxLayout;

  @NonNull
  public final CheckBox inviteCheckBox;

  @NonNull
  public final ImageView profileAvatarCircle;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final RelativeLayout userImage;

  @NonNull
  public final TextView userNameTxt;

  private ListItemFollowedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView applicationLogo, @NonNull RelativeLayout border,
      @NonNull LinearLayout checkBoxLayout, @NonNull CheckBox inviteCheckBox,
      @NonNull ImageView profileAvatarCircle, @NonNull ImageView profilePic,
      @NonNull RelativeLayout userImage, @NonNull TextView userNameTxt) {
    this.rootView = rootView;
    this.applicationLogo = applicationLogo;
    this.border = border;
    this.checkBoxLayout = checkBoxLayout;
    this.inviteCheckBox = inviteCheckBox;
    this.profileAvatarCircle = profileAvatarCircle;
    this.profilePic = profilePic;
    this.userImage = userImage;
    this.userNameTxt = userNameTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false keeps inflation and attachment separate: layout params come from
    // parent, and addView runs only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFollowedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups follow in one order; the first one to return null breaks here with id holding
    // its id, and later ones are not tried.
    missingId: {
      id = R.id.applicationLogo;
      AppCompatImageView applicationLogo = rootView.findViewById(R.id.applicationLogo);
      if (applicationLogo == null) {
        break missingId;
      }

      id = R.id.border;
      RelativeLayout border = rootView.findViewById(R.id.border);
      if (border == null) {
        break missingId;
      }

      id = R.id.checkBoxLayout;
      LinearLayout checkBoxLayout = rootView.findViewById(R.id.checkBoxLayout);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.inviteCheckBox;
      CheckBox inviteCheckBox = rootView.findViewById(R.id.inviteCheckBox);
      if (inviteCheckBox == null) {
        break missingId;
      }

      // The resource id is profile_avatar_circle while the field is profileAvatarCircle; renaming
      // the id in the layout means changing both references to it here.
      id = R.id.profile_avatar_circle;
      ImageView profileAvatarCircle = rootView.findViewById(R.id.profile_avatar_circle);
      if (profileAvatarCircle == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = rootView.findViewById(R.id.profile_pic);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.userImage;
      RelativeLayout userImage = rootView.findViewById(R.id.userImage);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userNameTxt;
      TextView userNameTxt = rootView.findViewById(R.id.userNameTxt);
      if (userNameTxt == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-view error.
      return new ListItemFollowedBinding((RelativeLayout) rootView, applicationLogo, border,
          checkBoxLayout, inviteCheckBox, profileAvatarCircle, profilePic, userImage, userNameTxt);
    }
    // For example, if applicationLogo through inviteCheckBox are found but profile_avatar_circle
    // is not, the message ends in id/profile_avatar_circle, taken from the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
