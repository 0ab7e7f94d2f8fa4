/*
 * Inflates or binds the adventure_content_list_item layout and keeps three TextViews from it
 * (lblDescription, lblName, lblType) under a LinearLayout root. The two inflate overloads funnel
 * into bind, which fills the fields once so a caller can set their text without further lookups.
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

public final class AdventureContentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblType;

  private AdventureContentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblDescription, @NonNull TextView lblName, @NonNull TextView lblType) {
    this.rootView = rootView;
    this.lblDescription = lblDescription;
    this.lblName = lblName;
    this.lblType = lblType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdventureContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdventureContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout parameters come from parent when one is given, but the view is attached, if at
    // all, only by the explicit addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.adventure_content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdventureContentListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The lookups run in a fixed order, which decides what is reported. If both lblName and
      // lblType are absent, the break comes after the lblName lookup, and lblType is never
      // searched.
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

      id = R.id.lblType;
      TextView lblType = rootView.findViewById(id);
      if (lblType == null) {
        break missingId;
      }

      // Reaching this line means all three lookups found a view. The cast still needs the root to
      // be a LinearLayout.
      return new AdventureContentListItemBinding((LinearLayout) rootView, lblDescription, lblName,
          lblType);
    }
    // id still holds the ID that failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
