/*
 * Gives typed access to the views of the meetup_type_input layout: two buttons, a title label and
 * a text container under a RelativeLayout root. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up each child by id and wraps them all in an immutable
 * instance, or throws a NullPointerException naming the first view it could not find.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MeetupTypeInputBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the root to RelativeLayout, so a layout with
   * another root type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnMeetup;

  @NonNull
  public final Button btnTrailwork;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout textContainer;

  private MeetupTypeInputBinding(@NonNull RelativeLayout rootView, @NonNull Button btnMeetup,
      @NonNull Button btnTrailwork, @NonNull TextView lblTitle,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.btnMeetup = btnMeetup;
    this.btnTrailwork = btnTrailwork;
    this.lblTitle = lblTitle;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupTypeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupTypeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the new root, not the parent; the
    // parent only lends layout parameters, and attaching happens below if asked.
    View root = inflater.inflate(R.layout.meetup_type_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupTypeInputBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the id it was searching for, which the code
    // after the block turns into the error message.
    missingId: {
      id = R.id.btnMeetup;
      Button btnMeetup = (Button) rootView.findViewById(id);
      if (btnMeetup == null) {
        break missingId;
      }

      id = R.id.btnTrailwork;
      Button btnTrailwork = (Button) rootView.findViewById(id);
      if (btnTrailwork == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = (TextView) rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      return new MeetupTypeInputBinding((RelativeLayout) rootView, btnMeetup, btnTrailwork,
          lblTitle, textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
