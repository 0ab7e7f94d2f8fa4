/*
 * Holds typed references to the views of the fragment_meetup_select_meetingpoint_no_map layout,
 * whose root is a RelativeLayout. The inflate methods build the view tree and pass its root to
 * bind. bind can also be called directly on a root that is already inflated. It looks up six child
 * views by id and either builds the binding or throws, naming the first id it could not find.
 * Every field is final and set once in the private constructor, so an instance never changes after
 * bind returns.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentMeetupSelectMeetingpointNoMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind passes the root view for both arguments instead of
   * looking it up by id.
   */
  @NonNull
  public final RelativeLayout bottomSheetMeetupSelectMeetingpoint;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdateMeetingpoint;

  @NonNull
  public final ImageView imgMeetingPoint;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final RelativeLayout selectMeetingPointLayout;

  @NonNull
  public final RelativeLayout stupidAssWindowLayout;

  private FragmentMeetupSelectMeetingpointNoMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetMeetupSelectMeetingpoint, @NonNull Button btnCancel,
      @NonNull Button btnUpdateMeetingpoint, @NonNull ImageView imgMeetingPoint,
      @NonNull FrameLayout mapView, @NonNull RelativeLayout selectMeetingPointLayout,
      @NonNull RelativeLayout stupidAssWindowLayout) {
    this.rootView = rootView;
    this.bottomSheetMeetupSelectMeetingpoint = bottomSheetMeetupSelectMeetingpoint;
    this.btnCancel = btnCancel;
    this.btnUpdateMeetingpoint = btnUpdateMeetingpoint;
    this.imgMeetingPoint = imgMeetingPoint;
    this.mapView = mapView;
    this.selectMeetingPointLayout = selectMeetingPointLayout;
    this.stupidAssWindowLayout = stupidAssWindowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointNoMapBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and its own layout_ attributes produce no
    // layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointNoMapBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given, so the parent only supplies layout params and
    // attaching is done by hand below. If attachToParent is true and parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_meetup_select_meetingpoint_no_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointNoMapBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any id is
      // looked up.
      RelativeLayout bottomSheetMeetupSelectMeetingpoint = (RelativeLayout) rootView;

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdateMeetingpoint;
      Button btnUpdateMeetingpoint = rootView.findViewById(id);
      if (btnUpdateMeetingpoint == null) {
        break missingId;
      }

      id = R.id.imgMeetingPoint;
      ImageView imgMeetingPoint = rootView.findViewById(id);
      if (imgMeetingPoint == null) {
        break missingId;
      }

      id = R.id.mapView;
      FrameLayout mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.selectMeetingPointLayout;
      RelativeLayout selectMeetingPointLayout = rootView.findViewById(id);
      if (selectMeetingPointLayout == null) {
        break missingId;
      }

      // id is overwritten before each null check. For example, if btnCancel is found but
      // imgMeetingPoint is not, id still holds R.id.imgMeetingPoint when the block is left, and
      // the later ids are never checked.
      id = R.id.stupid_ass_window_layout;
      RelativeLayout stupidAssWindowLayout = rootView.findViewById(id);
      if (stupidAssWindowLayout == null) {
        break missingId;
      }

      return new FragmentMeetupSelectMeetingpointNoMapBinding((RelativeLayout) rootView,
          bottomSheetMeetupSelectMeetingpoint, btnCancel, btnUpdateMeetingpoint, imgMeetingPoint,
          mapView, selectMeetingPointLayout, stupidAssWindowLayout);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, and that name
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
