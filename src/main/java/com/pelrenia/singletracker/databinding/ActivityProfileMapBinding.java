/*
 * Binds the activity_profile_map layout, whose top-level view is a LinearLayout, to eleven typed
 * fields. Inflate creates the tree from that resource and passes its root to bind. Bind looks up
 * each required id in order. It either returns a binding holding all eleven views or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

/**
 * The root is typed as LinearLayout, so getRoot hands callers that type without a cast.
 */
public final class ActivityProfileMapBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatar;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ImageView profileAvatarCircle;

  @NonNull
  public final RelativeLayout profileAvatarDefault;

  @NonNull
  public final LinearLayout profileHeader;

  @NonNull
  public final LinearLayout profileInfo;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final LinearLayout tiltInfo;

  /**
   * This is the androidx.appcompat Toolbar; the view under this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userInitials;

  @NonNull
  public final TextView userName;

  /**
   * Takes the root and eleven views in field order; bind is the only caller and has already
   * rejected nulls.
   */
  private ActivityProfileMapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout avatar,
      @NonNull ImageView profileAvatar, @NonNull ImageView profileAvatarCircle,
      @NonNull RelativeLayout profileAvatarDefault, @NonNull LinearLayout profileHeader,
      @NonNull LinearLayout profileInfo, @NonNull ProgressBar progressBar1,
      @NonNull LinearLayout tiltInfo, @NonNull Toolbar toolbar, @NonNull TextView userInitials,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.profileAvatar = profileAvatar;
    this.profileAvatarCircle = profileAvatarCircle;
    this.profileAvatarDefault = profileAvatarDefault;
    this.profileHeader = profileHeader;
    this.profileInfo = profileInfo;
    this.progressBar1 = progressBar1;
    this.tiltInfo = tiltInfo;
    this.toolbar = toolbar;
    this.userInitials = userInitials;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the new root itself, which is what bind must
    // search; any attaching happens just below.
    View root = inflater.inflate(R.layout.activity_profile_map, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; a root of another class passes every lookup and then fails on
   * the cast in the return.
   */
  @NonNull
  public static ActivityProfileMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the failed lookup, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.avatar;
      LinearLayout avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      ImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      // R.id.profile_avatar_circle fills profileAvatarCircle; R.id.profileAvatar, found just
      // before, is a separate id.
      id = R.id.profile_avatar_circle;
      ImageView profileAvatarCircle = rootView.findViewById(id);
      if (profileAvatarCircle == null) {
        break missingId;
      }

      id = R.id.profile_avatar_default;
      RelativeLayout profileAvatarDefault = rootView.findViewById(id);
      if (profileAvatarDefault == null) {
        break missingId;
      }

      id = R.id.profile_header;
      LinearLayout profileHeader = rootView.findViewById(id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profile_info;
      LinearLayout profileInfo = rootView.findViewById(id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.tilt_info;
      LinearLayout tiltInfo = rootView.findViewById(id);
      if (tiltInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_initials;
      TextView userInitials = rootView.findViewById(id);
      if (userInitials == null) {
        break missingId;
      }

      // The userName field is filled from R.id.user_name, not from an id spelled userName.
      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Reached only with all eleven views non-null.
      return new ActivityProfileMapBinding((LinearLayout) rootView, avatar, profileAvatar,
          profileAvatarCircle, profileAvatarDefault, profileHeader, profileInfo, progressBar1,
          tiltInfo, toolbar, userInitials, userName);
    }
    // For example, if tilt_info is missing, seven lookups succeed, the eighth returns null, and
    // the message names a resource of the form package:id/tilt_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
