/*
 * Holds typed references to the five child views of the rating_list_item layout under a
 * RelativeLayout root: a rating bar, date, description and username text views, and a user image.
 * Either inflate overload creates the view tree and hands it to bind. Callers may also call bind
 * directly on a view they already have. bind looks up each child by id and builds the holder only
 * after every lookup has returned a view. If a lookup finds nothing, bind stops there and throws,
 * naming that id's resource.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class RatingListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingDateTextview;

  @NonNull
  public final TextView ratingDescTextView;

  @NonNull
  public final TextView ratingUsernameTextview;

  @NonNull
  public final ImageView userImage;

  /**
   * Private, so instances come only from bind, which has already checked every view for null
   * before calling here.
   */
  private RatingListItemBinding(@NonNull RelativeLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull TextView ratingDateTextview, @NonNull TextView ratingDescTextView,
      @NonNull TextView ratingUsernameTextview, @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingDateTextview = ratingDateTextview;
    this.ratingDescTextView = ratingDescTextView;
    this.ratingUsernameTextview = ratingUsernameTextview;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only to create the
    // root's layout params and does not attach the root. Attaching is done by hand below. Passing
    // attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.rating_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the id of the first view not
    // found. For example, if rating_date_textview is missing, id stays at
    // R.id.rating_date_textview and the message names that resource.
    missingId: {
      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_date_textview;
      TextView ratingDateTextview = rootView.findViewById(id);
      if (ratingDateTextview == null) {
        break missingId;
      }

      id = R.id.rating_desc_textView;
      TextView ratingDescTextView = rootView.findViewById(id);
      if (ratingDescTextView == null) {
        break missingId;
      }

      id = R.id.rating_username_textview;
      TextView ratingUsernameTextview = rootView.findViewById(id);
      if (ratingUsernameTextview == null) {
        break missingId;
      }

      id = R.id.user_image1;
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; binding a view of another type
      // throws ClassCastException here.
      return new RatingListItemBinding((RelativeLayout) rootView, ratingBar, ratingDateTextview,
          ratingDescTextView, ratingUsernameTextview, userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
