/*
 * Wraps the nav_no_badge layout, whose ConstraintLayout root has no child views bound by id, so
 * the binding holds only that root.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class NavNoBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NavNoBadgeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavNoBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavNoBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.nav_no_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavNoBadgeBinding bind(@NonNull View rootView) {
    // With no children to look up this is bind's only check, and its message names the parameter
    // rather than a resource id; a root of another type then fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NavNoBadgeBinding((ConstraintLayout) rootView);
  }
}
