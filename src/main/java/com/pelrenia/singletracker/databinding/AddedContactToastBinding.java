/*
 * Inflates or binds the added_contact_toast layout and checks that it holds a TextView with ID
 * dialog_txt. That view and the root FrameLayout are then kept for callers as final fields.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class AddedContactToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogTxt;

  private AddedContactToastBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogTxt) {
    this.rootView = rootView;
    this.dialogTxt = dialogTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddedContactToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddedContactToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView only when asked lets a null
    // parent work for the detached case. Asking for attachment with a null parent would fail at
    // addView.
    View root = inflater.inflate(R.layout.added_contact_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddedContactToastBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.dialog_txt;
      TextView dialogTxt = rootView.findViewById(id);
      if (dialogTxt == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view whose root has another type throws a
      // ClassCastException.
      return new AddedContactToastBinding((FrameLayout) rootView, dialogTxt);
    }
    // Only the single lookup above can break out, so the reported name is always that of
    // dialog_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
