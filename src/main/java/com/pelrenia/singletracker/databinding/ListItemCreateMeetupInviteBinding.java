/*
 * Wraps one inflated row of a meetup invite list. The row is a CardView holding a name text, a
 * rounded avatar image, a remove button and a RelativeLayout text container. The inflate overloads
 * load list_item_create_meetup_invite, optionally add it to a parent, and pass the root to bind.
 * bind finds all four views by id, or throws a NullPointerException naming the first id it cannot
 * find, so a returned binding never holds a null view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemCreateMeetupInviteBinding implements ViewBinding {
  /**
   * The card at the top of the row, given back by getRoot; it is not one of the views looked up by
   * id.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final RoundedImageView profileAvatar;

  @NonNull
  public final AppCompatImageButton removeBtn;

  @NonNull
  public final RelativeLayout textContainer;

  /**
   * Only reachable through bind, which passes four views it has already found.
   */
  private ListItemCreateMeetupInviteBinding(@NonNull CardView rootView,
      @NonNull TextView nameField, @NonNull RoundedImageView profileAvatar,
      @NonNull AppCompatImageButton removeBtn, @NonNull RelativeLayout textContainer) {
    this.rootView = rootView;
    this.nameField = nameField;
    this.profileAvatar = profileAvatar;
    this.removeBtn = removeBtn;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateMeetupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateMeetupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_create_meetup_invite, parent, false);
    // parent must be non-null here, because addView is called on it to attach the card.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateMeetupInviteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order: nameField, profileAvatar, removeBtn, textContainer. If
      // several are missing, only the first is reported.
      id = R.id.nameField;
      TextView nameField = rootView.findViewById(id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      // The variable's type fixes the expected class, so a view with this id that is not a
      // RoundedImageView fails with ClassCastException instead of the missing-view error.
      RoundedImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      AppCompatImageButton removeBtn = rootView.findViewById(id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.textContainer;
      RelativeLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast to CardView throws ClassCastException
      // for a root of another type.
      return new ListItemCreateMeetupInviteBinding((CardView) rootView, nameField, profileAvatar,
          removeBtn, textContainer);
    }
    // The message ends in the full resource name, for example
    // "com.pelrenia.singletracker:id/removeBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
