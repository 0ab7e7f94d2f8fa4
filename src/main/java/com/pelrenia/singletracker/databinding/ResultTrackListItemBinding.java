/*
 * Binds the result_track_list_item layout: a RelativeLayout root with a rounded track image, name,
 * onTrack and speed text views, and two AppCompatTextView labels for an icon and a rating star.
 * The inflate overloads produce the tree and hand it to bind. bind fetches the six children in
 * order and only then calls the private constructor, so a returned binding has no null field.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class ResultTrackListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView iconLabel;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView onTrackTrack;

  @NonNull
  public final AppCompatTextView ratingStar;

  @NonNull
  public final TextView speedTrack;

  @NonNull
  public final RoundedImageView trackImage;

  private ResultTrackListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView iconLabel, @NonNull TextView nameTextView,
      @NonNull TextView onTrackTrack, @NonNull AppCompatTextView ratingStar,
      @NonNull TextView speedTrack, @NonNull RoundedImageView trackImage) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.nameTextView = nameTextView;
    this.onTrackTrack = onTrackTrack;
    this.ratingStar = ratingStar;
    this.speedTrack = speedTrack;
    this.trackImage = trackImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultTrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultTrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params without attaching; attachToParent true then adds the
    // root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.result_track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultTrackListItemBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the id of the lookup that failed. For example, if speed_track
    // is absent, id is R.id.speed_track when control leaves the block, and the thrown message
    // names that view.
    missingId: {
      id = R.id.icon_label;
      // findViewById is generic, so assigning its result to an AppCompatTextView casts it. A view
      // with this id but of another type throws ClassCastException rather than breaking out.
      AppCompatTextView iconLabel = rootView.findViewById(id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.onTrack_track;
      TextView onTrackTrack = rootView.findViewById(id);
      if (onTrackTrack == null) {
        break missingId;
      }

      id = R.id.ratingStar;
      AppCompatTextView ratingStar = rootView.findViewById(id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.speed_track;
      TextView speedTrack = rootView.findViewById(id);
      if (speedTrack == null) {
        break missingId;
      }

      id = R.id.trackImage;
      RoundedImageView trackImage = rootView.findViewById(id);
      if (trackImage == null) {
        break missingId;
      }

      return new ResultTrackListItemBinding((RelativeLayout) rootView, iconLabel, nameTextView,
          onTrackTrack, ratingStar, speedTrack, trackImage);
    }
    // Converts the failing numeric id to its resource name so the exception shows which layout
    // entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
