/*
 * Wraps one inflated post-creation row: a LinearLayout root holding an image, an image button to
 * delete the caption, a caption text field and a menu image button. inflate loads
 * list_item_create_post and passes the root to bind, which finds the four views by id. If an id is
 * missing, bind throws a NullPointerException naming it, so a returned binding always has all four
 * views.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrenia.singletracker.R;

public final class ListItemCreatePostBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; the public fields below are views found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView createPostImageView;

  /**
   * Both this and menuBtn are ImageButtons, so only their ids tell them apart when they are looked
   * up.
   */
  @NonNull
  public final ImageButton deleteImageCaptionBtn;

  /**
   * A Material TextInputEditText; if the view with this id is any other class, bind fails with
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditText imageCaptionEdtTxt;

  @NonNull
  public final ImageButton menuBtn;

  /**
   * Private; bind is the only path that creates an instance.
   */
  private ListItemCreatePostBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView createPostImageView, @NonNull ImageButton deleteImageCaptionBtn,
      @NonNull TextInputEditText imageCaptionEdtTxt, @NonNull ImageButton menuBtn) {
    this.rootView = rootView;
    this.createPostImageView = createPostImageView;
    this.deleteImageCaptionBtn = deleteImageCaptionBtn;
    this.imageCaptionEdtTxt = imageCaptionEdtTxt;
    this.menuBtn = menuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root without adding it; that is
    // done just below if asked.
    View root = inflater.inflate(R.layout.list_item_create_post, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreatePostBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only that id
      // appears in the thrown message.
      id = R.id.createPostImageView;
      ImageView createPostImageView = rootView.findViewById(id);
      if (createPostImageView == null) {
        break missingId;
      }

      id = R.id.deleteImageCaptionBtn;
      ImageButton deleteImageCaptionBtn = rootView.findViewById(id);
      if (deleteImageCaptionBtn == null) {
        break missingId;
      }

      id = R.id.imageCaptionEdtTxt;
      TextInputEditText imageCaptionEdtTxt = rootView.findViewById(id);
      if (imageCaptionEdtTxt == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      // The constructor argument order must match its parameters. The two ImageButtons have the
      // same type, so swapping them would compile but bind the wrong views.
      return new ListItemCreatePostBinding((LinearLayout) rootView, createPostImageView,
          deleteImageCaptionBtn, imageCaptionEdtTxt, menuBtn);
    }
    // For example, this resolves to "com.pelrenia.singletracker:id/menuBtn" when the menu button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
