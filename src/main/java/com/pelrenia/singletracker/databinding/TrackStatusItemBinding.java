/*
 * Binds a compact track status row: a RelativeLayout root with a name text, a rating status time
 * text and a rating status image, each kept in a final field. The inflate overloads build the row
 * from the track_status_item layout and pass the root to bind. bind looks up the three children in
 * order and throws naming the first one that is absent, so a returned binding always has all three
 * views. The ids match ones used in the full track list row, but each binding searches only its
 * own root.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class TrackStatusItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final TextView ratingStatusTime;

  @NonNull
  public final AppCompatImageView ratingStatusValue;

  private TrackStatusItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView nameTextView, @NonNull TextView ratingStatusTime,
      @NonNull AppCompatImageView ratingStatusValue) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.ratingStatusTime = ratingStatusTime;
    this.ratingStatusValue = ratingStatusValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row's layout_ attributes are not resolved, and the view comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root is the row itself; the optional attach
    // happens in the branch below.
    View root = inflater.inflate(R.layout.track_status_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackStatusItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.nameTextView;
      // In this layout nameTextView must be an AppCompatTextView, whereas the full track list row
      // casts it to TextView; a mismatching class throws ClassCastException.
      AppCompatTextView nameTextView = (AppCompatTextView) rootView.findViewById(id);
      if (nameTextView == null) {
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

      // Reached only after all three lookups succeed; a root that is not a RelativeLayout fails at
      // the cast.
      return new TrackStatusItemBinding((RelativeLayout) rootView, nameTextView, ratingStatusTime,
          ratingStatusValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
