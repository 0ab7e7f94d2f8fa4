/*
 * Binds the group_tab_view layout, whose ConstraintLayout root holds one required TextView.
 * inflate builds the tree, and bind checks for the text view before wrapping both.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class GroupTabViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind casts the root itself into this field rather than searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout groupTabView;

  @NonNull
  public final TextView text1;

  private GroupTabViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groupTabView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.groupTabView = groupTabView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupTabViewBinding bind(@NonNull View rootView) {
    // This cast happens before any lookup, so a root of another type throws ClassCastException
    // before a missing text view could be reported.
    ConstraintLayout groupTabView = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is taken from the R class named here, not the app's own, so the layout's text view
      // must carry that id for the lookup to succeed.
      id = com.google.firebase.icing.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      return new GroupTabViewBinding((ConstraintLayout) rootView, groupTabView, text1);
    }
    // Reached only when text1 is missing, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
