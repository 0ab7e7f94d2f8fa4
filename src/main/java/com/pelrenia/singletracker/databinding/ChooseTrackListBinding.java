/*
 * Inflates or binds the choose_track_list layout and keeps a cancel AppCompatButton and the
 * tracks_list LinearLayout as fields, under a LinearLayout root. Callers go through inflate or
 * bind, and both ensure the two child views exist before a binding is returned.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class ChooseTrackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final LinearLayout tracksList;

  private ChooseTrackListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull LinearLayout tracksList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.tracksList = tracksList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The explicit addView below attaches the view,
    // and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.choose_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTrackListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // cancelButton is looked up before tracks_list, so if both are missing the exception names
      // cancelButton.
      id = R.id.cancelButton;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // The ID is tracks_list and the field is tracksList. Both lines have to change if the layout
      // ID is renamed.
      id = R.id.tracks_list;
      LinearLayout tracksList = rootView.findViewById(id);
      if (tracksList == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout.
      return new ChooseTrackListBinding((LinearLayout) rootView, cancelButton, tracksList);
    }
    // Only reached through a break, and the message names the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
