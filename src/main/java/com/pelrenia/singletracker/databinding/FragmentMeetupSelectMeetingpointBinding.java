/*
 * Binds the meeting-point selection layout, whose root is a RelativeLayout, to typed fields.
 * inflate builds the tree, attaches it to a parent if asked and passes the root to bind. bind
 * looks up the cancel button, the update button and the inner layout in order, then builds the
 * binding or throws, naming the first missing ID.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentMeetupSelectMeetingpointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up: bind uses the root view for this field, so it and rootView are the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomSheetMeetupSelectMeetingpoint;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdateMeetingpoint;

  @NonNull
  public final RelativeLayout selectMeetingPointLayout;

  private FragmentMeetupSelectMeetingpointBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetMeetupSelectMeetingpoint, @NonNull Button btnCancel,
      @NonNull Button btnUpdateMeetingpoint, @NonNull RelativeLayout selectMeetingPointLayout) {
    this.rootView = rootView;
    this.bottomSheetMeetupSelectMeetingpoint = bottomSheetMeetupSelectMeetingpoint;
    this.btnCancel = btnCancel;
    this.btnUpdateMeetingpoint = btnUpdateMeetingpoint;
    this.selectMeetingPointLayout = selectMeetingPointLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the inflater does not attach.
    View root = inflater.inflate(R.layout.fragment_meetup_select_meetingpoint, parent, false);
    // When attaching, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupSelectMeetingpointBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks to the throw with id set to that lookup's ID. Example: if btnCancel is
    // found but btnUpdateMeetingpoint is not, the message names btnUpdateMeetingpoint.
    missingId: {
      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // lookup.
      RelativeLayout bottomSheetMeetupSelectMeetingpoint = (RelativeLayout) rootView;

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(R.id.btnCancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdateMeetingpoint;
      Button btnUpdateMeetingpoint = rootView.findViewById(R.id.btnUpdateMeetingpoint);
      if (btnUpdateMeetingpoint == null) {
        break missingId;
      }

      id = R.id.selectMeetingPointLayout;
      RelativeLayout selectMeetingPointLayout = rootView.findViewById(R.id.selectMeetingPointLayout);
      if (selectMeetingPointLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new FragmentMeetupSelectMeetingpointBinding((RelativeLayout) rootView,
          bottomSheetMeetupSelectMeetingpoint, btnCancel, btnUpdateMeetingpoint,
          selectMeetingPointLayout);
    }
    // Only a break reaches here, so id is always assigned; it is turned into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
