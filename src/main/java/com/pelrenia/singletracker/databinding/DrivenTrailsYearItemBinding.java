/*
 * Binds one driven-trails year item layout: a LinearLayout root, exposed both by getRoot and as
 * year, holding two TextViews found by ID. bind checks time_frame_indicator, then trail_score, and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DrivenTrailsYearItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeFrameIndicator;

  @NonNull
  public final TextView trailScore;

  /**
   * Same object as rootView, set from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout year;

  private DrivenTrailsYearItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeFrameIndicator, @NonNull TextView trailScore,
      @NonNull LinearLayout year) {
    this.rootView = rootView;
    this.timeFrameIndicator = timeFrameIndicator;
    this.trailScore = trailScore;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivenTrailsYearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivenTrailsYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driven_trails_year_item, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivenTrailsYearItemBinding bind(@NonNull View rootView) {
    int id;
    // If time_frame_indicator is found but trail_score is not, the block ends with id set to
    // R.id.trail_score for the message.
    missingId: {
      id = R.id.time_frame_indicator;
      TextView timeFrameIndicator = rootView.findViewById(id);
      if (timeFrameIndicator == null) {
        break missingId;
      }

      id = R.id.trail_score;
      TextView trailScore = rootView.findViewById(id);
      if (trailScore == null) {
        break missingId;
      }

      // The root is used as year without a search, so this field can never be absent; a different
      // root type fails the cast.
      LinearLayout year = (LinearLayout) rootView;

      return new DrivenTrailsYearItemBinding((LinearLayout) rootView, timeFrameIndicator, trailScore,
          year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
