/*
 * Inflates or binds the amu_info_window layout, checks that it contains a TextView with ID window,
 * and keeps that view and the root LinearLayout as final fields.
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

public final class AmuInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView window;

  private AmuInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull TextView window) {
    this.rootView = rootView;
    this.window = window;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmuInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmuInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. The single-argument overload
    // passes null and false, so no attachment is attempted.
    View root = inflater.inflate(R.layout.amu_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmuInfoWindowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.window;
      // This is the only lookup, so a missing window view is the only way to reach the exception
      // below.
      TextView window = rootView.findViewById(id);
      if (window == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new AmuInfoWindowBinding((LinearLayout) rootView, window);
    }
    // Builds the exception message from the resource name of the window ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
