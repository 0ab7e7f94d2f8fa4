/*
 * Gives typed access to the nav_header_new_main layout: an email label, a user image and a user
 * name label under a LinearLayout root. Both inflate overloads end in bind. bind looks the three
 * children up by id in that order and wraps them in an immutable binding, or throws a
 * NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class NavHeaderNewMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  private NavHeaderNewMainBinding(@NonNull LinearLayout rootView, @NonNull TextView email,
      @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.email = email;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated root; addView below attaches
    // it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_new_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderNewMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: if email is found but userImage is not, id keeps the
    // userImage id and the error names it, leaving userName unchecked.
    missingId: {
      id = R.id.email;
      TextView email = (TextView) rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = (ImageView) rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new NavHeaderNewMainBinding((LinearLayout) rootView, email, userImage, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
