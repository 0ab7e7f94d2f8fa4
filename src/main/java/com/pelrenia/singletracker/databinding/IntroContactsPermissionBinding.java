/*
 * Binds the intro_contacts_permission layout, a LinearLayout holding two images and two text
 * views. inflate builds the tree and passes its root to bind. bind looks up each required child by
 * id, fails on the first one missing, and returns an instance whose public fields give direct
 * access to the views.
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

public final class IntroContactsPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsPermissionImage;

  /**
   * Refers to the root itself, so this field and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout contactsPermissionLayout;

  @NonNull
  public final ImageView contactsPermissionLogo;

  @NonNull
  public final TextView contactsPermissionRationale;

  @NonNull
  public final TextView contactsPermissionTitle;

  private IntroContactsPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsPermissionImage,
      @NonNull LinearLayout contactsPermissionLayout,
      @NonNull ImageView contactsPermissionLogo,
      @NonNull TextView contactsPermissionRationale,
      @NonNull TextView contactsPermissionTitle) {
    this.rootView = rootView;
    this.contactsPermissionImage = contactsPermissionImage;
    this.contactsPermissionLayout = contactsPermissionLayout;
    this.contactsPermissionLogo = contactsPermissionLogo;
    this.contactsPermissionRationale = contactsPermissionRationale;
    this.contactsPermissionTitle = contactsPermissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the resulting root is unattached and has no parent layout params.
   */
  @NonNull
  public static IntroContactsPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroContactsPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_contacts_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order image, logo, rationale, title. If only the title is missing,
   * three lookups succeed and the exception names R.id.contactsPermissionTitle.
   */
  @NonNull
  public static IntroContactsPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contactsPermissionImage;
      ImageView contactsPermissionImage = rootView.findViewById(id);
      if (contactsPermissionImage == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused. Because this sits after the image check, a
      // root that is not a LinearLayout throws ClassCastException only once
      // contactsPermissionImage has been found.
      LinearLayout contactsPermissionLayout = (LinearLayout) rootView;

      id = R.id.contactsPermissionLogo;
      ImageView contactsPermissionLogo = rootView.findViewById(id);
      if (contactsPermissionLogo == null) {
        break missingId;
      }

      id = R.id.contactsPermissionRationale;
      TextView contactsPermissionRationale = rootView.findViewById(id);
      if (contactsPermissionRationale == null) {
        break missingId;
      }

      id = R.id.contactsPermissionTitle;
      TextView contactsPermissionTitle = rootView.findViewById(id);
      if (contactsPermissionTitle == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already held in
      // contactsPermissionLayout, so both fields point to one view.
      return new IntroContactsPermissionBinding((LinearLayout) rootView, contactsPermissionImage,
          contactsPermissionLayout, contactsPermissionLogo, contactsPermissionRationale,
          contactsPermissionTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
