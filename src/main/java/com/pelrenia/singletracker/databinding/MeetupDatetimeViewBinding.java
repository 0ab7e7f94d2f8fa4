/*
 * Exposes the views of a meetup date and time row: a select button, a hint, date and time labels
 * and a title, under a ConstraintLayout root. Callers inflate the layout or pass an existing root
 * to bind. bind looks the five children up in order and throws on the first missing one, so every
 * field of a returned binding refers to a view.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class MeetupDatetimeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSelectDatetime;

  @NonNull
  public final TextView chooseHint;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblTime;

  @NonNull
  public final TextView lblTitle;

  private MeetupDatetimeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSelectDatetime, @NonNull TextView chooseHint, @NonNull TextView lblDate,
      @NonNull TextView lblTime, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnSelectDatetime = btnSelectDatetime;
    this.chooseHint = chooseHint;
    this.lblDate = lblDate;
    this.lblTime = lblTime;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetupDatetimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetupDatetimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and addView is done by hand, so the binding wraps this layout's root rather
    // than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.meetup_datetime_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetupDatetimeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_select_datetime;
      Button btnSelectDatetime = rootView.findViewById(id);
      if (btnSelectDatetime == null) {
        break missingId;
      }

      id = R.id.choose_hint;
      TextView chooseHint = rootView.findViewById(id);
      if (chooseHint == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = rootView.findViewById(id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblTime;
      TextView lblTime = rootView.findViewById(id);
      if (lblTime == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants. So lblTitle, an id other layouts
      // here also declare, resolves to this row's own title.
      id = R.id.lblTitle;
      TextView lblTitle = rootView.findViewById(id);
      if (lblTitle == null) {
        break missingId;
      }

      return new MeetupDatetimeViewBinding((ConstraintLayout) rootView, btnSelectDatetime,
          chooseHint, lblDate, lblTime, lblTitle);
    }
    // If btnSelectDatetime is absent, for example, id keeps its first value and the message names
    // that button's resource. The other four ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
