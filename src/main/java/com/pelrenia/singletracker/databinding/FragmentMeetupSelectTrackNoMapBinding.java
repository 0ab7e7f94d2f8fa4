/*
 * Binds the fragment_meetup_select_track_no_map layout, a RelativeLayout root whose children
 * include buttons, labels, a FrameLayout and a LinearLayout. inflate builds the tree and calls
 * bind, which checks seven required child ids in declaration order. On success bind constructs an
 * immutable holder; on the first missing id it throws NullPointerException carrying that
 * resource's name. The root also appears as the public bottomSheetMeetupSelectTrack field, so both
 * that field and getRoot return the same view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentMeetupSelectTrackNoMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is assigned from the root view by cast rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout bottomSheetMeetupSelectTrack;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final RelativeLayout selectTrackLayout;

  @NonNull
  public final LinearLayout selectTrailAreaLayout;

  private FragmentMeetupSelectTrackNoMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetMeetupSelectTrack, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull TextView lblName, @NonNull TextView lblTitle,
      @NonNull FrameLayout mapView, @NonNull RelativeLayout selectTrackLayout,
      @NonNull LinearLayout selectTrailAreaLayout) {
    this.rootView = rootView;
    this.bottomSheetMeetupSelectTrack = bottomSheetMeetupSelectTrack;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.lblName = lblName;
    this.lblTitle = lblTitle;
    this.mapView = mapView;
    this.selectTrackLayout = selectTrackLayout;
    this.selectTrailAreaLayout = selectTrailAreaLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupSelectTrackNoMapBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with a null parent and no attaching, so the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupSelectTrackNoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. When attachToParent is true, the
    // view is added below instead, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meetup_select_track_no_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupSelectTrackNoMapBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This throws ClassCastException when the root is not a RelativeLayout.
      RelativeLayout bottomSheetMeetupSelectTrack = (RelativeLayout) rootView;

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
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

      // Lookups run in the order the fields are declared. If both lblName and mapView are absent,
      // the exception names lblName, because the block is left before mapView is tried.
      id = R.id.mapView;
      FrameLayout mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.selectTrackLayout;
      RelativeLayout selectTrackLayout = rootView.findViewById(id);
      if (selectTrackLayout == null) {
        break missingId;
      }

      id = R.id.selectTrailAreaLayout;
      LinearLayout selectTrailAreaLayout = rootView.findViewById(id);
      if (selectTrailAreaLayout == null) {
        break missingId;
      }

      // This is reached only when all seven lookups returned non-null, so every @NonNull field
      // really holds a view.
      return new FragmentMeetupSelectTrackNoMapBinding((RelativeLayout) rootView,
          bottomSheetMeetupSelectTrack, btnCancel, btnConfirm, lblName, lblTitle, mapView,
          selectTrackLayout, selectTrailAreaLayout);
    }
    // This converts the numeric id back to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
