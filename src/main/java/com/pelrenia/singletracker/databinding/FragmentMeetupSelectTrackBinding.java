/*
 * Binds the views of the fragment_meetup_select_track layout: a RelativeLayout root holding
 * buttons, labels, a RoundedImageView and a ConstraintLayout. inflate creates the view tree and
 * hands its root to bind. bind resolves nine child views by id in a fixed order, stops at the
 * first one that is absent and throws; otherwise it passes them, together with the root, to the
 * private constructor. The resulting object exposes only final references, and getRoot returns the
 * same root that bind received.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrenia.singletracker.R;

public final class FragmentMeetupSelectTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This refers to the root view itself, not to a separate child: bind fills it with the cast
   * rootView.
   */
  @NonNull
  public final RelativeLayout bottomSheetMeetupSelectTrack;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final AppCompatTextView iconLabel;

  @NonNull
  public final RoundedImageView imgTrack;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ConstraintLayout selectTrackContraintLayout;

  @NonNull
  public final RelativeLayout selectTrackLayout;

  private FragmentMeetupSelectTrackBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheetMeetupSelectTrack, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull Button btnRemove, @NonNull AppCompatTextView iconLabel,
      @NonNull RoundedImageView imgTrack, @NonNull TextView lblName, @NonNull TextView lblTitle,
      @NonNull ConstraintLayout selectTrackContraintLayout,
      @NonNull RelativeLayout selectTrackLayout) {
    this.rootView = rootView;
    this.bottomSheetMeetupSelectTrack = bottomSheetMeetupSelectTrack;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnRemove = btnRemove;
    this.iconLabel = iconLabel;
    this.imgTrack = imgTrack;
    this.lblName = lblName;
    this.lblTitle = lblTitle;
    this.selectTrackContraintLayout = selectTrackContraintLayout;
    this.selectTrackLayout = selectTrackLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetupSelectTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes create no layout params until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetupSelectTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching happens in the next step, and only
    // when asked. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_meetup_select_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetupSelectTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The root must be a RelativeLayout, or this cast throws ClassCastException before any child
      // is checked.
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

      id = R.id.btnRemove;
      Button btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.iconLabel;
      // findViewById is generic, so the cast to AppCompatTextView happens at this assignment. A
      // view with this id but of an unrelated class throws ClassCastException instead of reaching
      // the null check.
      AppCompatTextView iconLabel = rootView.findViewById(id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.imgTrack;
      // RoundedImageView comes from an external library, so the layout must declare that exact
      // class (or a subclass) under imgTrack for this assignment to succeed.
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

      id = R.id.selectTrackContraintLayout;
      ConstraintLayout selectTrackContraintLayout = rootView.findViewById(id);
      if (selectTrackContraintLayout == null) {
        break missingId;
      }

      id = R.id.selectTrackLayout;
      RelativeLayout selectTrackLayout = rootView.findViewById(id);
      if (selectTrackLayout == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The first two are the same
      // root object, once as the private root and once as bottomSheetMeetupSelectTrack.
      return new FragmentMeetupSelectTrackBinding((RelativeLayout) rootView,
          bottomSheetMeetupSelectTrack, btnCancel, btnConfirm, btnRemove, iconLabel, imgTrack,
          lblName, lblTitle, selectTrackContraintLayout, selectTrackLayout);
    }
    // id still holds the last value assigned before the break, so the message names exactly one
    // missing view, the earliest in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
