/*
 * Binds one row of the track list: a RelativeLayout root with views for distance, an icon label,
 * the name, a rating bar, rating status time and value, status text, a rounded track image and a
 * trail hint. The inflate overloads build the row from the track_list_item layout and pass the
 * root to bind. bind resolves all nine children in declaration order and throws on the first one
 * it cannot find. Only after every lookup succeeds does the private constructor store the views in
 * final fields, so a list adapter can fill a row through this object without any further lookups.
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
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class TrackListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final AppCompatTextView iconLabel;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView ratingStatusTime;

  @NonNull
  public final AppCompatImageView ratingStatusValue;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final RoundedImageView trackImage;

  @NonNull
  public final TextView trailHint;

  private TrackListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceTextView, @NonNull AppCompatTextView iconLabel,
      @NonNull TextView nameTextView, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView ratingStatusTime, @NonNull AppCompatImageView ratingStatusValue,
      @NonNull TextView statusTextView, @NonNull RoundedImageView trackImage,
      @NonNull TextView trailHint) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.iconLabel = iconLabel;
    this.nameTextView = nameTextView;
    this.ratingBar = ratingBar;
    this.ratingStatusTime = ratingStatusTime;
    this.ratingStatusValue = ratingStatusValue;
    this.statusTextView = statusTextView;
    this.trackImage = trackImage;
    this.trailHint = trailHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row's layout_ attributes, such as width, are not resolved and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets a list container provide layout params
    // while the binding still wraps the row root.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    // The lookup order sets which id is reported: if both ratingBar and trailHint are missing,
    // ratingBar is named, because its lookup comes first.
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = (TextView) rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.iconLabel;
      // This id must belong to an AppCompatTextView; a plain view of another class with the same
      // id throws ClassCastException here.
      AppCompatTextView iconLabel = (AppCompatTextView) rootView.findViewById(id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = (AppCompatRatingBar) rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingStatusTime;
      TextView ratingStatusTime = (TextView) rootView.findViewById(id);
      if (ratingStatusTime == null) {
        break missingId;
      }

      id = R.id.ratingStatusValue;
      AppCompatImageView ratingStatusValue = (AppCompatImageView) rootView.findViewById(id);
      if (ratingStatusValue == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.trackImage;
      // The cast requires the view to be a RoundedImageView from the rounded image view library,
      // not just any ImageView.
      RoundedImageView trackImage = (RoundedImageView) rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      // This is the last lookup, so passing this check means all nine children exist.
      id = R.id.trailHint;
      TextView trailHint = (TextView) rootView.findViewById(id);
      if (trailHint == null) {
        break missingId;
      }

      // A row root that is not a RelativeLayout fails at this cast with ClassCastException.
      return new TrackListItemBinding((RelativeLayout) rootView, distanceTextView, iconLabel,
          nameTextView, ratingBar, ratingStatusTime, ratingStatusValue, statusTextView, trackImage,
          trailHint);
    }
    // getResourceName turns the failing integer id into its qualified "package:id/entry" name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
