/*
 * Binds one driven-distance year item layout: three TextViews found by ID, plus the root
 * RelativeLayout, which is exposed both through getRoot and as the year field. bind checks
 * distance, onTrail and time_frame_indicator in that order and throws on the first absent one.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class DrivenDistanceYearItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView onTrail;

  @NonNull
  public final TextView timeFrameIndicator;

  /**
   * Refers to the same object as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout year;

  private DrivenDistanceYearItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distance, @NonNull TextView onTrail,
      @NonNull TextView timeFrameIndicator, @NonNull RelativeLayout year) {
    this.rootView = rootView;
    this.distance = distance;
    this.onTrail = onTrail;
    this.timeFrameIndicator = timeFrameIndicator;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivenDistanceYearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivenDistanceYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with parent-derived layout params; addView below attaches it only when
    // requested.
    View root = inflater.inflate(R.layout.driven_distance_year_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivenDistanceYearItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each null check jump straight to the error path with id naming the
    // failed lookup.
    missingId: {
      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.onTrail;
      TextView onTrail = rootView.findViewById(id);
      if (onTrail == null) {
        break missingId;
      }

      id = R.id.time_frame_indicator;
      TextView timeFrameIndicator = rootView.findViewById(id);
      if (timeFrameIndicator == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be absent, so it is cast and used directly; a root
      // that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout year = (RelativeLayout) rootView;

      return new DrivenDistanceYearItemBinding((RelativeLayout) rootView, distance, onTrail,
          timeFrameIndicator, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
