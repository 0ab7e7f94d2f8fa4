/*
 * Wraps a layout whose only bound view is its FrameLayout root. There are no child lookups, so
 * bind just null-checks and casts the root, and the inflate methods build the layout from its
 * resource before delegating to bind.
 */
package com.pelrenia.singletracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrenia.singletracker.R;

public final class FragmentProfileEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentProfileEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way a missing root is reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentProfileEmptyBinding((FrameLayout) rootView);
  }
}
