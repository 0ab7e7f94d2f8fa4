/*
 * Exposes the views of a meetup track selector: a select button, an icon label, a rounded track
 * image, a name and a title, under a ConstraintLayout root. Both inflate overloads end in bind,
 * which resolves the five children by id in order. bind throws a NullPointerException naming the
 * first absent child, so callers either get every view or no binding at all.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class MeetupTrackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSelectTrack;

  @NonNull
  public final AppCompatTextView iconLabel;

  @NonNull
  public final RoundedImageView imgTrack;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblTitle;

  private MeetupTrackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSelectTrack, @NonNull AppCompatTextView iconLabel,
      @NonNull RoundedImageView imgTrack, @NonNull TextView lblName, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnSelectTrack = btnSelectTrack;
    this.iconLabel = iconLabel;
    this.imgTrack = imgTrack;
    this.lblName = lblName;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and addView is done by hand, so the binding wraps this layout's root and not
    // the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.meetup_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupTrackViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSelectTrack;
      Button btnSelectTrack = rootView.findViewById(id);
      if (btnSelectTrack == null) {
        break missingId;
      }

      id = R.id.iconLabel;
      AppCompatTextView iconLabel = rootView.findViewById(id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.imgTrack;
      // The assignment casts to RoundedImageView, so the view with this id must be that class or a
      // subclass; any other ImageView throws ClassCastException.
      RoundedImageView imgTrack = rootView.findViewById(id);
      if (imgTrack == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root is cast last, after all five lookups have succeeded, so a root that is not a
      // ConstraintLayout fails only here.
      return new MeetupTrackViewBinding((ConstraintLayout) rootView, btnSelectTrack, iconLabel,
          imgTrack, lblName, lblTitle);
    }
    // id holds the failed lookup. If imgTrack is missing, the message names imgTrack, and lblName
    // and lblTitle are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
