/*
 * Gives typed access to a treat list row: an image and three labels for name, description, and
 * type with date, under a RelativeLayout root. inflate creates the layout and defers to bind. bind
 * resolves the four children in order and throws on the first one absent, so no holder is ever
 * built with a null field.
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
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ListItemTreatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgTreat;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblTypeAndDate;

  private ListItemTreatBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgTreat, @NonNull TextView lblDescription,
      @NonNull TextView lblName, @NonNull TextView lblTypeAndDate) {
    this.rootView = rootView;
    this.imgTreat = imgTreat;
    this.lblDescription = lblDescription;
    this.lblName = lblName;
    this.lblTypeAndDate = lblTypeAndDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTreatBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when there is no container yet: the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. The manual addView that follows requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_treat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTreatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgTreat;
      AppCompatImageView imgTreat = rootView.findViewById(id);
      if (imgTreat == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = rootView.findViewById(id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblTypeAndDate;
      TextView lblTypeAndDate = rootView.findViewById(id);
      if (lblTypeAndDate == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new ListItemTreatBinding((RelativeLayout) rootView, imgTreat, lblDescription, lblName,
          lblTypeAndDate);
    }
    // id names the failed lookup. For example, a layout without lblName makes the message end with
    // that id's resource name, and lblTypeAndDate is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
