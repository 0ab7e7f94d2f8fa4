/*
 * Wraps the list_item_meetup_participant layout, a CardView root with a name text, a rounded
 * avatar, a text container, and a second CardView found by id as followBtn with its own text. bind
 * looks up the five children by id. It builds the holder only when all exist; otherwise it throws,
 * naming the first missing one.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemMeetupParticipantBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView followBtn;

  @NonNull
  public final TextView followBtnText;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final RoundedImageView profileAvatar;

  @NonNull
  public final RelativeLayout textContainer;

  private ListItemMeetupParticipantBinding(@NonNull CardView rootView,
      @NonNull CardView followBtn, @NonNull TextView followBtnText, @NonNull TextView nameField,
      @NonNull RoundedImageView profileAvatar, @NonNull RelativeLayout textContainer) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.followBtnText = followBtnText;
    this.nameField = nameField;
    this.profileAvatar = profileAvatar;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeetupParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card comes back detached with its root layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeetupParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, and attaching is done separately below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_meetup_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeetupParticipantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run followBtn, followBtnText, nameField, profileAvatar, then textContainer; the
    // first null breaks here with id set to it.
    missingId: {
      id = R.id.followBtn;
      CardView followBtn = rootView.findViewById(R.id.followBtn);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followBtnText;
      TextView followBtnText = rootView.findViewById(R.id.followBtnText);
      if (followBtnText == null) {
        break missingId;
      }

      id = R.id.nameField;
      TextView nameField = rootView.findViewById(R.id.nameField);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      RoundedImageView profileAvatar = rootView.findViewById(R.id.profileAvatar);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.textContainer;
      RelativeLayout textContainer = rootView.findViewById(R.id.textContainer);
      if (textContainer == null) {
        break missingId;
      }

      // The root is cast to CardView only after all five lookups, so a root of another type throws
      // ClassCastException here.
      return new ListItemMeetupParticipantBinding((CardView) rootView, followBtn, followBtnText,
          nameField, profileAvatar, textContainer);
    }
    // For example, nameField missing after both follow views were found gives a message ending in
    // id/nameField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
