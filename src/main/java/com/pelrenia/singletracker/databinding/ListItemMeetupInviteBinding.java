/*
 * Wraps the list_item_meetup_invite layout, a RelativeLayout row with a checkmark image, a person
 * image, name and email labels and a text container. bind resolves the five children by id in a
 * fixed order. It either builds the holder through the private constructor or throws for the first
 * id it cannot find; the inflate overloads only create the tree and call bind.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ListItemMeetupInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgCheckmark;

  @NonNull
  public final RoundedImageView imgPerson;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final RelativeLayout textContainer;

  private ListItemMeetupInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgCheckmark, @NonNull RoundedImageView imgPerson,
      @NonNull TextView lblEmail, @NonNull TextView lblName, @NonNull RelativeLayout textContainer) {
    this.rootView = rootView;
    this.imgCheckmark = imgCheckmark;
    this.imgPerson = imgPerson;
    this.lblEmail = lblEmail;
    this.lblName = lblName;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeetupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so this returns a detached row whose root layout_ attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeetupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_meetup_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeetupInviteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks out here with id still naming that view, skipping the rest.
    missingId: {
      id = R.id.imgCheckmark;
      AppCompatImageView imgCheckmark = rootView.findViewById(R.id.imgCheckmark);
      if (imgCheckmark == null) {
        break missingId;
      }

      id = R.id.imgPerson;
      RoundedImageView imgPerson = rootView.findViewById(R.id.imgPerson);
      if (imgPerson == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = rootView.findViewById(R.id.lblEmail);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(R.id.lblName);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.textContainer;
      RelativeLayout textContainer = rootView.findViewById(R.id.textContainer);
      if (textContainer == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs after all five lookups; another root type throws
      // ClassCastException here.
      return new ListItemMeetupInviteBinding((RelativeLayout) rootView, imgCheckmark, imgPerson,
          lblEmail, lblName, textContainer);
    }
    // For example, with lblEmail missing the message ends in id/lblEmail, from the full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
