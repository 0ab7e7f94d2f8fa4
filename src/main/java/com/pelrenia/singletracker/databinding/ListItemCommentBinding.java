/*
 * Wraps one inflated comment row: a RelativeLayout root holding a name text, an avatar image, a
 * time text and a body text. inflate loads list_item_comment and passes the root to bind. bind
 * finds the four views by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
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

import com.pelrenia.singletracker.R;

public final class ListItemCommentBinding implements ViewBinding {
  /**
   * The row's root, exposed only through getRoot; the four public fields are views found below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final TextView txt;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ListItemCommentBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameTxt,
      @NonNull AppCompatImageView profileAvatar, @NonNull TextView timeTxt, @NonNull TextView txt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
    this.profileAvatar = profileAvatar;
    this.timeTxt = timeTxt;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent layout params, for callers that add it to a
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // decided separately below.
    View root = inflater.inflate(R.layout.list_item_comment, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById also matches the root itself and all of its descendants, not just direct
      // children.
      id = R.id.nameTxt;
      TextView nameTxt = rootView.findViewById(id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      AppCompatImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextView timeTxt = rootView.findViewById(id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when all four views were found.
      return new ListItemCommentBinding((RelativeLayout) rootView, nameTxt, profileAvatar, timeTxt,
          txt);
    }
    // For example, a missing body text gives "Missing required view with ID:
    // com.pelrenia.singletracker:id/txt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
